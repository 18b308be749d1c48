/*
 * Shows a paged news list for one module, optionally topped by a rotating focus header. The header
 * and the list use separate actions. onActivityCreated builds both actions and their listeners,
 * then calls startRefresh. When the device is online, onLoadData asks for up to five top items for
 * the header, on refresh only, and always requests a list page. List results replace rows on
 * refresh and are appended otherwise. Load-more stays on while the action reports another page. A
 * tap opens an external link, a photo-topic browser or a detail page, depending on the item's
 * fields.
 */
package net.dravator.main.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.chinainternetthings.listviewrefresh.XListView;

import java.util.ArrayList;
import java.util.HashMap;

import net.dravator.d3001.R;
import net.dravator.main.adapter.GSWNewsAdapter;
import net.dravator.main.common.TemplateLogic;
import net.dravator.main.entitiy.GSWNewsMainEntity;
import net.dravator.main.help.LogTools;
import net.dravator.main.view.FocusHeadPageLayout;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.NewsModelAction;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.activity.SubjectPhotoBrowserActivity;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.fragment.BaseFragment;
import net.dravator.temp.network.NetWork;

import org.xinhua.analytics.analytics.AnalyticsAgent;

/**
 * 新闻模块Fragment
 * 
 * @see BaseFragment
 *
 */
public class GswNewsFragment extends BaseFragment {

	/**
	 * Requests list pages. Each result is parsed into a GSWNewsMainEntity.
	 */
	private RequestAction newsModelAction;

	private GSWNewsAdapter newsModleAdapter;

	/**
	 * 在onCreateView方法中初始化
	 */
	private LayoutInflater inflater;

	private int topcurrentindex = 0;// 滚动广告循环滚动下标

	/**
	 * Also decides whether a null list result shows the empty view. When there is a header, it
	 * never does.
	 */
	private boolean hasAdvert = false;// 是否请求广告

	/**
	 * Created only when hasAdvert is true, and used in onLoadData only under the same flag, so it
	 * is never read while null.
	 */
	private NewsModelAction advertNewsAction;

	private FocusHeadPageLayout headview;

	/**
	 * mid names the module in both requests. action is the list endpoint, and showModuleType is
	 * sent as moduleType.
	 */
	private String mid;

	private String action;

	private String showModuleType;

	/**
	 * No-arg form, used when the system re-creates the fragment: onCreate takes mid, action,
	 * showModuleType and hasAdvert back from the arguments.
	 */
	public GswNewsFragment() {
	}

	/**
	 * 
	 * @param hasAdvert
	 *            true拥有广告，其他反之
	 */
	public GswNewsFragment(boolean hasAdvert, String mid, String action, String showModuleType) {
		this.mid = mid;
		this.hasAdvert = hasAdvert;
		this.action = action;
		this.showModuleType = showModuleType;
		Bundle args = new Bundle();
		args.putBoolean("hasAdvert", hasAdvert);
		args.putString("mid", mid);
		args.putString("action", action);
		args.putString("showModuleType", showModuleType);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments override the constructor's fields. Without arguments, the three strings stay
		// null and hasAdvert stays false.
		if (getArguments() != null) {
			hasAdvert = getArguments().getBoolean("hasAdvert");
			mid = getArguments().getString("mid");
			action = getArguments().getString("action");
			showModuleType = getArguments().getString("showModuleType");
		}
	}

