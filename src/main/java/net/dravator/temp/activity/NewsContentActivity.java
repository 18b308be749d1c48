/*
 * Shows one news article's HTML inside a local web view and manages its loading and error
 * overlays. initWidget reads the article id, title and action from the launching intent and wires
 * the views. It then asks NewsDetailAction to fetch the detail, whose listener either loads the
 * returned HTML or falls back to the error overlay. The error overlay becomes a retry button that
 * repeats the same request, guarded by isLoading. Links tapped inside the page are routed through
 * a custom WebViewClient. A horizontal swipe anywhere closes the screen, and once the detail has
 * arrived the right title button shares it.
 */
package net.dravator.temp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Constructor;

import net.dravator.dangzeng.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.NewsDetailAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.NewsDetailModel;
import net.dravator.temp.bean.NewsDetailModelList;
import net.dravator.temp.common.Reflection;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.help.ShareUtil;
import net.dravator.temp.update.DownLoadApk;
import net.dravator.temp.view.BaseLocalWebView;
import net.dravator.temp.view.UIAlertView;

import org.xinhua.analytics.analytics.AnalyticsAgent;

public class NewsContentActivity extends BaseActivity implements View.OnClickListener {

	/** 网络资讯 */
	private NewsDetailAction newsDetailAction = null;

	private BaseLocalWebView localWebView;

	private FrameLayout frameLoadLayout;
	private LinearLayout llLoadingLayout;
	private TextView tvClickLoad;
	private UIAlertView alertView;
	private TextView tvTitle;

	private String newsId;
	private String title;
	private String action;

	private NewsDetailModel newsDetailEntity = null;
	private boolean isLoading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before the base onCreate and initView run, so the base setup sees this
		// screen's view tree.
		setContentView(R.layout.news_content_activity);
		super.onCreate(savedInstanceState);
		super.initView();
		initWidget();

