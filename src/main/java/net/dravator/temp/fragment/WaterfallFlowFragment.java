/*
 * Shows a paged multi-column image list for one `mid`, with a floating upload button and a
 * one-time shooting guide overlay. `onCreate` restores `mid`, `doublenumber` and the title from
 * the arguments. `onCreateView` wires the views and the scroll listener, then `onActivityCreated`
 * runs `initData`, which builds the adapter and `TakePhotoAction` and starts the first refresh.
 * `onLoadData` sends the request for `mid`, and the task listener merges each result into the
 * adapter, replacing the contents when `isRefresh` is set. `takePhotoAction` exists only after
 * `initData`, so `onLoadData` relies on that order.
 */
package net.dravator.temp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.dravator.dangzeng.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.TakePhotoAction;
import net.dravator.temp.activity.LoginActivity;
import net.dravator.temp.activity.ShootUploadActivity;
import net.dravator.temp.adapter.WatherFlowAdapter;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.ImgModel;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.file.SharedPreferencesDao;
import net.dravator.temp.view.TitleBarAnimView;
import net.dravator.temp.view.UIUploadCameraView;
import net.dravator.watherflow.PLA_AbsListView;

import org.xinhua.analytics.analytics.AnalyticsAgent;

public class WaterfallFlowFragment extends BaseWatrerFlowFragment {

	/**
	 * Created in `initData`, emptied on a refresh that returns images, and appended to otherwise.
	 */
	private WatherFlowAdapter watherFlowAdapter;
	/**
	 * Guide overlay whose visibility `checkNewLead` controls.
	 */
	private FrameLayout shootCameraLeadLayout;
	private TakePhotoAction takePhotoAction;
	private UIUploadCameraView uploadCameraView;

	private String modilarTitle;
	private double doublenumber = 0;
	/**
	 * Passed to `getConventientlyShoot` and to the upload screen; it stays null until a
	 * constructor or `onCreate` sets it.
	 */
	String mid;

	/**
	 * Used when the system re-creates the fragment; fields keep their defaults until `onCreate`
	 * reads any arguments.
	 */
	public WaterfallFlowFragment() {
		super();
	}

	/**
	 * Only `mid` goes into the arguments, so `onCreate` then sets `doublenumber` to 0 and the
	 * title to null from the `Bundle` defaults.
	 */
	public WaterfallFlowFragment(String mid) {
		super();
		this.mid = mid;
		Bundle args = new Bundle();
		args.putString("mid", mid);
		setArguments(args);
	}

	public WaterfallFlowFragment(String mid, double doublenumber, String title) {
		super();
		this.doublenumber = doublenumber;
		this.mid = mid;
		modilarTitle = title;
		// 参数放进Arguments：系统用无参构造重建Fragment时在onCreate取回
		Bundle args = new Bundle();
		args.putString("mid", mid);
		args.putDouble("doublenumber", doublenumber);
		args.putString("title", title);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are null only when nothing called `setArguments`, and then the fields keep
		// their values.
		if (getArguments() != null) {
			mid = getArguments().getString("mid");
			doublenumber = getArguments().getDouble("doublenumber");
			modilarTitle = getArguments().getString("title");
		}
	}

	public String getMid() {
		return mid;
	}

	/**
	 * Maps a scroll-direction callback to the upload button: `down` true shows it, false hides it.
	 */
	public class ListScrollListener implements TitleBarAnimView.ScrollOrientationListener {

		@Override
		public void orientation(boolean down) {
			if (down) {
				uploadCameraView.show();
			} else {
				uploadCameraView.hiden();
			}
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.multi_column_image_list_layout,
				null);
		// These base-class helpers must run before `initScrollListener`, which uses
		// `multiImageColumnListView`.
		initMultiColumnImageListView(view);
		initNotDataView(view);

		shootCameraLeadLayout = (FrameLayout) view
				.findViewById(R.id.shootCameraLeadLayout);

		uploadCameraView = (UIUploadCameraView) view
				.findViewById(R.id.uploadCameraView);

