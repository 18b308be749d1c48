/*
 * Drives the pages with tabs: the home tab strip and its column editor, a re-created tab page, and
 * NewsPageActivity for a group column with and without children. Each editing round opens the
 * editor with an ibtnCloumns click. After an added column, a second click closes the editor and
 * applies the change to the tabs and to the stored userColumns value.
 */
package net.dravator.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import net.dravator.d3001.R;
import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.main.activity.NewsPageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Pages with column tabs: the home tabs and their editor, a group column page. */
public class TabsTest extends HomeBase {

	@Test // J3
	public void homeTabsSwitchAndTheEditorAddsAndRemovesColumns() {
		FragmentHomeActivity home = home();
		View tabs = home.findViewById(R.id.tabTVNavigation);
		ViewPager pager = (ViewPager) home.findViewById(R.id.viewPager);
		waitText(tabs, "图片");
		clickText(tabs, "本地");
		// Tab index 1 is 本地, the second tab.
		assertEquals(1, pager.getCurrentItem());
		waitText(pager, "社区菜市场升级完成");

		View edit = home.findViewById(R.id.ibtnCloumns);
		GridView mine = (GridView) home.findViewById(R.id.gvNmMyColumns), others = (GridView) home.findViewById(R.id.gvNmOtherColumns);
		edit.performClick();
		// Only columns that are not yet on the tab strip are offered here.
		assertEquals("视频|专题|便民服务|", items(others));
		clickItem(others, "视频");
		edit.performClick();
		assertEquals("要闻|本地|图片|视频|", texts(tabs));
		// The added column is saved to userColumns, which reads "14" after 视频 is added.
		assertEquals("14", prefs().getStrParams("userColumns", ""));

		edit.performClick();
		// The long click is on position 3, where 视频 sits after the add. Once 图片 is tapped the
		// editor closes, 视频 is gone from the tabs, the pager is on 图片 and userColumns is empty
		// again.
		mine.getOnItemLongClickListener().onItemLongClick(mine, null, 3, 3);
		clickItem(mine, "图片");
		settle(100);
		assertEquals(View.GONE, home.findViewById(R.id.flColumns).getVisibility());
		assertEquals("要闻|本地|图片|", texts(tabs));
		assertEquals(2, pager.getCurrentItem());
		assertEquals("", prefs().getStrParams("userColumns", ""));

		// a group column's tab shows its own tabs and pages
		edit.performClick();
		clickItem(others, "专题");
		edit.performClick();
		clickText(tabs, "专题");
		// The 专题 tab holds a nested page, and that page's own tab titles 两会 and 高考 appear inside
		// the pager.
		waitText(pager, "两会代表建言城市发展");
		assertTrue(texts(pager).contains("两会|高考|"));
	}

	@Test // J3: turning the phone on the 图片 tab re-creates its page, which keeps its column
	public void theHomeTabsSurviveARotation() {
		FragmentHomeActivity home = home();
		View tabs = home.findViewById(R.id.tabTVNavigation);
		waitText(tabs, "图片");
		clickText(tabs, "图片");
		// The tab page's requests are given time to finish both before and after the re-creation.
		settle(500);
		controller.recreate();
		waitText(controller.get().findViewById(R.id.mainFrameLayout), "市政府召开常务会议部署夏季防汛工作");
		settle(500);
	}

	@Test // J6
	public void aGroupColumnOpensAPageWithItsChildTabs() {
		FragmentHomeActivity home = home();
		openColumn(home, "首页");
		// The advert button belongs to a page built after the column switch, so it is used only
		// once it is present.
		waitFor(() -> home.findViewById(R.id.ibtnAdvert) != null);
		assertEquals("新闻客户端", title(home));
		home.findViewById(R.id.ibtnAdvert).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		NewsPageActivity page = Robolectric.buildActivity(NewsPageActivity.class, next).setup().get();
		View root = page.findViewById(android.R.id.content);
		waitText(root, "两会代表建言城市发展");
		// The new page shows the column title first, followed by its child tabs.
		assertTrue(texts(root).startsWith("专题|两会|高考|"));
	}

	@Test // J6 mistake: a column without children leaves the page empty
	public void aColumnWithoutChildrenLeavesThePagerEmpty() {
		home();
		// The activity is started directly with id 11, a column without children; home() runs
		// first to bring the app up to its home screen.
		Intent intent = new Intent().putExtra("id", "11");
		NewsPageActivity page = Robolectric.buildActivity(NewsPageActivity.class, intent).setup().get();
		waitFor(() -> page.findViewById(R.id.proloading).getVisibility() == View.GONE);
		settle(300);
		// Once the loading spinner is gone, a column without children has left the pager with no
		// adapter.
		assertEquals(null, ((ViewPager) page.findViewById(R.id.viewPager)).getAdapter());
	}
}
