/*
 * Reuses the opinion list and search unchanged, adding a way to hide the keyboard for its search
 * box.
 */
package net.dravator.temp.fragment;

import net.dravator.temp.common.KeyboardManager;

/**
 * 金句页：与舆评同样的列表加搜索框
 */
public class SayingFragment extends PublicOpinionFragment {

	public SayingFragment() {
		super();
	}

	public SayingFragment(String mid) {
		super(mid);
	}

	public void hideKeyBord() {
		// The box is null until the view has been created.
		if (getEtSearch() != null) {
			KeyboardManager.getStance().hidenSoftKeyboard(getActivity(), getEtSearch().getWindowToken());
		}
	}
}
