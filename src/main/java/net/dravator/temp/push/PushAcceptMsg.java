/*
 * Reads and writes the push-acceptance switch as a boolean preference; a switch that was never
 * saved reads as true. The class keeps no state of its own.
 */
package net.dravator.temp.push;

import android.content.Context;

import net.dravator.temp.file.SharedPreferencesBase;

/**
 * 是否接收推送（设置里的开关，默认接收）
 */
public class PushAcceptMsg {

	private static final String KEY_ACCEPT_PUSH = "acceptPush";

	public boolean isAcceptMsg(Context context) {
		return SharedPreferencesBase.getInstance(context).getBooleanParams(KEY_ACCEPT_PUSH, true);
	}

	public void setAcceptMsg(Context context, boolean accept) {
		SharedPreferencesBase.getInstance(context).saveParams(KEY_ACCEPT_PUSH, accept);
	}
}
