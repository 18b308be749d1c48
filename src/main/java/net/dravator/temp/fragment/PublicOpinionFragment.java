/*
 * Lists news items of one column, identified by mid, with an optional keyword search. Pull
 * gestures reach onLoadData, which builds request parameters from mid, page size and the current
 * keyword, then runs NewsModelAction. Its completion callback stops the indicators, replaces or
 * appends items, toggles load-more and shows the empty view after an empty refresh. Searching
 * stores the trimmed keyword and starts a refresh. Tapping an item opens its detail page through a
 * main-module class found by name.
 */
package net.dravator.temp.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.ab.base.adapter.PowerAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import net.dravator.dangzeng.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.NewsModelAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.common.KeyboardManager;
import net.dravator.temp.common.Reflection;
import net.dravator.temp.data.TempHttpParams;

/**
 * 舆评列表：栏目稿件列表，可按关键字搜索
 */
public class PublicOpinionFragment extends BaseFragment {

	private String mid;
	/**
	 * Empty means no key parameter is sent; only the search button changes it.
	 */
	private String key = "";
	private EditText etSearch;
	private PowerAdapter<NewsModel> adapter;
	private NewsModelAction newsAction;

	public PublicOpinionFragment() {
		super();
	}

	public PublicOpinionFragment(String mid) {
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

	public EditText getEtSearch() {
		return etSearch;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.screens_opinion_fragment, null);
		initXListView(view);
		initNotDataView(view);
		etSearch = (EditText) view.findViewById(R.id.etSearch);
		view.findViewById(R.id.btnSearch).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KeyboardManager.getStance().hidenSoftKeyboard(getActivity(), etSearch.getWindowToken());
				// An empty search box clears the filter on the next refresh.
				key = etSearch.getText().toString().trim();
				startRefresh();
			}
		});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Binds each NewsModel's title and description fields, by name, to the two text views in
		// the same order.
		adapter = new PowerAdapter<NewsModel>(getActivity(), R.layout.screens_text_item,
				new int[] { R.id.tvItemTitle, R.id.tvItemDesc }, NewsModel.class, new String[] { "title", "description" }) {
		};
		setAdater(adapter);
		newsAction = new NewsModelAction(getActivity());
		newsAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onPostExecute() {
				stopRefresh();
				Object object = newsAction.getData();
				int size = 0;
				if (object != null) {
					ArrayList<NewsModel> list = (ArrayList<NewsModel>) object;
					size = list.size();
					// A refresh replaces the items; a load-more appends to them.
					if (isRefresh) {
						adapter.clear();
					}
					adapter.addAll(list, isRefresh);
				}
				// Uses this page's size, 0 when the reply was null, to decide whether another page
				// exists.
				showLoadMore(newsAction.hasNextPage(size));
				// Only an empty refresh shows the no-data view; an empty load-more keeps the
				// current items.
				if (isRefresh && hasNoData(adapter)) {
					uiNotDataView.show();
				}
			}
		});
		// The first load starts only after the adapter and action exist, since onLoadData and the
		// callback use both.
		startRefresh();
	}

	@Override
	public void onLoadData() {
		super.onLoadData();
		// Offline, the indicators stop and an alert shows without a request.
		if (!UIApplication.application.isHasNetWork()) {
			stopRefresh();
			alertView.show(R.drawable.network_error, R.string.network_error);
			return;
		}
		uiNotDataView.gone();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("action", "News/getnewslist");
		params.put("pageSize", TempHttpParams.PAGE_SIZE);
		params.put("mid", mid);
		if (!TextUtils.isEmpty(key)) {
			params.put("key", key);
		}
		newsAction.setRequestParams(params);
		newsAction.execute(isRefresh);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		// 减去列表头
		NewsModel news = adapter.getItem(position - 1);
		// Reflection logs and ignores a missing TemplateLogic class or method.
		Reflection.callSkipToDetail("net.dravator.main.common.TemplateLogic", "skipToDetail", getActivity(), news);
	}
}
