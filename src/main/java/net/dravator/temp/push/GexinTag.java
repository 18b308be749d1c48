/*
 * Stores the current push tag name in shared preferences under one key, through a process-wide
 * instance.
 */
package net.dravator.temp.push;

import android.content.Context;

import net.dravator.temp.file.SharedPreferencesBase;

/**
 * 推送标签（本地保存当前用户的标签）
 */
public class GexinTag {

	private static final String KEY = "pushTagName";
	private static GexinTag instance;
	private Context context;

	private GexinTag(Context context) {
		// The application context is kept so the long-lived instance holds no activity.
		this.context = context.getApplicationContext();
	}

	public static synchronized GexinTag getInstance(Context context) {
		if (instance == null) {
			instance = new GexinTag(context);
		}
		return instance;
	}

	/** isAdd 为 true 时设置标签，否则清除 */
	public void setTag(String tagName, boolean isAdd) {
		// Clearing saves an empty string rather than removing the key.
		SharedPreferencesBase.getInstance(context).saveParams(KEY, isAdd ? tagName : "");
	}
}
