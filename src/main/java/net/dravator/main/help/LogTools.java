/*
 * Writes info-level log messages under one fixed tag.
 */
package net.dravator.main.help;

import android.util.Log;

public class LogTools {
	public static final String TAG = "ConsensusNetwork";

	public static void log(String msg) {
		Log.i(TAG, msg);
	}
}
