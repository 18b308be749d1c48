/*
 * Opens an APK URL with ACTION_VIEW so another app performs the download, and shows a toast when
 * no app handles it.
 */
package net.dravator.temp.update;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import net.dravator.temp.dialog.ToastView;

/**
 * 交给浏览器/系统下载 apk
 */
public class DownLoadApk {

	public static void downloadApk(String url, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		if (!(context instanceof Activity)) {
			// Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK,
			// otherwise startActivity throws.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ToastView.showToast("下载失败，请稍后再试");
		}
	}
}
