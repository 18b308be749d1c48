/*
 * Drives the push path under Robolectric: a payload handed to the push SDK's deliverPayload must
 * end as a notification whose tap reopens LoadActivity, which forwards to the detail of the pushed
 * news id. push delivers one payload, waits, and returns every notification the shadowed
 * NotificationManager holds, so counts add up across the pushes of one test. tap reads the intent
 * saved in a notification's PendingIntent, which is what a tap would launch. The second test
 * covers the accept-push switch and bad payloads before two valid pushes.
 */
package net.dravator.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.igexin.sdk.PushManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import net.dravator.AppTest;
import net.dravator.d3001.R;
import net.dravator.main.activity.NewsDetailActivity;
import net.dravator.main.activity.SettingActivity;
import net.dravator.main.activity.StartPageActivity;
import net.dravator.temp.activity.LoadActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.file.SharedPreferencesBase;
import net.dravator.temp.file.SharedPreferencesDao;
import net.dravator.temp.push.GexinSdkMsgReceiver;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J38: a push broadcast becomes a notification that opens the pushed article. */
public class PushTest extends AppTest {

	private Application app;

	@Before
	public void setUp() {
		// The application of this test; deliverPayload and the notification lookup both use it, so
		// the notification is read from the manager of the same application.
		app = RuntimeEnvironment.getApplication();
		// the receiver keeps the manager of the first application of the JVM
		GexinSdkMsgReceiver.myNotificationManager = null;
	}

	/**
	 * Returns all notifications posted so far, not only the one from this payload; settle(200)
	 * runs before the lookup to give the delivery's queued work time to post.
	 */
	private List<Notification> push(String payload) {
		PushManager.getInstance().deliverPayload(app, payload.getBytes());
		settle(200);
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/**
	 * Reads the Intent stored in the notification's content PendingIntent without sending it.
	 */
	private Intent tap(Notification n) {
		return shadowOf(n.contentIntent).getSavedIntent();
	}

	// J38
	@Test
	public void pushShowsANotificationThatOpensTheArticle() {
		// A first launch is run to its end, taken to be when homeTitle is stored; by then the push
		// client id must be kept both in the preferences and in the UIApplication.
		Robolectric.buildActivity(LoadActivity.class).setup();
		waitFor(() -> !SharedPreferencesBase.getInstance(app).getStrParams("homeTitle", "").isEmpty());
		String cid = SharedPreferencesDao.getClientId(app);
		assertFalse(cid.isEmpty());
		assertEquals(cid, UIApplication.getUIApplication().getClientGeTuiId());

		// No notification was posted earlier in this test, so this single payload must give
		// exactly one.
		List<Notification> shown = push("{\"id\":\"102\",\"content\":\"地铁三号线贯通\"}");
		assertEquals(1, shown.size());
		// contentView is a RemoteViews; applying it inflates the layout, so its texts can be
		// searched for the pushed content.
		assertTrue(texts(shown.get(0).contentView.apply(app, null)).contains("地铁三号线贯通"));
		// Starting LoadActivity with the tapped intent must forward to another screen and finish
		// itself.
		LoadActivity load = Robolectric.buildActivity(LoadActivity.class, tap(shown.get(0))).setup().get();
		Intent open = shadowOf(load).getNextStartedActivity();
		assertTrue(load.isFinishing());
		NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, open).setup().get();
		WebView web = detail.findViewById(R.id.localWebView);
		// The text checked next is longer than the pushed content, so it can only come from the
		// article fetched for id 102, not from the payload.
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("新建地铁三号线全线贯通"));
		// Back from an article opened by a push goes on to StartPageActivity.
		detail.findViewById(R.id.btnBack).performClick();
		assertEquals(StartPageActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void switchedOffOrEmptyGivesNoNotificationAndEachPushKeepsItsOwnArticle() {
		// The accept-push box starts checked; the first click switches push off.
		CheckBox accept = Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.cbAcceptPush);
		assertTrue(accept.isChecked());
		accept.performClick();
		// While switched off, a well-formed payload shows nothing.
		assertEquals(0, push("{\"id\":\"101\",\"content\":\"关闭时\"}").size());
		// Switched back on, an empty payload and one that is not JSON still show nothing.
		accept.performClick();
		assertEquals(0, push("").size());
		assertEquals(0, push("不是JSON").size());
		push("{\"id\":\"101\",\"content\":\"一\"}");
		List<Notification> shown = push("{\"id\":\"103\",\"content\":\"二\"}");
		assertEquals(2, shown.size());
		// Both earlier pushes posted nothing, so the two valid ones give a total of 2; the ids are
		// compared as a set so the order of getAllNotifications does not matter, and each tap must
		// carry its own id.
		assertEquals(new HashSet<>(Arrays.asList("101", "103")),
				new HashSet<>(Arrays.asList(tap(shown.get(0)).getStringExtra("id"), tap(shown.get(1)).getStringExtra("id"))));
	}
}
