/*
 * Shows one module's linked items as a three-column grid, using the pull-to-refresh hooks of
 * PullViewFragment. onloadData builds a cacheable request for the module's id, requestData runs
 * it, and BindData fills the grid. Tapping a cell passes its item to TemplateLogic.skipToTemplate
 * through reflection.
 */
package net.dravator.main.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import net.dravator.d3001.R;
import net.dravator.main.adapter.ConventGridAdapter;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.bean.ShowLinkedModelList;
import net.dravator.temp.common.Reflection;
import net.dravator.temp.common.TemplateDef;
import net.dravator.temp.fragment.PullViewFragment;

/**
 * 会议活动Gridview布局展示
 * 
 * @see PullViewFragment
 */
public class ConventGridFragment extends PullViewFragment {
	public ConventGridFragment(String mid) {
		super(mid);
	}

	public ConventGridFragment() {
	}

	@Override
	protected void initAdapter() {
		// Views and field names are paired by position, so ivIcon gets imgUrl and ivActivityTxt
		// gets title. Keep the two arrays in the same order.
		baseAdapter = new ConventGridAdapter(getActivity(), R.layout.convert_grid_item_layout, new int[] { R.id.ivIcon, R.id.ivActivityTxt },
				ShowLinkedModel.class, new String[] { "imgUrl", "title" });
		((ConventGridAdapter) baseAdapter).isShowImgOrText(false, true);
		gridView.setNumColumns(3);
		gridView.setAdapter(baseAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				// A grid has no header rows, so position indexes the adapter directly.
				ShowLinkedModel showModel = (ShowLinkedModel) baseAdapter.getItem(position);
				// The class and method are passed as strings, so renaming either is not caught at
				// compile time.
				Reflection.callSkipToTemplate("net.dravator.main.common.TemplateLogic", "skipToTemplate", getActivity(), showModel, TemplateDef.LaunchActivity);
			}
		});

	}

	@Override
	public View setContentView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.pull_gridview_layout, null);
	}

	@Override
	protected void BindData(Object object) {
		ShowLinkedModelList model = (ShowLinkedModelList) object;
		// A missing or empty list leaves the grid and the pull and load-more switches as they
		// were.
		if (model.getData() != null && model.getData().size() > 0) {
			ArrayList<ShowLinkedModel> items = model.getData();
			baseAdapter.addAll(items, true);
			// Once data has arrived, pull-to-refresh and load-more are both switched off, so the
			// user cannot pull again.
			abPullToRefreshView.setPullRefreshEnable(false);
			abPullToRefreshView.setLoadMoreEnable(false);
		}
	}

	@Override
	protected void onloadData() {
		para = new RequestpPara();
		para.getPara().put("action", "General/GetShowById");
		para.getPara().put("id", mid);
		para.setTargetClass(ShowLinkedModelList.class);
		// 设置可以被Cache
		para.isCache = true;
		// RequestAction adds the request's values, the mid among them, to this key, so each mid
		// has its own cached entry.
		para.setCacheKey("General/GetShowById");
		requestAction.setRequestpPara(para);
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
