/*
 * Shows a grid menu of columns and reports the chosen column to a listener. Column data comes from
 * a General/GetShowByKey request with key Jiugongge and is cached application-wide under
 * homeItems, so later loads reuse it. The adapter gets every item for users of level 2, or only
 * the items whose vip is 0 for everyone else. changeLeftMenu swaps the background when the skin
 * index changes and requests the data again.
 */
package net.dravator.main.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.dravator.d3001.R;
import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.main.adapter.LeftMenuAdapter;
import net.dravator.main.help.LogTools;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.ShowLinkedModelAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.bean.UserModel;
import net.dravator.temp.help.Utils;

import org.xinhua.analytics.analytics.AnalyticsAgent;

/**
 * 左侧菜单
 */
public class LeftMenuFragment extends Fragment implements View.OnClickListener {

	/**
	 * Set in onCreateView. It holds the current skin index and the sliding menu.
	 */
	private FragmentHomeActivity homeActivity;

	// 左侧菜单的整个布局
	private View view;

	// 显示左侧菜单的GridView
	private GridView leftMenu;

	// 用于相应切换栏目菜单事件
	private ItemChangeListener itemChangeListener;

	private LeftMenuAdapter menuAdapter;

	private ShowLinkedModelAction leftMenuAction;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		LogTools.log(getClass().getName() + "--onCreateView");
		homeActivity = (FragmentHomeActivity) getActivity();

		view = inflater.inflate(R.layout.left_menu_layout, null);
		view.setBackgroundColor(getResources().getColor(R.color.white));

		leftMenu = (GridView) view.findViewById(R.id.leftMenu);

		return view;
	}

	// 按当前皮肤更换左侧菜单背景并重新请求数据
	public void changeLeftMenu() {
		// Skips the background swap until the view exists, and while the activity's skin already
		// matches the app's. Updating currSkin afterwards makes later calls with the same skin
		// skip the blocking image load.
		if (view != null && homeActivity.currSkin != UIApplication.skinIndex) {
			ImageLoader loader = ImageLoader.getInstance();
			Bitmap map = loader.loadImageSync(Utils.getResLeftMenu(UIApplication.skinIndex));
			if (map != null) {
				view.setBackgroundDrawable(new BitmapDrawable(map));
			}

			homeActivity.currSkin = UIApplication.skinIndex;
		}
		// The data is requested again whether or not the skin changed. leftMenuAction exists only
		// after onActivityCreated has run.
		leftMenuAction.execute(true);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Set in onPause, so this sets the items again on every return to the fragment; addList
		// replaces them.
		if (isPause) {
			resumeData(false);
		}

		AnalyticsAgent.onPageStart(getActivity(), getClass().getName());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		menuAdapter = new LeftMenuAdapter(getActivity());
		leftMenu.setAdapter(menuAdapter);
		leftMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ShowLinkedModel model = (ShowLinkedModel) parent.getAdapter().getItem(position);
				// setItemChangeListener must be called before any item is clicked.
				itemChangeListener.onItemChange(model);
				homeActivity.menu.showContent();
			}
		});

		leftMenuAction = new ShowLinkedModelAction(getActivity());

		leftMenuAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {

			}

			@SuppressWarnings("unchecked")
			@Override
			public void onPostExecute() {

				Object object = leftMenuAction.getData();
				if (object != null) {
					List<ShowLinkedModel> allItem = (ArrayList<ShowLinkedModel>) object;
					if (allItem != null && allItem.size() != 0) {
						// The full list is cached before filtering, so resumeData and later
						// onLoadData calls read it back from the application.
						UIApplication.application.setParam("homeItems", allItem);
						// 提取非VIP栏目
						initNoVipList(allItem);
						resumeData(true);
					}
				}
			}
		});

		onLoadData();
	}

	/**
	 * Only a logged-in user of level 2 gets the cached full list. Other users and the logged-out
	 * case get noVipList.
	 */
	private void resumeData(boolean isRequest) {
		if (UIApplication.getUIApplication().getUserModel() != null) {
			UserModel user = UIApplication.getUIApplication().getUserModel();
			if (user.getLevel() == 2) {
				List<ShowLinkedModel> items = (List<ShowLinkedModel>) UIApplication.application.getParam("homeItems");
				if (items != null && items.size() > 0) {
					menuAdapter.addList(items);
				}
			} else {
				menuAdapter.addList(noVipList);
			}
		} else {
			menuAdapter.addList(noVipList);
		}
	}

	public void onLoadData() {
		HashMap<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("action", "General/GetShowByKey");
		requestParams.put("key", "Jiugongge");

		leftMenuAction.setRequestParams(requestParams);
		// If an earlier response was cached, the menu is rebuilt from it without a request. The
		// adapter is cleared first, then refilled through resumeData.
		List<ShowLinkedModel> items = (List<ShowLinkedModel>) UIApplication.application.getParam("homeItems");
		if (items != null) {
			initNoVipList(items);
			menuAdapter.clear();
			resumeData(false);
			menuAdapter.notifyDataSetChanged();
		} else {
			leftMenuAction.execute(true);
		}
	}

	// 设置栏目菜单的监听
	public void setItemChangeListener(ItemChangeListener itemChangeListener) {
		this.itemChangeListener = itemChangeListener;
	}

	// 栏目切换的监听接口
	public interface ItemChangeListener {

		// 当栏目切换的时候 回掉的方法
		public void onItemChange(ShowLinkedModel model);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			default:
				break;
		}

	}

	/**
	 * Built by initNoVipList; resumeData reads it for users without level 2.
	 */
	private List noVipList = new ArrayList();

	/**
	 * Rebuilt from scratch on each call, keeping only ShowLinkedModel entries whose vip is 0. For
	 * entries with vip 0, 1, 0 it holds the first and third.
	 */
	public void initNoVipList(List itemList) {
		noVipList.clear();
		for (Object item : itemList) {
			if (item instanceof ShowLinkedModel) {
				ShowLinkedModel model = (ShowLinkedModel) item;
				if (model.getVip() == 0) {
					noVipList.add(model);
				}
			}
		}

	}

	/**
	 * Set in onPause and not cleared in this fragment.
	 */
	private boolean isPause = false;

	@Override
	public void onPause() {
		super.onPause();
		isPause = true;
		AnalyticsAgent.onPageEnd(getActivity(), getClass().getName());
	}
}
