// Stand-in for the chinainternetthings library's BaseListFragment: a fragment with a pull-to-refresh XListView fed page by page by an action.
package com.chinainternetthings.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.chinainternetthings.entity.NewsEntity;
import com.chinainternetthings.listviewrefresh.XListView;

import java.util.List;

import net.dravator.temp.action.BaseAction;
import net.dravator.temp.zgws.MakeHomeAdapter;

public abstract class BaseListFragment extends Fragment implements AdapterView.OnItemClickListener {

	protected XListView listView;
	private View contentView;
	private BaseAction listAction;
	private boolean refreshing;

	/**
	 * 返回布局 id，布局里须有一个 XListView
	 */
	public abstract int setContentView();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = inflater.inflate(setContentView(), container, false);
		initView();
		return contentView;
	}

	protected void initView() {
		listView = findXListView(contentView);
		listView.setOnItemClickListener(this);
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				refreshing = true;
				listAction.execute(true);
				startRefresh(true);
			}

			@Override
			public void onLoadMore() {
				refreshing = false;
				listAction.execute(false);
			}
		});
	}

	/**
	 * 本应用不使用库的空数据视图
	 */
	protected void initNotDataView() {
	}

	/**
	 * 列表由 action 分页加载，每页 NewsEntity 加入 adapter（刷新时先清空）
	 */
	protected void initList(final BaseAction action, final MakeHomeAdapter adapter) {
		listAction = action;
		listView.setAdapter(adapter);
		action.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onPostExecute() {
				listView.stopRefresh();
				listView.stopLoadMore();
				Object data = action.getData();
				if (data == null) {
					return;
				}
				List<NewsEntity> list = (List<NewsEntity>) data;
				if (refreshing) {
					adapter.clear();
				}
				adapter.addList(list);
				if (list.size() > 0) {
					listView.showLoadMore();
				} else {
					listView.hideLoadMore();
				}
			}
		});
	}

	/**
	 * 下拉刷新：列表重新加载第一页，并调用 startRefresh(true)
	 */
	public void startRefresh() {
		listView.startPullRefresh();
	}

	/**
	 * 子类在刷新时加载其它数据
	 */
	public void startRefresh(boolean isRefresh) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	private static XListView findXListView(View view) {
		if (view instanceof XListView) {
			return (XListView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				XListView found = findXListView(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
