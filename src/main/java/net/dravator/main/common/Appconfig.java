/*
 * Applies the cached init info to the request parameters only when it exists, and always writes
 * the app name into appConfing slot 9; with no cached info, the app name is the only thing set.
 */
package net.dravator.main.common;

import android.content.Context;

import net.dravator.d3001.R;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.InitEntity;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.help.UtilsMethod;

/** 不请求配置接口，直接用缓存的初始化信息（initInfo）设置接口参数 */
public class Appconfig {

	public static void initConfig(Context context) {
		InitEntity init = UIApplication.application.getInitInfo();
		if (init != null) {
			UtilsMethod.setInitInfo(init);
		}
		// 分享文字中的应用名称
		TempHttpParams.appConfing[9] = context.getString(R.string.app_name);
	}
}
