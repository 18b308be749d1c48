/*
 * Splash screen that polls every 200 ms for a non-empty homeTitle preference and opens the home
 * screen once the value appears or 15 seconds of polling have passed. Launches that carry the push
 * flag skip the splash and finish at once.
 */
package net.dravator.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import net.dravator.d3001.R;
import net.dravator.temp.activity.LoadActivity;
import net.dravator.temp.file.SharedPreferencesBase;

/**
 * 启动页：LoadActivity取完配置(最后一步写入"homeTitle")后进入首页
 */
public class StartPageActivity extends LoadActivity {

	private static final long CHECK_STEP = 200;
	private static final long CHECK_MAX = 15000;

	private Handler handler = new Handler();
	private long waited = 0;

	private Runnable checkConfig = new Runnable() {
		@Override
		public void run() {
			String homeTitle = SharedPreferencesBase.getInstance(StartPageActivity.this).getStrParams("homeTitle", "");
			// waited counts scheduled steps, not real time: the first check runs with 0 and each
			// miss adds 200, so the 76th check reaches 15000 and proceeds even without a title.
			if (!TextUtils.isEmpty(homeTitle) || waited >= CHECK_MAX) {
				startActivity(new Intent(StartPageActivity.this, FragmentHomeActivity.class));
				finish();
			} else {
				waited += CHECK_STEP;
				handler.postDelayed(this, CHECK_STEP);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		boolean push = getIntent().getBooleanExtra("push", false);
		if (!push) {
			// 清空后由LoadActivity的配置任务重新写入，据此判断配置已完成
			SharedPreferencesBase.getInstance(this).saveParams("homeTitle", "");
		}
		super.onCreate(savedInstanceState);
		if (push) {
			// 推送由PushSkipToActivityUtil打开详情
			finish();
			return;
		}
		setContentView(R.layout.screens_start_page);
		handler.postDelayed(checkConfig, CHECK_STEP);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the pending check so that a destroyed activity does not start the home screen
		// later.
		handler.removeCallbacks(checkConfig);
	}
}