		uploadCameraView.setClickLisener(new UIUploadCameraView.ClickLisener() {

			@Override
			public void click() {
				// A null user model means nobody is logged in, so the tap leads to login instead
				// of the upload screen.
				if (UIApplication.application.getUserModel() == null) {

					ToastView.showToast("请先登录!");

					LoginActivity.launcher(getActivity());
				} else {

					Bundle eBundle = new Bundle();
					eBundle.putString("title", "上传");
					eBundle.putString("mid", mid);

					ShootUploadActivity.launcher(getActivity(),
							ShootUploadActivity.class, eBundle);
				}

			}
		});

		initScrollListener(view);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Deferred to this point because the adapter and the action are both built with
		// `getActivity()`.
		initData();
	}

	public void initScrollListener(View view) {
		multiImageColumnListView
				.setOnScrollListener(new PLA_AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(
							PLA_AbsListView view,
							int scrollState) {
						// Image loading pauses while the list flings or follows a finger and
						// resumes only at idle, so only images that stay on screen are fetched.
						if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {

							ImageLoader.getInstance().pause();
						} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

							ImageLoader.getInstance().resume();
						} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {

							ImageLoader.getInstance().pause();
						}
					}

					@Override
					public void onScroll(
							PLA_AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
					}
				});
	}

	private void initData() {
		watherFlowAdapter = new WatherFlowAdapter(getActivity());
		watherFlowAdapter.setTitle(modilarTitle);
		setAdater(watherFlowAdapter);

		takePhotoAction = new TakePhotoAction(getActivity());
		takePhotoAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {

			}

			@Override
			public void onPostExecute() {

				// Runs first so the refresh indicator stops whether or not data arrived.
				stopRefresh();

				Object object = takePhotoAction.getData();
				// Any non-null result, even an empty list, hides the empty view and runs
				// `checkNewLead`.
				if (object != null) {
					ArrayList<ImgModel> images = (ArrayList<ImgModel>) object;
					int size = 0;
					if (images != null) {
						size = images.size();
						if (size > 0) {
							// For example, a refresh returning 10 images clears the adapter and
							// then adds 10, while a next-page call returning 0 leaves the adapter
							// as it was and passes size 0 to `hasGirdViewNextPage`.
							if (isRefresh) {
								watherFlowAdapter.clear();
							}

							watherFlowAdapter.addItemLast(images, true);
						}
					}
					showLoadMore(takePhotoAction.hasGirdViewNextPage(size));

					uiNotDataView.gone();

					checkNewLead();
				} else {
					// A null result shows the empty view only on a refresh with an empty adapter,
					// and it always turns load-more off.
					if (isRefresh && hasNoData(watherFlowAdapter)) {
						uiNotDataView.show();
					}
					showLoadMore(false);
				}
			}
		});

		// Called after the listener is attached so that the first result reaches it.
		startRefresh();

	}

	/**
	 * Shows the guide at most once, because the flag is saved as true the first time it appears.
	 * Touching the overlay hides it and returns true, which consumes the touch so it does not
	 * reach the list below.
	 */
	public void checkNewLead() {
		boolean newLead = SharedPreferencesDao.getShootLead(getActivity());
		if (newLead) {
			shootCameraLeadLayout.setVisibility(View.GONE);
		} else {
			shootCameraLeadLayout.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					shootCameraLeadLayout.setVisibility(View.GONE);
					return true;
				}
			});
			shootCameraLeadLayout.setVisibility(View.VISIBLE);

			SharedPreferencesDao.saveShootLead(getActivity(), true);
		}
	}

	@Override
	public void onLoadData() {
		super.onLoadData();
		if (UIApplication.application.isHasNetWork()) {
			// Clears any earlier empty state while the new request runs.
			uiNotDataView.gone();

			takePhotoAction.getConventientlyShoot(mid);
			takePhotoAction.execute(isRefresh);
		} else {
			// Without a network no request is made: the indicator stops, a network error is shown,
			// and the empty view appears only if the adapter has no items.
			stopRefresh();
			alertView.show(R.drawable.network_error, R.string.network_error);
			if (hasNoData(watherFlowAdapter)) {
				uiNotDataView.show();
			}
		}
	}

	public UIUploadCameraView getUploadCameraView() {
		return uploadCameraView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with `onPageEnd` in `onPause`, with the class name as the page key.
		AnalyticsAgent.onPageStart(getActivity(), getClass().getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd(getActivity(), getClass().getName());
	}
}
