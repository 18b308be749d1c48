/*
 * Shows and hides the soft keyboard through the system input method service. One lazily created
 * shared instance serves all callers.
 */
package net.dravator.temp.common;

import android.content.Context;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

/** 软键盘的显示与隐藏 */
public class KeyboardManager {

	private static KeyboardManager instance;

	/**
	 * Synchronized, so two threads making the first call cannot create two instances.
	 */
	public static synchronized KeyboardManager getStance() {
		if (instance == null) {
			instance = new KeyboardManager();
		}
		return instance;
	}

	public void hidenSoftKeyboard(Context context, IBinder windowToken) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag 0 hides the keyboard however it was shown.
		imm.hideSoftInputFromWindow(windowToken, 0);
	}

	/** 只有窗口 token，没有 View，所以用 toggleSoftInput 强制显示 */
	public void showSoftKeyboard(Context context, IBinder windowToken) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Being a toggle, this call flips the keyboard's current state rather than only showing
		// it.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}
}
