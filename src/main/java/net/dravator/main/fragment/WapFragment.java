/*
 * Shows a web page inside a fragment, with back, forward and refresh buttons and an overlay that
 * shows either a loading spinner or a tap-to-retry message. The constructor can append request
 * parameters to the URL and stores the values in the arguments. onCreate reads them back,
 * onCreateView inflates and wires the widgets, and onActivityCreated hides the bottom bar if asked
 * and starts loadUrl. loadingWeb and webViewLoadError switch the overlay between its two states,
 * and tapping the retry message calls loadUrl again. The web view's progress listener either shows
 * the error state, reposts the load, or reveals the page.
 */
package net.dravator.main.fragment;

import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.dravator.d3001.R;
import net.dravator.main.application.UIMainApplication;
import net.dravator.main.common.JavaScriptInterface;
import net.dravator.main.common.JavaScriptInterface.VoteListener;
import net.dravator.main.help.LogTools;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.data.HttpPostHeader;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.fragment.BaseFragment;
import net.dravator.temp.update.DownLoadApk;
import net.dravator.temp.view.BaseLocalWebView;
import net.dravator.temp.view.BaseLocalWebView.WebViewLoadProgressLisenter;
import net.dravator.temp.view.UIAlertView;

import org.xinhua.analytics.analytics.AnalyticsAgent;

/**
 * 加载外部的URL的
 *
 */
public class WapFragment extends BaseFragment implements OnClickListener {

	private ImageButton ibtnBack, ibtnGo, ibtnRefresh;
	private BaseLocalWebView localWebView;
	private RelativeLayout rayBottom;
	FrameLayout frameLoadLayout;
	TextView tvClickLoad;
	LinearLayout llLoadingLayout;
	UIAlertView alertView;
	/**
	 * Holds the URL before parameters are appended; set only when the constructor is asked to add
	 * them, and reload() rebuilds linkUrl from it.
	 */
	private String initUrl = "";
	/**
	 * URL actually handed to the web view; reload() replaces it with a freshly parameterised copy
	 * of initUrl.
	 */
	private String linkUrl;
	private boolean isHideBottom;
	private VoteListener voteListener;
	private boolean isFirstLoad = true;

	/**
	 * Needed when the system recreates the fragment; the fields are then restored from the
	 * arguments in onCreate.
	 */
	public WapFragment() {
	}

	/**
	 * @param linkUrl
	 * @param isHideBottom
	 * @param addParam     0不添加  1添加
	 */
	public WapFragment(String linkUrl, boolean isHideBottom, int addParam) {
		// With OUT_PARAM_ADD, getUrlWithParams produces the loaded URL and the bare one is kept
		// for reload(); any other value uses the URL exactly as given.
		if (addParam == TempHttpParams.OUT_PARAM_ADD) {
			this.initUrl = linkUrl;
			this.linkUrl = HttpPostHeader.getInstance()
					.getUrlWithParams(linkUrl);
		} else {
			this.linkUrl = linkUrl;
		}

		this.isHideBottom = isHideBottom;
		// 参数放进Arguments：系统用无参构造重建Fragment时在onCreate取回
		Bundle args = new Bundle();
		args.putString("initUrl", initUrl);
		args.putString("linkUrl", this.linkUrl);
		args.putBoolean("isHideBottom", isHideBottom);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are absent when the no-arg constructor was used without setArguments, so the
		// field defaults stay.
		if (getArguments() != null) {
			initUrl = getArguments().getString("initUrl");
			linkUrl = getArguments().getString("linkUrl");
			isHideBottom = getArguments().getBoolean("isHideBottom");
		}
	}

