/*
 * Builds the home screen: a list of index sections under a carousel header, inside
 * PullViewFragment's pull-to-refresh, with load-more switched off. onloadData sets up a cacheable
 * general/GetIndexStyle request. Its JSON is parsed by HomeListParse.AdvRotationParse. BindData
 * shows the carousel from the IndexFlash entry, fills the list from IndexList, then runs a
 * one-time guide overlay. The carousel plays from onResume until onPause. Tapping a slide opens
 * that slide's linked template.
 */
package net.dravator.main.fragment;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.dravator.d3001.R;
import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.main.adapter.HomeAdapter;
import net.dravator.main.common.TemplateLogic;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.adv.LargeSlideControl;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.common.TemplateDef;
import net.dravator.temp.data.HomeListParse;
import net.dravator.temp.file.SharedPreferencesDao;
import net.dravator.temp.fragment.PullViewFragment;
import net.dravator.temp.view.HomeTravelView;

/***
 * 首页模块Fragment 根据首页接口由接口返回数据加入其中
 * 
 */
public class HomeAdvCarouselFragment extends PullViewFragment implements LargeSlideControl.CallBackViewPagerOnclickListener{

	private HomeAdapter homeAdapter;

	private HomeTravelView travelHeader;

	private View headView;

	private ListView listView;

	/**
	 * Guide overlay shown over the home screen the first time data is bound.
	 */
	private FrameLayout homeFrameLayout;

	@Override
	public View setContentView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.main_adv_layout, null);
	}

	@Override
	public void initView(View view) {
		listView = (ListView) view.findViewById(R.id.mListView);
		homeFrameLayout = (FrameLayout) view.findViewById(R.id.homeFrameLayout);
	}

	@Override
	protected void initAdapter() {
		homeAdapter = new HomeAdapter((FragmentHomeActivity) getActivity());
		abPullToRefreshView.setLoadMoreEnable(false);
		
		// The header row is added before the adapter is set. travelHeader stays hidden until
		// BindData receives a carousel list.
		headView = getActivity().getLayoutInflater().inflate(R.layout.home_head_travel_layout, null);
		travelHeader = (HomeTravelView) headView.findViewById(R.id.home_head_travel);
		ImageView imageView = new ImageView(getActivity());
		imageView.setBackgroundResource(R.drawable.home_big_bg);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		travelHeader.getViewPager().addView(imageView);
		travelHeader.setViewPagerOnclickListener(this);
		listView.addHeaderView(headView);
		listView.setAdapter(homeAdapter);
		travelHeader.setVisibility(View.GONE);
		listView.setAdapter(homeAdapter);
		// Supplies the parser for the raw JSON. BindData expects the result to be a Map that may
		// hold the keys IndexFlash and IndexList.
		requestAction.setIndepenAnalysis(new RequestAction.IndepenAnalysis() {

			@Override
			public Object parseData(String jsonResult) {
				return HomeListParse.AdvRotationParse(jsonResult);
			}
		});
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void BindData(Object object) {
		@SuppressWarnings("rawtypes")
		Map<String, Object> oMap = (Map) object;
		// Both keys are optional. A missing key leaves its part of the screen as it was, and a
		// null IndexFlash list does not change the header.
		if (oMap.containsKey("IndexFlash")) {
			ArrayList<ShowLinkedModel> list = (ArrayList<ShowLinkedModel>) oMap.get("IndexFlash");
			if (list != null) {
				travelHeader.setVisibility(View.VISIBLE);
				travelHeader.setData(list);
			}
		}
		if (oMap.containsKey("IndexList")) {
			// A refresh replaces the sections. Otherwise new sections are appended.
			if (isRefresh) {
				homeAdapter.clear();
			}
			ArrayList<Object> hList = (ArrayList<Object>) oMap.get("IndexList");
			homeAdapter.addList(hList);
			homeAdapter.notifyDataSetChanged();
		}
		// Runs on every bind, but the overlay shows only while the stored flag is false.
		homeLead();
	}

	@Override
	protected void onloadData() {
		para = new RequestpPara();
		para.getPara().put("action", "general/GetIndexStyle");
		// 设置可以被Cache
		para.isIndepenAnalysis = true;
		para.isCache = true;
		para.setCacheKey("general/GetIndexStyle");
		requestAction.setRequestpPara(para);
	}

	/**
	 * 首页引导
	 */
	public void homeLead() {
		// The flag is saved right after the overlay is shown, so it appears once for as long as
		// the preference is kept. Any touch on the overlay hides it and consumes the event.
		boolean homeLead = SharedPreferencesDao.getHomeLead(getActivity());
		if (homeLead) {
			homeFrameLayout.setVisibility(View.GONE);
		} else {
			homeFrameLayout.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					homeFrameLayout.setVisibility(View.GONE);
					return true;
				}
			});
			homeFrameLayout.setVisibility(View.VISIBLE);
			SharedPreferencesDao.saveHomeLead(getActivity(), true);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops the carousel's auto play while the fragment is paused. onResume starts it again.
		travelHeader.executeStopPlay();
	}

	@Override
	public void onResume() {
		super.onResume();
		travelHeader.executeStartPlay();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void callback(int position) {
		// position indexes the header's stored slides. A null or empty slide list ignores the tap.
		List<Object> items = travelHeader.getAlAdvertinfos();
		if(items!=null && items.size()>0){
			ShowLinkedModel showModel = (ShowLinkedModel) items.get(position);
			TemplateLogic.skipToTemplate(getActivity(), showModel, TemplateDef.LaunchActivity);
		}
	}

	@Override
	protected void requestData() {
		if (requestAction != null) {
			// The request runs even when offline. The check below only stops the spinner and shows
			// the network-error alert.
			requestAction.execute(isRefresh);
		}

		if (!UIApplication.application.isHasNetWork()) {
			stopRefresh();
			alertView.show(R.drawable.network_error, R.string.network_error);
		}
	}

}
