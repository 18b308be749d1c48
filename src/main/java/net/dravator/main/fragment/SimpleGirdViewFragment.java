/*
 * Shows a four-column grid of items fetched by one id (mid) through the "General/GetShowById"
 * action. It overrides hook methods of PullViewFragment: setContentView supplies the grid layout,
 * initAdapter binds items to cells, onloadData builds the cached request, requestData sends it,
 * and BindData fills the adapter. Once a non-empty list arrives, pull-to-refresh and load-more are
 * both switched off.
 */
package net.dravator.main.fragment;

import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;

import net.dravator.d3001.R;
import net.dravator.main.adapter.SimpleGridAdapter;
import net.dravator.main.help.LogTools;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.bean.ShowLinkedModelList;
import net.dravator.temp.fragment.PullViewFragment;

@SuppressWarnings("unchecked")
public class SimpleGirdViewFragment extends PullViewFragment {
    
    /**
     * mid goes to the base class and is sent as the "id" request value in onloadData.
     */
    public SimpleGirdViewFragment(String mid){
    	 super(mid);
    	 LogTools.log(getClass().getName()+"--构造");
    }

    /**
     * Android needs a public no-argument constructor to recreate a fragment; on that path, mid is
     * not set here.
     */
    public SimpleGirdViewFragment(){
    }
    
	@Override
	protected void initAdapter() {
		// ShowLinkedModel's "imgUrl" field feeds the cell layout, which has the views ivIcon and
		// ibtnClickActivity.
		baseAdapter = new SimpleGridAdapter(getActivity(), R.layout.grid_simple_conver_layout,
				new int[] { R.id.ivIcon, R.id.ibtnClickActivity }, ShowLinkedModel.class,
				new String[] { "imgUrl" });
		gridView.setNumColumns(4);
		gridView.setAdapter(baseAdapter);
	}

	@Override
	public View setContentView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.pull_gridview_layout, null);
	}
	
	@Override
    protected void  BindData(Object object){
		 // The cast matches the target class set in onloadData. With null or empty data, nothing
		 // is added and both pull actions stay enabled.
		 ShowLinkedModelList model =(ShowLinkedModelList)object;
		 if (model.getData()!=null&&model.getData().size()>0) {
			 ArrayList<ShowLinkedModel> items = model.getData();
			 baseAdapter.addAll(items, true);
			 //不允许刷新
			 abPullToRefreshView.setPullRefreshEnable(false);
			 //不允许加载更多
			 abPullToRefreshView.setLoadMoreEnable(false);
		 }
	}
	
	@Override
	protected void onloadData() {
		para = new RequestpPara();
		para.getPara().put("action", "General/GetShowById");
		para.getPara().put("id", mid);
		para.setTargetClass(ShowLinkedModelList.class);
		// With caching on, the key set below decides where results are stored.
		para.isCache = true;
		// RequestAction adds the request's values, the mid among them, to this key, so cached
		// results of different ids use different keys.
		para.setCacheKey("General/GetShowById");
		requestAction.setRequestpPara(para);
	}
	
	@Override
	protected void requestData() {
		if (requestAction != null) {
			// The request is sent even when offline; the network check then stops the refresh
			// spinner and shows the network error view.
			requestAction.execute(isRefresh);
		}
        if(!UIApplication.application.isHasNetWork()){
           stopRefresh();
           alertView.show(R.drawable.network_error,R.string.network_error);
		}
	}

}
