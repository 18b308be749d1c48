// Stand-in for the chinainternetthings library's ListViewInViewPage: a ViewPager inside a list header that keeps horizontal drags for itself.
package com.chinainternetthings.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ListViewInViewPage extends ViewPager {

	private float xDistance, yDistance, xLast, yLast;

	public ListViewInViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 横向滑动时不让父列表拦截事件
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xDistance = yDistance = 0f;
			xLast = ev.getX();
			yLast = ev.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			float curX = ev.getX();
			float curY = ev.getY();
			xDistance += Math.abs(curX - xLast);
			yDistance += Math.abs(curY - yLast);
			xLast = curX;
			yLast = curY;
			getParent().requestDisallowInterceptTouchEvent(xDistance > yDistance);
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
