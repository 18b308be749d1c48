/*
 * Keeps search keywords as a JSON string list in shared preferences, in first-search order and
 * without duplicates. A public method sets doType, and the listener reads getDoType in
 * onPostExecute. That matters because the save case can switch doType to 1 and return the full
 * list instead of the single new entry. Results are lists of NewsHistoryModel, except clear-all,
 * which gives Boolean.TRUE.
 */
package net.dravator.temp.action;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import net.dravator.temp.bean.NewsHistoryModel;
import net.dravator.temp.file.SharedPreferencesBase;

/**
 * 本地搜索历史（按搜索先后，不重复）。
 * doType：1 查询（完整列表），2 保存（只返回新加的一条，界面追加到列表末尾；关键字已在历史中时
 * 不再保存，改按 1 返回完整列表），3 全部删除（Boolean.TRUE）。
 */
public class NewsHistoryAction extends BaseAction {

	private static final String KEY_HISTORY = "newsSearchHistory";

	private int doType;
	private String key;

	public NewsHistoryAction(Context context) {
		super(context);
	}

	public int getDoType() {
		return doType;
	}

	public void findNewsHistory() {
		this.doType = 1;
		execute(true);
	}

	public void saveNewsHistory(String key) {
		this.key = key;
		this.doType = 2;
		execute(true);
	}

	public void delAllNewsHistory() {
		this.doType = 3;
		execute(true);
	}

	@Override
	protected void doInbackground() {
		switch (doType) {
		case 1:
			update(toModels(load()));
			break;
		case 2:
			ArrayList<String> keys = load();
			if (keys.contains(key)) {
				// Switching to 1 tells the listener to replace its list instead of appending.
				// Example: with history [a, b], saving "a" returns [a, b] with doType 1, while
				// saving "c" stores [a, b, c] and returns [c] with doType 2.
				doType = 1;
				update(toModels(keys));
				break;
			}
			keys.add(key);
			SharedPreferencesBase.getInstance(context).saveParams(KEY_HISTORY, new Gson().toJson(keys));
			ArrayList<String> added = new ArrayList<String>();
			added.add(key);
			update(toModels(added));
			break;
		case 3:
			// Stored as an empty string, which load reads back as no history.
			SharedPreferencesBase.getInstance(context).saveParams(KEY_HISTORY, "");
			update(Boolean.TRUE);
			break;
		}
	}

	private ArrayList<String> load() {
		String json = SharedPreferencesBase.getInstance(context).getStrParams(KEY_HISTORY);
		ArrayList<String> keys = TextUtils.isEmpty(json) ? null
				: new Gson().<ArrayList<String>>fromJson(json, new TypeToken<ArrayList<String>>() {
				}.getType());
		return keys == null ? new ArrayList<String>() : keys;
	}

	/**
	 * Wraps each keyword in its own model, keeping the list order.
	 */
	private static ArrayList<NewsHistoryModel> toModels(ArrayList<String> keys) {
		ArrayList<NewsHistoryModel> histories = new ArrayList<NewsHistoryModel>();
		for (String k : keys) {
			NewsHistoryModel model = new NewsHistoryModel();
			model.setHistory(k);
			histories.add(model);
		}
		return histories;
	}
}
