package net.dravator.umeng;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.example.social_sdk_library_project_2016_06.R;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.lang.ref.WeakReference;

/**
 * Shared singleton. Every call to getInstance replaces the static context, so shares and toasts
 * use the most recent caller's context. The context is held weakly, so a closed Activity is not
 * kept alive by the singleton.
 */
public class BaseShareUtil {

	private static WeakReference<Context> mContext;
	private static BaseShareUtil shareUtil = null;

	private static SHARE_MEDIA[] displaylist = null;

	public static BaseShareUtil getInstance(Context ctx) {
		if (null == shareUtil) {
			shareUtil = new BaseShareUtil();
		}
		Config.IsToastTip = true;
		// The context must be an Activity, because both share methods cast it to one.
		mContext = new WeakReference<Context>(ctx);
		return shareUtil;
	}

	/**
	 * The default listener only shows a toast for success, failure or cancel.
	 */
	UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(mContext.get(), platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(mContext.get(), platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(mContext.get(), platform + " 分享取消了", Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * 设置 监听
	 * @param umShareListener
	 */
	public void setUMShareListener(UMShareListener umShareListener ){
		// Replaces the default toast listener for all later shares from this shared instance.
		this.umShareListener  = umShareListener;
	}

	/**
	 * 默认分享操作 包含分享弹出框
	 * @param title
	 * @param shareContent
	 * @param url
	 * @param iconUrl 分享 icon 图标 网络url
	 * @param defaultShareIconRes 分享icon 图标 本地图标  -1 则使用 ic_launcher
	 * @param share_medias 传入 SHARE_MEDIA...
	 */
	public void shareDefault(String title,String shareContent,String url,String iconUrl,int defaultShareIconRes,SHARE_MEDIA... share_medias){

		UMImage image = null;
		// With no platforms given, the panel offers WeChat, WeChat moments, Sina and SMS.
		if(share_medias == null || share_medias.length == 0 ){
			displaylist = new SHARE_MEDIA[] {
					SHARE_MEDIA.WEIXIN,
					SHARE_MEDIA.WEIXIN_CIRCLE,
					SHARE_MEDIA.SINA,
					SHARE_MEDIA.SMS
			};
		}else{
			displaylist =  share_medias;
		}

		// An icon URL wins when it is non-empty. Otherwise the given resource is used, and -1
		// falls back to ic_launcher.
		if( TextUtils.isEmpty(iconUrl) ){
			if( defaultShareIconRes != -1){
				 image = new UMImage(mContext.get(), defaultShareIconRes);
			}else{
				image = new UMImage(mContext.get(),R.drawable.ic_launcher);
			}
		}else{
			image = new UMImage(mContext.get(), iconUrl );
		}

		// Opens the platform picker panel rather than sharing directly.
		new ShareAction((Activity)mContext.get()).setDisplayList( displaylist )
				.withText( shareContent )
				.withTitle(title)
				.withTargetUrl( url )
				.withMedia( image )
				.setListenerList( umShareListener )
				.open();


	}


	/**
	 * 自定义分享平台
	 * @param title
	 * @param shareContent
	 * @param url
	 * @param iconUrl
	 * @param defaultShareIconRes
	 * @param share_media 传入其中一个
	 */
	public void shareCustom(String title,String shareContent,String url,String iconUrl,int defaultShareIconRes,SHARE_MEDIA share_media ){

		// A null platform returns silently, without sharing or calling the listener.
		if( share_media == null ) return;
		
		UMImage image = null;

		ShareAction shareAction = null;
		
		if( TextUtils.isEmpty(iconUrl) ){
			if( defaultShareIconRes != -1){
				 image = new UMImage(mContext.get(), defaultShareIconRes);
			}else{
				image = new UMImage(mContext.get(),R.drawable.ic_launcher);
			}
		}else{
			image = new UMImage(mContext.get(), iconUrl );
		}
		
		// Shares straight to the one platform without showing the panel.
		shareAction = new ShareAction((Activity)mContext.get()).setPlatform(share_media)
				.setCallback(umShareListener)
				.withTitle(title)
				.withText( shareContent )
				.withTargetUrl( url )
				.withMedia( image );
		
		
		shareAction.share();

		


	}
}
