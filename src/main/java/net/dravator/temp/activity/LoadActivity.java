/*
 * Runs the app's launch sequence: it logs TempHttpParams.Acqu_Enter_App, then, unless the starting
 * intent carries push=true, runs initAction to fetch server configuration, store it under
 * "initInfo" and apply it through setData. If the fetch returns nothing, it clears the cached JSON
 * directory and applies the last stored copy instead. After a successful fetch it runs
 * showLocalAction, which requests the local-app switch and saves it under "localAppSwitch". With
 * push=true and no app already open, it loads config reflectively and stores the skin index and
 * home title instead.
 */
package net.dravator.temp.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Method;
import java.util.ArrayList;

import net.dravator.dangzeng.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.InitEntity;
import net.dravator.temp.bean.InitListEntity;
import net.dravator.temp.bean.LocalAppSwitchModle;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.common.BeHaviorUtils;
import net.dravator.temp.common.Reflection;
import net.dravator.temp.data.GsonTools;
import net.dravator.temp.data.HttpPostHeader;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.file.SharedPreferencesBase;
import net.dravator.temp.help.CacheFileUtils;
import net.dravator.temp.help.FilePathUtil;
import net.dravator.temp.help.UtilsMethod;
import net.dravator.temp.push.PushSkipToActivityUtil;

import org.apache.http.message.BasicNameValuePair;

public class LoadActivity extends Activity {
	private BaseAction initAction;
	/**
	 * Built in onCreate before initAction can run, because initAction's doInbackground executes it
	 * after a successful config fetch.
	 */
	private RequestAction showLocalAction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushSkipToActivityUtil.skipToActivity(this);
		BeHaviorUtils.customEventStatistics(this, "", TempHttpParams.Acqu_Enter_App, "进入客户端");
		// Captured as a final local so the anonymous BaseAction below can read it.
		final String packs = UIApplication.getUIApplication().getPackageName();
		initAction = new BaseAction(this) {
			@Override
			protected void doInbackground() {
				String appSign;
					// A non-null HttpParams.APPSING wins; otherwise the last dot-separated segment
					// of the package name is used, e.g. "com.example.news" gives "news".
					if(Reflection.getStaticProperty("net.dravator.main.common.HttpParams",
											"APPSING")!=null) {
						 appSign =""+Reflection.getStaticProperty("net.dravator.main.common.HttpParams",
								"APPSING");
					} else{
						 appSign =  packs.substring(packs
								.lastIndexOf(".") + 1, packs.length());
					}

				// The request URL is the ACTION_CONFIG_INIT base followed by
				// "/Main/GetServerParam?appSign=" and the appSign worked out above.
				String localPath = ""+Reflection.getStaticProperty("net.dravator.main.common.HttpParams",
					"ACTION_CONFIG_INIT")+"/Main/GetServerParam?appSign="
						+ appSign;
				ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
				String result = HttpPostHeader.getInstance().doPost(params,
						localPath);
				// The previously stored config; only read back when the fetch below returns an
				// empty result.
				String cacheValue = SharedPreferencesBase
						.getInstance(LoadActivity.this).getStrParams("initInfo", "");
				if (!TextUtils.isEmpty(result)) {
					SharedPreferencesBase.getInstance(context).saveParams(
							"initInfo", result);
					setData(result);
					// appId is read from appConfing again here, after setData, instead of reusing
					// the value put into para in onCreate.
					showLocalAction.getRequestpPara().getPara().put("appId", TempHttpParams.appConfing[1]);
					showLocalAction.execute(true);
				}else{
								// Offline path: skin index comes from the static SKIN_INDEX field.
								// If cacheValue is also empty, setData does nothing and no config
								// is applied.
								UIApplication.skinIndex = (Integer) Reflection.getStaticProperty("net.dravator.main.common.HttpParams",
									"SKIN_INDEX");
							CacheFileUtils.ClearCache(FilePathUtil.getInstance()
									.getCacheJsonDir());
							// 没有网络时用上次保存的配置
							setData(cacheValue);

				};
				// Runs after either branch, so the home title is stored whether or not the fetch
				// succeeded.
				SharedPreferencesBase.getInstance(LoadActivity.this).saveParams(
						"homeTitle",
						getResources().getString(R.string.title_name));
			}
		};

		showLocalAction = new RequestAction(this);
		RequestpPara para = new RequestpPara();
		para.getPara().put("action", "General/GetLocalAppSwitch");
		para.getPara().put("appId", TempHttpParams.appConfing[1]);
		// The response goes to the IndepenAnalysis parser set below, and is cached under the
		// action path as its key.
		para.isIndepenAnalysis = true;
		para.isCache = true;
		para.setCacheKey("General/GetLocalAppSwitch");
		showLocalAction.setRequestpPara(para);
		showLocalAction
				.setIndepenAnalysis(new RequestAction.IndepenAnalysis() {

					@Override
					public Object parseData(String jsonResult) {
						LocalAppSwitchModle object = null;
						try {
							object = new Gson().fromJson(jsonResult,
									LocalAppSwitchModle.class);
							if (object != null && object.getData() != null) {
								SharedPreferencesBase.getInstance(
										LoadActivity.this).saveParams(
										"localAppSwitch",
										object.getData().getLocalAppSwitch());
							}
						} catch (Exception e) {
							object = null;
						}
						return object;
					}
				});

		// Activities opened from a push notification skip the network config fetch entirely.
		boolean push = getIntent().getBooleanExtra("push", false);
		if(!push) {
			initAction.execute(true);
		}else{
			if (!UIApplication.application.isHasOpenApp()) {
				try {

					// Calls the static initConfig(Context) found by reflection; any lookup or
					// invocation failure is only printed, and the skin index and title are still
					// set afterwards.
					Class<?> appconfigClass = Class.forName("net.dravator.main.common.Appconfig");
					Method initConfig = appconfigClass.getMethod("initConfig", Context.class);
					initConfig.invoke(appconfigClass, LoadActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}

				UIApplication.skinIndex = (Integer) Reflection.getStaticProperty("net.dravator.main.common.HttpParams",
						"SKIN_INDEX");

				SharedPreferencesBase.getInstance(LoadActivity.this).saveParams("homeTitle",
						getResources().getString(R.string.title_name));

			}
		}
	}

	/**
	 * Ignores an empty string. Otherwise it parses the JSON into InitListEntity and hands its data
	 * to UtilsMethod.setInitInfo only when both levels are non-null, so a malformed payload leaves
	 * the current config unchanged.
	 */
	private void setData(String result) {
		if (!TextUtils.isEmpty(result)) {
			InitListEntity entitys = GsonTools.getObject(result,
					InitListEntity.class);
			if (entitys != null) {
				InitEntity init = entitys.getData();
				if (init != null)
					UtilsMethod.setInitInfo(init);
			}
		}
	}


}
