/*
 * Stores and reads string, int and boolean settings in one private preferences file named
 * app_config. Each write commits synchronously. Reads tolerate a key stored under another type by
 * converting it or falling back to the default.
 */
package net.dravator.temp.file;

import android.content.Context;
import android.content.SharedPreferences;

/** 应用配置存储（同一个 SharedPreferences 文件） */
public class SharedPreferencesBase {

	private static final String FILE_NAME = "app_config";
	private final SharedPreferences preferences;

	private SharedPreferencesBase(Context context) {
		// Uses the application context, so the store keeps no reference to a passed activity.
		preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/** 每次按传入的 Context 取存储（系统本身缓存同名文件的实例） */
	public static SharedPreferencesBase getInstance(Context context) {
		return new SharedPreferencesBase(context);
	}

	public void saveParams(String key, String value) {
		// commit writes on the calling thread and returns only when done.
		preferences.edit().putString(key, value).commit();
	}

	public void saveParams(String key, int value) {
		preferences.edit().putInt(key, value).commit();
	}

	public void saveParams(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}

	public String getStrParams(String key) {
		return getStrParams(key, "");
	}

	public String getStrParams(String key, String defValue) {
		try {
			return preferences.getString(key, defValue);
		} catch (ClassCastException e) {
			// Converts a value stored under another type to text; an int 5 becomes "5".
			return String.valueOf(preferences.getAll().get(key));
		}
	}

	public int getIntParams(String key) {
		return getIntParams(key, 0);
	}

	/** 同一个 key 也可能存的是字符串（如 removeUserId 存 ""），此时按字符串解析 */
	public int getIntParams(String key, int defValue) {
		try {
			return preferences.getInt(key, defValue);
		} catch (ClassCastException e) {
			try {
				// Example: a stored "12" gives 12, while a stored "" fails to parse and gives the
				// default.
				return Integer.parseInt(String.valueOf(preferences.getAll().get(key)));
			} catch (NumberFormatException ex) {
				return defValue;
			}
		}
	}

	public boolean getBooleanParams(String key) {
		return getBooleanParams(key, false);
	}

	public boolean getBooleanParams(String key, boolean defValue) {
		try {
			return preferences.getBoolean(key, defValue);
		} catch (ClassCastException e) {
			// A value of another type is not converted; the default is returned.
			return defValue;
		}
	}
}
