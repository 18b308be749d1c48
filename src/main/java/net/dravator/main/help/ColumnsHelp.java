/*
 * Keeps one shared list of column ids. The list is loaded once from shared preferences as a
 * comma-joined string, and the whole string is rewritten after every add or remove that changes
 * it. Ids must not contain commas, because save joins on commas and the constructor splits on
 * them.
 */
package net.dravator.main.help;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

import net.dravator.temp.application.UIApplication;
import net.dravator.temp.file.SharedPreferencesBase;

/**
 * 用户添加的栏目 id（逗号分隔保存在偏好设置里）
 */
public class ColumnsHelp {

	private static final String KEY = "userColumns";
	private static ColumnsHelp instance;
	private ArrayList<String> ids;

	public static synchronized ColumnsHelp getInstance() {
		if (instance == null) {
			instance = new ColumnsHelp();
		}
		return instance;
	}

	private ColumnsHelp() {
		ids = new ArrayList<String>();
		String saved = SharedPreferencesBase.getInstance(UIApplication.application)
				.getStrParams(KEY, "");
		if (!TextUtils.isEmpty(saved)) {
			// An empty saved string is skipped, because splitting it would put one blank id into
			// the list.
			ids.addAll(Arrays.asList(saved.split(",")));
		}
	}

	public boolean contains(String columnId) {
		return ids.contains(columnId);
	}

	public void add(String columnId) {
		if (!ids.contains(columnId)) {
			ids.add(columnId);
			save();
		}
	}

	public void remove(String columnId) {
		if (ids.remove(columnId)) {
			save();
		}
	}

	private void save() {
		SharedPreferencesBase.getInstance(UIApplication.application)
				.saveParams(KEY, TextUtils.join(",", ids));
	}
}
