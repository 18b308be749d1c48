// Stand-in for the chinainternetthings library's Utils: AdvSkipt opens an advert link.
package com.chinainternetthings.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class Utils {

	/**
	 * 广告跳转：用浏览器打开链接
	 */
	public static void AdvSkipt(String linkUrl, String title, Context context) {
		if (TextUtils.isEmpty(linkUrl)) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl));
		context.startActivity(intent);
	}
}
