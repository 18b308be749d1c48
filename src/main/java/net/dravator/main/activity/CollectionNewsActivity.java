/*
 * Shows locally saved favourite articles in a list that has pull-to-refresh turned off. Every
 * resume starts a refresh, onLoadData asks the collection action for all entries, and its
 * completion callback replaces the adapter contents and toggles the empty view. Tapping a row
 * opens the article detail with the saved id, title and type.
 */
package net.dravator.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ab.base.adapter.PowerAdapter;

import java.util.ArrayList;

import net.dravator.d3001.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.CollectionNewsAction;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.bean.CollectionNewsModel;
import net.dravator.temp.data.TempHttpParams;

/**
 * 我的收藏：本地保存的稿件，点击进入详情
 */
public class CollectionNewsActivity extends BaseActivity {

	private CollectionNewsAction collectionAction;
	private PowerAdapter<CollectionNewsModel> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.screens_list_activity);
		super.onCreate(savedInstanceState);
		super.initView();
		showLeftButton("我的收藏", R.xml.white_back_click);
		initWidget();
	}

	private void initWidget() {
		initXListView();
		initNotDataView();
		listView.setPullRefreshEnable(false);
		// Each row binds the model's title, newsType and date properties to the three text views,
		// pairing them in array order.
		adapter = new PowerAdapter<CollectionNewsModel>(this, R.layout.screens_collection_item,
				new int[] { R.id.tvCollectTitle, R.id.tvCollectType, R.id.tvCollectDate }, CollectionNewsModel.class,
				new String[] { "title", "newsType", "date" }) {
		};
		setAdater(adapter);
		collectionAction = new CollectionNewsAction(this);
		collectionAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onPostExecute() {
				stopRefresh();
				// Clearing first means a null result or an emptied favourites list ends with an
				// empty adapter and the empty view shown, rather than keeping stale rows.
				adapter.clear();
				Object object = collectionAction.getData();
				if (object != null) {
					adapter.addAll((ArrayList<CollectionNewsModel>) object, true);
				}
				if (hasNoData(adapter)) {
					uiNotDataView.show();
				} else {
					uiNotDataView.gone();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 在详情里取消收藏后返回时刷新
		startRefresh();
	}

	@Override
	protected void onLoadData() {
		super.onLoadData();
		collectionAction.findAll();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
		// 减去列表头
		CollectionNewsModel model = adapter.getItem(pos - 1);
		Bundle bundle = new Bundle();
		bundle.putString("id", model.getNewsId());
		bundle.putString("title", model.getTitle());
		// Appending an empty string turns the numeric type into the String form the detail bundle
		// carries.
		bundle.putString("newsType", model.getType() + "");
		bundle.putString("action", TempHttpParams.ACTION_NEWSDETAIL);
		bundle.putBoolean("push", false);
		launcher(this, NewsDetailActivity.class, bundle);
	}
}
