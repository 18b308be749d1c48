/*
 * Abstract base for grid pages with header pull-to-refresh and footer load-more. onCreateView
 * inflates the subclass layout and wires both gestures to set isRefresh and call requestData. It
 * creates a RequestAction whose completion stops both indicators and passes non-null data to
 * BindData. It then calls initView, initAdapter and onloadData in that order before the first
 * refresh request. Subclasses therefore have the grid, adapter and parameters ready before any
 * request runs.
 */
package net.dravator.temp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.ab.base.adapter.PowerAdapter;
import com.ab.view.pullview.AbPullToRefreshView;

import net.dravator.dangzeng.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.view.UIAlertView;

/**
 * 下拉刷新/上拉加载的Fragment基类：子类给出布局、适配器、请求参数和数据绑定
 */
public abstract class PullViewFragment extends Fragment {

	protected String mid;

	protected AbPullToRefreshView abPullToRefreshView;

	protected RequestAction requestAction;

	protected RequestpPara para;

	@SuppressWarnings("rawtypes")
	protected PowerAdapter baseAdapter;

	protected GridView gridView;

	// true为下拉刷新，false为加载更多
	protected boolean isRefresh = false;

	protected UIAlertView alertView;

	public PullViewFragment() {
		super();
	}

	public PullViewFragment(String mid) {
		super();
		this.mid = mid;
		// 参数放进Arguments：系统用无参构造重建Fragment时在onCreate取回
		Bundle args = new Bundle();
		args.putString("mid", mid);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mid = getArguments().getString("mid");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = setContentView(inflater);
		// The subclass layout must contain the abPullToRefreshView and alertView ids, and gridView
		// for the default initView.
		abPullToRefreshView = (AbPullToRefreshView) view.findViewById(R.id.abPullToRefreshView);
		alertView = (UIAlertView) view.findViewById(R.id.alertView);
		abPullToRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				isRefresh = true;
				requestData();
			}
		});
		abPullToRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				isRefresh = false;
				requestData();
			}
		});

		// Created before initView and the abstract hooks, so they may use requestAction.
		requestAction = new RequestAction(getActivity());
		requestAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				stopRefresh();
				Object data = requestAction.getData();
				// A failed request binds nothing: the indicators stop but BindData is not called.
				if (data != null) {
					BindData(data);
				}
			}
		});
		initView(view);
		initAdapter();
		onloadData();
		// The first request counts as a refresh.
		isRefresh = true;
		requestData();
		return view;
	}

	/** 返回本页布局 */
	public abstract View setContentView(LayoutInflater inflater);

	public void initView(View view) {
		gridView = (GridView) view.findViewById(R.id.gridView);
	}

	/** 创建适配器 */
	protected abstract void initAdapter();

	/** 绑定请求结果(非空) */
	protected abstract void BindData(Object object);

	/** 设置请求参数 */
	protected abstract void onloadData();

	/** 发出请求，isRefresh区分刷新与加载更多 */
	protected abstract void requestData();

	public void stopRefresh() {
		// Both are finished because the same callback ends either kind of request.
		abPullToRefreshView.onHeaderRefreshFinish();
		abPullToRefreshView.onFooterLoadFinish();
	}
}
