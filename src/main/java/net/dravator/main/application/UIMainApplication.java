/*
 * Application subclass that, after the base setup, applies cached server configuration and starts
 * the push service. It also holds a static flag that the home screen reads and resets on resume
 * after a site switch.
 */
package net.dravator.main.application;

import com.igexin.sdk.PushManager;

import net.dravator.main.common.Appconfig;
import net.dravator.temp.application.UIApplication;

public class UIMainApplication extends UIApplication {

	/** 切换了地方应用 */
	public static boolean isChangeApp = false;

	public static UIMainApplication getInstance() {
		// Casts whatever getUIApplication returns, so this works only when this class is the
		// running application.
		return (UIMainApplication) getUIApplication();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// 进程重启后直接进入其它页面时，接口地址也可用
		Appconfig.initConfig(this);
		// 启动个推，clientid 由 GexinSdkMsgReceiver 保存
		PushManager.getInstance().initialize(this);
	}
}
