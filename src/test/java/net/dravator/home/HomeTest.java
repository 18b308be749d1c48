/*
 * Checks the start and the home screen: what the home shows after launch, the network-error toast,
 * and left-menu rows that open columns or activities. It also checks the VIP column after a login,
 * page rebuilding after re-creation, and the stored switch for the local-site button. Several
 * tests call controller.pause().resume() so the home re-reads its state, which relies on the
 * controller kept by home().
 */
package net.dravator.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;

import com.google.gson.Gson;

import net.dravator.d3001.R;
import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.main.activity.SettingActivity;
import net.dravator.main.common.TemplateLogic;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.common.TemplateDef;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The start and the home screen with its left menu. */
public class HomeTest extends HomeBase {

	@Test // J1
	public void startShowsTheHomeWithTitleMenuAndRows() {
		FragmentHomeActivity home = home();
		GridView menu = (GridView) home.findViewById(R.id.leftMenu);
		waitFor(() -> menu.getCount() > 0);
		waitText(home.findViewById(R.id.mainFrameLayout), "城区新增十二处便民停车场");
		assertEquals("新闻客户端", title(home));
		// The whole menu is compared as one joined string, so order, count and the trailing '|'
		// are all checked at once.
		assertEquals("首页|要闻|本地|图片|视频|便民服务|拍客|专题|旺事|舆评|金句|搜索|关于我们|设置|", items(menu));
		assertTrue(content(home).startsWith("要闻|本地|图片|"));
	}

	@Test // J1 mistake
	public void offlineHomeToastsTheNetworkError() {
		offline();
		FragmentHomeActivity home = home();
		// offline() runs before home(), so the home has no network from its first request on.
		assertEquals(home.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
	}

	@Test // J2
	public void aLeftMenuItemOpensItsColumn() {
		FragmentHomeActivity home = home();
		home.findViewById(R.id.btnBack).performClick();
		assertTrue(home.menu.isMenuShowing());
		openColumn(home, "本地");
		assertFalse(home.menu.isMenuShowing());
		assertEquals("本地", title(home));
		waitText(home.findViewById(R.id.mainFrameLayout), "社区菜市场升级完成");
		// 设置 starts an activity instead of switching columns, so the title stays at the last
		// column, 本地.
		openColumn(home, "设置");
		assertEquals(SettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertEquals("本地", title(home));
	}

	@Test // J2 mistake, and the menu is not repeated when the screen comes back
	public void vipColumnsShowOnlyForLevelTwo() {
		FragmentHomeActivity home = home();
		GridView menu = (GridView) home.findViewById(R.id.leftMenu);
		waitFor(() -> menu.getCount() > 0);
		waitText(home.findViewById(R.id.tabTVNavigation), "图片");
		// A pause and resume before login must not add the menu rows again, so the count stays at
		// 14.
		controller.pause().resume();
		assertEquals(14, menu.getCount());
		login("vipuser");
		// With vipuser signed in, the column editor offers 会员专享 among the other columns.
		home.findViewById(R.id.ibtnCloumns).performClick();
		assertTrue(items((GridView) home.findViewById(R.id.gvNmOtherColumns)).contains("会员专享"));
		controller.pause().resume();
		// After the next resume the menu holds 15 entries, with 会员专享 placed after 专题.
		assertEquals("首页|要闻|本地|图片|视频|便民服务|拍客|专题|会员专享|旺事|舆评|金句|搜索|关于我们|设置|", items(menu));
	}

	@Test // J2: a column page comes back when the system re-creates it (rotation, process restore)
	public void columnPagesSurviveTheirReCreation() {
		FragmentHomeActivity home = home();
		openColumn(home, "首页");
		waitText(home.findViewById(R.id.mainFrameLayout), "头条");
		settle(500); // the page's other requests finish before the system takes it down
		controller.recreate();
		FragmentHomeActivity turned = controller.get();
		waitText(turned.findViewById(R.id.mainFrameLayout), "市政府召开常务会议部署夏季防汛工作");
		settle(300);
		// the system rebuilds a page from its class name and arguments alone
		String[][] pages = { { "10011", "12", "社区菜市场升级完成" }, { "18002", "15", "天气预报" }, { "17008", "15", "公交查询" },
				{ "14001", "12", "社区菜市场升级完成" } };
		for (String[] page : pages) {
			// Each row gives showModuleType, linkedDataId and a text the rebuilt page must show.
			// For example, the first row is read by Gson into a column with showModuleType '10011'
			// and linkedDataId 12.
			ShowLinkedModel column = new Gson().fromJson("{linkedDataId:" + page[1] + ",showModuleType:'" + page[0] + "'}", ShowLinkedModel.class);
			Fragment made = TemplateLogic.skipToTemplate(turned, column, TemplateDef.LaunchFragment);
			// The page is made a second time through Fragment.instantiate, from only its class
			// name and arguments. Anything the page keeps outside its arguments is absent in the
			// copy.
			Fragment again = Fragment.instantiate(turned, made.getClass().getName(), made.getArguments());
			turned.getSupportFragmentManager().beginTransaction().replace(R.id.mainFrameLayout, again).commit();
			waitText(turned.findViewById(R.id.mainFrameLayout), page[2]);
			// Settling between rows lets each page's requests finish before the next page replaces
			// it.
			settle(300);
		}
	}

	@Test // the stored localAppSwitch decides whether the local-site button shows
	public void theLocalButtonFollowsTheStoredSwitch() {
		FragmentHomeActivity home = home();
		// saveParams only changes the stored value; the resume that follows is what makes the home
		// read it again.
		prefs().saveParams("localAppSwitch", 1);
		controller.pause().resume();
		assertEquals(View.VISIBLE, home.findViewById(R.id.tvLocal).getVisibility());
		prefs().saveParams("localAppSwitch", 0);
		controller.pause().resume();
		assertEquals(View.GONE, home.findViewById(R.id.tvLocal).getVisibility());
	}
}
