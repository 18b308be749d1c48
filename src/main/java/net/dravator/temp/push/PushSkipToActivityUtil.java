/*
 * Runs when an activity was started from a push: if the "push" extra is true it opens the news
 * detail screen with the same id and the detail action, then finishes the current activity;
 * otherwise it does nothing.
 */
package net.dravator.temp.push;

import android.app.Activity;
import android.content.Intent;

import net.dravator.temp.data.TempHttpParams;

/**
 * 从推送通知进入时打开对应的新闻详情
 */
public class PushSkipToActivityUtil {

	private static final String DETAIL_ACTIVITY = "net.dravator.main.activity.NewsDetailActivity";

	public static void skipToActivity(Activity activity) {
		Intent push = activity.getIntent();
		if (!push.getBooleanExtra("push", false)) {
			return;
		}
		Intent intent = new Intent();
		// The target is named by string, so the class is resolved at run time.
		intent.setClassName(activity, DETAIL_ACTIVITY);
		intent.putExtra("push", true);
		intent.putExtra("id", push.getStringExtra("id"));
		intent.putExtra("action", TempHttpParams.ACTION_NEWSDETAIL);
		activity.startActivity(intent);
		// Finishing leaves only the detail screen, so going back does not return to this one.
		activity.finish();
	}
}
