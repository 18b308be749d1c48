// Stand-in for the xinhua analytics SDK's AnalyticsAgent: page, session and user calls do nothing (no analytics service here).
package org.xinhua.analytics.analytics;

import android.content.Context;

public class AnalyticsAgent {

	public static void onPageStart(Context context, String pageName) {
	}

	public static void onPageEnd(Context context, String pageName) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void setUserId(Context context, String userId) {
	}

	public static void setUserName(Context context, String userName) {
	}
}
