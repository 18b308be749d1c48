/*
 * Lists a module's linked items in BaseFragment's refreshable list. onActivityCreated builds the
 * adapter and a ShowLinkedModelAction, whose listener fills the list. It then calls loadData,
 * which starts a refresh only while the list is empty. onLoadData sends the module id to the
 * server. The listener clears old rows only on refresh, so other loads append to the list.
 */
package net.dravator.main.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import net.dravator.d3001.R;
import net.dravator.main.adapter.ConventAdapter;
import net.dravator.main.help.LogTools;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.ShowLinkedModelAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.fragment.BaseFragment;

/**
 * 会议活动列表加载Fragment
 * 
 * @see BaseFragment
 */
public class ConventListFragment extends BaseFragment {

	private ConventAdapter conventAdapter;

	private LayoutInflater inflater;

	private ShowLinkedModelAction modleAction;

	/**
	 * Sent as the request's id. The constructor sets it, and onCreate restores it from the
	 * arguments.
	 */
	private String mid;

	public ConventListFragment(String mid) {
		this.mid = mid;
		// 参数放进Arguments：系统用无参构造重建Fragment时在onCreate取回
		Bundle args = new Bundle();
		args.putString("mid", mid);
		setArguments(args);
	}

	public ConventListFragment() {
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
		LogTools.log(getClass().getName() + "--onCreateView");
		View view = inflater.inflate(R.layout.fragment_convent_list, null);
		this.inflater = inflater;
		super.initXListView(view);
		super.initNotDataView(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		conventAdapter = new ConventAdapter(getActivity());
		setAdater(conventAdapter);
		listView.setBackgroundColor(Color.parseColor("#eaeaea"));

		modleAction = new ShowLinkedModelAction(getActivity());
		modleAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				// The spinner stops before the result is checked, so it stops whether or not data
				// came back.
				stopRefresh();
				Object object = modleAction.getData();
				if (object != null) {
					// Unchecked cast: the action's data must be an ArrayList of ShowLinkedModel,
					// or this throws ClassCastException.
					ArrayList<ShowLinkedModel> models = (ArrayList<ShowLinkedModel>) object;
					if (models != null && models.size() > 0) {
						// A refresh replaces the rows. Otherwise the new rows go after the current
						// ones.
						if (isRefresh) {
							conventAdapter.clear();
						}
						conventAdapter.addAll(models, true);
					}

					// Any non-null result hides the empty view, even one holding no items.
					// Load-more is switched off on every path.
					uiNotDataView.gone();
					showLoadMore(false);
				} else {
					// The empty view shows only when hasNoData(conventAdapter) is true; hasNoData's
					// meaning is not shown here.
					if (isRefresh && hasNoData(conventAdapter)) {
						uiNotDataView.show();
					}
					showLoadMore(false);
				}

			}
		});

		loadData();

	}

	public void loadData() {
		// Only an empty list starts a refresh. A null adapter, before onActivityCreated has run,
		// does nothing.
		if (conventAdapter != null && conventAdapter.getCount() == 0) {
			startRefresh();
		}
	}

	/**
	 * 刷新Data
	 */
	@Override
	public void onLoadData() {
		super.onLoadData();
		HashMap<String, Object> requestParams = new HashMap<String, Object>();

		requestParams.put("action", "General/GetShowById");
		requestParams.put("id", mid);
		requestParams.put("needimg", "1");
		modleAction.setRequestParams(requestParams);
		modleAction.execute(isRefresh);

		// The request is sent before the network check. Offline, the spinner stops and the
		// network-error alert shows. Online, the empty view is hidden while the result is pending.
		if (UIApplication.application.isHasNetWork()) {
			uiNotDataView.gone();
		} else {
			stopRefresh();
			alertView.show(R.drawable.network_error, R.string.network_error);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 清空图片缓存
		ImageLoader.getInstance().clearMemoryCache();
		System.gc();
	}


}
