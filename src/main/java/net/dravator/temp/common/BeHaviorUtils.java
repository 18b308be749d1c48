/*
 * Records user behaviour events by writing the event code, name and object id to the debug log.
 */
package net.dravator.temp.common;

import android.content.Context;
import android.util.Log;

/** 用户行为统计（安装、进入、登录、分享等）：没有统计服务，只记日志 */
public class BeHaviorUtils {

	public static void customEventStatistics(Context context, String objectId, String eventCode, String eventName) {
		Log.d("BeHavior", eventCode + " " + eventName + " " + objectId);
	}
}
