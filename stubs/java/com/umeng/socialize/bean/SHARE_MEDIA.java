// Stand-in for the umeng share SDK's SHARE_MEDIA: the platforms the app names (name() is sent to the server as the share channel).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN("微信"), WEIXIN_CIRCLE("微信朋友圈"), SINA("新浪微博"), SMS("短信"), QQ("QQ"), QZONE("QQ空间"), TENCENT("腾讯微博");

	private final String label;

	SHARE_MEDIA(String label) {
		this.label = label;
	}

	/**
	 * 分享面板上显示的名称
	 */
	public String getLabel() {
		return label;
	}
}
