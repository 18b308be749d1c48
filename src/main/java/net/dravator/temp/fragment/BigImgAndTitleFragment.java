/*
 * Shows a refreshable, pageable list of NewsModel items fetched with NewsModelAction for a module
 * id, an action path and a module type given at construction. Once the view and list are set up,
 * onActivityCreated builds the adapter and the action's result listener, then starts a refresh.
 * onLoadData sends the request with the stored parameters, and onPostExecute either replaces or
 * appends rows depending on the isRefresh flag inherited from BaseFragment.
 */
package net.dravator.temp.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;

import net.dravator.dangzeng.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.NewsModelAction;
import net.dravator.temp.adapter.ScenicAdapter;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.data.TempHttpParams;

import org.xinhua.analytics.analytics.AnalyticsAgent;

/**
 * @describe 大图新闻Fragment
 */
@SuppressLint("ValidFragment")
public class BigImgAndTitleFragment extends BaseFragment{
	String action ;
	String moduleType ;
	private NewsModelAction newsModelAction;
	String mid;
	private ScenicAdapter scenicAdapter;

	/**
	 * Arguments are held in fields and also in a Bundle, so a fragment re-created by the system
	 * through the no-arg constructor gets all three back in onCreate.
	 */
	public BigImgAndTitleFragment(String mid, String action, String moduleType) {
		super();
		this.mid = mid;
		this.action = action;
		this.moduleType = moduleType;
		Bundle args = new Bundle();
		args.putString("id", mid);
		args.putString("action", action);
		args.putString("moduleType", moduleType);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// Arguments take precedence over the fields here; this class stores mid under "id",
			// while the other fragments use "mid".
			mid = getArguments().getString("id");
			action = getArguments().getString("action");
			moduleType = getArguments().getString("moduleType");
		}
	}
	
	public BigImgAndTitleFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.shoot_news_page_item_layout, null);
		initXListView(view);
		initNotDataView(view);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
		// initData must run before startRefresh so that scenicAdapter and newsModelAction exist
		// when loading starts.
		initData();
		startRefresh();
	}
	
	/**
	 * 		初始化UI和数据
	 */
	private void initData(){
		scenicAdapter = new ScenicAdapter(getActivity(), R.layout.xianqing_lvyou_item_layout, new int[]{R.id.ivLvyouImg,R.id.tvLvyouName,R.id.ibtnLvyou}, NewsModel.class, new String[]{"imgUrl","title"});
		setAdater(scenicAdapter);
		
		newsModelAction = new NewsModelAction(getActivity());
		newsModelAction.setTaskListener(new BaseAction.TaskListener() {
			
			@Override
			public void onPreExecute() {
			}
			
			@Override
			public void onPostExecute() {
				stopRefresh();
				// A null result is treated as a failed request; a non-null one is cast to a
				// NewsModel list.
				Object obj = newsModelAction.getData();
				if (obj != null) {
					@SuppressWarnings("unchecked")
					ArrayList<NewsModel> alNews = (ArrayList<NewsModel>) obj;
					int pageNum = 0;
					if (alNews != null) {
						pageNum = alNews.size();
						if (pageNum > 0) {
							// A refresh clears the old rows only when new rows arrived, so an
							// empty refresh result keeps the previous list on screen; a load-more
							// just appends.
							if (isRefresh) {
								scenicAdapter.clear();
							}
							scenicAdapter.addAll(alNews, true);
						} 
					}
					uiNotDataView.gone();
					// pageNum stays 0 for an empty list, and that 0 is what hasNextPage receives
					// when deciding on the load-more footer.
					showLoadMore(newsModelAction.hasNextPage(pageNum));
				}else{
					showLoadMore(false);
					// The empty view is shown only on a refresh that failed while hasNoData reports
					// true for the adapter.
					if (isRefresh&&hasNoData(scenicAdapter)) {
						uiNotDataView.show();
					}
				}
			}

		});
	}

	
	/**
	 * 		初始化请求参数
	 */
	@Override
	public void onLoadData() {
		super.onLoadData();
		HashMap<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("action", action);
		requestParams.put("pageSize", TempHttpParams.PAGE_SIZE);
		requestParams.put("mid", mid);
		requestParams.put("moduleType", moduleType);
		newsModelAction.setRequestParams(requestParams);
		newsModelAction.execute(isRefresh);
		// The network check runs after the request has been started and only picks the view to
		// show: with no network the alert view shows the error while the request still runs.
		if (UIApplication.application.isHasNetWork()) {
			uiNotDataView.gone();
		}else {
			alertView.show(R.drawable.network_error, R.string.network_error);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Page start here and page end in onPause are reported under the same class name, so each
		// visible period forms a pair.
		AnalyticsAgent.onPageStart(getActivity(), getClass().getName());
	}
	@Override
	public void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd(getActivity(), getClass().getName());
	}
}
