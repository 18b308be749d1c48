/*
 * Shows the home news list with a one-time guide overlay. onActivityCreated builds a HomeAdapter
 * and a HomeNewsAction. Its post-execute callback puts returned rows into the adapter and then
 * updates the empty-data view and refresh state. onLoadData checks the network and runs the
 * action. Page start and end go to the analytics agent in onResume and onPause.
 */
package net.dravator.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;

import net.dravator.d3001.R;
import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.main.adapter.HomeAdapter;
import net.dravator.main.help.LogTools;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.HomeNewsAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.file.SharedPreferencesDao;
import net.dravator.temp.fragment.BaseFragment;

import org.xinhua.analytics.analytics.AnalyticsAgent;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment {

	// 首页ListView数据适配器
	private HomeAdapter homeAdapter;

	// 首页数据请求action
	private HomeNewsAction homeNewsAction;

	/**
	 * Guide overlay from the layout. homeLead shows it once, and the first touch hides it.
	 */
	private FrameLayout homeFrameLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		LogTools.log(getClass().getName() + "--onCreateView");

		View view = inflater.inflate(R.layout.home_news_layout, null);

		homeFrameLayout = (FrameLayout) view.findViewById(R.id.homeFrameLayout);
		// init runs later from onActivityCreated and uses the list and empty-data views prepared
		// here.
		super.initXListView(view);
		super.initNotDataView(view);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		init();
	}

	public void init() {

		// 初始话适配器
		homeAdapter = new HomeAdapter((FragmentHomeActivity) getActivity());

		setAdater(homeAdapter);

		// 初始化list请求任务
		homeNewsAction = new HomeNewsAction(getActivity());

		// 数据请求成功或失败 回调方法
		homeNewsAction.setTaskListener(new BaseAction.TaskListener() {

			// 数据请求之前调用
			@Override
			public void onPreExecute() {

			}

			// 数据请求之后调用
			@SuppressWarnings({ "unchecked", "rawtypes" })
			@Override
			public void onPostExecute() {
				// A null result means the request failed. A non-null result is cast to a raw list
				// without checking its element type.
				Object object = homeNewsAction.getData();

				// 请求成功
				if (object != null) {
					ArrayList<Object> arrayList = (ArrayList) object;

					if (arrayList != null && arrayList.size() > 0) {

						// On a refresh the old rows are dropped first; otherwise the new rows go
						// after those already shown.
						if (isRefresh) {
							homeAdapter.clear();
						}
						homeAdapter.addList(arrayList);

						homeAdapter.notifyDataSetChanged();
					}

					uiNotDataView.gone();
					stopRefresh();

					// 引导界面
					homeLead();
				}
				// 请求失败
				else {
					// On failure the empty view is shown only during a refresh and only as
					// hasNoData(homeAdapter) decides.
					if (isRefresh && hasNoData(homeAdapter)) {
						uiNotDataView.show();
					}

					stopRefresh();
				}

				// Runs after both success and failure.
				showLoadMore(false);
			}
		});

		startRefresh();
	}

	// 引导页
	public void homeLead() {
		// Read from shared preferences; true once the guide has been shown before.
		boolean homeLead = SharedPreferencesDao.getHomeLead(getActivity());
		if (homeLead) {
			homeFrameLayout.setVisibility(View.GONE);
		} else {

			homeFrameLayout.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					homeFrameLayout.setVisibility(View.GONE);
					// Returning true consumes the touch, so it does not reach the list underneath.
					return true;
				}
			});
			homeFrameLayout.setVisibility(View.VISIBLE);

			// Saved as soon as the guide is shown, so it appears only once even if the user never
			// touches it.
			SharedPreferencesDao.saveHomeLead(getActivity(), true);
		}
	}

	@Override
	public void onLoadData() {
		super.onLoadData();
		if (UIApplication.application.isHasNetWork()) {
			uiNotDataView.gone();
		} else {
			alertView.show(R.drawable.network_error, R.string.network_error);
		}

		// The request runs even without a network; only the message shown beforehand differs.
		homeNewsAction.execute(true);

	}

	@Override
	public void onResume() {
		super.onResume();
		AnalyticsAgent.onPageStart(getActivity(), getClass().getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd(getActivity(), getClass().getName());
	}

}