		initGestureEvent(localWebView, this);
	}

	/**
	 * 进入NewsContentActivity
	 */
	public static void pushInLauncher(Context content, String newsId) {
		// Only the id extra is supplied here, so title and action read back in initWidget come out
		// null for articles opened this way.
		Intent intent = new Intent(content, NewsContentActivity.class);
		intent.putExtra("id", newsId);
		content.startActivity(intent);
		((Activity) content).overridePendingTransition(R.anim.push_left_in,
				R.anim.push_out);
	}

	public void initWidget() {
		Bundle bundle = getIntent().getExtras();
		// An empty string is used only when there are no extras at all; if extras exist but lack a
		// key, getString returns null instead.
		newsId = bundle == null ? "" : bundle.getString("id");

		title = bundle == null ? "" : bundle.getString("title");

		action = bundle == null ? "" : bundle.getString("action");

		showAllButton(title, R.xml.detail_back_click, R.xml.share_blue_click);
		setTitleTextColor(Color.parseColor("#121212"));
		setTitleBackgroundRes(R.color.white);
		btnRight.setOnClickListener(this);
		// For this action value the share button is hidden, so a share click can't occur for that
		// content type.
		if ("news/GetNewsZgwsDetail".equals(action)) {
			btnRight.setVisibility(View.GONE);
		}

		localWebView = (BaseLocalWebView) findViewById(R.id.localWebView);
		// The web view stays hidden until the progress listener cancels the loading overlay, so a
		// half-rendered page is not shown.
		localWebView.setVisibility(View.GONE);

		frameLoadLayout = (FrameLayout) findViewById(R.id.frameLoadLayout);

		tvClickLoad = (TextView) findViewById(R.id.tvClickLoad);
		llLoadingLayout = (LinearLayout) findViewById(R.id.llLoadingLayout);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		alertView = (UIAlertView) findViewById(R.id.alertView);

		localWebView
				.setWebViewLoadProgressLisenter(new BaseLocalWebView.WebViewLoadProgressLisenter() {

					@Override
					public void cancelProgress() {
						frameLoadLayout.setVisibility(View.GONE);
						localWebView.setVisibility(View.VISIBLE);
					}

					@Override
					public void loadState(boolean isLoadOk) {
						webViewLoadError();
					}
				});

		// 添加上下文,和可以使网页调用原生方法的接口
		try {

			// The bridge class is looked up by name at run time; if it is not found, no script
			// interface is added and the page still loads. Any reflective failure is caught and
			// printed, with the same result. The instance is built with this activity and exposed
			// to page scripts as jsInterface.
			Class<?> tarClass = Reflection
					.getClass("net.dravator.main.common.JavaScriptInterface");

			if (tarClass != null) {
				Class[] paramTypes = { Activity.class };
				Object[] params = { this };
				Constructor<?> con = tarClass.getConstructor(paramTypes);
				Object javaInterface = con.newInstance(params);
				localWebView.addJavascriptInterface(javaInterface, "jsInterface");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		localWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true means the web view never navigates by itself. Links that
				// openOutside accepts are not handled further here. Links ending in apk start a
				// download, tel: links load nothing, and every other link shows the loading
				// overlay and loads in this same view.
				if (!TextUtils.isEmpty(url) && !localWebView.openOutside(url, TempHttpParams.appConfing[0])) {
					if (url.endsWith("apk")) {
						DownLoadApk.downloadApk(url, NewsContentActivity.this);
					} else if (!url.startsWith("tel:")) {

						loadingWeb();
						localWebView.loadUrl(url);
					}
				}

				return true;
			}
		});

		newsDetailAction = new NewsDetailAction(NewsContentActivity.this);
		newsDetailAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
				loadingWeb();
			}

			@Override
			public void onPostExecute() {
				isLoading = false;
				// The result is cast to NewsDetailModelList, and its news_detail HTML string is
				// what gets rendered; a null result means the request failed.
				Object object = newsDetailAction.getData();
				if (object != null) {
					NewsDetailModelList model = (NewsDetailModelList) object;
					newsDetailEntity = model.getData();
					localWebView.loadHtml(newsDetailEntity.getNews_detail());
				} else {
					webViewLoadError();
				}

			}
		});

		newsDetailAction.loadNewsDetail(newsId, localWebView, action);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Touches are sampled on down and up to spot a swipe. For example, down at (100,300) and
		// up at (10,320) gives offsetX -90 and offsetY 20. Since 90 > 20 and 90 > 80, the screen
		// finishes. Swipes in either direction count.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			x1 = ev.getX();
			y1 = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			x2 = ev.getX();
			y2 = ev.getY();
			float offsetX = x2 - x1;
			float offsetY = y2 - y1;
			if (Math.abs(offsetX) > Math.abs(offsetY)
					&& Math.abs(offsetX) > 80) {
				finish();
			}
		}
		// The event is always passed on, so taps and scrolls still reach the web view and buttons
		// even when a swipe closes the screen.
		return super.dispatchTouchEvent(ev);
	}

	// 加载出错
	public void webViewLoadError() {
		frameLoadLayout.setVisibility(View.VISIBLE);
		localWebView.setVisibility(View.GONE);
		llLoadingLayout.setVisibility(View.GONE);
		alertView.show(R.drawable.network_error, R.string.network_error);
		tvClickLoad.setVisibility(View.VISIBLE);
		// The whole overlay becomes the retry target once an error is shown.
		frameLoadLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// isLoading blocks repeated taps from stacking requests until onPostExecute clears
				// it.
				if (!isLoading) {
					isLoading = true;
					newsDetailAction.loadNewsDetail(newsId, localWebView, action);
				}
			}
		});
	}

	// 加载中
	public void loadingWeb() {
		// With no network the loading state is skipped and the error overlay with its retry tap is
		// shown instead.
		if (UIApplication.getUIApplication().isNetworkConnected()) {
			frameLoadLayout.setVisibility(View.VISIBLE);
			localWebView.setVisibility(View.VISIBLE);
			llLoadingLayout.setVisibility(View.VISIBLE);
			tvClickLoad.setVisibility(View.GONE);
		} else {
			webViewLoadError();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnBack) {
			finishactivity(this);
		} else if (v.getId() == R.id.btnRight) {
			// A share tap before the detail has loaded is silently ignored, because there is
			// nothing to share yet.
			if (newsDetailEntity != null) {
				ShareUtil.getStance(NewsContentActivity.this).shareDetailNews(
						newsDetailEntity, newsId);
			}
		}
	}

	@Override
	public boolean onKeyBack(int keyCode, KeyEvent event) {
		return super.onKeyBack(keyCode, event);
	}

	float x1; // 手点击屏幕时的 X 轴位置
	float x2; // 手抬起手指时的 X 轴位置
	float y1; // 手点击屏幕时的 Y 轴位置
	float y2; // 手抬起手指时的 Y 轴位置

	/**
	 * Page start and resume here pair with page end and pause in onPause, so analytics time only
	 * the visible period.
	 */
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onPageStart(this,
				NewsContentActivity.this.getClass().getName());
		AnalyticsAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd(this, NewsContentActivity.this.getClass()
				.getName());
		AnalyticsAgent.onPause(this);
	}

}
