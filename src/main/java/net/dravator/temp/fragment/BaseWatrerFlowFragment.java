/*
 * Applies the list base's refresh pattern to a multi-column image list. The pull listener sets
 * isRefresh and calls onLoadData, which subclasses override, and the no-data view retries by
 * starting a refresh. alertView is only assigned in initNotDataView, so that must run before an
 * offline load-more shows the alert.
 */
package net.dravator.temp.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.BaseAdapter;

import net.dravator.dangzeng.R;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.view.UIAlertView;
import net.dravator.temp.view.UINotDataView;
import net.dravator.watherflow.MultiColumnListView;

/**
 * 瀑布流(多列图片)Fragment基类：下拉刷新/加载更多、无数据视图与提示视图
 */
public class BaseWatrerFlowFragment extends Fragment {

	protected MultiColumnListView multiImageColumnListView;

	protected UIAlertView alertView;

	protected UINotDataView uiNotDataView;

	// true为下拉刷新，false为加载更多
	protected boolean isRefresh = false;

	public BaseWatrerFlowFragment() {
		super();
	}

	public void initMultiColumnImageListView(View view) {
		multiImageColumnListView = (MultiColumnListView) view.findViewById(R.id.multiColumnListView);
		multiImageColumnListView.setXListViewListener(new MultiColumnListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				isRefresh = true;
				onLoadData();
			}

			@Override
			public void onLoadMore() {
				// Offline load-more stops the footer and shows the alert without requesting.
				if (UIApplication.getUIApplication().isHasNetWork()) {
					isRefresh = false;
					onLoadData();
				} else {
					multiImageColumnListView.stopLoadMore();
					alertView.show(R.drawable.network_error, R.string.network_error);
				}
			}
		});
	}

	public void initNotDataView(View view) {
		uiNotDataView = (UINotDataView) view.findViewById(R.id.uiNotDataView);
		alertView = (UIAlertView) view.findViewById(R.id.alertView);
		uiNotDataView.setClickLoadListener(new UINotDataView.IClickLoadListener() {
			@Override
			public void load() {
				if (UIApplication.application.isHasNetWork()) {
					// Hides the no-data view first, so the list is visible while it refreshes.
					uiNotDataView.gone();
					startRefresh();
				} else {
					alertView.show(R.drawable.network_error, R.string.network_error);
					uiNotDataView.show();
				}
			}
		});
	}

	/**
	 * 子类在此请求数据，isRefresh区分刷新与加载更多
	 */
	public void onLoadData() {
	}

	public void startRefresh() {
		multiImageColumnListView.startPullRefresh();
	}

	public void stopRefresh() {
		multiImageColumnListView.stopRefresh();
		multiImageColumnListView.stopLoadMore();
	}

	public void showLoadMore(boolean isHas) {
		// Load-more is switched as a pull gesture on the list rather than by showing a footer.
		multiImageColumnListView.setPullLoadEnable(isHas);
	}

	public void setAdater(BaseAdapter baseAdapter) {
		multiImageColumnListView.setAdapter(baseAdapter);
	}

	// 是否没有数据(适配器为空)
	public boolean hasNoData(BaseAdapter baseAdapter) {
		// A null adapter counts as having data.
		return baseAdapter != null && baseAdapter.getCount() < 1;
	}
}
