/*
 * Shows a refreshable, pageable list of image-only NewsModel items and chooses the request action
 * from the type passed at construction. onActivityCreated calls initData, which builds the adapter
 * and the NewsModelAction result listener and then starts a refresh itself. onLoadData assembles
 * the request, and onPostExecute replaces rows on refresh or appends them otherwise.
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
import net.dravator.temp.adapter.PicListAdapter;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.data.TempHttpParams;

import org.xinhua.analytics.analytics.AnalyticsAgent;

@SuppressLint("ValidFragment")
public class BigImgNoTitleFragment extends BaseFragment{
	private PicListAdapter picListAdapter;
	private String mid ;
	private String type ;
	private String moduleType ;
	private NewsModelAction newsModelAction;
	/**
	 * Values of type: PICLIST requests child modules with images and PICNEWS requests a news list.
	 */
	public static final String PICLIST = "1";
	public static final String PICNEWS = "0";
	
	public BigImgNoTitleFragment() {
		super();
	}

	/**
	 * As in BigImgAndTitleFragment, the arguments are also kept in a Bundle, so a fragment the
	 * system re-creates with the no-arg constructor gets them back in onCreate.
	 */
	public BigImgNoTitleFragment(String mid, String type, String moduleType) {
		super();
		this.mid = mid;
		this.type = type;
		this.moduleType = moduleType;
		Bundle args = new Bundle();
		args.putString("mid", mid);
		args.putString("type", type);
		args.putString("moduleType", moduleType);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mid = getArguments().getString("mid");
			type = getArguments().getString("type");
			moduleType = getArguments().getString("moduleType");
		}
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
		initData();
	}
	/**
	 * 		初始化UI和数据
	 */
	private void initData(){
		// One field name, imgUrl, is given along with two view ids.
		picListAdapter = new PicListAdapter(getActivity(), R.layout.pic_item_layout, new int[]{R.id.ivActivityImg,R.id.ibtnClickActivity}, NewsModel.class, new String[]{"imgUrl"});
		setAdater(picListAdapter);
		newsModelAction = new NewsModelAction(getActivity());
		newsModelAction.setTaskListener(new BaseAction.TaskListener() {
			
			@Override
			public void onPreExecute() {
			}
			
			@Override
			public void onPostExecute() {
				stopRefresh();
				Object obj = newsModelAction.getData();
				if (obj != null) {
					@SuppressWarnings("unchecked")
					ArrayList<NewsModel> pics = (ArrayList<NewsModel>) obj;
					int pageNum = 0;
					if (pics != null) {
						pageNum= pics.size();
						if(pageNum > 0){
							// Old rows are cleared only when the new page is non-empty, so an
							// empty refresh leaves the current rows in place.
							if (isRefresh) {
								picListAdapter.clear();
							}
							picListAdapter.addAll(pics, true);
						}
					} 
					uiNotDataView.gone();
					// pageNum is the received item count, 0 for an empty list, and hasNextPage
					// uses it to decide whether the load-more footer stays.
					showLoadMore(newsModelAction.hasNextPage(pageNum));
				}else{
					// The empty view appears only for a failed refresh while hasNoData is true for
					// the adapter.
					if (isRefresh&&hasNoData(picListAdapter)) {
						uiNotDataView.show();
					}
					showLoadMore(false);
				}
			}
		});
		// Started last, so the adapter and the listener are already in place when the first load
		// runs.
		startRefresh();
	}

	@Override
	public void onLoadData() {
		super.onLoadData();
		HashMap<String, Object> requestParams = new HashMap<String, Object>();
		// type is compared against the two constants; when it matches neither, no action entry is
		// added to the request.
		if (type.equals(PICLIST)) {
			requestParams.put("action", "modilar/GetChildModilarWithImg");
		}else if(type.equals(PICNEWS)) {
			requestParams.put("action", "News/getnewslist");
		}
		// pageSize, mid and moduleType are sent for both types.
		requestParams.put("pageSize", TempHttpParams.PAGE_SIZE);
		requestParams.put("mid", mid);
		requestParams.put("moduleType", moduleType);
		newsModelAction.setRequestParams(requestParams);
		newsModelAction.execute(isRefresh);
		// The network check comes after execute and only decides what to show; without a network
		// the alert shows the error, and the refresh is not stopped here.
		if (UIApplication.application.isHasNetWork()) {
			uiNotDataView.gone();
		}else {
			alertView.show(R.drawable.network_error, R.string.network_error);
		}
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
