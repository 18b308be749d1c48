// Stand-in for the chinainternetthings library's ViewConstansPointUtil: is a screen point inside a view.
package com.chinainternetthings.help;

import android.graphics.Rect;
import android.view.View;

public class ViewConstansPointUtil {

	/**
	 * x、y 为屏幕坐标
	 */
	public static boolean checkViewConstansPoint(View view, int x, int y) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		Rect rect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
		return rect.contains(x, y);
	}
}
