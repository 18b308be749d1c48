// Stand-in for andbase's AbPullToRefreshView: wraps a list/grid; pulling down at its top refreshes, pulling up at its bottom loads more.
package com.ab.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class AbPullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(AbPullToRefreshView view);
	}

	public interface OnFooterLoadListener {
		void onFooterLoad(AbPullToRefreshView view);
	}

	private static final int NONE = 0, HEADER = 1, FOOTER = 2;

	private TextView headerView;
	private TextView footerView;
	private View target;
	private OnHeaderRefreshListener headerListener;
	private OnFooterLoadListener footerListener;
	private boolean pullRefreshEnable = true;
	private boolean loadMoreEnable = true;
	/** 正在刷新/加载的一端 */
	private int busy = NONE;
	private int pulling = NONE;
	private float downY;
	private final int readyHeight;
	private final int touchSlop;

	public AbPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		readyHeight = (int) (60 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		View content = getChildAt(0);
		content.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		target = findScrollable(content);
		headerView = newHint();
		addView(headerView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		footerView = newHint();
		addView(footerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterLoadListener(OnFooterLoadListener listener) {
		footerListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	public void setLoadMoreEnable(boolean enable) {
		loadMoreEnable = enable;
	}

	public void onHeaderRefreshFinish() {
		finish(HEADER, headerView);
	}

	public void onFooterLoadFinish() {
		finish(FOOTER, footerView);
	}

	private void finish(int side, TextView hint) {
		if (busy == side) {
			busy = NONE;
		}
		setHint(hint, 0, "");
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getRawY();
			pulling = NONE;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			detectPull(ev);
		}
		return pulling != NONE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int height = (int) (Math.abs(ev.getRawY() - downY) / 2);
		boolean ready = height >= readyHeight;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getRawY();
			pulling = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (pulling == NONE) {
				detectPull(ev);
			} else if (pulling == HEADER) {
				setHint(headerView, height, ready ? "松开刷新" : "下拉刷新");
			} else {
				setHint(footerView, height, ready ? "松开加载" : "上拉加载更多");
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int side = pulling;
			pulling = NONE;
			if (side == NONE) {
				break;
			}
			if (!ready || ev.getAction() == MotionEvent.ACTION_CANCEL) {
				finish(side, side == HEADER ? headerView : footerView);
			} else if (side == HEADER) {
				busy = HEADER;
				setHint(headerView, readyHeight, "正在刷新...");
				headerListener.onHeaderRefresh(this);
			} else {
				busy = FOOTER;
				setHint(footerView, readyHeight, "正在加载...");
				footerListener.onFooterLoad(this);
			}
			break;
		}
		return true;
	}

	/**
	 * 内容到顶时下拉为刷新，到底时上拉为加载更多
	 */
	private void detectPull(MotionEvent ev) {
		if (busy != NONE) {
			return;
		}
		float dy = ev.getRawY() - downY;
		if (dy > touchSlop && pullRefreshEnable && !target.canScrollVertically(-1)) {
			pulling = HEADER;
		} else if (dy < -touchSlop && loadMoreEnable && !target.canScrollVertically(1)) {
			pulling = FOOTER;
		}
	}

	private TextView newHint() {
		TextView hint = new TextView(getContext());
		hint.setGravity(Gravity.CENTER);
		return hint;
	}

	private static void setHint(TextView hint, int height, String text) {
		LayoutParams lp = (LayoutParams) hint.getLayoutParams();
		lp.height = height;
		hint.setLayoutParams(lp);
		hint.setText(text);
	}

	/**
	 * 内容里第一个可滚动的列表/网格/滚动视图（没有则为内容本身），用于判断是否到顶、到底
	 */
	private static View findScrollable(View view) {
		View found = firstScrollable(view);
		return found != null ? found : view;
	}

	private static View firstScrollable(View view) {
		if (view instanceof AbsListView || view instanceof ScrollView) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = firstScrollable(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
