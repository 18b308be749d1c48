// Stand-in for the Gexin (getui) push SDK's PushManager: sends the app's push receiver the SDK's broadcasts (client id, pass-through payload) locally.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {

	/** PushConsts.GET_MSG_DATA / GET_CLIENTID */
	private static final int GET_MSG_DATA = 10001;
	private static final int GET_CLIENTID = 10002;
	private static PushManager instance;

	public static synchronized PushManager getInstance() {
		if (instance == null) {
			instance = new PushManager();
		}
		return instance;
	}

	/**
	 * 启动推送：把本机 clientid 发给接收器
	 */
	public void initialize(Context context) {
		Intent intent = sdkIntent(context);
		intent.putExtra("action", GET_CLIENTID);
		intent.putExtra("clientid", getClientid(context));
		context.sendBroadcast(intent);
	}

	/**
	 * 本机 clientid：第一次生成后保存，之后不变
	 */
	private static String getClientid(Context context) {
		SharedPreferences sp = context.getSharedPreferences("gexin_standin", Context.MODE_PRIVATE);
		String cid = sp.getString("clientid", null);
		if (cid == null) {
			cid = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("clientid", cid).apply();
		}
		return cid;
	}

	/**
	 * 代替推送服务器：把透传消息发给接收器
	 */
	public void deliverPayload(Context context, byte[] payload) {
		Intent intent = sdkIntent(context);
		intent.putExtra("action", GET_MSG_DATA);
		intent.putExtra("payload", payload);
		context.sendBroadcast(intent);
	}

	/**
	 * 广播 action 为 com.igexin.sdk.action.<APPID>；APPID 用应用标识（包名最后一段，如 d3001）
	 */
	private static Intent sdkIntent(Context context) {
		String pkg = context.getPackageName();
		Intent intent = new Intent("com.igexin.sdk.action." + pkg.substring(pkg.lastIndexOf('.') + 1));
		intent.setPackage(pkg);
		return intent;
	}
}
