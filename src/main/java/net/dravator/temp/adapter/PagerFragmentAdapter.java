/*
 * Feeds a ViewPager from a replaceable list of Fragments. instantiateItem and destroyItem queue
 * add, attach and detach steps on one shared transaction, which finishUpdate commits and runs at
 * once. setPrimaryItem marks only the current fragment as having a visible menu and user hint.
 * setFragments removes fragments left out of the new list from the FragmentManager.
 * getItemPosition returns POSITION_NONE, so the pager rebuilds every page after a change.
 */
package net.dravator.temp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import net.dravator.temp.bean.ShowLinkedModel;

/**
 * 栏目分页适配器。栏目变化时会换一组新的Fragment，旧的从FragmentManager中移除，
 * 所以不按位置复用Fragment（FragmentPagerAdapter会按位置找回旧页面）
 */
public class PagerFragmentAdapter extends PagerAdapter {

	private FragmentManager fragmentManager;
	/**
	 * Begun on demand by instantiateItem or destroyItem and shared by them until finishUpdate
	 * commits it and sets it back to null.
	 */
	private FragmentTransaction curTransaction = null;
	private Fragment currentPrimaryItem = null;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Elements must be ShowLinkedModel and there must be at least as many as there are fragments,
	 * since getPageTitle casts by position.
	 */
	private ArrayList<Object> titles = new ArrayList<Object>();

	public PagerFragmentAdapter(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}

	public void setTitel(ArrayList<Object> titles) {
		this.titles = titles;
	}

	public void setFragments(ArrayList<Fragment> newFragments) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		for (Fragment fragment : fragments) {
			// Detached fragments are still held by the FragmentManager, so they are removed as
			// well as the added ones.
			if (!newFragments.contains(fragment) && (fragment.isAdded() || fragment.isDetached())) {
				transaction.remove(fragment);
			}
		}
		// commitAllowingStateLoss lets the swap run even after the activity has saved its state.
		transaction.commitAllowingStateLoss();
		// The caller's list is kept by reference, not copied.
		fragments = newFragments;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return ((ShowLinkedModel) titles.get(position)).getTitle();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (curTransaction == null) {
			curTransaction = fragmentManager.beginTransaction();
		}
		Fragment fragment = fragments.get(position);
		// A detached fragment is re-attached and keeps its instance; a fragment never added is
		// added into the pager's container.
		if (fragment.isDetached()) {
			curTransaction.attach(fragment);
		} else if (!fragment.isAdded()) {
			curTransaction.add(container.getId(), fragment);
		}
		// Non-primary pages start hidden, so only the current page reports itself as visible.
		if (fragment != currentPrimaryItem) {
			fragment.setMenuVisibility(false);
			fragment.setUserVisibleHint(false);
		}
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// 已被setFragments移除的旧页面不再处理
		if (fragments.contains(object)) {
			if (curTransaction == null) {
				curTransaction = fragmentManager.beginTransaction();
			}
			// Detach rather than remove keeps the fragment and its state for when the page
			// returns.
			curTransaction.detach((Fragment) object);
		}
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		Fragment fragment = (Fragment) object;
		if (fragment != currentPrimaryItem) {
			if (currentPrimaryItem != null) {
				currentPrimaryItem.setMenuVisibility(false);
				currentPrimaryItem.setUserVisibleHint(false);
			}
			fragment.setMenuVisibility(true);
			fragment.setUserVisibleHint(true);
			currentPrimaryItem = fragment;
		}
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (curTransaction != null) {
			curTransaction.commitAllowingStateLoss();
			curTransaction = null;
			// Running the pending transactions now gives each fragment its view before
			// isViewFromObject compares against it.
			fragmentManager.executePendingTransactions();
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment) object).getView() == view;
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
