/*
 * Shows a local-centre screen with a grouped list of local apps loaded by LocalAction, plus a
 * search box whose results replace that grouped list with a flat list. onCreate wires both lists
 * and starts the grouped load at once. It also prepares a RequestAction that runs only when the
 * search button is pressed with non-blank text, and emptying the search field swaps the grouped
 * list back in. A tap on an entry in either list follows the same branch: an entity whose isTurn
 * is 0 clears the application cache and is handed to LocationChangeUtils on a background action,
 * and any other value goes to UtilsMethod.skipMethod with its Android bundle and store URL.
 */
package net.dravator.main.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.ab.base.adapter.PowerAdapter;

import java.util.ArrayList;

import net.dravator.d3001.R;
import net.dravator.main.action.LocalAction;
import net.dravator.main.adapter.LocalAdapter;
import net.dravator.main.entitiy.LocalAppEntity;
import net.dravator.main.entitiy.LocalItemEntity;
import net.dravator.main.entitiy.LocalSearchAppEntity;
import net.dravator.main.help.LocationChangeUtils;
import net.dravator.main.help.LogTools;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.data.HttpRequestHelper;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.help.Utils;
import net.dravator.temp.help.UtilsMethod;

/**
 * 地方中心
 */
public class LocalActivity extends BaseActivity implements
		ExpandableListView.OnChildClickListener, View.OnClickListener {

	/**
	 * Grouped list of LocalItemEntity groups; it stays hidden until the first grouped load reports
	 * back.
	 */
	private ExpandableListView listView;
	private LocalAdapter adapter;
	private LocalAction action;
	/**
	 * Name of the last entity passed to changeData.
	 */
	private String appName;

	private Button btnSearch;
	/**
	 * Flat list adapter for search results, shown in applistView only while a search has matches.
	 */
	private PowerAdapter<LocalAppEntity> appAdapter;
	private ListView applistView;
	private View ivClearIcon;
	private EditText etSearch;
	private RequestAction searchAction;
	/**
	 * Spinner dialog that the grouped-load listener cancels when that load finishes.
	 */
	private ProgressDialog dialog;
	private View llLoadingLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_local);
		LogTools.log(this.getClass().getName() + "--onCreate");
		initView();
		initNotDataView();
		// The fixed title is set first and is replaced only when the launching intent carries
		// extras; a missing "title" extra then passes null to showLeftButton.
		showLeftButton("地方中心", R.xml.white_back_click);
		if (getIntent().getExtras() != null) {
			final String title = getIntent().getExtras().getString("title");
			showLeftButton(title, R.xml.white_back_click);
		}
		ivClearIcon = findViewById(R.id.ivClearIcon);
		ivClearIcon.setOnClickListener(this);

		llLoadingLayout =  findViewById(R.id.llLoadingLayout);
		
		applistView = (ListView) findViewById(R.id.applistView);
		btnSearch = (Button) findViewById(R.id.btnSearch);
		btnSearch.setBackgroundResource(Utils
				.getResBtnClick(UIApplication.skinIndex));
		btnSearch.setOnClickListener(this);
		// The parallel arrays pair the view id tvItemName with the property name AppName, so each
		// app_item_tab row shows one entity's AppName.
		appAdapter = new PowerAdapter<LocalAppEntity>(this,
				R.layout.app_item_tab, new int[] { R.id.tvItemName },
				LocalAppEntity.class, new String[] { "AppName" }) {
		};
		applistView.setAdapter(appAdapter);
		etSearch = (EditText) findViewById(R.id.etSearch);

		listView = (ExpandableListView) findViewById(R.id.listView);
		
		// Hidden here and made visible in onPostExecute below, whether or not the load returned
		// data.
		listView.setVisibility(View.GONE);
		adapter = new LocalAdapter(this);
		listView.setAdapter(adapter);
		listView.setGroupIndicator(null);
		listView.setOnItemClickListener(this);

		listView.getExpandableListPosition(0);
		action = new LocalAction(this);

		action.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {

			}

			@Override
			public void onPostExecute() {
				// The dialog and loading layout are dismissed and the list shown on every
				// completion; only non-null data replaces the adapter contents and hides the
				// no-data view, so a null result leaves the empty view in place.
				dialog.cancel();
				final Object object = action.getData();
				llLoadingLayout.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				if (object != null) {
					final ArrayList<LocalItemEntity> models = (ArrayList<LocalItemEntity>) object;
					adapter.addAll(models, true);

					uiNotDataView.gone();
				}
			}
		});
		// Starts the first grouped load; onLoadData repeats it with the base class's isRefresh
		// flag.
		action.execute(true);
		searchAction = new RequestAction(this);
		searchAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {

			}

			@Override
			public void onPostExecute() {
				// The flat list replaces the grouped one only for a LocalSearchAppEntity with a
				// success status and at least one entry, e.g. 3 matches make applistView visible
				// with those 3 rows. An empty list or other data shows the "暂无内容" toast, and a
				// non-success status shows nothing.
				final Object object = searchAction.getData();
				if (object != null && object instanceof LocalSearchAppEntity) {
					final LocalSearchAppEntity entity = (LocalSearchAppEntity) object;
					if (HttpRequestHelper.success(entity.getStatus())) {
						final ArrayList<LocalAppEntity> result = entity
								.getData();
						if (result.size() > 0) {
							applistView.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
							// Clearing first keeps rows from an earlier search from piling up
							// under the new ones.
							appAdapter.clearList(true);
							appAdapter.addAll(result, true);
						} else {
							ToastView.showToast("暂无内容");
						}
					}
				} else {
					ToastView.showToast("暂无内容");
				}
				// Re-enabled on every outcome, ending the lock that onClick sets before sending
				// the search.
				btnSearch.setEnabled(true);
			}
		});

		/**
		 * 弹出窗口加载提示
		 */
		dialog = new ProgressDialog(this);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage("数据请求中……");
		dialog.setProgress(59);
		dialog.setIndeterminate(false);
		dialog.setCancelable(true);

		listView.setOnChildClickListener(this);
		applistView.setOnItemClickListener(this);
		etSearch.addTextChangedListener(new TextWatcher() {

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
				// Only an emptied field restores the grouped view; typing text never searches by
				// itself, only btnSearch does.
				if (s == null || s.length() == 0) {

					listView.setVisibility(View.VISIBLE);
					applistView.setVisibility(View.GONE);
					appAdapter.clear();

				}

			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
		// Reached from applistView, so the entity is read from the search result list by position.
		if (!UIApplication.getUIApplication().isHasNetWork()) {
			ToastView.showToast("请确认当前网络");
		} else {
			final LocalAppEntity entity = (LocalAppEntity) applistView
					.getItemAtPosition(pos);
			// Two separate network checks apply here: isHasNetWork gates the whole tap, and
			// isNetworkConnected gates changeData after the cache has already been cleared.
			if (entity.getIsTurn() == 0) {
				UIApplication.application.getCacheManager().clear();
				if (UIApplication.getUIApplication().isNetworkConnected()) {
					changeData(entity);
				}
			} else {
				doTurn(entity);
			}
		}
	}

	@Override
	protected void onLoadData() {
		super.onLoadData();
		action.execute(isRefresh);
	}

	/**
	 * Any exception from startActivity, such as no app handling the market URI, is turned into a
	 * toast instead of crashing.
	 */
	private void downLoadFromMarket(String pakName) {
		final Uri uri = Uri.parse("market://details?id=" + pakName);
		final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(intent);
		} catch (final Exception e) {
			ToastView.showToast("打开应用市场失败");
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		if (!UIApplication.getUIApplication().isHasNetWork()) {
			ToastView.showToast("请确认当前网络");
		} else {
			final LocalAppEntity entity = (LocalAppEntity) adapter.getChild(
					groupPosition, childPosition);
			if (entity.getIsTurn() == 0) {
				UIApplication.application.getCacheManager().clear();
				if (UIApplication.getUIApplication().isNetworkConnected()) {
					changeData(entity);
				}
			} else {
				doTurn(entity);
			}
		}
		// Returning false reports the child click as not consumed.
		return false;
	}

	private void doTurn(final LocalAppEntity entity) {
		UtilsMethod.skipMethod(this, entity.getBundleAndroid(),
				entity.getAndroidStoreUrl());
	}

	/**
	 * The change runs in a background BaseAction with the activity as context; appName is recorded
	 * right after execute is called.
	 */
	private void changeData(final LocalAppEntity entity) {
		new BaseAction(this) {

			@Override
			protected void doInbackground() {
				LocationChangeUtils.getInstance().doChange(entity,
						(Activity) context);
			}
		}.execute(true);
		appName = entity.getAppName();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnSearch) {
			// The trimmed text must be non-empty, and that same trimmed text is sent as appName.
			// The button is disabled until the search listener re-enables it, which blocks
			// duplicate requests.
			if (etSearch.getText().toString().trim().length() > 0) {

				btnSearch.setEnabled(false);
				final RequestpPara para = new RequestpPara();
				para.getPara().put("action", "General/SearchAppLocal");
				para.getPara().put("appName",
						etSearch.getText().toString().trim());
				para.setTargetClass(LocalSearchAppEntity.class);
				para.isIndepenAnalysis = false;
				searchAction.setRequestpPara(para);
				searchAction.execute(true);

				// 隐藏键盘
				final InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the soft keyboard using the window token of the clicked button.
				inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		} else if (v.getId() == R.id.ivClearIcon) {
			// Setting empty text fires afterTextChanged, which restores the grouped list and
			// clears the search results.
			etSearch.setText("");
		}

	}
}
