// Stand-in for jfeinstein's SlidingMenu: content above a left menu and a right (secondary) menu; showing a menu slides the content aside.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int LEFT_RIGHT = 2;

	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	private final FrameLayout menuFrame;
	private final FrameLayout secondaryFrame;
	private final FrameLayout contentFrame;
	private final int behindOffset;
	private final int marginWidth;
	private final int touchSlop;

	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private static final int CONTENT = -1;
	/** CONTENT 内容, LEFT 左菜单, RIGHT 右菜单 */
	private int showing = CONTENT;
	private float downX, downY;
	private boolean closeOnUp;

	public SlidingMenu(Context context) {
		super(context);
		float density = getResources().getDisplayMetrics().density;
		// The offset is fixed at 60dp in this stub, while the library lets the caller set it with
		// setBehindOffset.
		behindOffset = (int) (60 * density);
		marginWidth = (int) (48 * density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		menuFrame = new FrameLayout(context);
		LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
				Gravity.LEFT);
		lp.rightMargin = behindOffset;
		addView(menuFrame, lp);

		secondaryFrame = new FrameLayout(context);
		lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT);
		lp.leftMargin = behindOffset;
		addView(secondaryFrame, lp);

		contentFrame = new FrameLayout(context);
		addView(contentFrame, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		showContent();
	}

	public void setContent(View view) {
		contentFrame.removeAllViews();
		contentFrame.addView(view);
	}

	public void setMenu(View view) {
		menuFrame.removeAllViews();
		menuFrame.addView(view);
	}

	public void setSecondaryMenu(View view) {
		secondaryFrame.removeAllViews();
		secondaryFrame.addView(view);
	}

	/**
	 * LEFT / RIGHT / LEFT_RIGHT：允许打开哪一侧的菜单
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * 在内容上滑动打开菜单的区域：边缘 / 全屏 / 不允许
	 */
	public void setTouchModeAbove(int touchModeAbove) {
		this.touchModeAbove = touchModeAbove;
	}

	public void showMenu() {
		show(LEFT);
	}

	public void showSecondaryMenu() {
		show(RIGHT);
	}

	public void showContent() {
		show(CONTENT);
	}

	public boolean isMenuShowing() {
		return showing != CONTENT;
	}

	/**
	 * The content snaps to its end place at once in this stub, while the library's showMenu and
	 * showContent scroll it there with an animation.
	 */
	private void show(int side) {
		showing = side;
		menuFrame.setVisibility(side == LEFT ? View.VISIBLE : View.INVISIBLE);
		secondaryFrame.setVisibility(side == RIGHT ? View.VISIBLE : View.INVISIBLE);
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		int slide = width - behindOffset;
		contentFrame.setTranslationX(side == LEFT ? slide : side == RIGHT ? -slide : 0);
	}

	private boolean allowed(int side) {
		return mode == LEFT_RIGHT || mode == side;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		show(showing);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			// 菜单打开时点到露出的内容则收起菜单
			closeOnUp = showing != CONTENT && onContent(downX);
			return closeOnUp;
		}
		return ev.getAction() == MotionEvent.ACTION_MOVE && swipeOpen(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			swipeOpen(ev);
		} else if (ev.getAction() == MotionEvent.ACTION_UP && closeOnUp) {
			closeOnUp = false;
			showContent();
		}
		return true;
	}

	/**
	 * 内容显示时，按模式和触摸模式判断横向滑动能否打开菜单
	 */
	private boolean swipeOpen(MotionEvent ev) {
		if (showing != CONTENT || touchModeAbove == TOUCHMODE_NONE) {
			return false;
		}
		// Once past the touch slop, a swipe opens the whole menu in this stub, while the library
		// drags the content along with the finger.
		float dx = ev.getX() - downX;
		if (Math.abs(dx) < touchSlop || Math.abs(dx) < Math.abs(ev.getY() - downY)) {
			return false;
		}
		boolean full = touchModeAbove == TOUCHMODE_FULLSCREEN;
		if (dx > 0 && allowed(LEFT) && (full || downX < marginWidth)) {
			showMenu();
			return true;
		}
		if (dx < 0 && allowed(RIGHT) && (full || downX > getWidth() - marginWidth)) {
			showSecondaryMenu();
			return true;
		}
		return false;
	}

	private boolean onContent(float x) {
		return showing == LEFT ? x > getWidth() - behindOffset : x < behindOffset;
	}
}
