/*
 * Maps a skin index to colour and drawable resources. Only the two colour getters depend on the
 * index; the other getters return the same resource whatever index is passed.
 */
package net.dravator.temp.help;

import net.dravator.dangzeng.R;

/**
 * 皮肤序号（服务器 appColor / HttpParams.SKIN_INDEX）对应的资源，未知序号用默认皮肤
 */
public class Utils {

	// 下标即皮肤序号，0 为默认皮肤
	private static final int[] SKIN_COLORS = { android.R.color.holo_red_dark,
			android.R.color.holo_red_dark, android.R.color.holo_blue_dark,
			android.R.color.holo_green_dark, android.R.color.holo_orange_dark,
			android.R.color.holo_purple, android.R.color.holo_blue_light,
			android.R.color.holo_orange_light, android.R.color.holo_red_light };

	/**
	 * Indexes below 0 or at or above 9 fall back to 0; e.g. 2 gives holo_blue_dark and 12 gives
	 * holo_red_dark.
	 */
	private static int skinColor(int skinIndex) {
		if (skinIndex < 0 || skinIndex >= SKIN_COLORS.length) {
			skinIndex = 0;
		}
		return SKIN_COLORS[skinIndex];
	}

	/** 标题栏背景 */
	public static int getHomeTitleBg(int skinIndex) {
		return skinColor(skinIndex);
	}

	/** 注册协议等文字颜色 */
	public static int getRegTxtColor(int skinIndex) {
		return skinColor(skinIndex);
	}

	/** 按钮背景 */
	public static int getResBtnClick(int skinIndex) {
		// The skin index is unused here, so every skin gets the same drawable.
		return R.xml.btn_click;
	}

	/** 忘记密码按钮背景 */
	public static int getResForgetPwd(int skinIndex) {
		return R.xml.btn_click;
	}

	/** 侧边菜单背景（UIL 图片地址） */
	public static String getResLeftMenu(int skinIndex) {
		// Builds an image-loader address from the drawable resource id.
		return "drawable://" + R.drawable.home_big_bg;
	}
}
