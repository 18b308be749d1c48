/*
 * Tests the settings screen reached from the home user menu, a web column opened from the home
 * grid, and the user agreement reached from the register screen. Each web page is checked by
 * downloading the URL its WebView last loaded and searching the text, since the shadowed WebView
 * renders nothing. Network loss is simulated by changing the shadowed ConnectivityManager and
 * broadcasting the change.
 */
package net.dravator.usercentre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import java.io.File;
import java.nio.file.Files;

import net.dravator.d3001.R;
import net.dravator.main.fragment.WapFragment;
import net.dravator.server.StandInServer;
import net.dravator.temp.activity.LoginActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.file.SharedPreferencesDao;
import net.dravator.temp.help.FilePathUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/** J36 settings, J16 web pages, J25 the user agreement. */
public class SettingsTest extends UserCentre {

	/**
	 * Clicks the settings row and builds the screen that the menu's host activity started.
	 */
	private static Activity settings(View menu) {
		menu.findViewById(R.id.llSettingLayout).performClick();
		return next(host(menu));
	}

	/**
	 * The about page, the agreement and the web column all hold their WebView under localWebView.
	 */
	private static ShadowWebView web(View root) {
		return shadowOf((WebView) root.findViewById(R.id.localWebView));
	}

	/** The network changes as the system tells the app; returns the network before. */
	private static NetworkInfo connectivity(NetworkInfo info) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo before = cm.getActiveNetworkInfo();
		// Passing null leaves no active network.
		shadowOf(cm).setActiveNetworkInfo(info);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Receivers run only when the main looper is idled, so they have all reacted before the
		// previous network is returned for restoring.
		ShadowLooper.idleMainLooper();
		return before;
	}

	private static String page(String url) throws Exception {
		return new String(get(url), "UTF-8");
	}

	@Test // J36
	public void settingsClearTheCacheAndLogOut() throws Exception {
		config();
		newUser();
		File cached = new File(FilePathUtil.getInstance().getCacheJsonDir(), "big");
		// A file of 1 << 20 = 1,048,576 bytes in the JSON cache makes the shown size nonzero
		// before clearing.
		Files.write(cached.toPath(), new byte[1 << 20]);
		View menu = userMenu();
		Activity settings = settings(menu);
		assertFalse(screen(settings).contains("清除缓存  0.00M"));
		// Clearing must delete the file, reset the label to 0.00M and show a confirmation.
		settings.findViewById(R.id.tvClearCache).performClick();
		assertFalse(cached.exists());
		assertTrue(screen(settings).contains("清除缓存  0.00M|"));
		assertTrue(screen(settings).contains("缓存已清除"));
		// Logging out must hide the button and clear the user model, the saved name and the user
		// id.
		settings.findViewById(R.id.btnLogout).performClick();
		assertTrue(screen(settings).contains("已退出登录"));
		assertEquals(View.GONE, settings.findViewById(R.id.btnLogout).getVisibility());
		assertNull(UIApplication.application.getUserModel());
		assertEquals("", SharedPreferencesDao.getUserName(settings));
		assertEquals(0, UIApplication.application.getUserId());
		// A new home screen must show the login prompt and must not bring the user back.
		assertTrue(texts(userMenu()).startsWith("点击登录|"));
		assertNull(UIApplication.application.getUserModel());
	}

	@Test // J36: the about page and sharing the app
	public void settingsShowTheAboutPageAndShareTheApp() throws Exception {
		config();
		Activity settings = settings(userMenu());
		// With no login, the logout button is hidden.
		assertEquals(View.GONE, settings.findViewById(R.id.btnLogout).getVisibility());
		settings.findViewById(R.id.tvAbout).performClick();
		Activity about = next(settings);
		assertEquals(View.GONE, about.findViewById(R.id.rlBottomLayout).getVisibility());
		assertTrue(page(web(about.getWindow().getDecorView()).getLastLoadedUrl()).contains("联系我们"));
		settings.findViewById(R.id.tvShareApp).performClick();
		// The first dialog item starts a chooser whose EXTRA_INTENT is the ACTION_SEND intent
		// carrying the download link.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent send = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("我正在使用新闻门户客户端，下载地址：" + StandInServer.ROOT + "/download", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test // J16
	public void aWebColumnOpensInTheHomeWithItsBar() throws Exception {
		config();
		FragmentActivity home = (FragmentActivity) host(userMenu());
		GridView grid = (GridView) home.findViewById(R.id.leftMenu);
		// The grid fills later, so the test polls until it has items.
		waitFor(() -> grid.getAdapter().getCount() > 0);
		int about = 0;
		while (!"关于我们".equals(((ShowLinkedModel) grid.getAdapter().getItem(about)).getTitle())) about++;
		grid.performItemClick(null, about, about);
		settle(200);
		View wap = ((WapFragment) home.getSupportFragmentManager().findFragmentById(R.id.mainFrameLayout)).getView();
		ShadowWebView web = web(wap);
		String url = web.getLastLoadedUrl();
		// No user is logged in, so the URL carries xyuid=0.
		assertTrue(url, url.startsWith(StandInServer.ROOT + "/wap/about?xyuid=0&"));
		assertTrue(page(url).contains("联系我们"));
		// Progress 100 is sent by hand, because nothing loads in the shadowed WebView, and it must
		// hide the loading frame.
		web.getWebChromeClient().onProgressChanged((WebView) wap.findViewById(R.id.localWebView), 100);
		assertEquals(View.GONE, wap.findViewById(R.id.frameLoadLayout).getVisibility());
		// a link in the page loads in place; a phone link does not
		WebView view = (WebView) wap.findViewById(R.id.localWebView);
		web.getWebViewClient().shouldOverrideUrlLoading(view, "tel:12345");
		assertEquals(url, web.getLastLoadedUrl());
		web.getWebViewClient().shouldOverrideUrlLoading(view, StandInServer.ROOT + "/s/101");
		assertEquals(StandInServer.ROOT + "/s/101", web.getLastLoadedUrl());
		// a link to another site opens in the browser
		web.getWebViewClient().shouldOverrideUrlLoading(view, "http://www.example.com/");
		assertEquals(StandInServer.ROOT + "/s/101", web.getLastLoadedUrl());
		assertEquals(Intent.ACTION_VIEW, shadowOf(home).getNextStartedActivity().getAction());
		// ShadowWebView keeps its own history, so two entries are pushed for back and forward to
		// move through.
		web.pushEntryToHistory(url);
		web.pushEntryToHistory(StandInServer.ROOT + "/s/101");
		wap.findViewById(R.id.ibtnBack).performClick();
		assertEquals(url, view.getOriginalUrl());
		wap.findViewById(R.id.ibtnGo).performClick();
		assertEquals(StandInServer.ROOT + "/s/101", view.getOriginalUrl());
		wap.findViewById(R.id.ibtnRefresh).performClick();
		// Refresh must call reload exactly once.
		assertEquals(1, web.getReloadInvocations());
	}

	private static Activity agreementFromTheRegisterScreen() {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.IvRegister).performClick();
		Activity register = next(login);
		register.findViewById(R.id.tvRegisterAgreement).performClick();
		return next(register);
	}

	@Test // J25
	public void theRegisterScreenShowsTheAgreement() throws Exception {
		config();
		Activity agreement = agreementFromTheRegisterScreen();
		assertTrue(screen(agreement).startsWith("用户协议|"));
		assertEquals(View.GONE, agreement.findViewById(R.id.rlBottomLayout).getVisibility());
		assertTrue(page(web(agreement.getWindow().getDecorView()).getLastLoadedUrl()).contains("用户注册时应提供真实"));
	}

	@Test // J16, J25: offline a page shows the alert and a frame that reloads on a tap
	public void offlineAPageOffersATapToReload() {
		config();
		// The network goes offline before the agreement opens, and the previous network is kept
		// for restoring.
		NetworkInfo online = connectivity(null);
		Activity agreement = agreementFromTheRegisterScreen();
		View root = agreement.getWindow().getDecorView();
		// Offline, nothing loads, and the screen shows the alert and the tap-to-load text.
		assertNull(web(root).getLastLoadedUrl());
		assertTrue(screen(agreement).contains("网络不给力，请稍后再试!"));
		assertEquals(View.VISIBLE, root.findViewById(R.id.tvClickLoad).getVisibility());
		connectivity(online);
		// Back online, a tap on the frame loads the agreement and shows the loading layout until
		// progress arrives.
		root.findViewById(R.id.frameLoadLayout).performClick();
		assertTrue(web(root).getLastLoadedUrl().startsWith(StandInServer.ROOT + "/wap/agreement?"));
		assertEquals(View.VISIBLE, root.findViewById(R.id.llLoadingLayout).getVisibility());
	}
}
