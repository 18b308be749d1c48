// Stand-in for the chinainternetthings library's XListView: a ListView with a pull-to-refresh header row and a load-more footer.
package com.chinainternetthings.listviewrefresh;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener listener;
	private OnScrollListener userScrollListener;

	/** 唯一的表头行：下拉提示 + addXHeadView 加入的视图 */
	private LinearLayout headerLayout;
	private TextView headerHint;
	private View xHeadView;
	private TextView footerText;

	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable = true;
	private boolean refreshing;
	private boolean loadingMore;
	private float lastY = -1;
	private int readyHeight;

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			updateFooter();
		}

		@Override
		public void onInvalidated() {
			updateFooter();
		}
	};

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		readyHeight = (int) (60 * density);

		headerLayout = new LinearLayout(context);
		headerLayout.setOrientation(LinearLayout.VERTICAL);
		headerHint = new TextView(context);
		headerHint.setGravity(Gravity.CENTER);
		headerLayout.addView(headerHint, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(headerLayout, null, false);

		LinearLayout footerLayout = new LinearLayout(context);
		footerText = new TextView(context);
		footerText.setGravity(Gravity.CENTER);
		int pad = (int) (12 * density);
		footerText.setPadding(0, pad, 0, pad);
		footerText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		footerLayout.addView(footerText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		addFooterView(footerLayout, null, false);

		super.setOnScrollListener(this);
		resetHeader();
		stopLoadMore();
		updateFooter();
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		updateFooter();
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		userScrollListener = l;
	}

	/**
	 * 把视图放进表头行，visible 决定是否先显示
	 */
	public void addXHeadView(View view, boolean visible) {
		xHeadView = view;
		headerLayout.addView(view);
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void showHeadView() {
		xHeadView.setVisibility(View.VISIBLE);
	}

	public void hideHeadView() {
		xHeadView.setVisibility(View.GONE);
	}

	/**
	 * 表头恢复为下拉箭头的初始状态
	 */
	public void normalHeadView() {
		resetHeader();
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		if (!enable) {
			resetHeader();
		}
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		if (!enable) {
			loadingMore = false;
		}
		updateFooter();
	}

	public void showLoadMore() {
		setPullLoadEnable(true);
	}

	public void hideLoadMore() {
		setPullLoadEnable(false);
	}

	/**
	 * 开始刷新：下拉刷新关闭时不显示刷新提示，但仍通知 onRefresh
	 */
	public void startPullRefresh() {
		if (pullRefreshEnable) {
			refreshing = true;
			setHint(readyHeight, "正在刷新...");
		}
		listener.onRefresh();
	}

	public void stopRefresh() {
		resetHeader();
	}

	public void stopLoadMore() {
		loadingMore = false;
		footerText.setText("查看更多");
	}

	private void loadMore() {
		if (pullLoadEnable && !loadingMore && hasRows()) {
			loadingMore = true;
			footerText.setText("正在加载...");
			listener.onLoadMore();
		}
	}

	private boolean hasRows() {
		ListAdapter adapter = getAdapter();
		return adapter != null && adapter.getCount() - getHeaderViewsCount() - getFooterViewsCount() > 0;
	}

	private void updateFooter() {
		footerText.setVisibility(pullLoadEnable && hasRows() ? View.VISIBLE : View.GONE);
	}

	private void resetHeader() {
		refreshing = false;
		setHint(0, "下拉刷新");
	}

	private void setHint(int height, String text) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerHint.getLayoutParams();
		lp.height = Math.max(0, height);
		headerHint.setLayoutParams(lp);
		headerHint.setText(text);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = lastY == -1 ? 0 : ev.getRawY() - lastY;
			lastY = ev.getRawY();
			int height = headerHint.getLayoutParams().height;
			if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0 && (height > 0 || deltaY > 0)) {
				height += (int) (deltaY / 1.8f);
				setHint(height, height >= readyHeight ? "松开刷新数据" : "下拉刷新");
				setSelection(0);
			}
			break;
		default:
			lastY = -1;
			if (!refreshing && headerHint.getLayoutParams().height > 0) {
				if (pullRefreshEnable && headerHint.getLayoutParams().height >= readyHeight) {
					startPullRefresh();
				} else {
					resetHeader();
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滑到底部停下时加载更多
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			loadMore();
		}
		if (userScrollListener != null) {
			userScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (userScrollListener != null) {
			userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
