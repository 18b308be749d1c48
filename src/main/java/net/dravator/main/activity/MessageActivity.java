/*
 * Shows a message centre with one entry button for system messages and one for the user's own
 * comments. An optional "time" extra from the launching intent is forwarded to
 * SystemMessageActivity when present. onResume shows or hides a marker on the system-message
 * button from the "show_oval" preference and starts the AnalyticsAgent page, which onPause ends.
 * The back key and the left title button both close the screen through back().
 */
package net.dravator.main.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import net.dravator.d3001.R;
import net.dravator.main.help.LogTools;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.file.SharedPreferencesBase;
import net.dravator.temp.help.LoginHelper;

import org.xinhua.analytics.analytics.AnalyticsAgent;

/**
 * 消息中心
 */

public class MessageActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	/**
	 * Null unless the launching intent had extras containing "time"; it decides which
	 * SystemMessageActivity launcher is used.
	 */
	private String time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_activity);
		LogTools.log(this.getClass().getName() + "--onCreate");
		super.initView();
		showLeftButton("消息中心", R.xml.white_back_click);
		init();
		if (getIntent().getExtras() != null) {
			time = getIntent().getExtras().getString("time");
		}
	}

	private ImageButton msgMineCommentBtn, msgSystemMsgBtn;
	private ImageView msgSystemMsgOval;

	public void init() {
		msgMineCommentBtn = (ImageButton) findViewById(R.id.msgMineCommentBtn);
		msgMineCommentBtn.setOnClickListener(this);
		msgSystemMsgBtn = (ImageButton) findViewById(R.id.msgSystemMsgBtn);
		msgSystemMsgBtn.setOnClickListener(this);
		msgSystemMsgOval = (ImageView) findViewById(R.id.msgSystemMsgOval);
		// Hidden at creation; onResume sets its real state every time the screen returns.
		msgSystemMsgOval.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// 系统消息
		case R.id.msgSystemMsgBtn:
			if (time != null) {
				Bundle bundle = new Bundle();
				bundle.putString("time", time);
				SystemMessageActivity.launcher(this,
						SystemMessageActivity.class, bundle);
			} else {
				SystemMessageActivity.launcher(this);
			}

			break;
		// 我的评论
		case R.id.msgMineCommentBtn:
			// MyCommentActivity opens only when LoginHelper.login returns true.
			if (LoginHelper.login(this, true, true)) {
				MyCommentActivity.launcher(this);
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		boolean show_oval = SharedPreferencesBase.getInstance(this)
				.getBooleanParams("show_oval");
		if (show_oval) {
			msgSystemMsgOval.setVisibility(View.VISIBLE);
		} else {
			msgSystemMsgOval.setVisibility(View.GONE);
		}
		AnalyticsAgent.onPageStart(this, this.getClass().getName());
		AnalyticsAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd(this, this.getClass().getName());
		AnalyticsAgent.onPause(this);
	}

	@Override
	public boolean onKeyBack(int keyCode, KeyEvent event) {
		back();
		// Returning true marks the back key as handled after back() closes the screen.
		return true;
	}

	@Override
	public boolean onClickLeft() {
		back();
		return true;
	}

	public void back() {
		finishactivity(this);
	}
}
