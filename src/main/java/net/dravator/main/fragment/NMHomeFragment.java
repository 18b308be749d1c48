/*
 * Builds the home tab pager from an IndexList request. Each column becomes one page fragment made
 * by TemplateLogic. initItemData keeps the columns that are default or saved in ColumnsHelp, and
 * it drops VIP columns unless the user has level 2. A broadcast receiver rebuilds the tabs when
 * the user changes. An editor view lets the user choose columns. Closing it, by the edit button or
 * by the skipToCurrent callback, rebuilds the pages from the editor's selection and selects a
 * page.
 */
package net.dravator.main.fragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.dravator.d3001.R;
import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.main.common.TemplateLogic;
import net.dravator.main.help.ColumnsHelp;
import net.dravator.main.help.LogTools;
import net.dravator.main.view.IColumnTopClickCallBack;
import net.dravator.main.view.NMColumnsView;
import net.dravator.main.view.tab.PagerSlidingTabView;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.ShowLinkedModelAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.bean.UserModel;
import net.dravator.temp.common.TemplateDef;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.help.UserChangeReceiver;
import net.dravator.temp.network.NetWork;
import net.dravator.temp.view.UITabViewPager;

public class NMHomeFragment extends BasePageFragment implements IColumnTopClickCallBack {

	/** 获取条目 */
	private ShowLinkedModelAction horizontalAction;

	/**
	 * True while the column editor is open. The edit button and skipToCurrent each flip it.
	 */
	private boolean isOpen = false;

	private ImageButton ibtnCloumns;

	private NMColumnsView flColumns;

	private UserChangeReceiver userChangeReceiver;

	private FragmentHomeActivity homeActivity;

	/**
	 * The last list from the IndexList request. It stays null until a response arrives, and while
	 * it is null a user change rebuilds nothing.
	 */
	private ArrayList<Object> allItem = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogTools.log(getClass().getName() + "--onCreateView");
		View view = inflater.inflate(R.layout.home_nm_fragment, null);

		viewPager = (UITabViewPager) view.findViewById(R.id.viewPager);

		proloading = (ProgressBar) view.findViewById(R.id.proloading);

		tabTVNavigation = (PagerSlidingTabView) view.findViewById(R.id.tabTVNavigation);
		// The inherited init runs after viewPager, proloading and tabTVNavigation are assigned.
		init();
		ibtnCloumns = (ImageButton) view.findViewById(R.id.ibtnCloumns);
		flColumns = (NMColumnsView) view.findViewById(R.id.flColumns);
		flColumns.setVisibility(View.GONE);
		flColumns.setColumnTopClickCallBack(this);

		ibtnCloumns.setBackgroundResource(R.drawable.btn_column_edit_show_click);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		homeActivity = (FragmentHomeActivity) getActivity();
		userChangeReceiver = new UserChangeReceiver();
		String packs = UIApplication.getUIApplication().getPackageName();
		// The action gets the package name's last segment. For a package a.b.app the receiver
		// listens for userChangeapp.
		final String appSign = packs.substring(packs.lastIndexOf(".") + 1, packs.length());
		IntentFilter mfilter = new IntentFilter("userChange" + appSign);
		getActivity().registerReceiver(userChangeReceiver, mfilter);

		userChangeReceiver.setUserChangeListener(new UserChangeReceiver.UserChangeListener() {
			@Override
			public void change() {
				if (allItem != null) {
					// The tabs are rebuilt because whether VIP columns appear depends on the
					// user's level.
					flColumns.setAllData(allItem);
					initItemData();
				}
			}
		});
		initData();
		ibtnCloumns.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				flColumns.setVisibility(View.VISIBLE);
				// When open, this closes the editor and makes one page per column chosen in it. An
				// empty selection leaves the pages as they were.
				if (isOpen) {
					ibtnCloumns.setBackgroundResource(R.drawable.btn_column_edit_show_click);
					flColumns.setVisibility(View.GONE);
					ArrayList<Object> columnItems = flColumns.getTabColumns();
					if (columnItems != null && columnItems.size() != 0) {
						ArrayList<Fragment> fragments = new ArrayList<Fragment>();
						for (int i = 0; i < columnItems.size(); i++) {
							ShowLinkedModel navigation = (ShowLinkedModel) columnItems.get(i);
							fragments.add(TemplateLogic.skipToTemplate(getActivity(), navigation, TemplateDef.LaunchFragment));
						}
						try {
							addData(fragments, columnItems);
						} catch (Exception e) {
							System.out.println(e.toString());
						}
					}
					viewPager.setCurrentItem(currentPage);
					viewPager.setCurrentItem(currentPage());

					flColumns.close(true);
				} else {
					// Opening the editor passes it the current page index.
					flColumns.open(currentPage());
					flColumns.setVisibility(View.VISIBLE);
					ibtnCloumns.setBackgroundResource(R.drawable.btn_column_edit_close_click);
				}

