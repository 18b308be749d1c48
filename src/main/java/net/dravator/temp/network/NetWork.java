/*
 * Reports the connectivity of the active network from the system ConnectivityManager, either as a
 * yes/no or as a 0, 1 or 2 code.
 */
package net.dravator.temp.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import net.dravator.temp.application.UIApplication;

/** 网络状态 */
public class NetWork {

	private static final int NET_NONE = 0;
	private static final int NET_WIFI = 1;
	private static final int NET_MOBILE = 2;

	private static NetworkInfo activeNetwork() {
		ConnectivityManager cm = (ConnectivityManager) UIApplication.application
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when there is no active network; both callers treat that as no network.
		return cm.getActiveNetworkInfo();
	}

	/** 是否有可用网络 */
	public static boolean getNetworkStatus() {
		NetworkInfo info = activeNetwork();
		return info != null && info.isConnected();
	}

	/** 0 无网络，1 WIFI，2 移动网络 */
	public static int isWifiOr2GNetWork() {
		NetworkInfo info = activeNetwork();
		if (info == null || !info.isConnected()) {
			return NET_NONE;
		}
		// Every connected type other than Wi-Fi, not only mobile data, reports 2.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? NET_WIFI : NET_MOBILE;
	}
}
