/*
 * Hosts the main screen inside a two-sided sliding menu: the content area is the main fragment
 * view, the left frame holds the column menu and the right frame the user menu. Picking a column
 * on the left either swaps the main content or, for the settings template, opens a separate
 * screen. On resume it rebuilds the menus and home page once after a site switch, and it shows the
 * local-site button according to a stored switch.
 */
package net.dravator.main.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import net.dravator.d3001.R;
import net.dravator.main.application.UIMainApplication;
import net.dravator.main.common.TemplateLogic;
import net.dravator.main.fragment.LeftMenuFragment;
import net.dravator.main.fragment.RightMenuFragment;
import net.dravator.main.fragment.UIMainFragmentView;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.common.TemplateDef;
import net.dravator.temp.file.SharedPreferencesBase;

/**
 * 首页：中间为栏目内容，左侧栏目菜单，右侧用户菜单
 */
public class FragmentHomeActivity extends FragmentActivity {

	public SlidingMenu menu;

	/** 首页栏目标题 */
	public String columnTitle;

	/** 菜单当前使用的皮肤 */
	public int currSkin = UIApplication.skinIndex;

	private UIMainFragmentView mainView;

	private LeftMenuFragment leftMenuFragment;

	private RightMenuFragment rightMenuFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UIApplication.application.setHasOpenApp(true);

		menu = new SlidingMenu(this);
		FrameLayout leftFrame = new FrameLayout(this);
		// The frames get fixed ids so the fragment transaction at the end of onCreate can target
		// them by id.
		leftFrame.setId(R.id.screens_left_frame);
		menu.setMenu(leftFrame);
		FrameLayout rightFrame = new FrameLayout(this);
		rightFrame.setId(R.id.screens_right_frame);
		menu.setSecondaryMenu(rightFrame);
		menu.setMode(SlidingMenu.LEFT_RIGHT);
		// Menus open only by swiping from the screen edge margin, so horizontal swipes elsewhere
		// stay with the content.
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		setContentView(menu);

		// 构造时即加载首页Fragment
		mainView = new UIMainFragmentView(this);
		menu.setContent(mainView);

		leftMenuFragment = new LeftMenuFragment();
		leftMenuFragment.setItemChangeListener(new LeftMenuFragment.ItemChangeListener() {
			@Override
			public void onItemChange(ShowLinkedModel model) {
				if (TemplateDef.SettingTemplate.equals(model.getShowModuleType())) {
					// 设置没有可嵌入的Fragment，打开设置界面
					TemplateLogic.skipToTemplate(FragmentHomeActivity.this, model, TemplateDef.LaunchActivity);
				} else {
					mainView.changeFragment(model);
				}
			}
		});
		rightMenuFragment = new RightMenuFragment();
		// Both menu fragments go in one transaction that runs after setContentView, when both
		// frame ids are already in the view hierarchy.
		getSupportFragmentManager().beginTransaction().replace(R.id.screens_left_frame, leftMenuFragment)
				.replace(R.id.screens_right_frame, rightMenuFragment).commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 切换了本地站点(LocationChangeUtils)：重新加载皮肤、菜单和首页
		if (UIMainApplication.isChangeApp) {
			// Reset before rebuilding so the next resume does not repeat the rebuild.
			UIMainApplication.isChangeApp = false;
			leftMenuFragment.changeLeftMenu();
			rightMenuFragment.changeRightMenu();
			// The stored homeItems entry and the current fragment are cleared before initHomePage
			// rebuilds the home page.
			UIApplication.application.removeParam("homeItems");
			mainView.setCurrentFragment(null);
			mainView.initHomePage();
			menu.showContent();
		}
		int localAppSwitch = SharedPreferencesBase.getInstance(this).getIntParams("localAppSwitch", 0);
		// Any value other than 1 hides the local button, including the default 0 when nothing is
		// stored; this check runs on every resume, not only after a switch.
		mainView.findViewById(R.id.tvLocal).setVisibility(localAppSwitch == 1 ? View.VISIBLE : View.GONE);
	}

	public void showMenu() {
		menu.showMenu();
	}

	public void showSecondaryMenu() {
		menu.showSecondaryMenu();
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open side menu; the activity handles back normally only when the
		// content is showing.
		if (menu.isMenuShowing()) {
			menu.showContent();
		} else {
			super.onBackPressed();
		}
	}
}