	public void setVoteListener(VoteListener voteListener) {
		this.voteListener = voteListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogTools.log(getClass().getName() + "--onCreateView");
		View view = inflater.inflate(R.layout.wap_detail_fragment, null);
		initWidget(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so rayBottom has already been found by initWidget.
		if (isHideBottom) {
			rayBottom.setVisibility(View.GONE);
		}
		loadUrl();
	}

	public void initWidget(View view) {
		alertView = (UIAlertView) view.findViewById(R.id.alertView);
		localWebView = (BaseLocalWebView) view.findViewById(R.id.localWebView);
		// Stays hidden until loadingWeb or cancelProgress makes it visible.
		localWebView.setVisibility(View.GONE);

		ibtnBack = (ImageButton) view.findViewById(R.id.ibtnBack);
		ibtnBack.setOnClickListener(this);
		ibtnGo = (ImageButton) view.findViewById(R.id.ibtnGo);
		ibtnGo.setOnClickListener(this);
		ibtnRefresh = (ImageButton) view.findViewById(R.id.ibtnRefresh);
		ibtnRefresh.setOnClickListener(this);
		rayBottom = (RelativeLayout) view.findViewById(R.id.rlBottomLayout);

		frameLoadLayout = (FrameLayout) view
				.findViewById(R.id.frameLoadLayout);
		tvClickLoad = (TextView) view.findViewById(R.id.tvClickLoad);
		llLoadingLayout = (LinearLayout) view
				.findViewById(R.id.llLoadingLayout);

		localWebView.setWebViewLoadProgressLisenter(new WebViewLoadProgressLisenter() {

			@Override
			public void loadState(boolean loadState) {
				// A true state is treated as a failure and shows the retry overlay; false reposts
				// loading linkUrl onto the view's queue so it runs after this callback returns.
				if (loadState) {
					webViewLoadError();
				} else {
					localWebView.post(new Runnable() {

						@Override
						public void run() {
							localWebView.loadUrl(linkUrl);
						}
					});
				}
			}

			@Override
			public void cancelProgress() {
				frameLoadLayout.setVisibility(View.GONE);
				localWebView.setVisibility(View.VISIBLE);
			}
		});
		localWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Only URLs that openOutside declines are handled here: links ending in "apk" are
				// downloaded, "tel:" links are dropped, and others load in this view; returning
				// true keeps the WebView from navigating by itself.
				if (!TextUtils.isEmpty(url) && !localWebView.openOutside(url, linkUrl)) {
					if (url.endsWith("apk")) {
						DownLoadApk.downloadApk(url, getActivity());
					} else {
						if (!url.startsWith("tel:")) {
							view.loadUrl(url);
						}
					}
				}
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Cancelling stops the page whose certificate failed from loading; the error is
				// only logged.
				handler.cancel();
				Log.v("DEG", error.toString());
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Loading is stopped and the content cleared before the retry overlay replaces the
				// page.
				view.stopLoading();
				view.clearView();
				webViewLoadError();
			}
		});
		// Page JavaScript reaches the JavaScriptInterface object under the name jsInterface.
		localWebView.addJavascriptInterface(new JavaScriptInterface(
				getActivity(), this, localWebView), "jsInterface");

	}

	public void loadUrl() {
		// Offline, the web view is not touched; an alert and the retry overlay are shown instead.
		if (UIApplication.application.isHasNetWork()) {
			loadingWeb();
			localWebView.loadUrl(linkUrl);
		} else {
			alertView.show(R.drawable.network_error, R.string.network_error);
			webViewLoadError();
		}
	}

	public void reload() {
		// Only runs with a logged-in user model: the cache is cleared and parameters are
		// re-appended to initUrl so the request carries current values.
		if (UIMainApplication.getUIApplication().getUserModel() != null) {
			localWebView.clearCache(true);
			linkUrl = HttpPostHeader.getInstance().getUrlWithParams(initUrl);
			localWebView.loadUrl(linkUrl);
			localWebView.refresh();
		}
	}

	public void webViewLoadError() {
		frameLoadLayout.setVisibility(View.VISIBLE);
		localWebView.setVisibility(View.GONE);
		llLoadingLayout.setVisibility(View.GONE);
		tvClickLoad.setVisibility(View.VISIBLE);
		// Each error sets a new listener that replaces the previous one; tapping the overlay
		// retries through the same network check.
		frameLoadLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				loadUrl();
			}
		});
	}

	public void reloadWebView() {
		// The web view is null until onCreateView has run.
		if (localWebView != null)
			localWebView.reload();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// JavaScript is switched off before the view is destroyed, so the page's script stops
		// running.
		localWebView.getSettings().setJavaScriptEnabled(false);
		localWebView.destroy();
	}

	/**
	 * The loading state keeps the overlay with its spinner over the now-visible web view until
	 * cancelProgress hides it.
	 */
	public void loadingWeb() {
		frameLoadLayout.setVisibility(View.VISIBLE);
		localWebView.setVisibility(View.VISIBLE);
		llLoadingLayout.setVisibility(View.VISIBLE);
		tvClickLoad.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View view) {
		// Each bottom-bar button maps to one BaseLocalWebView navigation call.
		if (view.getId() == R.id.ibtnBack) {
			localWebView.beforePage();
		} else if (view.getId() == R.id.ibtnGo) {
			localWebView.nextPage();
		} else if (view.getId() == R.id.ibtnRefresh) {
			localWebView.refresh();
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		// The vote listener is notified on every resume, including returns from other screens.
		if (voteListener != null) {
			voteListener.userVote();
		}
		// Page start and end analytics are paired in onResume and onPause, keyed by class name.
		AnalyticsAgent.onPageStart(getActivity(), getClass().getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd(getActivity(), getClass().getName());
	}
}
