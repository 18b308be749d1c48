/*
 * Reads this app's package info from the package manager. It falls back to a blank PackageInfo, so
 * callers can always read versionName.
 */
package net.dravator.temp.common;

import android.content.pm.PackageInfo;

import net.dravator.temp.application.UIApplication;

/** 当前应用的包信息 */
public class PackageUtil {

	/** 取不到时返回 versionName 为 "" 的 PackageInfo */
	public static PackageInfo getPackageInfo() {
		PackageInfo info;
		try {
			info = UIApplication.application.getPackageManager()
					.getPackageInfo(UIApplication.application.getPackageName(), 0);
		} catch (Exception e) {
			// Any lookup failure yields a blank record instead of an exception.
			info = new PackageInfo();
		}
		// HTTP headers and URL encoding read this value, so it is never left null.
		if (info.versionName == null) {
			info.versionName = "";
		}
		return info;
	}
}
