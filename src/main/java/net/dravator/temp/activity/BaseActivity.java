/*
 * Base screen for pages with a title bar and, optionally, a pull-to-refresh XListView with
 * empty-data and alert views. Subclasses set their layout and call initView before any show…Button
 * method, since initTitle writes to the views it finds; likewise initXListView must precede the
 * refresh and load-more helpers, and initNotDataView sets the alertView that load-more uses.
 * Behaviour is customised by overriding hooks: onLoadData, clickLoadData, onClickLeft,
 * onClickRight and onKeyBack, where returning false from the boolean ones keeps the default of
 * finishing the screen. Static launcher helpers start activities with a slide-in animation, and
 * finishactivity closes them with a slide-out.
 */
package net.dravator.temp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinainternetthings.listviewrefresh.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;

import net.dravator.dangzeng.R;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.help.Utils;
import net.dravator.temp.view.PageGestureEvent;
import net.dravator.temp.view.UIAlertView;
import net.dravator.temp.view.UINotDataView;

public abstract class BaseActivity extends FragmentActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Title views stay null until initView finds them in the subclass layout.
	 */
	protected ImageButton btnRight;
	protected ImageButton btnBack;
	protected TextView tvTitle;
	protected XListView listView;

	protected RelativeLayout rlTitleLayout;

	protected UIAlertView alertView;
	protected UINotDataView uiNotDataView;

	/**
	 * Visibility modes understood by initTitle.
	 */
	protected final int SHOW_LEFT = 1;
	protected final int SHOW_RIGHT = 2;
	protected final int SHOW_ALL = 3;
	protected final int SHOW_NULL = 4;

	/**
	 * Set to true before onLoadData for a pull refresh and to false for a load-more, so onLoadData
	 * can tell which one triggered it.
	 */
	protected boolean isRefresh = false;

	protected PageGestureEvent pageGestureEvent;

	public XListView getListView() {
		return listView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here, so initGestureEvent only works after this onCreate has run.
		pageGestureEvent = new PageGestureEvent(this);
	}

	public void initView() {

		tvTitle = (TextView) findViewById(R.id.tvTitle);
		rlTitleLayout = (RelativeLayout) findViewById(R.id.rlTitleLayout);
		// The title background follows the current skin index.
		rlTitleLayout
				.setBackgroundResource(Utils.getHomeTitleBg(UIApplication.skinIndex));

		btnRight = (ImageButton) findViewById(R.id.btnRight);
		btnBack = (ImageButton) findViewById(R.id.btnBack);
	}

	public void initGestureEvent(View touchView, final Activity activity) {
		pageGestureEvent.setGestureTouchView(touchView,
				new PageGestureEvent.GestureOrientationListener() {
					@Override
					public void orientation(boolean isLeft) {
						// Only a gesture reported as not left closes the screen; a left one is
						// ignored.
						if (!isLeft) {
							finishactivity(activity);
						}
					}
				});
	}

	/**
	 * The right button gets background 0, which clears it, and is hidden by SHOW_LEFT.
	 */
	public void showLeftButton(String title, int bacgroundId) {
		initTitle(title, bacgroundId, 0, SHOW_LEFT);
	}

	public void showRightButton(String title, int bacgroundId) {
		initTitle(title, 0, bacgroundId, SHOW_RIGHT);
	}
	
	public void hidenAllButton(String title) {
		initTitle(title, 0, 0, SHOW_NULL);
	}

	public void showAllButton(String title, int bacgroundId1,
							  int bacgroundId2) {
		initTitle(title, bacgroundId1, bacgroundId2, SHOW_ALL);
	}

	public void setTitleBackgroundColor(int color) {
		rlTitleLayout.setBackgroundColor(color);
	}

	public void setTitleBackgroundRes(int bacgroundId) {
		rlTitleLayout.setBackgroundResource(bacgroundId);
	}

	public void setTitleTextColor(int color) {
		tvTitle.setTextColor(color);
	}

	public void setTitle(String title) {
		tvTitle.setText(title);
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(UIApplication.getUIApplication());
		super.onResume();
	}

	@Override
	protected void onStop() {
		MobclickAgent.onPause(UIApplication.getUIApplication());
		super.onStop();
	}

	// 初始化标题栏
	private void initTitle(String title, int backgroundLeftId,
						   int backgroundRightId, int showState) {
		tvTitle.setText(title);
		// A zero id clears the background of a button that is about to be hidden.
		btnBack.setBackgroundResource(backgroundLeftId);
		btnRight.setBackgroundResource(backgroundRightId);
		// Any other showState leaves both buttons' visibility as it was.
		switch (showState) {
		case SHOW_LEFT:
			btnBack.setVisibility(View.VISIBLE);
			btnRight.setVisibility(View.GONE);
			break;
		case SHOW_RIGHT:
			btnRight.setVisibility(View.VISIBLE);
			btnBack.setVisibility(View.GONE);
			break;
		case SHOW_ALL:
			btnRight.setVisibility(View.VISIBLE);
			btnBack.setVisibility(View.VISIBLE);
			break;
		case SHOW_NULL:
			btnRight.setVisibility(View.GONE);
			btnBack.setVisibility(View.GONE);
			break;
		default:
			break;
		}

		// Listeners are set again on every call and replace the earlier ones.
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An override returning true handles the tap itself; false falls back to closing
				// the screen.
				boolean back = onClickLeft();
				if (!back) {
					finishactivity(BaseActivity.this);
				}
			}
		});

		btnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickRight();
			}
		});
	}

	public void unregisterOnScrollListener() {
		// This also removes the image-pausing listener set by initXListView.
		listView.setOnScrollListener(null);
	}

	public void initXListView() {

		listView = (XListView) findViewById(R.id.listView);
		// Image loading pauses during flings but not during ordinary scrolling.
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),
				false, true));
		listView.setOnItemClickListener(this);
		listView.setDivider(null);
		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				isRefresh = true;
				onLoadData();
			}

			@Override
			public void onLoadMore() {

				// Unlike pull refresh, load-more checks the network first; when offline it stops
				// the footer and shows the alert, which needs initNotDataView to have set
				// alertView.
				if (UIApplication.getUIApplication().isHasNetWork()) {
					isRefresh = false;
					onLoadData();
				} else {
					listView.stopLoadMore();
					alertView.show(R.drawable.network_error,
							R.string.network_error);
				}

			}
		});
	}

	protected void onLoadData() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
	}

	public void initNotDataView() {
		uiNotDataView = (UINotDataView) findViewById(R.id.uiNotDataView);
		alertView = (UIAlertView) findViewById(R.id.alertView);
		uiNotDataView.setClickLoadListener(new UINotDataView.IClickLoadListener() {
			@Override
			public void load() {
				// A subclass returning true from clickLoadData takes over; otherwise a retry
				// refreshes when online, or keeps the empty view and shows a network alert.
				if (!clickLoadData()) {
					if (UIApplication.application.isHasNetWork()) {
						uiNotDataView.gone();
						startRefresh();
					} else {
						alertView.show(R.drawable.network_error,
								R.string.network_error);
						uiNotDataView.show();
					}
				}
			}
		});
	}

	public void loadData(BaseAdapter baseAdapter) {
		// Refreshes only a non-null, empty adapter: a count of 0 starts a pull refresh, a count of
		// 3 does nothing.
		if (baseAdapter != null && baseAdapter.getCount() == 0) {
			startRefresh();
		}
	}

	public boolean clickLoadData() {
		return false;
	}

	/**
	 * 开始刷新
	 */
	public void startRefresh() {
		listView.startPullRefresh();
	}

	/**
	 * 停止刷新
	 */
	public void stopRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	public void showLoadMore(boolean isHas) {

		if (isHas) {
			listView.showLoadMore();
		} else {
			listView.hideLoadMore();
		}
	}

	public void setAdater(BaseAdapter baseAdapter) {
		listView.setAdapter(baseAdapter);
	}

	// 是否有数据
	public boolean hasNoData(BaseAdapter baseAdapter) {
		// A null adapter counts as having data here, returning false.
		return baseAdapter != null && baseAdapter.getCount() < 1;
	}

	/**
	 * 点击左键
	 * 
	 * @return
	 */
	public boolean onClickLeft() {
		return false;
	}

	/**
	 * 点击右键
	 */
	public void onClickRight() {

	}

	/**
	 *
	 * @param context
	 *            context
	 * @param targetActivity
	 *            启动的class对象
	 * @param bundle
	 *            Bundle对象
	 */
	public static void launcher(Context context, Class<?> targetActivity,
								Bundle bundle) {
		// context must be an Activity, because it is cast to one for the transition.
		Intent intent = new Intent(context, targetActivity);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.push_left_in,
				R.anim.push_out);
	}

	/**
	 *
	 * @param context
	 *            context
	 * @param targetActivity
	 *            启动的class对象
	 * @param bundle
	 *            Bundle对象
	 */
	public static void launcherForResult(Context context,
										 Class<?> targetActivity, Bundle bundle, int requestCode) {
		Intent intent = new Intent(context, targetActivity);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		((Activity) context).startActivityForResult(intent, requestCode);
		((Activity) context).overridePendingTransition(R.anim.push_left_in,
				R.anim.push_out);
	}

	/**
	 * No enter animation (0) is used for the screen underneath; only the closing screen slides
	 * out.
	 */
	public static void finishactivity(Context context) {
		((Activity) context).finish();
		((Activity) context).overridePendingTransition(0, R.anim.push_right_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed: onKeyBack returning true keeps the screen, false closes it with
		// the slide-out animation.
		if (keyCode == KeyEvent.KEYCODE_BACK) // 按下的如果是BACK
		{
			boolean back = onKeyBack(keyCode, event);
			if (!back) {
				finishactivity(this);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 物理键返回
	 * 
	 * @param keyCode
	 * @param event
	 * @return
	 */
	public boolean onKeyBack(int keyCode, KeyEvent event) {
		return false;
	}

}
