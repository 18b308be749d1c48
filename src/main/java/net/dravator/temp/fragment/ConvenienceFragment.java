/*
 * Shows the linked items of one show id, fetched with ShowLinkedModelAction, as a single list with
 * no further pages. initData builds the adapter and the result listener, then starts a refresh.
 * onLoadData requests that id with images, and onPostExecute replaces rows on refresh or appends
 * them otherwise.
 */
package net.dravator.temp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;

import net.dravator.dangzeng.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.ShowLinkedModelAction;
import net.dravator.temp.adapter.ConverAdapter;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.data.TempHttpParams;

import org.xinhua.analytics.analytics.AnalyticsAgent;

/**
 * @describe 便民服务Fragment
 */
public class ConvenienceFragment extends BaseFragment{
	private String mid ;
	private ShowLinkedModelAction modleAction;
	private ConverAdapter converAdapter;

	public ConvenienceFragment(String mid) {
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
	
	public ConvenienceFragment() {
		super();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.news_page_item_layout, null);
		initXListView(view);
		initNotDataView(view);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
		initData();
	}
	
	private void initData(){
		// Three view ids are given with two field names, imgUrl and title.
		converAdapter = new ConverAdapter(getActivity(), R.layout.pic_item_layout, new int[]{R.id.ivActivityImg,R.id.tvTitle,R.id.ibtnClickActivity}, ShowLinkedModel.class, new String[]{"imgUrl","title"});
		setAdater(converAdapter);
		modleAction = new ShowLinkedModelAction(getActivity());
		modleAction.setTaskListener(new BaseAction.TaskListener() {
			
			@Override
			public void onPreExecute() {
			}
			
			@Override
			public void onPostExecute() {
				stopRefresh();
				Object obj = modleAction.getData();
				if (obj != null) {
					@SuppressWarnings("unchecked")
					ArrayList<ShowLinkedModel> models = (ArrayList<ShowLinkedModel>) obj;
					// Rows change only when the result is non-empty; an empty refresh keeps
					// whatever was listed before.
					if (models != null&&models.size()>0) {
						if (isRefresh) {
							converAdapter.clear();
						}
						converAdapter.addAll(models, true);
					}
					uiNotDataView.gone();
					// Load-more is switched off after every result, successful or not, so this
					// list is never offered a next page.
					showLoadMore(false);
				}else{
					// On failure the empty view is shown only for a refresh while hasNoData is true.
					if (isRefresh&&hasNoData(converAdapter)) {
						uiNotDataView.show();
					}
					showLoadMore(false);
				}
			}

		});
		startRefresh();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start and end are reported under the class name in onResume and onPause as a
		// matched pair.
		AnalyticsAgent.onPageStart(getActivity(), getClass().getName());
	}
	@Override
	public void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd(getActivity(), getClass().getName());
	}
	
	@Override
	public void onLoadData() {
		super.onLoadData();
		HashMap<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("action", "General/GetShowById");
		requestParams.put("pageSize", TempHttpParams.PAGE_SIZE);
		// The module id is sent under the key "id" rather than "mid", and needimg "1" goes with
		// every request.
		requestParams.put("id", mid);
		requestParams.put("needimg", "1");
		modleAction.setRequestParams(requestParams);
		modleAction.execute(isRefresh);
		if (UIApplication.application.isHasNetWork()) {
			uiNotDataView.gone();
		}else {
			// Unlike the other list fragments, a missing network also stops the refresh indicator
			// at once instead of leaving that to the request's listener.
			stopRefresh();
			alertView.show(R.drawable.network_error, R.string.network_error);
		}
	}
}
