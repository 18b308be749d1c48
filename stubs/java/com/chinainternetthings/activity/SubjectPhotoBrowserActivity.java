// Stand-in for the chinainternetthings library's SubjectPhotoBrowserActivity: its launcher opens the app's atlas screen.
package com.chinainternetthings.activity;

import android.content.Context;

public class SubjectPhotoBrowserActivity {

	public static void launcher(Context context, String themeId, int index, String title) {
		net.dravator.temp.activity.SubjectPhotoBrowserActivity.launcher(context, themeId, index, title);
	}
}
