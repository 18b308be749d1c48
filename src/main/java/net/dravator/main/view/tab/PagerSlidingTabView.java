/*
 * Horizontal strip of text tabs built from a ViewPager adapter's page titles, with an underline
 * that slides between tabs as the pager scrolls. setViewPager rebuilds every tab and must be
 * called again whenever the adapter's pages change. The owner must forward the pager's selected,
 * scrolled and state-changed events, since the strip registers no listener of its own.
 * selectedPosition sets the text colors; currentPosition and currentOffset set the underline in
 * onDraw and the scroll that centers the tab.
 */
package net.dravator.main.view.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager上方的栏目标签条：每页一个文字标签，点击切页，下划线随滑动移动。
 * 页面事件由调用方转发（onPageSelected/onPageScrolled/onPageScrollStateChanged）
 */
public class PagerSlidingTabView extends HorizontalScrollView {

	private static final int COLOR_NORMAL = Color.parseColor("#333333");
	private static final int COLOR_SELECTED = Color.parseColor("#E02B2B");

	private LinearLayout tabsContainer;
	private ViewPager pager;
	private Paint indicatorPaint = new Paint();
	private int indicatorHeight;
	private int tabPadding;
	private int currentPosition = 0;
	private float currentOffset = 0f;
	private int selectedPosition = 0;

	public PagerSlidingTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PagerSlidingTabView(Context context) {
		super(context);
		init();
	}

	private void init() {
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		// Without this, a container view may skip onDraw and the underline would not be painted.
		setWillNotDraw(false);
		float density = getResources().getDisplayMetrics().density;
		// Converts dp to px with rounding: at density 3, 2 dp gives 6 px and 12 dp gives 36 px.
		indicatorHeight = (int) (2 * density + 0.5f);
		tabPadding = (int) (12 * density + 0.5f);
		indicatorPaint.setColor(COLOR_SELECTED);
		indicatorPaint.setAntiAlias(true);
		tabsContainer = new LinearLayout(getContext());
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * 每次栏目变化都会重新调用，标签全部重建
	 */
	public void setViewPager(ViewPager viewPager) {
		this.pager = viewPager;
		tabsContainer.removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is captured per tab as a final copy, so each tab's listener
					// switches to its own page.
					pager.setCurrentItem(position);
				}
			});
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
		}
		// Selection and underline restart on the pager's current page with no offset, so a rebuilt
		// strip does not keep positions from the old tabs.
		selectedPosition = viewPager.getCurrentItem();
		currentPosition = selectedPosition;
		currentOffset = 0f;
		updateTabStyles();
		// Posted because the new tabs have not been laid out yet, and getLeft and getWidth only
		// hold real values after layout.
		post(new Runnable() {
			@Override
			public void run() {
				scrollToChild(currentPosition, 0);
			}
		});
	}

	public void onPageSelected(int position) {
		selectedPosition = position;
		updateTabStyles();
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		currentPosition = position;
		currentOffset = positionOffset;
		// Scrolling by the offset share of this tab's width makes the strip follow the swipe: at
		// offset 0.5 on a 200 px tab, it scrolls 100 px past the centered spot.
		View tab = tabsContainer.getChildAt(position);
		if (tab != null) {
			scrollToChild(position, (int) (positionOffset * tab.getWidth()));
		}
		invalidate();
	}

	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_IDLE && pager != null) {
			// When scrolling settles, the offset is cleared so the underline snaps fully onto the
			// current page.
			currentPosition = pager.getCurrentItem();
			currentOffset = 0f;
			scrollToChild(currentPosition, 0);
			invalidate();
		}
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			((TextView) tabsContainer.getChildAt(i)).setTextColor(i == selectedPosition ? COLOR_SELECTED : COLOR_NORMAL);
		}
	}

	// 让当前标签居中显示
	private void scrollToChild(int position, int offset) {
		View tab = tabsContainer.getChildAt(position);
		if (tab != null) {
			// Example: with tab left 400, tab width 100 and strip width 300, scrollX is 400 - (300
			// - 100) / 2 = 300, so the tab sits from 100 to 200 on screen. HorizontalScrollView
			// clamps values past either end.
			scrollTo(tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View current = tabsContainer.getChildAt(currentPosition);
		if (current == null) {
			return;
		}
		float left = current.getLeft();
		float right = current.getRight();
		View next = tabsContainer.getChildAt(currentPosition + 1);
		// Linear blend toward the next tab: at offset 0.25 from a tab spanning 0–100 toward one
		// spanning 100–180, left is 25 and right is 120.
		if (currentOffset > 0f && next != null) {
			left = currentOffset * next.getLeft() + (1f - currentOffset) * left;
			right = currentOffset * next.getRight() + (1f - currentOffset) * right;
		}
		int height = getHeight();
		// Drawn in content coordinates along the bottom edge, so the underline scrolls along with
		// the tabs.
		canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
	}
}
