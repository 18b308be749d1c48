/*
 * Forwards every received broadcast to a single listener callback without reading the intent;
 * broadcasts arriving before a listener is set are dropped.
 */
package net.dravator.temp.help;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 用户变更广播（"userChange"+appSign，运行时注册）
 */
public class UserChangeReceiver extends BroadcastReceiver {

	private UserChangeListener userChangeListener;

	public void setUserChangeListener(UserChangeListener userChangeListener) {
		this.userChangeListener = userChangeListener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The listener may be left unset, so the null check keeps onReceive from failing.
		if (userChangeListener != null) {
			userChangeListener.change();
		}
	}

	public interface UserChangeListener {
		void change();
	}
}
