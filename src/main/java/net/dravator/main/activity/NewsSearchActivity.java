/*
 * Lets the user search news by keyword and reuse earlier keywords. initWidget wires the widgets,
 * loads the saved history through NewsHistoryAction and builds searchAction through doSearch(). A
 * search starts only from the button, a history row or onLoadData, and each goes through
 * doSearch(key, refresh), whose results fill newsAdapter. Two areas swap visibility: scrollLayout
 * holds the history list and frameList holds the results, and keyClick and clearData switch
 * between them. The text watcher keeps the clear icon and the clear-history button in step with
 * the field.
 */
package net.dravator.main.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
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
import net.dravator.temp.common.KeyboardManager;

import java.util.ArrayList;
import java.util.HashMap;

import net.dravator.d3001.R;
import net.dravator.main.adapter.NMNewsModleAdapter;
import net.dravator.main.help.LogTools;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.NewsHistoryAction;
import net.dravator.temp.action.NewsSearchAction;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.NewsHistoryModel;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.common.Reflection;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.help.Utils;
import net.dravator.temp.view.ScrollViewNestListView;
import net.dravator.temp.view.UIAlertView;

import org.xinhua.analytics.analytics.AnalyticsAgent;

public class NewsSearchActivity extends BaseActivity implements View.OnClickListener {
	private Button btnSearch;
	private Button btnClearHistory;
	private ScrollViewNestListView historyListView;
	private ImageView ivClearkey;
	private EditText searchKey;
	private FrameLayout frameList;
	private ScrollView scrollLayout;
	private String key = "";
	private LinearLayout searLayout;
	private NewsSearchAction searchAction;
	private NMNewsModleAdapter newsAdapter;
	private ImageView ivEmpty;
	private NewsHistoryAction newsHistoryAction;
	private PowerAdapter<NewsHistoryModel> newsHistoryAdapter;
	private ArrayList<NewsHistoryModel> newsHistories = null;
	private TextView tvNullSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.news_search_layout);
		LogTools.log(this.getClass().getName()+"--onCreate");
		super.onCreate(savedInstanceState);
		super.initView();
		initWidget();
		// initGestureEvent needs searLayout, which initWidget assigns, so these two calls must
		// stay in this order.
		initGestureEvent(searLayout, this);
		
	}
	
	private void initWidget() {
		showLeftButton(getString(R.string.str_search), R.xml.white_back_click);
		super.initXListView();// 父类初始化列表
		listView.normalHeadView();//下拉刷新箭头样式
		// Pull-to-refresh is turned off, so the list is filled only through the search calls in
		// this class.
		listView.setPullRefreshEnable(false);
		alertView = (UIAlertView)findViewById(R.id.alertView);
		ivEmpty = (ImageView)findViewById(R.id.ivEmpty);
		frameList = (FrameLayout)findViewById(R.id.fllist);
		searLayout = (LinearLayout)findViewById(R.id.llSearch);
		searchKey = (EditText) findViewById(R.id.etSearch);
		searchKey.addTextChangedListener(watcher);
		btnSearch = (Button) findViewById(R.id.btnSearch);
		btnSearch.setBackgroundResource(Utils.getResBtnClick(UIApplication.skinIndex));
		btnSearch.setOnClickListener(this);
		ivClearkey = (ImageView) findViewById(R.id.ivClearIcon);
		ivClearkey.setVisibility(View.GONE);
		ivClearkey.setOnClickListener(this);
		scrollLayout = (ScrollView) findViewById(R.id.scrollLayout);
		historyListView = (ScrollViewNestListView) findViewById(R.id.historyListView);
		historyListView.setOnItemClickListener(new OnItemHistoryClick());
		tvNullSearch = (TextView) findViewById(R.id.tvNullSearch);
		btnClearHistory = (Button) findViewById(R.id.btnClearHistory);
		btnClearHistory.setOnClickListener(this);
		// 获取历史记录
		getNewsHistory();
		newsAdapter = new NMNewsModleAdapter(NewsSearchActivity.this,
				R.layout.nm_news_txt_item_layout, new int[] {
						R.id.ivNewsImg, R.id.tvNewsTxt, R.id.tvNewssummary, R.id.videoPlay}, NewsModel.class,
				new String[] { "imgUrl", "title", "description" });
		setAdater(newsAdapter);
		// doSearch() only builds searchAction and its listener and sends nothing; it must run
		// before any doSearch(key, refresh) call, because that call uses searchAction.
		doSearch();
	}
	
	/**
	 * 获取历史搜索记录
	 */
	private void getNewsHistory() {
		// 历史搜索
		newsHistoryAdapter = new PowerAdapter<NewsHistoryModel>(NewsSearchActivity.this, R.layout.nearby_history_item_layout, new int[]{R.id.tvHistoryKey},NewsHistoryModel.class, new String[]{"history"}) {
		};
		historyListView.setAdapter(newsHistoryAdapter);
		
		// Results of every history operation arrive in this one listener, and getDoType tells them
		// apart.
		newsHistoryAction = new NewsHistoryAction(NewsSearchActivity.this);
		newsHistoryAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
			}
			@Override
			public void onPostExecute() {
				Object object = newsHistoryAction.getData();
				if (object != null) {
					switch (newsHistoryAction.getDoType()) {
					// Type 1 replaces the shown rows with the loaded list; an empty or null list
					// shows the no-history text instead.
					case 1:
						newsHistories = (ArrayList<NewsHistoryModel>)object;
						if (newsHistories!= null && newsHistories.size() > 0) {
							showHistory();
							newsHistoryAdapter.clear();
							newsHistoryAdapter.addAll(newsHistories, true);
						} else {
							noHistory();
						}
						break;
					// Type 2 adds the returned rows without clearing, so rows already shown stay
					// above them.
					case 2:
						newsHistories = (ArrayList<NewsHistoryModel>) object;
						if (newsHistories != null && newsHistories.size() > 0) {
							showHistory();
							newsHistoryAdapter.addAll(newsHistories, true);
						} else {
							noHistory();
						}
						break;
					// Type 3 empties the adapter and switches to the no-history text, whatever
					// list the returned data holds.
					case 3:
						newsHistoryAdapter.clear();
						newsHistoryAdapter.notifyDataSetChanged();
						noHistory();
						break;
					}
				} else {
					// Null data from any operation also shows the no-history text.
					noHistory();
				}
			}

		});
		newsHistoryAction.findNewsHistory();//查到历史记录
	}

	public void keyClick(String keyStr) {//点击搜索及历史记录的统一处理操作
		// Both the search button and history rows end here: the keyword is saved, a refreshing
		// search is sent, the keyboard is hidden and the result frame replaces the history area.
		newsHistoryAction.saveNewsHistory(keyStr);// 保存历史记录
		doSearch(keyStr,true);
		disableInputSoft(searchKey);
		// The cursor index stays within the text: the button passes the trimmed field text, which
		// is no longer than the field, and a history row sets the field to the key first.
		searchKey.setSelection(keyStr.length());//从尾部开始输入
		frameList.setVisibility(View.VISIBLE);
		frameList.setAnimation(AnimationUtils.loadAnimation(this, R.anim.alpha_in));//透明度显示
		scrollLayout.setVisibility(View.GONE);
	}
	
	private void doSearch() {
		searchAction = new NewsSearchAction(this);
		searchAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				Object obj = searchAction.getData();
				//防空处理
				if (obj != null) {
					ArrayList<NewsModel> alNews = (ArrayList<NewsModel>) obj;
					
					// A non-empty page is added, after clearing the adapter when isRefresh is set;
					// an empty page leaves the rows as they are but still hides the empty image.
					if (alNews != null && alNews.size() > 0) {
						if(isRefresh){
							newsAdapter.clear();
						}
						newsAdapter.addAll(alNews, true);	
					}
					ivEmpty.setVisibility(View.GONE);
					// hasNextPage gets this page's size, so whether the load-more footer shows
					// depends on how many rows just arrived.
					showLoadMore(searchAction.hasNextPage(alNews.size()));
					stopRefresh();
				} else {
					stopRefresh();
					showLoadMore(false);
					// The empty-result alert only shows when hasNoData reports true for the adapter.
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

	public void loadData() {
		// A refresh starts only when the adapter exists and has no rows, so calling this while
		// results are shown does nothing.
		if (newsAdapter != null && newsAdapter.getCount() == 0) {
			startRefresh();
		}
	}
	
	@Override
	public void onLoadData() {
		super.onLoadData();
		// The last submitted key is reused with the base isRefresh flag; the network check runs
		// after the request is sent and only changes what is shown.
		doSearch(key, isRefresh);
		if (UIApplication.application.isHasNetWork()) {
			ivEmpty.setVisibility(View.GONE);
		} else {
			alertView.show(R.drawable.network_error, R.string.network_error);
		}
	}
	
	private void doSearch(String keyWords, boolean refresh) {
		// Each call replaces the request parameters, so the key sent is the one passed here.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("action", "News/getnewslist");
		params.put("key", keyWords);
		searchAction.setRequestParams(params);
		searchAction.execute(refresh);
	}
	
	private void setClearButtonVisibility() {
		// Visibility follows the last history list loaded, not the rows the adapter currently
		// shows.
		if (newsHistories != null && newsHistories.size() > 0) {
			btnClearHistory.setVisibility(View.VISIBLE);
		} else {
			btnClearHistory.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnSearch) {
			// The text is trimmed before the check, so a field holding only spaces counts as empty
			// and shows the toast.
			if (!TextUtils.isEmpty(searchKey.getText().toString().trim())) {
				if (!key.equals(searchKey.getText().toString().trim())) {//不是同一个关键词的话  否则不做请求
					key = searchKey.getText().toString().trim();

					// Results are cleared only when hasNoData reports false for the adapter.
					if(!hasNoData(newsAdapter)){
						newsAdapter.clear();
					}
					keyClick(key);
					
				}
			} else {
				ToastView.showToast("请输入搜索关键字");
			}
		} else if (v.getId() == R.id.ivClearIcon) {
			clearData(true);
		} else if (v.getId() == R.id.btnClearHistory) {
			// No rows change here; the history list is updated only through the history listener.
			newsHistoryAction.delAllNewsHistory();
		}
	}
	
	private void clearData(boolean clickClear) {
		// The field is emptied only for the clear icon; the watcher passes false because the text
		// is already empty, and setText would fire the watcher again.
		if (clickClear) {
			searchKey.setText("");
		}
		// Resetting key means the same word typed again counts as new and is searched.
		key = "";
		ivClearkey.setVisibility(View.GONE);
		newsAdapter.clear();
		frameList.setVisibility(View.GONE);
		scrollLayout.setVisibility(View.VISIBLE);
		scrollLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_left_in));
		ivEmpty.setVisibility(View.GONE);
	}

	private TextWatcher watcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String keyword = searchKey.getText().toString().trim();
			// Any non-empty text shows the clear icon and hides the clear-history button; an empty
			// field resets the results and returns to the history area.
			if (keyword.length() > 0) {
				ivClearkey.setVisibility(View.VISIBLE);// 清空按钮
				btnClearHistory.setVisibility(View.GONE);// 清空历史记录
			} else {
				clearData(false);
				setClearButtonVisibility();
			}
		}
	};
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		super.onItemClick(parent, view, pos, id);
		// Row positions run one ahead of adapter indexes, so the clicked row pos maps to item pos
		// - 1 in newsAdapter.
		NewsModel newsModel = newsAdapter.getItem(pos - 1);
		// The class and method are named by strings, so renaming skipToDetail or moving
		// TemplateLogic breaks this call only at run time.
		Reflection.callSkipToDetail("net.dravator.main.common.TemplateLogic", "skipToDetail", NewsSearchActivity.this, newsModel);
	}
	
	private void disableInputSoft(EditText etSearch) {
		// The keyboard is hidden only when the field has focus.
		if (etSearch != null && etSearch.isFocused()) {
			KeyboardManager softKeyboardManager = KeyboardManager.getStance();
			softKeyboardManager.hidenSoftKeyboard(NewsSearchActivity.this, etSearch.getWindowToken());
		}
	}
	
	/**
	 * 历史条目点击
	 */
	private class OnItemHistoryClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
			// A history row skips onClick's same-key check and adapter clearing: setting the field
			// fires the watcher, and the search then runs at once.
			key = newsHistoryAdapter.getItem(pos).getHistory();
			searchKey.setText(key);
			keyClick(key);// 点击即搜索
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page start here and page end in onPause pair up for each visible period, keyed by the
		// class name.
		AnalyticsAgent.onPageStart(this,this.getClass().getName());
		AnalyticsAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd(this,this.getClass().getName());
		AnalyticsAgent.onPause(this);
	}

}
