/*
 * Attaches a fling detector to a view and reports horizontal swipes as left or right. The 60 dp
 * threshold is turned into pixels once, when the view is attached, and the touch listener feeds
 * every event to the detector.
 */
package net.dravator.temp.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

/**
 * 左右滑动手势：水平滑动超过阈值时回调orientation(是否向左)
 */
public class PageGestureEvent {

	private static final int MIN_DISTANCE_DP = 60;

	private Context context;

	public PageGestureEvent(Context context) {
		this.context = context;
	}

	public void setGestureTouchView(final View touchView, final GestureOrientationListener listener) {
		// At density 2 this is 120 px.
		final int minDistance = (int) (MIN_DISTANCE_DP * context.getResources().getDisplayMetrics().density);
		final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Either event may be null; such a fling is ignored.
				if (e1 == null || e2 == null) {
					return false;
				}
				float dx = e2.getX() - e1.getX();
				float dy = e2.getY() - e1.getY();
				// The fling must be more horizontal than vertical and longer than the threshold:
				// at density 2, dx -150 with dy 40 counts, but dx 100 does not.
				if (Math.abs(dx) > Math.abs(dy) && Math.abs(dx) > minDistance) {
					// Negative dx means the finger moved left.
					listener.orientation(dx < 0);
					return true;
				}
				return false;
			}
		});
		touchView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				detector.onTouchEvent(event);
				// WebView要自己滚动和点击；普通布局要消费按下事件，否则收不到后续的移动和抬起
				return !(v instanceof WebView);
			}
		});
	}

	public interface GestureOrientationListener {
		void orientation(boolean isLeft);
	}
}
