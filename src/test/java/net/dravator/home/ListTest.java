/*
 * Exercises the news lists on the home: paging through the footer, pull-to-refresh online and
 * offline, the banner and the service tiles. Gestures are raw MotionEvents dispatched to the view.
 * Row counts leave out header and footer views, so they count only loaded news.
 */
package net.dravator.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.chinainternetthings.listviewrefresh.XListView;

import net.dravator.d3001.R;
import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.main.activity.NewsPageActivity;
import net.dravator.main.activity.NewsSearchActivity;
import net.dravator.main.activity.WapDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Lists: refresh and paging, banners and service tiles. */
public class ListTest extends HomeBase {

	private static void touch(View v, int action, float x, float y) {
		// The down time and the event time are the same instant, and the last argument is the meta
		// state.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	private static void pull(XListView list) {
		touch(list, MotionEvent.ACTION_DOWN, 100, 50);
		// The gesture presses at y=50, moves in 50-pixel steps from y=100 to y=500 and releases at
		// 500, a downward drag the list is expected to treat as a pull to refresh.
		for (int y = 100; y <= 500; y += 50) touch(list, MotionEvent.ACTION_MOVE, 100, y);
		touch(list, MotionEvent.ACTION_UP, 100, 500);
	}

	private static int rows(XListView list) {
		// The adapter count includes header and footer views, so both are subtracted. For example,
		// an adapter count of 22 with one header and one footer gives 20.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test // J4
	public void aListRefreshesAndLoadsTheNextPage() {
		FragmentHomeActivity home = home();
		waitText(home.findViewById(R.id.mainFrameLayout), "城区新增十二处便民停车场");
		XListView list = find(home.findViewById(R.id.viewPager), XListView.class);
		assertEquals(20, rows(list));
		// The footer sits at the last adapter position, and building it with getView gives the
		// view that holds the 查看更多 text.
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		clickText(footer, "查看更多");
		// The next page adds one row here, so 20 rows become 21.
		waitFor(() -> rows(list) == 21);
		// Positions count the header row too, so position 21 is the row just loaded.
		assertEquals("河道清淤工程通过验收", name(list.getItemAtPosition(21)));
		// After the last page has loaded, the footer no longer shows the more text.
		assertNull(findText(footer, "查看更多"));
		pull(list);
		// The refresh reloads the first page, which brings the count back to 20.
		waitFor(() -> rows(list) == 20);
	}

	@Test // J4 mistake: refreshing offline
	public void refreshingOfflineToastsAndStopsTheSpinner() {
		FragmentHomeActivity home = home();
		waitText(home.findViewById(R.id.mainFrameLayout), "城区新增十二处便民停车场");
		XListView list = find(home.findViewById(R.id.viewPager), XListView.class);
		offline();
		pull(list);
		// The toast appears at once on the offline pull. The list keeps its 20 rows and its header
		// goes back to the pull hint.
		assertEquals("网络不给力，请稍后再试!", ShadowToast.getTextOfLatestToast());
		assertEquals(20, rows(list));
		assertTrue(texts(list).contains("下拉刷新"));
	}

	@Test // J5
	public void aBannerAndAServiceTileOpenTheirScreens() {
		FragmentHomeActivity home = home();
		openColumn(home, "首页");
		waitText(home.findViewById(R.id.mainFrameLayout), "旅游");
		View banner = home.findViewById(R.id.indexViewPager);
		waitFor(() -> banner.isShown());
		touch(banner, MotionEvent.ACTION_DOWN, 100, 50);
		// A 30-pixel move between down and up counts as a swipe, so no screen opens; the 5-pixel
		// move below counts as a tap.
		touch(banner, MotionEvent.ACTION_UP, 130, 50);
		assertNull(shadowOf(home).getNextStartedActivity());
		touch(banner, MotionEvent.ACTION_DOWN, 100, 50);
		touch(banner, MotionEvent.ACTION_UP, 105, 50);
		Intent page = shadowOf(home).getNextStartedActivity();
		assertEquals(NewsPageActivity.class.getName(), page.getComponent().getClassName());
		// The banner item's id is passed as a string extra.
		assertEquals("17", page.getStringExtra("id"));

		openColumn(home, "便民服务");
		waitText(home.findViewById(R.id.mainFrameLayout), "天气预报");
		// The tile's button is a sibling of its label, so the label's parent is the tile root to
		// search.
		View tile = (View) findText(home.findViewById(R.id.mainFrameLayout), "天气预报").getParent();
		tile.findViewById(R.id.ibtnClickActivity).performClick();
		Intent wap = shadowOf(home).getNextStartedActivity();
		assertEquals(WapDetailActivity.class.getName(), wap.getComponent().getClassName());
		assertTrue(wap.getStringExtra("linkUrl").endsWith("/wap/service?id=151"));
		XListView tiles = find(home.findViewById(R.id.mainFrameLayout), XListView.class);
		// Adapter position 5 is built directly because it may not be laid out, and its button
		// opens the search screen instead of a web page.
		tiles.getAdapter().getView(5, null, tiles).findViewById(R.id.ibtnClickActivity).performClick();
		assertEquals(NewsSearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
