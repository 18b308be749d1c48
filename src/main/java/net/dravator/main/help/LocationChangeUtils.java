/*
 * Switches the running app's configuration to another app described by a LocalAppEntity. It posts
 * to the config server's GetServerParamShift endpoint with the entity's app sign and parses the
 * reply into InitListEntity. It then writes each non-empty field into shared static state: slots
 * of TempHttpParams.appConfing and UIApplication.skinIndex. It also saves the app name as the home
 * title and sets UIMainApplication.isChangeApp. Finally it finishes the calling activity unless
 * that activity is FragmentHomeActivity.
 */
package net.dravator.main.help;

import android.app.Activity;
import android.text.TextUtils;

import java.util.ArrayList;

import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.main.application.UIMainApplication;
import net.dravator.main.common.HttpParams;
import net.dravator.main.entitiy.LocalAppEntity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.InitEntity;
import net.dravator.temp.bean.InitListEntity;
import net.dravator.temp.data.GsonTools;
import net.dravator.temp.data.HttpPostHeader;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.file.SharedPreferencesBase;

import org.apache.http.message.BasicNameValuePair;

public class LocationChangeUtils {

	/**
	 * Created lazily on the first getInstance call, with no synchronization.
	 */
	private static LocationChangeUtils instance;

	private LocationChangeUtils() {
	}

	public static LocationChangeUtils getInstance() {
		if (instance == null) {
			instance = new LocationChangeUtils();
		}
		return instance;
	}

	/**
	 * The post is made synchronously with an empty parameter list, since the app sign travels in
	 * the query string; finish is posted through runOnUiThread.
	 */
	public void doChange(LocalAppEntity appEntity, final Activity context) {
		String url = HttpParams.ACTION_CONFIG_INIT
				+ "/Main/GetServerParamShift?appSign=" + appEntity.getAppSign();
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		String result = HttpPostHeader.getInstance().doPost(
				params, url);
		InitListEntity entitys = GsonTools.getObject(result, InitListEntity.class);
		InitEntity init = entitys.getData();
		if (init != null) {
			SharedPreferencesBase.getInstance(context).saveParams("homeTitle",appEntity.getAppName());
			// A colour of 0 is replaced by 1 before it becomes the skin index.
			if(init.getAppColor() == 0) {
				init.setAppColor(1);
			}
			UIApplication.skinIndex = init.getAppColor();
			if (!TextUtils.isEmpty(init.getWeatherCityCode())) {
				TempHttpParams.appConfing[2] = init.getWeatherCityCode();
			}
			// Appending "" to the id never gives an empty string, so slot 1 is written on every
			// successful call.
			if(!TextUtils.isEmpty(init.getAppId()+"")) {
				TempHttpParams.appConfing[1] = init.getAppId()+"";
			}
			if(!TextUtils.isEmpty(init.getUrlInterface())) {
				// A trailing slash is added so paths can be appended directly to the interface
				// base URL.
				TempHttpParams.appConfing[0] = init.getUrlInterface()+"/";
			}
			if(!TextUtils.isEmpty(init.getBaiduMapKey())) {
				TempHttpParams.appConfing[3] = init.getBaiduMapKey();
			}
			if(!TextUtils.isEmpty(init.getUrlDownload())) {
				TempHttpParams.appConfing[4] = init.getUrlDownload();
			}
			if(!TextUtils.isEmpty(init.getWeiXinAppId())) {
				TempHttpParams.appConfing[5] = init.getWeiXinAppId();
			}
			if(!TextUtils.isEmpty(init.getUrlSinaWeiBo())) {
				TempHttpParams.appConfing[8] = init.getUrlSinaWeiBo();
			}
			if(!TextUtils.isEmpty(init.getUrlRegistr())) {
				TempHttpParams.appConfing[10] = init.getUrlRegistr();
			}
			if(!TextUtils.isEmpty(init.getZgwsSiteId())) {
				TempHttpParams.appConfing[11] = init.getZgwsSiteId();
			}
			if(!TextUtils.isEmpty(init.getUrlAbout())) {
				TempHttpParams.appConfing[12] = init.getUrlAbout();
			}
			if(!TextUtils.isEmpty(init.getRegistrType())) {
				TempHttpParams.appConfing[13] = init.getRegistrType();
			}
			if(!TextUtils.isEmpty(init.getIcskey())) {
				TempHttpParams.appConfing[15] = init.getIcskey();
			}
			UIMainApplication.isChangeApp = true;
			// The home activity stays open; any other caller is closed on the UI thread once the
			// configuration is applied.
			if (!(context instanceof FragmentHomeActivity)) {
				context.runOnUiThread(new Runnable() {
					public void run() {
						context.finish();
					}
				});
			}
		}
	}
}
