/*
 * Keeps one process-wide instance, created on the first synchronized getInstance call, whose
 * newsId starts as an empty string and is replaced by setNewsId.
 */
package net.dravator.d0237.wxapi;

/**
 * 记录最近一次微信分享的新闻 id（软件分享为 ""），供微信回调使用
 */
public class WXData {

	private static WXData instance;
	private String newsId = "";

	public static synchronized WXData getInstance() {
		if (instance == null) {
			instance = new WXData();
		}
		return instance;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}
}