				isOpen = !isOpen;
			}
		});

	}

	public void initData() {

		horizontalAction = new ShowLinkedModelAction(getActivity());
		horizontalAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
				proloading.setVisibility(View.VISIBLE);
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onPostExecute() {
				proloading.setVisibility(View.GONE);
				Object object = horizontalAction.getData();
				if (object != null) {
					allItem = (ArrayList<Object>) object;
					flColumns.setAllData(allItem);
					initItemData();

				}
			}
		});

		HashMap<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("action", "General/GetShowByKey");
		requestParams.put("key", "IndexList");
		horizontalAction.setRequestParams(requestParams);

		// When offline, no request is made and only a toast is shown. The tabs stay empty until
		// initData runs again.
		if (NetWork.getNetworkStatus()) {
			horizontalAction.execute(true);
		} else {
			ToastView.showToast(R.string.network_error);
		}

	}

	/**
	 * A column is kept if its isDefault is 1 or its id is in ColumnsHelp. If its vip is 1, it also
	 * needs a logged-in user of level 2. For example, a default VIP column is dropped when nobody
	 * is logged in. items and fragments are filled together, so their positions match.
	 */
	private void initItemData() {
		if (allItem != null && allItem.size() != 0) {
			ArrayList<Fragment> fragments = new ArrayList<Fragment>();
			ArrayList<Object> items = new ArrayList<Object>();
			for (int i = 0; i < allItem.size(); i++) {
				ShowLinkedModel navigation = (ShowLinkedModel) allItem.get(i);
				if (navigation.getIsDefault() == 1 || ColumnsHelp.getInstance().contains(navigation.getId() + "")) {
					if (navigation.getVip() == 1) {
						if (UIApplication.getUIApplication().getUserModel() != null) {
							UserModel user = UIApplication.getUIApplication().getUserModel();
							if (user.getLevel() == 2) {
								items.add(allItem.get(i));
								fragments.add(TemplateLogic.skipToTemplate(getActivity(), navigation, TemplateDef.LaunchFragment));
							}
						}
					} else {
						items.add(allItem.get(i));
						fragments.add(TemplateLogic.skipToTemplate(getActivity(), navigation, TemplateDef.LaunchFragment));
					}
				}

			}
			try {
				// Exceptions from addData are printed and otherwise ignored.
				addData(fragments, items);

			} catch (Exception e) {
				System.out.println(e.toString());
			}

		}
	}

	/**
	 * Shows exactly the given columns without filtering. Null or empty input leaves the pages
	 * unchanged.
	 */
	public void BindData(List<ShowLinkedModel> datas) {
		ArrayList<Object> items = new ArrayList<Object>();
		if (datas != null && datas.size() != 0) {
			ArrayList<Fragment> fragments = new ArrayList<Fragment>();
			for (int i = 0; i < datas.size(); i++) {
				ShowLinkedModel navigation = datas.get(i);
				items.add(navigation);
				fragments.add(TemplateLogic.skipToTemplate(getActivity(), navigation, TemplateDef.LaunchFragment));
			}

			addData(fragments, items);

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (userChangeReceiver != null) {
			// The receiver was registered on the activity in onActivityCreated, so it is
			// unregistered from the activity here.
			getActivity().unregisterReceiver(userChangeReceiver);
		}
		ImageLoader.getInstance().clearMemoryCache();
		System.gc();
	}

	/**
	 * dispatchMessage is overridden, so any message rebuilds the pages from the editor's
	 * selection, selects currentPage and closes the editor.
	 */
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			ArrayList<Object> columnItems = flColumns.getTabColumns();
			if (columnItems != null && columnItems.size() != 0) {
				ArrayList<Fragment> fragments = new ArrayList<Fragment>();
				for (int i = 0; i < columnItems.size(); i++) {
					ShowLinkedModel navigation = (ShowLinkedModel) columnItems.get(i);
					fragments.add(TemplateLogic.skipToTemplate(getActivity(), navigation, TemplateDef.LaunchFragment));
				}
				try {
					addData(fragments, columnItems);

				} catch (Exception e) {
					System.out.println(e.toString());
				}
			}
			viewPager.setCurrentItem(currentPage);
			flColumns.close(true);
		}
	};

	@Override
	public void skipToCurrent(int current) {
		isOpen = !isOpen;
		handler.sendEmptyMessage(0);
		ibtnCloumns.setBackgroundResource(R.drawable.btn_column_edit_show_click);
		currentPage = current;

	}

}
