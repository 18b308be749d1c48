// Stand-in for the umeng share SDK's UMShareAPI: sign-in always succeeds with an account derived from the platform and a stable local id.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {

	private static final int ACTION_AUTHORIZE = 0;
	private static final int ACTION_GET_PROFILE = 2;
	private final String localId;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private UMShareAPI(Context context) {
		SharedPreferences sp = context.getSharedPreferences("umeng_standin", Context.MODE_PRIVATE);
		String id = sp.getString("localId", null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
			sp.edit().putString("localId", id).apply();
		}
		localId = id;
	}

	/** 本机标识存在 SharedPreferences 中：同一安装内不变，新安装换一个 */
	public static UMShareAPI get(Context context) {
		return new UMShareAPI(context.getApplicationContext());
	}

	/**
	 * 授权：回调 onComplete，data 带 uid
	 */
	public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
		// The real SDK authorizes through the platform app and may report an error or a cancel;
		// this stub contacts no platform and always posts onComplete.
		final Map<String, String> data = new HashMap<String, String>();
		data.put("uid", uid(platform));
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(platform, ACTION_AUTHORIZE, data);
			}
		});
	}

	/**
	 * 用户信息：新浪为 result（JSON: idstr, screen_name, location），微信为 openid/nickname/province，
	 * QQ 为 openid/screen_name/province
	 */
	public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
		String uid = uid(platform);
		String name = platform.getLabel() + "用户";
		final Map<String, String> info = new HashMap<String, String>();
		if (platform == SHARE_MEDIA.SINA) {
			JSONObject json = new JSONObject();
			try {
				json.put("idstr", uid);
				json.put("screen_name", name);
				json.put("location", "");
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
			info.put("result", json.toString());
		} else {
			info.put("openid", uid);
			info.put(platform == SHARE_MEDIA.WEIXIN ? "nickname" : "screen_name", name);
			info.put("province", "");
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(platform, ACTION_GET_PROFILE, info);
			}
		});
	}

	/**
	 * The body is empty here, while the real SDK handles the platform's sign-in and share results
	 * in this call.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	private String uid(SHARE_MEDIA platform) {
		return platform.name().toLowerCase() + "_" + localId;
	}
}
