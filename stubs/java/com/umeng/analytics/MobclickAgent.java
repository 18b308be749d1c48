// Stand-in for the umeng analytics SDK's MobclickAgent: session calls do nothing (no analytics service here).
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	/**
	 * Does nothing in this stub, unlike Umeng's, which records the session start.
	 */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
