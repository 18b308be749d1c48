/*
 * Runs a news keyword search with a saved search history, swapping between a history panel and a
 * paged results list. onCreateView wires the views, loads the stored history through
 * NewsHistoryAction and builds the search action, whose listener fills the results adapter. A
 * search from the button or a history row goes through keyClick, which saves the key, requests the
 * first page and hides the history panel. Emptying the input field clears the results and brings
 * the history back. The field key is shared by the watcher, the click handlers and paging, so
 * later pages reuse the last typed or chosen keyword.
 */
package net.dravator.main.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ab.base.adapter.PowerAdapter;
import com.chinainternetthings.listviewrefresh.XListView;
import net.dravator.temp.common.KeyboardManager;

import java.util.ArrayList;
import java.util.HashMap;

import net.dravator.d3001.R;
import net.dravator.main.adapter.GSWNewsAdapter;
import net.dravator.main.help.LogTools;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.NewsHistoryAction;
import net.dravator.temp.action.NewsSearchAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.NewsHistoryModel;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.common.Reflection;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.fragment.BaseFragment;
import net.dravator.temp.help.Utils;
import net.dravator.temp.view.ScrollViewNestListView;
import net.dravator.temp.view.UIAlertView;

public class NewsSearchFragment extends BaseFragment implements
		View.OnClickListener {

	private Button btnSearch;
	private EditText searchKey;
	private ImageView ivClearkey;
	/**
	 * Last trimmed search text; onLoadData sends it again when loading further pages.
	 */
	private String key = "";
	private ScrollView scrollLayout;
	private NewsSearchAction searchAction;

	private ImageView ivEmpty;
	private FrameLayout frameList;
	private LinearLayout searLayout;
	private UIAlertView alertView;
	// 历史搜索记录
	private ArrayList<NewsHistoryModel> newsHistories = null;

	// view
	private ScrollViewNestListView historyListView;
	private TextView tvNullSearch;
	private Button btnClearHistory;

	// adapter
	private PowerAdapter<NewsHistoryModel> newsHistoryAdapter;
	// action
	private NewsHistoryAction newsHistoryAction;
	
	GSWNewsAdapter newsAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogTools.log(getClass().getName() + "--onCreateView");

		View view = inflater.inflate(R.layout.news_search_layout, null);
		initWidget(view);
		return view;
	}

	private void initWidget(View view) {
		// The fragment provides its own search bar, so the shared title bar from the layout is
		// hidden.
		view.findViewById(R.id.rlTitleLayout).setVisibility(View.GONE);

		// loadview
		initXListView(view);
		listView = (XListView) view.findViewById(R.id.listView);
		listView.normalHeadView();
		// Pull to refresh is off, so new results come only from a search or from load more.
		listView.setPullRefreshEnable(false);
		// alertView
		alertView = (UIAlertView) view.findViewById(R.id.alertView);

		ivEmpty = (ImageView) view.findViewById(R.id.ivEmpty);
		frameList = (FrameLayout) view.findViewById(R.id.fllist);
		searLayout = (LinearLayout) view.findViewById(R.id.llSearch);

		searchKey = (EditText) view.findViewById(R.id.etSearch);
		searchKey.addTextChangedListener(watcher);
		
		btnSearch = (Button) view.findViewById(R.id.btnSearch);
		btnSearch.setBackgroundResource(Utils.getResBtnClick(UIApplication.skinIndex));
		btnSearch.setOnClickListener(this);
		ivClearkey = (ImageView) view.findViewById(R.id.ivClearIcon);
		ivClearkey.setVisibility(View.GONE);
		ivClearkey.setOnClickListener(this);
		scrollLayout = (ScrollView) view.findViewById(R.id.scrollLayout);
		historyListView = (ScrollViewNestListView) view
				.findViewById(R.id.historyListView);
		historyListView.setOnItemClickListener(new OnItemHistoryClick());
		tvNullSearch = (TextView) view.findViewById(R.id.tvNullSearch);
		btnClearHistory = (Button) view.findViewById(R.id.btnClearHistory);
		btnClearHistory.setOnClickListener(this);
		// The history action and adapter must exist before any history row is clicked or the clear
		// history button is pressed.
		getNewsHistory();

		newsAdapter = new GSWNewsAdapter(getActivity());
		newsAdapter.setHideBottom(true);
		setAdater(newsAdapter);

		// The no-argument overload only builds searchAction and its listener; it sends no request,
		// but doSearch(String, boolean) needs it first.
		doSearch();

	}

	/**
	 * Reused between calls so each touch check does not create a new Rect.
	 */
	private Rect mChangeImageBackgroundRect = null;

	/**
	 * Converts the view's drawing rect to screen coordinates: for a 300×80 view at screen (40,
	 * 200) with no scroll, (0,0,300,80) becomes (40,200,340,280), and the touch point is tested
	 * against that.
	 */
	private boolean isInChangeImageZone(View view, int x, int y) {
		if (mChangeImageBackgroundRect == null) {
			mChangeImageBackgroundRect = new Rect();
		}
		view.getDrawingRect(mChangeImageBackgroundRect); // 获得控件的区域
		int[] location = new int[2];
		view.getLocationOnScreen(location); // 获得当前位置
		mChangeImageBackgroundRect.left = location[0]; // 重新赋位置
		mChangeImageBackgroundRect.top = location[1];
		mChangeImageBackgroundRect.right = mChangeImageBackgroundRect.right
				+ location[0];
		mChangeImageBackgroundRect.bottom = mChangeImageBackgroundRect.bottom
				+ location[1];
		return mChangeImageBackgroundRect.contains(x, y);
	}

	// 获取保存的历史搜索记录
	private void getNewsHistory() {
		// Binds each record's history property to the tvHistoryKey text view of a history row.
		this.newsHistoryAdapter = new PowerAdapter<NewsHistoryModel>(getActivity(), R.layout.nearby_history_item_layout, new int[]{R.id.tvHistoryKey}, NewsHistoryModel.class,new String[]{"history"}){

		};
		historyListView.setAdapter(newsHistoryAdapter);
		this.newsHistoryAction = new NewsHistoryAction(getActivity());
		newsHistoryAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {

			}

			@SuppressWarnings("unchecked")
			@Override
			public void onPostExecute() {
				Object object = newsHistoryAction.getData();
				if (object != null) {
					// 1: 查询, 2: 添加, 3: 全部删除
					switch (newsHistoryAction.getDoType()) {
					case 1:
						newsHistories = (ArrayList<NewsHistoryModel>) object;
						if (newsHistories != null && newsHistories.size() > 0) {
							showHistory();
							newsHistoryAdapter.clear();
							newsHistoryAdapter.addAll(newsHistories, true);
						} else {
							noHistory();
						}

						break;
					case 2:
						newsHistories = (ArrayList<NewsHistoryModel>) object;
						if (newsHistories != null && newsHistories.size() > 0) {
							showHistory();
							newsHistoryAdapter.addAll(newsHistories, true);
						} else {
							noHistory();
						}
						break;
					case 3:
						newsHistoryAdapter.clear();
						newsHistoryAdapter.notifyDataSetChanged();
						noHistory();
						break;
					}

				} else {
					// A null result from any operation is shown as an empty history.
					noHistory();
				}
			}
		});
		// Starts an asynchronous query; the listener above handles the result as type 1.
		newsHistoryAction.findNewsHistory();
	}

	/**
	 * Shared entry for button and history searches: saves the key, then requests a fresh first
	 * page (isRefresh true). The search button stays disabled until the search listener re-enables
	 * it.
	 */
	public void keyClick(String key) {
		newsHistoryAction.saveNewsHistory(key);
		doSearch(key, true);
		btnSearch.setEnabled(false);
		disableInputSoft(searchKey);
		// Places the cursor after the key, which also matters when a history row has just put its
		// text into the field.
		searchKey.setSelection(key.length());
		frameList.setVisibility(View.VISIBLE);
		frameList.setAnimation(AnimationUtils.loadAnimation(getActivity(),
				R.anim.alpha_in));
		scrollLayout.setVisibility(View.GONE);
	}

	private void doSearch() {
		this.searchAction = new NewsSearchAction(getActivity());
		searchAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {

			}

			@SuppressWarnings("unchecked")
			@Override
			public void onPostExecute() {
				Object object = searchAction.getData();
				// Re-enabled on every result, including failures, so the button cannot stay
				// disabled after a search.
				btnSearch.setEnabled(true);
				if (object != null) {
					ArrayList<NewsModel> alNews = (ArrayList<NewsModel>) object;
					if (alNews != null && alNews.size() > 0) {
						// A refresh replaces the old results; a load more page is appended.
						if (isRefresh) {
							newsAdapter.clear();
						}
						newsAdapter.addAll(alNews);
					}
					ivEmpty.setVisibility(View.GONE);
					
					// The size of the returned page decides whether load more stays available.
					boolean hasNextPage = searchAction.hasNextPage(alNews.size());
					
					showLoadMore(hasNextPage);
					
					stopRefresh();
				} else {
					stopRefresh();
					showLoadMore(false);
					// The error image and message appear only when nothing is listed, so a failed
					// later page leaves the earlier results visible.
					if (hasNoData(newsAdapter)) {
						ivEmpty.setVisibility(View.VISIBLE);
						alertView.show(R.drawable.network_error, "暂无搜索到内容");
					}
				}
			}
		});
	}

	private void noHistory() {
		btnClearHistory.setVisibility(View.GONE);
		historyListView.setVisibility(View.GONE);
		tvNullSearch.setVisibility(View.VISIBLE);
	}

	private void showHistory() {
		btnClearHistory.setVisibility(View.VISIBLE);
		historyListView.setVisibility(View.VISIBLE);
		tvNullSearch.setVisibility(View.GONE);
	}

	/**
	 * Starts a refresh only when there are no results yet, so results already loaded are not
	 * fetched again.
	 */
	public void loadData() {
		if (newsAdapter != null && newsAdapter.getCount() == 0) {
			startRefresh();
		}
	}

	@Override
	public void onLoadData() {
		super.onLoadData();
		// isRefresh comes from BaseFragment; it is passed to the request and also read by the
		// search listener to choose replace or append.
		doSearch(key, isRefresh);
		if (UIApplication.application.isHasNetWork()) {// 有网络连接
			ivEmpty.setVisibility(View.GONE);
		} else {
			alertView.show(R.drawable.network_error, R.string.network_error);
		}
	}

	/**
	 * Builds a new parameter map for each request, so only the current key is sent.
	 */
	private void doSearch(String key, boolean isRefresh) {
		HashMap<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("action", "News/getnewslist");
		requestParams.put("key", key);
		requestParams.put("sAtlas", "1");
		searchAction.setRequestParams(requestParams);
		searchAction.execute(isRefresh);
	}

	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Reads the field rather than s; both hold the same text here.
			key = searchKey.getText().toString().trim();
			// Typing only hides the history panel; no request is sent until a search is started.
			if (key.length() > 0) {
				ivClearkey.setVisibility(View.VISIBLE);
				getView().findViewById(R.id.scrollLayout).setVisibility(
						View.GONE);
			} else {
				clearData(false);
				
				// The clear history button follows the cached history list even while the panel is
				// hidden.
				setClearButtonVisibility();
			}
		}
	};
		
	private void setClearButtonVisibility() {
		if (newsHistories != null && newsHistories.size() > 0) {
			btnClearHistory.setVisibility(View.VISIBLE);
		} else {
			btnClearHistory.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.btnSearch) {
			key = searchKey.getText().toString().trim();
			// Disabled at once so repeated taps cannot start overlapping searches; an empty key
			// re-enables it below.
			btnSearch.setEnabled(false);
			if (!TextUtils.isEmpty(key)) {
				// Old results are cleared first so they are not shown while the new search runs.
				if (!hasNoData(newsAdapter)) {
					newsAdapter.clear();
				}
				ivEmpty.setVisibility(View.GONE);
				keyClick(key);
			} else {
				btnSearch.setEnabled(true);
				ToastView.showToast("请输入搜索关键字");
			}
		} else if (v.getId() == R.id.ivClearIcon) {
			clearData(true);
		} else if (v.getId() == R.id.btnClearHistory) {
			// The listener handles the result as type 3 and hides the history list.
			newsHistoryAction.delAllNewsHistory();
		}
	}

	/**
	 * True only for the clear icon, which also empties the field. Because setText("") fires the
	 * watcher, that path runs this method a second time with false.
	 */
	private void clearData(boolean clickClear) {
		if(clickClear){
			searchKey.setText("");
		}
		ivClearkey.setVisibility(View.GONE);
		newsAdapter.clear();
		frameList.setVisibility(View.GONE);
		scrollLayout.setVisibility(View.VISIBLE);
		scrollLayout.setAnimation(AnimationUtils.loadAnimation(getActivity(),
				R.anim.anim_left_in));
		ivEmpty.setVisibility(View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> l, View v, int position, long id) {
		super.onItemClick(l, v, position, id);
		// position is shifted by one before indexing the adapter, so a tap at position 1 opens the
		// adapter's first item.
		NewsModel newsModel = (NewsModel)newsAdapter.getItem(position - 1);
		Reflection.callSkipToDetail("net.dravator.main.common.TemplateLogic", "skipToDetail", getActivity(), newsModel);
	}

	private void disableInputSoft(EditText etWord) {
		// The keyboard is hidden only while the field has focus; otherwise nothing happens.
		if (etWord != null && etWord.isFocused()) {
			KeyboardManager.getStance().hidenSoftKeyboard(getActivity(),
					etWord.getWindowToken());
		}
	}

	/**
	 * Any touch outside the search field's screen rectangle hides the soft keyboard; touches
	 * inside keep it open.
	 */
	public void dispatchTouchEvent(MotionEvent ev) {
		boolean isInChangeImageZone = isInChangeImageZone(searchKey,
				(int) ev.getX(), (int) ev.getY());
		boolean isHideInput = true;
		if (isInChangeImageZone) { // 落在搜索框内
			isHideInput = false;
		}

		// 关闭键盘
		if (isHideInput) {
			disableInputSoft(searchKey);
		}
		System.out.println();
	}

	// 点击搜索历史条目触发事件
	private class OnItemHistoryClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
			// The history row text becomes the new key; setting it in the field fires the watcher,
			// which hides the history panel before keyClick runs.
			key = ((NewsHistoryModel) newsHistoryAdapter.getItem(pos))
					.getHistory();
			searchKey.setText(key);
			keyClick(key);
		}

	}

}
