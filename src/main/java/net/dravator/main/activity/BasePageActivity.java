/*
 * Base for tabbed screens. initView looks up the pager, loading spinner and sliding tab strip and
 * creates the fragment adapter, and subclasses then call addData with one fragment per tab plus
 * the matching columns. addData installs the adapter and forwards every pager event to the tab
 * strip, so the indicator follows swipes and taps.
 */
package net.dravator.main.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ProgressBar;

import java.util.ArrayList;

import net.dravator.d3001.R;
import net.dravator.main.view.tab.PagerSlidingTabView;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.adapter.PagerFragmentAdapter;
import net.dravator.temp.view.UITabViewPager;

/**
 * 带页签的分页界面基类(BasePageFragment的界面版，没有侧滑菜单)
 */
public abstract class BasePageActivity extends BaseActivity {

	protected UITabViewPager viewPager;

	protected ProgressBar proloading;

	protected PagerSlidingTabView tabTVNavigation;

	protected PagerFragmentAdapter pagerFragmentAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.screens_page_activity);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		super.initView();
		viewPager = (UITabViewPager) findViewById(R.id.viewPager);
		proloading = (ProgressBar) findViewById(R.id.proloading);
		tabTVNavigation = (PagerSlidingTabView) findViewById(R.id.tabTVNavigation);
		pagerFragmentAdapter = new PagerFragmentAdapter(getSupportFragmentManager());
		// Keeps one page on each side of the current one alive, so neighbouring tabs are not
		// rebuilt on every swipe.
		viewPager.setOffscreenPageLimit(1);
	}

	/**
	 * 每个页签一个Fragment，alNavigation为对应的栏目(ShowLinkedModel)；空列表时保持原样
	 */
	public void addData(ArrayList<Fragment> alArrayList, ArrayList<Object> alNavigation) {
		if (alArrayList == null || alArrayList.size() == 0) {
			return;
		}
		viewPager.removeAllViews();
		// Titles and fragments are both handed to the adapter before it is attached, so the pager
		// reads the two lists together on its first layout.
		pagerFragmentAdapter.setTitel(alNavigation);
		pagerFragmentAdapter.setFragments(alArrayList);
		viewPager.setAdapter(pagerFragmentAdapter);
		// Bound only after setAdapter, so the strip sees the adapter that was just installed.
		tabTVNavigation.setViewPager(viewPager);
		// This takes the pager's single listener slot, and the strip receives selection, scroll
		// and state events only through it; a later setOnPageChangeListener call elsewhere would
		// cut the strip off from them.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				tabTVNavigation.onPageSelected(position);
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
	}
}
