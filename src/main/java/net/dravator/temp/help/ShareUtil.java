/*
 * Wraps `BaseShareUtil` as a singleton that builds share text and links from string resources and
 * `TempHttpParams.appConfing`, then opens the share panel. Each `getStance` call resets the shared
 * static state: the weak context, the QQ flag read by reflection, and `count`. Callers must
 * therefore call it before any share method. The listener registered once in `init` reads
 * `mContext` and `newsId` when a callback fires. It records statistics per platform, then either
 * submits a share log through `UtilsMethod.submitShareLog` or shows a success toast.
 */
package net.dravator.temp.help;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.ref.WeakReference;

import net.dravator.d0237.wxapi.WXData;
import net.dravator.dangzeng.R;
import net.dravator.temp.bean.NewsDetailModel;
import net.dravator.temp.common.BeHaviorUtils;
import net.dravator.temp.common.Reflection;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.dialog.ToastView;
import net.dravator.umeng.BaseShareUtil;

public class ShareUtil {

	// 只弱引用调用的界面，界面关闭后不被这个单例留住
	private static WeakReference<Context> mContext;

	/**
	 * Built on the first `getStance` call and never replaced, so `init` registers the listener
	 * exactly once.
	 */
	private static ShareUtil shareUtil = null;

	/**
	 * `shareNews` and `shareDetailNews` set it and `shareSoft` clears it, while `shareBigPic`
	 * leaves it unchanged, so the listener reports whatever value was set last.
	 */
	private static String newsId = "";

	static int count = 0;

	/**
	 * Keeps its previous value whenever the reflected property is null.
	 */
	private static boolean mHasQQAndQZone = false;

	/**
	 * Evaluated during construction in `getStance`, after `mContext` is assigned; the share
	 * methods call `BaseShareUtil.getInstance` again instead of using this field.
	 */
	private BaseShareUtil baseShareUtil = BaseShareUtil.getInstance(mContext.get());

	public static ShareUtil getStance(Context context) {

		if (null != Reflection.getStaticProperty("net.dravator.main.common.HttpParams", "HASQQSHARE")) {

			mHasQQAndQZone = (Boolean) Reflection.getStaticProperty("net.dravator.main.common.HttpParams",
					"HASQQSHARE");
		}

		// Must come before construction and `init`, since both dereference `mContext`.
		mContext = new WeakReference<Context>(context);

		count = 0;

		if (shareUtil == null) {
			shareUtil = new ShareUtil();

			init();
		}

		return shareUtil;
	}

