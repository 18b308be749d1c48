// Stand-in for the chinainternetthings library's XianChangDetailActivity: its launcher opens the related 旺事 detail in the app's NewsContentActivity.
package com.chinainternetthings.activity;

import android.content.Context;

public class XianChangDetailActivity {

	public static void xcDetailLauncher(Context context, String relid) {
		NewsDetailActivity.zgwsDetail(context, relid);
	}
}
