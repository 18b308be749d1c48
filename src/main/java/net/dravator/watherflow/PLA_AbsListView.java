package net.dravator.watherflow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 瀑布流列表的基类：把 ListView 的滚动回调转成 PLA_AbsListView.OnScrollListener
 */
public class PLA_AbsListView extends ListView {

	private OnScrollListener onScrollListener;

	public PLA_AbsListView(Context context) {
		this(context, null);
	}

	public PLA_AbsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				onListScrollStateChanged(scrollState);
				if (onScrollListener != null) {
					onScrollListener.onScrollStateChanged(PLA_AbsListView.this, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				if (onScrollListener != null) {
					onScrollListener.onScroll(PLA_AbsListView.this, firstVisibleItem,
							visibleItemCount, totalItemCount);
				}
			}
		});
	}

	public void setOnScrollListener(OnScrollListener listener) {
		this.onScrollListener = listener;
	}

	/** 滚动状态变化（子类用来判断是否停在底部） */
	protected void onListScrollStateChanged(int scrollState) {
	}

	/** 滚动状态：0 停止，1 手指拖动，2 惯性滑动 */
	public interface OnScrollListener {
		void onScrollStateChanged(PLA_AbsListView view, int scrollState);

		void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount,
				int totalItemCount);
	}
}