	private static void init() {

		BaseShareUtil.getInstance(mContext.get()).setUMShareListener(new UMShareListener() {

			@Override
			public void onResult(SHARE_MEDIA platform) {

				// Every successful share logs a generic event with an empty id. Five platforms
				// also log a channel event carrying `newsId`, and QQ and QZone get only the
				// generic one.
				BeHaviorUtils.customEventStatistics(mContext.get(), "", TempHttpParams.Acqu_Share_News, "稿件分享");

				if (platform == SHARE_MEDIA.SINA) {

					BeHaviorUtils.customEventStatistics(mContext.get(), newsId, TempHttpParams.Acqu_Share_News, "新浪微博渠道");

				} else if (platform == SHARE_MEDIA.WEIXIN) {

					BeHaviorUtils.customEventStatistics(mContext.get(), newsId, TempHttpParams.Acqu_Share_News, "微信好友渠道");

				} else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {

					BeHaviorUtils.customEventStatistics(mContext.get(), newsId, TempHttpParams.Acqu_Share_News, "微信朋友圈渠道");
				}
				// 腾讯微博数据统计
				else if (platform == SHARE_MEDIA.TENCENT) {

					BeHaviorUtils.customEventStatistics(mContext.get(), newsId, TempHttpParams.Acqu_Share_News, "腾讯微博渠道");

				} else if (platform == SHARE_MEDIA.SMS) {

					BeHaviorUtils.customEventStatistics(mContext.get(), newsId, TempHttpParams.Acqu_Share_News, "短信渠道");

				}
				// For example, `newsId` "123" shared to WEIXIN calls `submitShareLog(ctx, "123",
				// "WEIXIN")`, which applies its own WeChat alternation, while an empty `newsId`,
				// as after `shareSoft`, only shows a toast.
				if (!TextUtils.isEmpty(newsId)) {
					UtilsMethod.submitShareLog(mContext.get(), newsId, platform.name());
				} else {

					ToastView.showToast("分享成功");
				}
			}

			@Override
			public void onError(SHARE_MEDIA platform, Throwable arg1) {
				// The platform's enum name appears in the failure and cancel toasts.
				Toast.makeText(mContext.get(), platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				Toast.makeText(mContext.get(), platform + " 分享取消了", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 稿件分享
	 * 
	 * @param newsDetailModel
	 * @param id
	 */
	public void shareNews(NewsDetailModel newsDetailModel, String id) {
		newsId = id;
		String content = mContext.get().getString(R.string.share_content);
		// Fills `share_content` with the title and `appConfing[9]`, then appends the short URL to
		// the text and also passes it as the link.
		content = String.format(content, newsDetailModel.getTitle(), TempHttpParams.appConfing[9]);
		share(content + newsDetailModel.getShortUrl(), newsDetailModel.getShortUrl());
	}

	/**
	 * 稿件详情分享
	 * 
	 * @param model
	 * @param id
	 */
	public void shareDetailNews(NewsDetailModel model, String id) {

		newsId = id;

		String content = model.getSubTitle();

		// The link defaults to `appConfing[4]`, which `setInitInfo` fills from the download URL,
		// unless the model has a short URL.
		String titleUrl = TempHttpParams.appConfing[4];

		if (!TextUtils.isEmpty(model.getShortUrl())) {
			titleUrl = model.getShortUrl();
		}

		WXData.getInstance().setNewsId(newsId);

		// An empty subtitle is replaced by the app-share text built from `appConfing[9]` and
		// `appConfing[4]`.
		if (content.length() < 1) {
			content = mContext.get().getString(R.string.soft_share_content);
			content = String.format(content, TempHttpParams.appConfing[9], TempHttpParams.appConfing[4]);
		}

		// With the flag set, six platforms are listed explicitly; otherwise `BaseShareUtil`'s
		// default panel is used.
		if (mHasQQAndQZone) {
			BaseShareUtil.getInstance(mContext.get()).shareDefault(model.getTitle(), content, titleUrl, model.getImgUrl(),
					R.drawable.default_share_icon, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA,
					SHARE_MEDIA.SMS, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
		} else {
			BaseShareUtil.getInstance(mContext.get()).shareDefault(model.getTitle(), content, titleUrl, model.getImgUrl(),
					R.drawable.default_share_icon);
		}
	}

	/**
	 * 大图分享
	 * 
	 * @param title
	 * @param wapurl
	 * @param imgUrl
	 */
	public void shareBigPic(String title, String wapurl, String imgUrl) {
		String content = mContext.get().getString(R.string.share_content);
		content = String.format(content, title, TempHttpParams.appConfing[9]);
		share(content, wapurl, imgUrl);
	}

	/**
	 * 软件分享
	 */
	public void shareSoft() {

		newsId = "";

		WXData.getInstance().setNewsId(newsId);

		String content = mContext.get().getString(R.string.soft_share_content);
		content = String.format(content, TempHttpParams.appConfing[9], TempHttpParams.appConfing[4]);
		// A null url makes `share` fall back to `appConfing[4]` as the link.
		share(content, null);
	}

	/**
	 * Uses `content` as both title and text, with an empty image URL.
	 */
	public void share(String content, String url) {

		String titleUrl = TempHttpParams.appConfing[4];

		if (!TextUtils.isEmpty(url)) {
			titleUrl = url;
		}

		if (mHasQQAndQZone) {
			BaseShareUtil.getInstance(mContext.get()).shareDefault(content, content, titleUrl, "", R.drawable.default_share_icon,
					SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.SMS, SHARE_MEDIA.QQ,
					SHARE_MEDIA.QZONE);
		} else {
			BaseShareUtil.getInstance(mContext.get()).shareDefault(content, content, titleUrl, "", R.drawable.default_share_icon);
		}
	}

	/**
	 * 分享
	 * 
	 * @param content
	 * @param url
	 * @param imgUrl
	 */
	public void share(String content, String url, String imgUrl) {

		String titleUrl = TempHttpParams.appConfing[4];

		if (!TextUtils.isEmpty(url)) {
			titleUrl = url;
		}

		if (mHasQQAndQZone) {
			BaseShareUtil.getInstance(mContext.get())
					.shareDefault(content, content, titleUrl, imgUrl, R.drawable.default_share_icon, SHARE_MEDIA.WEIXIN,
							SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.SMS, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
		} else {
			BaseShareUtil.getInstance(mContext.get()).shareDefault(content, content, titleUrl, imgUrl, R.drawable.default_share_icon);
		}
	}
}
