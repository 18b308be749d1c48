// Stand-in for the chinainternetthings library's HomeNewsAction: pages of 旺事 news (news/GetNewsZgwsList) as NewsEntity rows.
package com.chinainternetthings.action;

import android.content.Context;

import com.chinainternetthings.entity.NewsEntity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.dravator.temp.action.BaseAction;
import net.dravator.temp.data.HttpPostHeader;
import net.dravator.temp.data.TempHttpParams;

import org.apache.http.message.BasicNameValuePair;

public class HomeNewsAction extends BaseAction {

	/** 已加载行的标题，按 id 和 relid，详情的标题栏用 */
	private static final Map<String, String> titles = Collections.synchronizedMap(new HashMap<String, String>());

	private int page = 0;

	public HomeNewsAction(Context context) {
		super(context);
	}

	@Override
	protected void doInbackground() {
		int next = isRefresh ? 1 : page + 1;
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("siteId", TempHttpParams.appConfing[11]));
		params.add(new BasicNameValuePair("pageIndex", String.valueOf(next)));
		params.add(new BasicNameValuePair("pageSize", TempHttpParams.PAGE_SIZE));
		ArrayList<NewsEntity> list = loadList(params);
		if (list != null) {
			page = next;
		}
		update(list);
	}

	/**
	 * 请求旺事列表，status 不是 2002 或答复为空时返回 null
	 */
	static ArrayList<NewsEntity> loadList(List<BasicNameValuePair> params) {
		String json = HttpPostHeader.getInstance().doPost(params,
				TempHttpParams.appConfing[0] + TempHttpParams.ACTION_WANGSHILIST);
		if (json == null || json.length() == 0) {
			return null;
		}
		JsonObject root = JsonParser.parseString(json).getAsJsonObject();
		if (root.get("status").getAsInt() != TempHttpParams.STATE_SUCCESS || !root.has("data")) {
			return null;
		}
		ArrayList<NewsEntity> list = new Gson().fromJson(root.get("data"), new TypeToken<ArrayList<NewsEntity>>() {
		}.getType());
		for (NewsEntity n : list) {
			titles.put(String.valueOf(n.getId()), n.getShortTitle());
			titles.put(n.getRelid(), n.getShortTitle());
		}
		return list;
	}

	public static String titleOf(String id) {
		return titles.get(id);
	}
}
