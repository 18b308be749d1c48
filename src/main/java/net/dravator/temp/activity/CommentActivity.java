/*
 * Shows a paged list of comments for one news item and lets the user post a comment or reply to
 * one. newsId from the launching intent feeds both the list request, a plain RequestAction parsed
 * into CommentModelList, and CommentAction's submit. A successful submit calls startRefresh, which
 * reaches onLoadData and reloads page 1. The isRefresh flag from the base class decides whether
 * the adapter is cleared or appended to.
 */
package net.dravator.temp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.ab.base.adapter.PowerAdapter;

import java.util.List;

import net.dravator.dangzeng.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.CommentAction;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.CommentModel;
import net.dravator.temp.bean.CommentModelList;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.common.BeHaviorUtils;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.file.SharedPreferencesBase;
import net.dravator.temp.view.UICommentInputView;

/**
 * 新闻评论列表(分页)，底部可发表评论，点一条评论可回复
 */
public class CommentActivity extends BaseActivity {

	private String newsId;
	private RequestAction listAction;
	private CommentAction commentAction;
	private PowerAdapter<CommentModel> adapter;
	private UICommentInputView uiCommentView;

	/**
	 * context must be an Activity, because the transition call casts it.
	 */
	public static void commentLauncher(Context context, String newsId) {
		Intent intent = new Intent(context, CommentActivity.class);
		intent.putExtra("id", newsId);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.screens_comment_activity);
		super.onCreate(savedInstanceState);
		super.initView();
		showLeftButton("评 论", R.xml.white_back_click);
		newsId = getIntent().getStringExtra("id");
		initWidget();
	}

	private void initWidget() {
		initXListView();
		initNotDataView();
		adapter = new PowerAdapter<CommentModel>(this, R.layout.mycomment_item_layout,
				new int[] { R.id.tvNickName, R.id.tvDate, R.id.tvContent }, CommentModel.class,
				new String[] { "nickName", "datetime", "content" }) {
		};
		setAdater(adapter);

		uiCommentView = (UICommentInputView) findViewById(R.id.uiCommentView);
		uiCommentView.setCommentViewVisiableListener(new UICommentInputView.IcommentViewVisiableListener() {
			@Override
			public void showState(boolean isShow) {
			}

			@Override
			public void submit(String text) {
				alertView.showProgress(R.string.status_sending);
				// Only the text and newsId are sent; no id of the comment being replied to is
				// passed.
				commentAction.submitComment(text, newsId);
			}
		});
		findViewById(R.id.tvWriteComment).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the target first makes this a new comment rather than a reply left over
				// from a tapped item.
				uiCommentView.setToUser("");
				uiCommentView.show();
			}
		});

		listAction = new RequestAction(this);
		RequestpPara para = new RequestpPara();
		para.getPara().put("action", "News/GetNewsCommentList");
		para.getPara().put("newsId", newsId);
		para.setTargetClass(CommentModelList.class);
		// isPage without isIndepenAnalysis makes RequestAction page the request and parse the
		// reply with Gson into CommentModelList.
		para.isPage = true;
		listAction.setRequestpPara(para);
		listAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				stopRefresh();
				// getData may be null or the raw string when parsing failed; the instanceof check
				// skips both, leaving size at 0.
				Object object = listAction.getData();
				int size = 0;
				if (object instanceof CommentModelList) {
					List<CommentModel> models = ((CommentModelList) object).getData();
					size = models.size();
					// A refresh drops the old rows before adding; loading more appends the new
					// page.
					if (isRefresh) {
						adapter.clear();
					}
					adapter.addAll(models, isRefresh);
				}
				// A full page, with size at least pageSize, shows load more; a short or failed
				// page hides it.
				showLoadMore(listAction.hasNextPage(size));
				// The empty view appears only after a refresh, so an empty later page leaves the
				// existing rows alone.
				if (isRefresh && hasNoData(adapter)) {
					uiNotDataView.show();
				}
			}
		});

		commentAction = new CommentAction(this);
		commentAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				Object object = commentAction.getData();
				if (object == null) {
					alertView.show(R.drawable.network_error, R.string.network_error);
					return;
				}
				StatusModel status = (StatusModel) object;
				if (status.getStatus() == TempHttpParams.STATE_SUCCESS) {
					uiCommentView.submitFinish();
					uiCommentView.setToUser("");
					BeHaviorUtils.customEventStatistics(CommentActivity.this, newsId, TempHttpParams.Acqu_Comment_News, "评论");
					alertView.show(R.drawable.request_success, status.getData());
					// 较长的提示带积分信息，点亮消息红点
					if (status.getData().length() > 8) {
						SharedPreferencesBase.getInstance(CommentActivity.this).saveParams("show_oval", true);
					}
					// Reloads from page 1 so that the new comment appears.
					startRefresh();
				} else {
					alertView.show(R.drawable.network_error, status.getData());
				}
			}
		});
		startRefresh();
	}

	@Override
	protected void onLoadData() {
		super.onLoadData();
		// Offline, no request is made: the refresh indicator stops, and the empty view shows only
		// if nothing is listed yet.
		if (UIApplication.application.isHasNetWork()) {
			uiNotDataView.gone();
			listAction.execute(isRefresh);
		} else {
			stopRefresh();
			alertView.show(R.drawable.network_error, R.string.network_error);
			if (hasNoData(adapter)) {
				uiNotDataView.show();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
		// 减去列表头
		CommentModel model = adapter.getItem(pos - 1);
		// pos counts the list header, so tapping row 1 replies to adapter item 0.
		uiCommentView.setToUser("回复" + model.getNickName() + ":");
		uiCommentView.show();
	}

	@Override
	public boolean onKeyBack(int keyCode, KeyEvent event) {
		return uiCommentView.back();
	}
}
