/*
 * Turns a JSON string into an instance of the given class with Gson, giving null for empty input
 * or any parse error.
 */
package net.dravator.temp.data;

import android.text.TextUtils;

import com.google.gson.Gson;

/** Gson 解析：空串或解析失败时返回 null */
public final class GsonTools {

	private GsonTools() {
	}

	public static <T> T getObject(String json, Class<T> cls) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			return new Gson().fromJson(json, cls);
		} catch (Exception e) {
			return null;
		}
	}
}
