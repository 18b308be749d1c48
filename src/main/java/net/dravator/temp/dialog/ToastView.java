/*
 * Shows short toasts with the application context from any thread, posting to the main looper when
 * called off it.
 */
package net.dravator.temp.dialog;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import net.dravator.temp.application.UIApplication;

/**
 * 全局短提示，可在任意线程调用
 */
public class ToastView {

	public static void showToast(int stringRes) {
		showToast(UIApplication.application.getString(stringRes));
	}

	public static void showToast(final String text) {
		// A background thread may have no looper, so myLooper returns null and the post branch is
		// taken.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(UIApplication.application, text, Toast.LENGTH_SHORT).show();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(UIApplication.application, text, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
