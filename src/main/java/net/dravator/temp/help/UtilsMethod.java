/*
 * Static helpers used across the app. Read state is stored under the key `"read" + id`, and
 * `hasRead` uses it to choose a text colour. Server init values are copied into the global
 * `appConfing` slots and `UIApplication.isHasVer`. Other helpers launch or download another app
 * and post share and collection logs to endpoints under `appConfing[0]`.
 */
package net.dravator.temp.help;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import net.dravator.temp.data.GsonTools;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;

import net.dravator.temp.action.BaseAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.InitEntity;
import net.dravator.temp.bean.StatusEntity;
import net.dravator.temp.data.HttpPostHeader;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.file.SharedPreferencesBase;
import net.dravator.temp.update.DownLoadApk;

import org.apache.http.message.BasicNameValuePair;

public class UtilsMethod {

	/**
	 * `read(id)` stores `"read<id>"` with the value `id`, and a missing key defaults to `"0"`. For
	 * example, after `read(42)`, `"42"` equals `"42"` and gives grey `#666666`, while an unread 42
	 * reads `"0"` and gives `#121212`. Id 0 always matches the default, so it always shows as
	 * read.
	 */
	public static void hasRead(TextView textview, int id) {
		String readId = SharedPreferencesBase.getInstance(UIApplication.application)
				.getStrParams("read" + id, "0");
		if (readId.equals("" + id)) {
			textview.setTextColor(Color.parseColor("#666666"));
		} else {
			textview.setTextColor(Color.parseColor("#121212"));
		}
	}

	public static void read(int id) {
		SharedPreferencesBase.getInstance(UIApplication.application).saveParams("read" + id, id + "");
	}

	/**
	 * 初始化化apk信息传入
	 * 
	 * @param initEntity
	 */
	public static void setInitInfo(InitEntity initEntity) {

		// A missing app color reads as 0 and gets the default color. getAppId() + "" is never
		// empty, so the app id check below always passes.
		if (initEntity.getAppColor() == 0) {

			initEntity.setAppColor(1);

		}

		// Copied on every call, unlike the optional fields below.
		UIApplication.isHasVer = initEntity.getIsHasVer();

		// Each optional field overwrites its slot only when non-empty, so earlier values survive
		// empty input; slot 8 is the exception and is always overwritten.
		if (!TextUtils.isEmpty(initEntity.getWeatherCityCode())) {
			TempHttpParams.appConfing[2] = initEntity.getWeatherCityCode();
		}

		if (!TextUtils.isEmpty(initEntity.getAppId() + "")) {
			TempHttpParams.appConfing[1] = initEntity.getAppId() + "";
		}

		if (!TextUtils.isEmpty(initEntity.getUrlInterface())) {
			// The trailing slash lets callers append paths directly, as with `"Other/SetShare"`.
			TempHttpParams.appConfing[0] = initEntity.getUrlInterface() + "/";
		}

		if (!TextUtils.isEmpty(initEntity.getBaiduMapKey())) {
			TempHttpParams.appConfing[3] = initEntity.getBaiduMapKey();
		}

		if (!TextUtils.isEmpty(initEntity.getUrlDownload())) {
			TempHttpParams.appConfing[4] = initEntity.getUrlDownload();

		}
		if (!TextUtils.isEmpty(initEntity.getWeiXinAppId())) {
			TempHttpParams.appConfing[5] = initEntity.getWeiXinAppId();
		}

		TempHttpParams.appConfing[8] = initEntity.getUrlSinaWeiBo(); // 新浪分享地址

		if (!TextUtils.isEmpty(initEntity.getUrlRegistr())) {
			TempHttpParams.appConfing[10] = initEntity.getUrlRegistr();
		}

		if (!TextUtils.isEmpty(initEntity.getZgwsSiteId())) {
			TempHttpParams.appConfing[11] = initEntity.getZgwsSiteId();
		}

		if (!TextUtils.isEmpty(initEntity.getUrlAbout())) {
			TempHttpParams.appConfing[12] = initEntity.getUrlAbout();
		}

		if (!TextUtils.isEmpty(initEntity.getRegistrType())) {

			TempHttpParams.appConfing[13] = initEntity.getRegistrType();
		}

	}

	/**
	 * 已安装则打开应用，否则下载安装包
	 * 
	 * @param context
	 * @param packageName
	 * @param downLoadUrl
	 */
	public static void skipMethod(Context context, String packageName, String downLoadUrl) {

		// `downLoadUrl` must be non-null, because `trim` is called on it.
		String downloadUrl = downLoadUrl.trim();

		// A non-null launch intent means the package is installed with a launchable activity, and
		// for the app's own package a toast is shown instead of relaunching.
		Intent mAndroidIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (mAndroidIntent != null) {

			if (!context.getPackageName().equals(packageName)) {

				context.startActivity(mAndroidIntent);
			} else {

				ToastView.showToast("亲,您已经在当前应用中！");
			}
		} else {
			// When the package is absent and the trimmed URL is empty, nothing happens.
			if (!TextUtils.isEmpty(downloadUrl)) {
				DownLoadApk.downloadApk(downloadUrl, context);
			}
		}

	}

	/**
	 * A 0/1 toggle shared by every `submitShareLog` call.
	 */
	static int weixinCallbackCount = 0;

	/**
	 * 分享成功后上传日志的接口
	 * 
	 * @param context
	 * @param newsId
	 * @param channel
	 */
	public static void submitShareLog(final Context context, final String newsId, final String channel) {

		// The request posts `newsId` and `channel`, parses a `StatusEntity`, and shows its message
		// on the UI thread, so `context` must be an `Activity` for the cast to succeed.
		BaseAction baseAction = new BaseAction(context) {

			@Override
			protected void doInbackground() {

				String url = TempHttpParams.appConfing[0] + "Other/SetShare";

				ArrayList<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();

				nameValuePairs.add(new BasicNameValuePair("newsId", newsId));

				nameValuePairs.add(new BasicNameValuePair("channel", channel + ""));

				String content = HttpPostHeader.getInstance().doPost(nameValuePairs, url);

				StatusEntity entity = GsonTools.getObject(content, StatusEntity.class);

				final String msg = entity.getMsg();

				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastView.showToast(msg);
					}
				});

			}
		};

		// WeChat reports every other callback only
		if (channel.equals(SHARE_MEDIA.WEIXIN.name())) {

			// For example, the first WEIXIN call posts and sets the counter to 1, the second posts
			// nothing and resets it to 0, and the third posts again. Other channels always post
			// and leave the counter alone.
			if (weixinCallbackCount == 0) {

				weixinCallbackCount++;

				baseAction.execute(true);

			} else {

				weixinCallbackCount = 0;
			}
		} else {

			baseAction.execute(true);

		}

	}

	/**
	 * 收藏或取消收藏后上传日志的接口
	 * 
	 * @param context
	 * @param newsId
	 */
	public static String submitCollectLog(final Context context, final String newsId) {

		// Unlike `submitShareLog`, this posts on the caller's thread and returns the server
		// message directly.
		String url = TempHttpParams.appConfing[0] + "other/setcollection";

		ArrayList<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();

		nameValuePairs.add(new BasicNameValuePair("newsId", newsId));

		String content = HttpPostHeader.getInstance().doPost(nameValuePairs, url);

		System.out.println(content + "");

		StatusEntity entity = GsonTools.getObject(content, StatusEntity.class);

		return entity.getMsg();

	}

}
