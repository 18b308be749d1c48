/*
 * Decides login state from the application's user model and, for a missing user, can show a prompt
 * and open the login screen.
 */
package net.dravator.temp.help;

import android.content.Context;

import net.dravator.temp.activity.LoginActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.dialog.ToastView;

/**
 * 登录检查
 */
public class LoginHelper {

	/**
	 * 已登录返回 true；未登录时 isSkip 打开登录页，isToast 提示先登录，返回 false
	 */
	public static boolean login(Context context, boolean isSkip, boolean isToast) {
		// A non-null user model counts as logged in, and then neither flag is looked at.
		if (UIApplication.application.getUserModel() != null) {
			return true;
		}
		if (isToast) {
			// The toast is shown before the login screen is launched when both flags are set.
			ToastView.showToast("请先登录!");
		}
		if (isSkip) {
			LoginActivity.launcher(context);
		}
		return false;
	}
}
