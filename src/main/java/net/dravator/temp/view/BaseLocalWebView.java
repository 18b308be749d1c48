/*
 * A WebView with JavaScript and DOM storage enabled that times each page load. startLoading,
 * called from loadHtml, loadUrl and reload, sets isLoading and re-arms a 20 second timeout.
 * Progress reaching 100 clears the flag and calls cancelProgress; if the timeout fires first it
 * stops loading and calls loadState(true). It also offers back and forward helpers and
 * openOutside, which sends links on other hosts to another app.
 */
package net.dravator.temp.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 新闻正文/外链使用的WebView。进度由自带的WebChromeClient判断（调用方都会替换WebViewClient），
 * 加载完成回调cancelProgress，超时回调loadState(true)。
 */
public class BaseLocalWebView extends WebView {

	private static final int TIME_OUT = 20000;

	private WebViewLoadProgressLisenter progressLisenter;

	/**
	 * Only the first of completion or timeout finds this true, so each load reports once.
	 */
	private boolean isLoading = false;

	private Runnable timeOutRunnable = new Runnable() {
		@Override
		public void run() {
			// If progress already reached 100 the flag is false and this does nothing.
			if (isLoading) {
				isLoading = false;
				stopLoading();
				if (progressLisenter != null) {
					progressLisenter.loadState(true);
				}
			}
		}
	};

	public BaseLocalWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BaseLocalWebView(Context context) {
		super(context);
		init();
	}

	private void init() {
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Progress can report 100 more than once; the flag limits cancelProgress to one
				// call per load.
				if (newProgress == 100 && isLoading) {
					isLoading = false;
					removeCallbacks(timeOutRunnable);
					if (progressLisenter != null) {
						progressLisenter.cancelProgress();
					}
				}
			}
		});
	}

	public void setWebViewLoadProgressLisenter(WebViewLoadProgressLisenter progressLisenter) {
		this.progressLisenter = progressLisenter;
	}

	/**
	 * true：优先使用缓存
	 */
	public void loadCache(boolean isCache) {
		// LOAD_CACHE_ELSE_NETWORK uses any cached copy, even an expired one, and goes to the
		// network only when there is none.
		getSettings().setCacheMode(isCache ? WebSettings.LOAD_CACHE_ELSE_NETWORK : WebSettings.LOAD_DEFAULT);
	}

	/**
	 * 模板里的图片指向file:///android_asset/，所以以assets为基准地址
	 */
	public void loadHtml(String html) {
		startLoading();
		loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
	}

	@Override
	public void loadUrl(String url) {
		// javascript:调用不是页面加载
		if (url != null && !url.startsWith("javascript:")) {
			startLoading();
		}
		super.loadUrl(url);
	}

	@Override
	public void reload() {
		// Restarts the timer, so a reload gets its own 20 seconds.
		startLoading();
		super.reload();
	}

	public void refresh() {
		// Goes through reload, so it also arms the timeout.
		reload();
	}

	/**
	 * 带本地接口(jsInterface)的WebView只打开本站(与ownUrl同一主机)的网页，别的站点交给浏览器
	 *
	 * @return true：已交给浏览器打开
	 */
	public boolean openOutside(String url, String ownUrl) {
		String host = Uri.parse(url).getHost();
		// && binds tighter than ||, so the page stays here when its host is empty or matches
		// ownUrl's host, ignoring case; with ownUrl null, every URL with a host is sent out.
		if (TextUtils.isEmpty(host) || ownUrl != null && host.equalsIgnoreCase(Uri.parse(ownUrl).getHost())) {
			return false;
		}
		getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		return true;
	}

	public void beforePage() {
		if (canGoBack()) {
			goBack();
		}
	}

	public void nextPage() {
		if (canGoForward()) {
			goForward();
		}
	}

	private void startLoading() {
		isLoading = true;
		removeCallbacks(timeOutRunnable);
		// Removing first means only the newest load's timeout is pending.
		postDelayed(timeOutRunnable, TIME_OUT);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cancels a pending timeout so it can't fire after the view leaves the window.
		removeCallbacks(timeOutRunnable);
		super.onDetachedFromWindow();
	}

	public interface WebViewLoadProgressLisenter {
		void loadState(boolean isError);

		void cancelProgress();
	}
}
