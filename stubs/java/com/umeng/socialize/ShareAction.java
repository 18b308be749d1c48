// Stand-in for the umeng share SDK's ShareAction: a platform panel (dialog) and a system share Intent; the result goes to the app's listeners.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

	private Activity activity;
	private SHARE_MEDIA[] displayList;
	private SHARE_MEDIA platform;
	private String text;
	private String title;
	private String targetUrl;
	/**
	 * This stub stores the image but never sends it, unlike umeng's SDK, which attaches it to the
	 * share.
	 */
	private UMImage media;
	private UMShareListener[] listeners;

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	public ShareAction setDisplayList(SHARE_MEDIA... list) {
		displayList = list;
		return this;
	}

	public ShareAction withText(String text) {
		this.text = text;
		return this;
	}

	public ShareAction withTitle(String title) {
		this.title = title;
		return this;
	}

	public ShareAction withTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
		return this;
	}

	public ShareAction withMedia(UMImage media) {
		this.media = media;
		return this;
	}

	public ShareAction setListenerList(UMShareListener... listeners) {
		this.listeners = listeners;
		return this;
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction setCallback(UMShareListener listener) {
		this.listeners = new UMShareListener[] { listener };
		return this;
	}

	/**
	 * 分享面板：条目顺序同 setDisplayList，点选后分享到该平台
	 */
	public void open() {
		String[] labels = new String[displayList.length];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = displayList[i].getLabel();
		}
		new AlertDialog.Builder(activity).setTitle("分享到")
				.setItems(labels, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						send(displayList[which]);
					}
				}).setNegativeButton("取消", null).show();
	}

	public void share() {
		send(platform);
	}

	/**
	 * 没有各平台的 SDK，用系统分享发出标题、文字和链接
	 */
	private void send(SHARE_MEDIA target) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		// 文字里已有链接时不再附加
		intent.putExtra(Intent.EXTRA_TEXT, text.contains(targetUrl) ? text : text + " " + targetUrl);
		try {
			activity.startActivity(Intent.createChooser(intent, target.getLabel()));
		} catch (ActivityNotFoundException e) {
			for (UMShareListener l : listeners) {
				l.onError(target, e);
			}
			return;
		}
		// onResult fires as soon as the system chooser starts, not when a platform confirms as in
		// umeng's SDK; onCancel is never called here.
		for (UMShareListener l : listeners) {
			l.onResult(target);
		}
	}
}
