/*
 * Checks the local-site screen opened from the home's local button: switching to another site
 * while online, and the toast when offline. openLocal asserts that the button is visible, so each
 * test stores localAppSwitch=1 before the home is built. The recorded intent is then turned into a
 * built LocalActivity, and the test waits for its two groups.
 */
package net.dravator.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import net.dravator.d3001.R;
import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.main.activity.LocalActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.data.TempHttpParams;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J37: the local sites. */
public class LocalTest extends HomeBase {

	private LocalActivity openLocal(FragmentHomeActivity home) {
		View local = home.findViewById(R.id.tvLocal);
		assertEquals(View.VISIBLE, local.getVisibility());
		local.performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		LocalActivity sites = Robolectric.buildActivity(LocalActivity.class, next).setup().get();
		ExpandableListView list = (ExpandableListView) sites.findViewById(R.id.listView);
		waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 2);
		return sites;
	}

	private static void clickSite(LocalActivity sites, int group, int child) {
		ExpandableListView list = (ExpandableListView) sites.findViewById(R.id.listView);
		// Child rows become list rows only once their group is expanded. The flat position turns
		// the group/child pair into the list position that performItemClick needs.
		list.expandGroup(group);
		waitText(list, "西城新闻");
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
	}

	@Test // J37
	public void switchingToAnotherSiteRebuildsTheHome() {
		prefs().saveParams("localAppSwitch", 1);
		FragmentHomeActivity home = home();
		LocalActivity sites = openLocal(home);
		assertEquals("本市|周边|", texts(sites.findViewById(R.id.listView)));
		clickSite(sites, 0, 1);
		// The screen finishes itself after a successful switch, and the new site setting and skin
		// index are then read from static state.
		waitFor(sites::isFinishing);
		assertEquals("2", TempHttpParams.appConfing[1]);
		assertEquals(3, UIApplication.skinIndex);
		// The home picks up the new site only when resumed, and its title then becomes the site
		// name.
		controller.pause().resume();
		assertEquals("西城新闻", title(home));
		waitText(home.findViewById(R.id.mainFrameLayout), "城区新增十二处便民停车场");
	}

	@Test // J37 mistake
	public void offlineTapAsksToCheckTheNetwork() {
		prefs().saveParams("localAppSwitch", 1);
		LocalActivity sites = openLocal(home());
		// Only the app's own network flag is cleared, not the ConnectivityManager. The tap is then
		// refused with a toast and the site setting stays "1".
		UIApplication.application.setHasNetWork(false);
		clickSite(sites, 0, 1);
		assertEquals("请确认当前网络", ShadowToast.getTextOfLatestToast());
		assertEquals("1", TempHttpParams.appConfing[1]);
	}
}
