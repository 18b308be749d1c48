// Stand-in for the chinainternetthings library's ZhuanTiActivity: its launcher opens the related 旺事 detail in the app's NewsContentActivity.
package com.chinainternetthings.activity;

import android.content.Context;

public class ZhuanTiActivity {

	public static void launcher(Context context, String relid) {
		NewsDetailActivity.zgwsDetail(context, relid);
	}
}
