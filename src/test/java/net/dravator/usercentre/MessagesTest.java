/*
 * Covers the user centre's messages, my comments and the points page, plus offline and no-config
 * cases. Each test first runs config and a login or a new user from UserCentre, then opens the
 * user menu, clicks one row and follows the started screens with nextScreen or next. screen joins
 * a screen's texts so lists can be searched. The message dots are checked before, during and after
 * the system messages are read.
 */
package net.dravator.usercentre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import net.dravator.d3001.R;
import net.dravator.main.activity.MyCommentActivity;
import net.dravator.main.activity.SystemMessageActivity;
import net.dravator.main.activity.WapDetailActivity;
import net.dravator.server.StandInServer;
import net.dravator.temp.application.UIApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/** J33-J35: messages, my comments, my points. */
public class MessagesTest extends UserCentre {

	/**
	 * Visibility of one child found by id under the given root.
	 */
	private static int visibility(View root, int id) {
		return root.findViewById(id).getVisibility();
	}

	@Test // J33
	public void theRedDotLeadsToTheSystemMessages() {
		config();
		newUser();
		View menu = userMenu();
		// A new user has an unread message, so the red dot on the menu shows.
		waitFor(() -> visibility(menu, R.id.ivMessageRedOval) == View.VISIBLE);
		menu.findViewById(R.id.llMessageLayout).performClick();
		ActivityController<Activity> messages = nextScreen(host(menu));
		Activity centre = messages.get();
		assertEquals(View.VISIBLE, visibility(centre.getWindow().getDecorView(), R.id.msgSystemMsgOval));
		centre.findViewById(R.id.msgSystemMsgBtn).performClick();
		Activity system = next(centre);
		// The system list holds the message granting 1 point for the login.
		waitFor(() -> screen(system).contains("感谢您的使用，登录成功获得1积分"));
		// Reading the list stores msg_time as a date and time, four-digit year first, then a space
		// and the rest.
		assertTrue(prefs().getStrParams("msg_time", "").matches("\\d{4}-\\d\\d-\\d\\d .*"));
		// A pause and resume makes the centre check again, and the dot on the system row is gone.
		messages.pause().resume();
		assertEquals(View.GONE, visibility(centre.getWindow().getDecorView(), R.id.msgSystemMsgOval));
		// A new menu also shows no red dot after a second of settling.
		View again = userMenu();
		settle(1000);
		assertEquals(View.GONE, visibility(again, R.id.ivMessageRedOval));
	}

	@Test // J34
	public void myCommentsAreListed() {
		config();
		login("tester", "123456");
		View menu = userMenu();
		menu.findViewById(R.id.llMessageLayout).performClick();
		Activity centre = next(host(menu));
		centre.findViewById(R.id.msgMineCommentBtn).performClick();
		Activity mine = next(centre);
		// Each row reads user, time and text, each followed by "|".
		waitFor(() -> screen(mine).contains("希望地下通道也能及时排水。"));
		assertTrue(screen(mine).contains("tester|2016-06-22 09:40:00|希望地下通道也能及时排水。|"));
	}

	@Test // J33, J34: offline the lists send nothing and say so
	public void offlineTheListsShowTheNetworkAlert() {
		config();
		login("tester", "123456");
		// With the network flag off, both lists send no request, so a short settle is enough
		// before reading the screen.
		UIApplication.application.setHasNetWork(false);
		for (Class<? extends Activity> list : java.util.List.of(SystemMessageActivity.class, MyCommentActivity.class)) {
			Activity a = Robolectric.buildActivity(list).setup().get();
			settle(300);
			assertTrue(screen(a).contains("网络不给力，请稍后再试!"));
			assertEquals(View.VISIBLE, a.findViewById(R.id.uiNotDataView).getVisibility());
		}
	}

	@Test // J35
	public void thePointsPageIsSignedForTheUser() throws Exception {
		config();
		String name = newUser();
		View menu = userMenu();
		menu.findViewById(R.id.llCreditLayout).performClick();
		ActivityController<WapDetailActivity> page = nextScreen(host(menu));
		ShadowWebView web = shadowOf((WebView) page.get().findViewById(R.id.localWebView));
		// The points page URL carries the user as the xyuid query parameter.
		String url = web.getLastLoadedUrl();
		assertTrue(url, url.startsWith(StandInServer.ROOT + "/wap/score?xyuid="));
		// Fetching that URL directly returns a page naming the new user with 1 point.
		assertTrue(new String(get(url), "UTF-8").contains(name + "，您当前共有 <b>1</b> 积分"));
		// Resuming clears the web view cache and loads the signed URL again.
		page.pause().resume();
		assertTrue(web.wasClearCacheCalled());
		assertTrue(web.getLastLoadedUrl().startsWith(StandInServer.ROOT + "/wap/score?xyuid="));
	}

	@Test // J35: without the init info there is no points row
	public void withoutTheConfigThePointsRowIsHidden() {
		// The server is stopped before config runs, so no init info is kept and the points row
		// stays hidden.
		StandInServer.stop();
		config();
		assertEquals(View.GONE, visibility(userMenu(), R.id.llCreditLayout));
	}
}
