/*
 * Hands a video URL to an installed app that can view video content, with an optional title. An
 * empty URL does nothing, and when no app can handle it a toast replaces the crash.
 */
package net.dravator.temp.help;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import net.dravator.temp.dialog.ToastView;

/**
 * 调用系统播放器播放视频
 */
public class VideoPlayerHelper {

	public static void palyVideo(String url, Context context, String title) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Data and type are set in one call because setData and setType each clear the other.
		intent.setDataAndType(Uri.parse(url), "video/*");
		if (!TextUtils.isEmpty(title)) {
			intent.putExtra(Intent.EXTRA_TITLE, title);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ToastView.showToast("没有可以播放视频的应用");
		}
	}
}
