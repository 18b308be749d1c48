/*
 * A ViewPager that loops over padded pages and keeps horizontal drags from being taken by its
 * parent. Every page-change listener, including the null one set in the constructor, is wrapped in
 * InnerOnPageChangeListener. The wrapper forwards each event and, once scrolling settles on the
 * first or last page, jumps without animation to the matching real page. onInterceptTouchEvent
 * adds up the x and y movement since touch-down and lets the parent intercept only while vertical
 * movement is at least as large; it also records the down Y, which getDownY returns.
 */
package net.dravator.main.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class FocusViewPage extends ViewPager{

		//x轴方向滑动的距离
		float xDistance;
		//y轴方向滑动的距离
		float yDistance;
		//X轴上的上一个触点放
		float xLast;
		//Y轴上的上一个触点放
		float yLast;
		private float downY = 0;
		
		public FocusViewPage(Context context, AttributeSet set) {
			super(context, set);
			// Installs the wrapper even when no listener is ever set, so looping still works.
			setOnPageChangeListener(null);
		}
		
		@Override
		public void setOnPageChangeListener(OnPageChangeListener listener) {
			super.setOnPageChangeListener(new InnerOnPageChangeListener(listener));
		};
		
		//判断是否是循环滑动
		private class InnerOnPageChangeListener implements OnPageChangeListener {
			private OnPageChangeListener listener;
			/**
			 * Last selected page, read when scrolling becomes idle.
			 */
			private int position;

			public InnerOnPageChangeListener(OnPageChangeListener listener) {
				this.listener = listener;
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (listener != null) {
					listener.onPageScrollStateChanged(state);
				}

				// Example with 5 pages (3 items padded): settling on page 4 jumps to 1 and
				// settling on page 0 jumps to 3; the jump selects a new page, so the wrapped
				// listener sees another onPageSelected.
				if (state == ViewPager.SCROLL_STATE_IDLE) {// 显示循环滚动效果
					if (position == getAdapter().getCount() - 1) {// 滑到最后一页
						setCurrentItem(1,false);
					} else if (position == 0) {// 滑到第一页
						setCurrentItem(getAdapter().getCount() - 2,false);
					}
				}
			}

			@Override
			public void onPageScrolled(int pos, float percent, int offset) {
				if (listener != null) {
					listener.onPageScrolled(pos, percent, offset);
				}
			}

			@Override
			public void onPageSelected(int pos) {
				position = pos;
				if (listener != null) {
					listener.onPageSelected(pos);
				}
			}
		}

	/**
	 * 根据X和Y轴的移动距离判断事件传递
	 */

		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Totals reset on each touch-down, and the parent is kept out from the start of
				// the gesture.
				xDistance = yDistance = 0f;
				xLast = ev.getX();
				yLast = ev.getY();
				downY = ev.getY();
				this.getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_UP:
				// getDownY returns 0 after the finger lifts.
				downY = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				final float curX = ev.getX();
				final float curY = ev.getY();

				// Totals are absolute distances added up since touch-down, so back-and-forth
				// movement still counts.
				xDistance += Math.abs(curX - xLast);
				yDistance += Math.abs(curY - yLast);
				xLast = curX;
				yLast = curY;

				// Ties go to the parent, so a purely vertical drag can be taken over by an
				// enclosing scrolling view.
				if (xDistance > yDistance) {
					this.getParent().requestDisallowInterceptTouchEvent(true);
				} else {
					this.getParent().requestDisallowInterceptTouchEvent(false);
				}
			}

			// The pager still decides its own interception after the parent request is updated.
			return super.onInterceptTouchEvent(ev);
		}
		
		public float getDownY(){
			return downY;
		}
	}
