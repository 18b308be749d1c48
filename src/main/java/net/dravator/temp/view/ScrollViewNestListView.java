/*
 * A ListView that measures the full height of all its rows, so it can sit inside a ScrollView
 * without scrolling itself.
 */
package net.dravator.temp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌在ScrollView里的ListView：高度按全部条目计算
 */
public class ScrollViewNestListView extends ListView {

	public ScrollViewNestListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollViewNestListView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a huge size lets every row be measured; the shift by 2 is needed because
		// the top two bits of a MeasureSpec hold the mode, so the size must fit in the rest.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
