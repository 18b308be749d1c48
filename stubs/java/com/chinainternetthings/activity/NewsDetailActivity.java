// Stand-in for the chinainternetthings library's NewsDetailActivity: its launcher opens the app's NewsContentActivity on the 旺事 detail.
package com.chinainternetthings.activity;

import android.content.Context;
import android.os.Bundle;

import com.chinainternetthings.action.HomeNewsAction;

import net.dravator.temp.activity.NewsContentActivity;
import net.dravator.temp.data.TempHttpParams;

public class NewsDetailActivity {

	public static void newsLauncher(Context context, int id) {
		zgwsDetail(context, String.valueOf(id));
	}

	/**
	 * 旺事详情：NewsContentActivity 用 news/GetNewsZgwsDetail 加载 id，标题取列表行的标题
	 */
	static void zgwsDetail(Context context, String id) {
		Bundle bundle = new Bundle();
		bundle.putString("id", id);
		bundle.putString("title", HomeNewsAction.titleOf(id));
		bundle.putString("action", TempHttpParams.ACTION_WANGSHIDETAIL);
		NewsContentActivity.launcher(context, NewsContentActivity.class, bundle);
	}
}
