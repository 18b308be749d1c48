/*
 * Base for list fragments built on a pull-to-refresh list, a no-data view and an alert view, found
 * by fixed ids in the layout. Both pull gestures set isRefresh and call onLoadData, which
 * subclasses override to request a page. After a reply, subclasses such as PublicOpinionFragment
 * call stopRefresh, showLoadMore and hasNoData. The init methods must run on the created view
 * first, since they set the fields the other methods use.
 */
package net.dravator.temp.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.chinainternetthings.listviewrefresh.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import net.dravator.dangzeng.R;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.view.UIAlertView;
import net.dravator.temp.view.UINotDataView;

/**
 * 列表Fragment基类：下拉刷新/加载更多列表、无数据视图与提示视图(同BaseActivity)
 */
public class BaseFragment extends Fragment implements AdapterView.OnItemClickListener {

	protected XListView listView;

	protected UIAlertView alertView;

	protected UINotDataView uiNotDataView;

	// true为下拉刷新，false为加载更多
	protected boolean isRefresh = false;

	public BaseFragment() {
		super();
	}

	public void initXListView(View view) {
		listView = (XListView) view.findViewById(R.id.listView);
		alertView = (UIAlertView) view.findViewById(R.id.alertView);
		// 只在快速滑动时暂停加载图片
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
		listView.setOnItemClickListener(this);
		listView.setDivider(null);
		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				isRefresh = true;
				onLoadData();
			}

			@Override
			public void onLoadMore() {
				// Load-more is refused offline: the footer stops and an error shows without
				// calling onLoadData. Refresh has no such check here, so onLoadData must handle
				// being offline itself.
				if (UIApplication.getUIApplication().isHasNetWork()) {
					isRefresh = false;
					onLoadData();
				} else {
					listView.stopLoadMore();
					alertView.show(R.drawable.network_error, R.string.network_error);
				}
			}
		});
	}

	public void initNotDataView(View view) {
		uiNotDataView = (UINotDataView) view.findViewById(R.id.uiNotDataView);
		// Assigned in both init methods, so it is set whichever of them runs.
		alertView = (UIAlertView) view.findViewById(R.id.alertView);
		uiNotDataView.setClickLoadListener(new UINotDataView.IClickLoadListener() {
			@Override
			public void load() {
				if (UIApplication.application.isHasNetWork()) {
					uiNotDataView.gone();
					// Retry hides the no-data view, then starts the list's pull refresh.
					startRefresh();
				} else {
					alertView.show(R.drawable.network_error, R.string.network_error);
					// Offline, the no-data view stays visible for another tap.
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	/**
	 * 开始刷新
	 */
	public void startRefresh() {
		listView.startPullRefresh();
	}

	/**
	 * 停止刷新
	 */
	public void stopRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	public void showLoadMore(boolean isHas) {
		if (isHas) {
			listView.showLoadMore();
		} else {
			listView.hideLoadMore();
		}
	}

	public void setAdater(BaseAdapter baseAdapter) {
		listView.setAdapter(baseAdapter);
	}

	// 是否没有数据(适配器为空)
	public boolean hasNoData(BaseAdapter baseAdapter) {
		// A null adapter counts as having data, so no empty view is shown before an adapter is
		// set.
		return baseAdapter != null && baseAdapter.getCount() < 1;
	}
}
