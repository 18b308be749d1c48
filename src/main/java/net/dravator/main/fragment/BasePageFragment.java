/*
 * Shows a tabbed ViewPager of fragments under a PagerSlidingTabView and ties the host activity's
 * SlidingMenu to the page on screen. onCreateView inflates the layout and calls init, which builds
 * the adapter and caches the host activity. addData must come after that: it fills the adapter,
 * binds the tab strip and installs a page listener. The listener forwards scroll events to the tab
 * strip and switches which menu side can be swiped open.
 */
package net.dravator.main.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;

import net.dravator.d3001.R;
import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.main.help.LogTools;
import net.dravator.main.view.tab.PagerSlidingTabView;
import net.dravator.temp.adapter.PagerFragmentAdapter;
import net.dravator.temp.fragment.BaseFragment;
import net.dravator.temp.view.UITabViewPager;

/**
 * 新闻动态页面Fragment
 * 
 * @see BaseFragment
 */
public class BasePageFragment extends BaseFragment {

	protected UITabViewPager viewPager;// 分页展示

	protected ProgressBar proloading = null;// 等待

	/**
	 * Set on each page selection. currentPage() reads the pager directly instead of this field.
	 */
	protected int currentPage = 0;// 当前页下标

	protected PagerFragmentAdapter pagerFragmentAdapter;// 分页适配器对象

	protected PagerSlidingTabView tabTVNavigation;

	private FragmentHomeActivity homeActivity;

	/**
	 * Page count from the last non-empty addData. onPageSelected compares it with count - 1 to
	 * detect the last page.
	 */
	private int count = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogTools.log(getClass().getName() + "--onCreateView");
		View view = inflater.inflate(R.layout.news_page_layout, null);
		viewPager = (UITabViewPager) view.findViewById(R.id.viewPager);
		// 每个分页Fragment的ViewPager各用一个id，页面才不会加到别的同id的ViewPager里
		viewPager.setId(View.generateViewId());
		proloading = (ProgressBar) view.findViewById(R.id.proloading);
		tabTVNavigation = (PagerSlidingTabView) view.findViewById(R.id.tabTVNavigation);
		init();
		return view;
	}

	/**
	 * 初始化各种工具，Adapter、UI
	 */

	protected void init() {
		pagerFragmentAdapter = new PagerFragmentAdapter(getFragmentManager());
		// 屏幕外保存的view的个数
		viewPager.setOffscreenPageLimit(1);
		// The host must be a FragmentHomeActivity or this cast throws. addData drives its menu.
		homeActivity = (FragmentHomeActivity) getActivity();

	}

	/**
	 * 添加新闻数据
	 * 
	 * @param alArrayList
	 * @param alNavigation
	 */
	public void addData(ArrayList<Fragment> alArrayList, ArrayList<Object> alNavigation) {
		if (alArrayList != null && alArrayList.size() > 0) {
			count = alArrayList.size();
			// Drops the pager's existing child views before the new adapter is attached.
			viewPager.removeAllViews();
			pagerFragmentAdapter.setTitel(alNavigation);
			pagerFragmentAdapter.setFragments(alArrayList);
			viewPager.setAdapter(pagerFragmentAdapter);
			tabTVNavigation.setViewPager(viewPager);
			// With one page there is nothing to swipe to, so both menus open with a full-screen
			// swipe. With two or more pages, the first page starts with only the left menu.
			if (alArrayList.size() < 2) {
				homeActivity = (FragmentHomeActivity) getActivity();
				homeActivity.menu.setMode(SlidingMenu.LEFT_RIGHT);
				homeActivity.menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
			} else {
				homeActivity.menu.setMode(SlidingMenu.LEFT);
				homeActivity.menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
			}
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					// 向导航栏发送选中的值
					tabTVNavigation.onPageSelected(position);
					currentPage = position;
					// Example with count 3: page 0 enables the left menu and page 2 the right
					// menu. Page 1 turns off swipe-to-open over the content and leaves the mode
					// unchanged, so the swipe moves the pager.
					if (position == 0) {
						homeActivity.menu.setMode(SlidingMenu.LEFT);
						homeActivity.menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
					} else if ((count - 1) == position) {
						homeActivity.menu.setMode(SlidingMenu.RIGHT);
						homeActivity.menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
					} else {
						homeActivity.menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
					}
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					tabTVNavigation.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}

				@Override
				public void onPageScrollStateChanged(int state) {
					tabTVNavigation.onPageScrollStateChanged(state);
				}
			});
		} else {
			// A null or empty list means there are no pages, so both menus open with a full-screen
			// swipe, as in the one-page case.
			homeActivity = (FragmentHomeActivity) getActivity();
			homeActivity.menu.setMode(SlidingMenu.LEFT_RIGHT);
			homeActivity.menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public int currentPage() {
		return viewPager.getCurrentItem();
	}

}
