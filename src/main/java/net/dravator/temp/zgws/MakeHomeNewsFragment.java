/*
 * A news-list screen with a swipeable carousel of focus items as the list header.
 * onActivityCreated inflates the header and wires the list scroll and pager listeners. It also
 * creates focusAction, whose result refills the carousel, and hands homeNewsAction and homeAdapter
 * to the base list through initList. The overridden startRefresh(boolean) runs only the focus
 * request, and columnId must be set before onActivityCreated because the focus action and carousel
 * adapter are built with it. Row taps open a screen chosen by the item's news type.
 */
package net.dravator.temp.zgws;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.TextView;

import net.dravator.temp.action.BaseAction;
import com.chinainternetthings.action.HomeFocusAction;
import com.chinainternetthings.action.HomeNewsAction;
import com.chinainternetthings.activity.NewsDetailActivity;
import com.chinainternetthings.activity.SubjectPhotoBrowserActivity;
import com.chinainternetthings.activity.XianChangDetailActivity;
import com.chinainternetthings.activity.ZhuanTiActivity;
import com.chinainternetthings.entity.NewsEntity;
import com.chinainternetthings.fragment.BaseListFragment;
import com.chinainternetthings.help.ViewConstansPointUtil;
import com.chinainternetthings.utils.Utils;
import com.chinainternetthings.view.ListViewInViewPage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.dravator.d3001.R;

public class MakeHomeNewsFragment extends BaseListFragment {

	private ListViewInViewPage viewPager;

	private MakeHomeAdapter homeAdapter;
	private MakeBigImageAdapter<NewsEntity> imageAdapter;
	private HomeFocusAction focusAction;
	private HomeNewsAction homeNewsAction;
	private String columnId;
	private boolean hasAdvert = true;

	/**
	 * Used when the system re-creates the fragment; columnId is then read back from the arguments
	 * in onCreate.
	 */
	public MakeHomeNewsFragment() {

	}

	@SuppressLint("ValidFragment")
	public MakeHomeNewsFragment(String columnId) {
		this.columnId = columnId;
		// 参数放进Arguments：系统用无参构造重建Fragment时在onCreate取回
		Bundle args = new Bundle();
		args.putString("columnId", columnId);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no arguments, columnId keeps whatever value it already had, which is null after the
		// no-arg constructor.
		if (getArguments() != null) {
			columnId = getArguments().getString("columnId");
		}
	}

	@Override
	public int setContentView() {
		return R.layout.zgws_home_fragment;
	}

	@Override
	protected void initView() {
		super.initView();
		super.initNotDataView();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private TextView tvCurrNum, tvTitle;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		View headView = getActivity().getLayoutInflater().inflate(
				R.layout.zgws_advert_page_layout, null);
		tvCurrNum = (TextView) headView.findViewById(R.id.tvCurrNum);
		// The counter and title stay hidden until setShowNum has at least one carousel item to
		// describe.
		tvCurrNum.setVisibility(View.INVISIBLE);
		tvTitle = (TextView) headView.findViewById(R.id.tvTitle);
		tvTitle.setVisibility(View.INVISIBLE);
		viewPager = (ListViewInViewPage) headView.findViewById(R.id.viewPager);
		viewPager.setOffscreenPageLimit(1);
		imageAdapter = new MakeBigImageAdapter<NewsEntity>(getActivity(),columnId);
		viewPager.setAdapter(imageAdapter);
		// The header is attached before any focus data arrives; showHeadView is called only once a
		// non-empty list has loaded.
		listView.addXHeadView(headView, false);

		listView.setOnScrollListener(new OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						// Image loading pauses during touch scrolling and flinging and resumes
						// when the list goes idle, so decoding does not compete with scrolling.
						switch (scrollState) {
						case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
							ImageLoader.getInstance().pause();
							break;
						case OnScrollListener.SCROLL_STATE_IDLE:
							ImageLoader.getInstance().resume();
							break;
						case OnScrollListener.SCROLL_STATE_FLING:
							ImageLoader.getInstance().pause();
							break;
						}
					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {
					}
				});

		viewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						// Keeps the counter and title in step with the page the user swiped to.
						setShowNum(position);

					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {

					}
				});


		focusAction = new HomeFocusAction(getActivity(), columnId);
		focusAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
				System.out.println("on preexcute");
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onPostExecute() {
				// getData returns an untyped Object, so it is cast to the list type; a null or
				// empty result leaves the previous carousel content untouched.
				Object obj = focusAction.getData();
				if (obj != null) {
					ArrayList<NewsEntity> alNews = (ArrayList<NewsEntity>) obj;
					if (alNews != null && alNews.size() > 0) {
						imageAdapter.clear();
						imageAdapter.addList(alNews);
						listView.showHeadView();
						// The labels are set directly for page 0 rather than left to the page
						// listener; for example, with five items the counter reads "1/5".
						setShowNum(0);
						viewPager.setCurrentItem(0);
					}
				}

			}
		});
		homeAdapter = new MakeHomeAdapter(getActivity());
		homeNewsAction = new HomeNewsAction(getActivity());
		super.initList(homeNewsAction, homeAdapter);
		startRefresh();
	}

	@Override
	public void startRefresh(boolean isRefresh) {
			// focusAction is only created in onActivityCreated, so this relies on being called
			// after it.
			focusAction.execute(isRefresh);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
		try {
			// The header occupies list position 0, so tapping the first news row at position 1
			// reads adapter item 0; out-of-range positions or a null type end in the silent catch
			// below.
			NewsEntity newsEntity = (NewsEntity) homeAdapter
					.getItem(position - 1);
			String newType = newsEntity.getNewsType();
			// The type code picks the target: 1001 and 1003 pass the id, 1004 and 1002 pass relid,
			// 1005 passes the link URL, and any other code does nothing.
			if (newType.equals("1001")) {
				NewsDetailActivity.newsLauncher(getActivity(),
						newsEntity.getId());
			} else if (newType.equals("1004")) {
				XianChangDetailActivity.xcDetailLauncher(getActivity(),
						newsEntity.getRelid());
			} else if (newType.equals("1002")) {
				ZhuanTiActivity.launcher(getActivity(), newsEntity.getRelid());
			} else if (newType.equals("1005")) {
				Utils.AdvSkipt(newsEntity.getLinkUrl(),
						newsEntity.getShortTitle(), getActivity());
			} else if (newType.equals("1003")) {
				SubjectPhotoBrowserActivity.launcher(getActivity(),
						newsEntity.getId() + "", 0, newsEntity.getSubTitle());
			}
		} catch (Exception ex) {

		}
	}

	private void setShowNum(int pos) {
		int count = imageAdapter.getCount();
		if (count > 0) {
			try {
				// Positions are shown 1-based, so pos 2 of 5 items reads "3/5"; when count is zero
				// nothing runs and the labels keep their previous state.
				tvCurrNum.setText(pos + 1 + "/" + count);
				NewsEntity adEntity = imageAdapter.getItem(pos);
				tvTitle.setText(adEntity.getShortTitle());
				tvCurrNum.setVisibility(View.VISIBLE);
				tvTitle.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				Log.e("ZGWS3", "exception in TxtNewsFragment setShowNum :"
						+ e.toString());
			}
		}
	}

	/**
	 * Reports whether the point falls inside the carousel pager, as decided by
	 * ViewConstansPointUtil.
	 */
	public boolean constans(int x, int y) {
		return ViewConstansPointUtil.checkViewConstansPoint(viewPager, x, y);
	}

}