	/**
	 * 可以在本方法中初始化普通变量
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogTools.log(getClass().getName() + "--onCreateView");
		View view = inflater.inflate(R.layout.advert_news_page_layout, null);
		listView = (XListView) view.findViewById(R.id.listView);
		// 启用上拉刷新
		listView.setPullLoadEnable(true);
		this.inflater = inflater;
		initXListView(view);
		super.initNotDataView(view);
		return view;
	}

	/**
	 * onActivityCreated方法中实例化其他所需变量
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (hasAdvert) {
			headview = new FocusHeadPageLayout(getActivity(), null);
			listView.addXHeadView(headview, false);
			advertNewsAction = new NewsModelAction(getActivity());
			advertNewsAction.setTaskListener(new BaseAction.TaskListener() {
				@Override
				public void onPreExecute() {
				}

				@Override
				public void onPostExecute() {
					Object object = advertNewsAction.getData();
					if (object != null) {
						ArrayList<NewsModel> alNews = (ArrayList<NewsModel>) object;
						// A non-null but empty list leaves the header as it was.
						if (alNews != null && alNews.size() > 0) {
							// 1、清空
							headview.cleanData();
							// 2、添加数据
							headview.setViewPagerData(alNews);
							// 3、显示广告
							listView.showHeadView();
						}
					} else {
						// A null result empties the header and hides it.
						headview.cleanData();
						listView.hideHeadView();
					}
				}
			});
		}

		newsModleAdapter = new GSWNewsAdapter(getActivity());
		listView.setAdapter(newsModleAdapter);
		newsModelAction = new RequestAction(getActivity());
		newsModelAction.setTaskListener(new BaseAction.TaskListener() {
			// 后台线程请求数据之前执行
			@Override
			public void onPreExecute() {
			}

			// 处理数据
			@Override
			public void onPostExecute() {
				Object object = newsModelAction.getData();
				// The spinner stops and the empty view is hidden before the result is read.
				stopRefresh();
				uiNotDataView.gone();
				if (object != null) {
					GSWNewsMainEntity mainEntity = (GSWNewsMainEntity) object;
					// A non-null entity must carry a non-null getData(), because its news list is
					// read without a check.
					ArrayList<NewsModel> alNews = mainEntity.getData().getNewsList();
					if (alNews != null && alNews.size() > 0) {
						if (isRefresh) {
							newsModleAdapter.clear();
						}
						newsModleAdapter.addAll(alNews);
					}
					// Load-more stays on only when a list came back and the action judges from its
					// size that another page exists. A null list turns it off.
					showLoadMore(alNews != null && newsModelAction.hasNextPage(alNews.size()));
				} else {
					showLoadMore(false);
					// A null result with a header, or during load-more, keeps the current rows.
					// Only a refresh without a header clears them and shows the empty view.
					if (!hasAdvert && isRefresh) {
						if (newsModleAdapter != null) {
							newsModleAdapter.clear();
						}
						uiNotDataView.show();
					}
				}
			}
		});
		startRefresh();
	}

	@Override
	public void onLoadData() {
		if (NetWork.getNetworkStatus()) {
			// Header items are fetched only on refresh, so load-more does not reload the header.
			if (hasAdvert) {
				// 请求广告信息
				if (isRefresh) {
					HashMap<String, Object> requestParams = new HashMap<String, Object>();
					requestParams.put("action", "News/getTopNewslist");
					requestParams.put("pageSize", "5");
					requestParams.put("mid", mid);
					advertNewsAction.setRequestParams(requestParams);
					advertNewsAction.execute(true);
				}
			}
			// The list request runs on refresh and load-more alike.
			requsetNewsList();
		} else {
			// Offline, nothing is requested: a toast appears and the spinner stops.
			Toast.makeText(getActivity(), "网络不给力，请稍后再试!", Toast.LENGTH_SHORT).show();
			stopRefresh();
		}
	}

	public void requsetNewsList() {
		RequestpPara params = new RequestpPara();
		params.getPara().put("action", action);
		params.getPara().put("pageSize", TempHttpParams.PAGE_SIZE);
		params.getPara().put("mid", mid);
		params.getPara().put("moduleType", showModuleType);
		params.setTargetClass(GSWNewsMainEntity.class);
		// 按分页请求
		params.isPage = true;
		newsModelAction.setRequestpPara(params);
		newsModelAction.execute(isRefresh);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		// position - 1 maps the tapped list row to its adapter item, so row 1 is item 0.
		NewsModel newsModel = (NewsModel) newsModleAdapter.getItem(position - 1);
		// An isLink value of 2 is checked first, so such an item opens its linkUrl through
		// ACTION_VIEW whatever its newsType.
		if (newsModel.getIsLink() == 2) {
			// 跳转到外部应用
			Uri uri = Uri.parse(newsModel.getLinkUrl());
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
		} else if (newsModel.getNewsType() == 100005) {
			Bundle bundle = new Bundle();
			// The numeric id is passed as a string under themeId.
			bundle.putString("themeId", newsModel.getId() + "");
			bundle.putString("title", newsModel.getTitle());
			bundle.putString("wapUrl", newsModel.getWapUrl());
			bundle.putString("imgUrl", newsModel.getImgUrl());
			SubjectPhotoBrowserActivity.launcher(view.getContext(), SubjectPhotoBrowserActivity.class, bundle);
		} else {
			// Every other item goes to the detail screen that TemplateLogic chooses.
			TemplateLogic.skipToDetail(getActivity(), newsModel);
		}
	}

	@Override
	public void onResume() {
		// onPageStart here and onPageEnd in onPause both pass the class name, pairing each start
		// with the end that follows it.
		super.onResume();
		// 调用此方法记录fragment的开始
		AnalyticsAgent.onPageStart(getActivity(), getClass().getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		// 调用此方法记录fragment的结束
		AnalyticsAgent.onPageEnd(getActivity(), getClass().getName());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

}
