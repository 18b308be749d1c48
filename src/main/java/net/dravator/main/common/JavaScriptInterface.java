/*
 * Object exposed to web pages. Its only callable method, login, does nothing when a user is
 * already signed in. Otherwise it switches to the UI thread, registers a one-shot vote listener on
 * the hosting web fragment if there is one, and opens the login screen.
 */
package net.dravator.main.common;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import net.dravator.main.fragment.WapFragment;
import net.dravator.temp.activity.LoginActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.view.BaseLocalWebView;

/**
 * 网页通过 window.jsInterface 调用的本地方法
 */
public class JavaScriptInterface {

	private Activity activity;
	private WapFragment wapFragment;

	public JavaScriptInterface(Activity activity) {
		this.activity = activity;
	}

	public JavaScriptInterface(Activity activity, WapFragment wapFragment, BaseLocalWebView webView) {
		this.activity = activity;
		this.wapFragment = wapFragment;
	}

	/**
	 * 网页要求登录(如投票)：未登录时打开登录页，登录返回后WapFragment.onResume重新加载网页
	 */
	@JavascriptInterface
	public void login() {
		if (UIApplication.application.getUserModel() != null) {
			return;
		}
		// Methods marked @JavascriptInterface are called on a WebView background thread, so the
		// listener setup and the screen launch are posted to the UI thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (wapFragment != null) {
					wapFragment.setVoteListener(new VoteListener() {
						@Override
						public void userVote() {
							// The listener removes itself before reloading, so each login request
							// reloads the page at most once.
							wapFragment.setVoteListener(null);
							wapFragment.reload();
						}
					});
				}
				LoginActivity.launcher(activity);
			}
		});
	}

	public interface VoteListener {
		void userVote();
	}
}
