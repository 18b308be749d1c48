/*
 * Settings screen that handles every click through one onClick switch on the view id: toggling
 * push acceptance, clearing the JSON and image caches, opening the about page in a web screen,
 * sharing the app and logging out. The cache label shows the combined size of the JSON and image
 * cache directories, measured once when the screen is built. The logout button is visible only
 * while a user model is present and is hidden again after logout.
 */
package net.dravator.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.Locale;

import net.dravator.d3001.R;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.UserModel;
import net.dravator.temp.common.BeHaviorUtils;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.file.SharedPreferencesDao;
import net.dravator.temp.help.CacheFileUtils;
import net.dravator.temp.help.FilePathUtil;
import net.dravator.temp.help.ShareUtil;
import net.dravator.temp.help.Utils;
import net.dravator.temp.push.PushAcceptMsg;
import net.dravator.temp.view.UIAlertView;

/**
 * 设置：接收推送、清除缓存、关于我们、分享应用、退出登录
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

	private TextView tvClearCache;
	private Button btnLogout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.screens_setting_activity);
		super.onCreate(savedInstanceState);
		super.initView();
		showLeftButton("设 置", R.xml.white_back_click);
		initWidget();
	}

	private void initWidget() {
		CheckBox cbAcceptPush = (CheckBox) findViewById(R.id.cbAcceptPush);
		// The checkbox starts from the stored push setting, and each click writes its new checked
		// state back.
		cbAcceptPush.setChecked(new PushAcceptMsg().isAcceptMsg(this));
		cbAcceptPush.setOnClickListener(this);
		tvClearCache = (TextView) findViewById(R.id.tvClearCache);
		tvClearCache.setOnClickListener(this);
		findViewById(R.id.tvAbout).setOnClickListener(this);
		findViewById(R.id.tvShareApp).setOnClickListener(this);
		btnLogout = (Button) findViewById(R.id.btnLogout);
		btnLogout.setBackgroundResource(Utils.getResBtnClick(UIApplication.skinIndex));
		btnLogout.setOnClickListener(this);
		alertView = (UIAlertView) findViewById(R.id.alertView);
		// Measured synchronously in onCreate by walking both cache directories, so a large cache
		// delays the first draw.
		showCacheSize(cacheSize());
		btnLogout.setVisibility(UIApplication.application.getUserModel() != null ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.cbAcceptPush) {
			new PushAcceptMsg().setAcceptMsg(this, ((CheckBox) v).isChecked());
		} else if (v.getId() == R.id.tvClearCache) {
			// Clears the JSON cache directory and both image loader caches, then shows the default
			// cache text instead of measuring the directories again.
			CacheFileUtils.ClearCache(FilePathUtil.getInstance().getCacheJsonDir());
			ImageLoader.getInstance().clearMemoryCache();
			ImageLoader.getInstance().clearDiskCache();
			showCacheSize(TempHttpParams.DEFAULT_CACHE);
			alertView.show(R.drawable.request_success, "缓存已清除");
		} else if (v.getId() == R.id.tvAbout) {
			Bundle bundle = new Bundle();
			bundle.putString("title", "关于我们");
			bundle.putString("linkUrl", TempHttpParams.appConfing[12]);
			bundle.putBoolean("isHide", true);
			WapDetailActivity.launcher(this, WapDetailActivity.class, bundle);
		} else if (v.getId() == R.id.tvShareApp) {
			ShareUtil.getStance(this).shareSoft();
		} else if (v.getId() == R.id.btnLogout) {
			logout();
		}
	}

	/**
	 * 退出登录：清除保存的用户(RightMenuFragment按保存的用户名自动登录)并通知用户变化
	 */
	private void logout() {
		UserModel user = UIApplication.application.getUserModel();
		// The exit event is recorded before anything is removed, while the user model still holds
		// the id; the button is shown only when a user model existed at screen creation.
		BeHaviorUtils.customEventStatistics(this, user.getUserId() + "", TempHttpParams.Acqu_User_Exit, "用户退出");
		SharedPreferencesDao.removeUserName(this);
		SharedPreferencesDao.removeUserHead(this);
		SharedPreferencesDao.removeUserEmail(this);
		SharedPreferencesDao.removeUserLevel(this);
		SharedPreferencesDao.removeUserPhone(this);
		// removeUserId 写入的 "" 由 SharedPreferencesBase.getIntParams 读作 0
		SharedPreferencesDao.removeUserId(this);
		// Clears the in-memory user as well, so getUserModel returns null for screens that check
		// it.
		UIApplication.application.setUserModel(null);
		String packs = getPackageName();
		// The action is "userChange" plus the last segment of the package name, for example
		// "userChangec" for a package a.b.c, so receivers must build the name the same way.
		sendBroadcast(new Intent("userChange" + packs.substring(packs.lastIndexOf(".") + 1)));
		btnLogout.setVisibility(View.GONE);
		alertView.show(R.drawable.request_success, "已退出登录");
	}

	private void showCacheSize(String size) {
		tvClearCache.setText(getString(R.string.screens_clear_cache) + "  " + size);
	}

	private String cacheSize() {
		long bytes = dirSize(new File(FilePathUtil.getInstance().getCacheJsonDir()))
				+ dirSize(new File(FilePathUtil.getInstance().getCacheImgDir()));
		// Converts bytes to megabytes with two decimals in the US locale, so the separator is
		// always a dot; for example 3,145,728 bytes gives "3.00M".
		return String.format(Locale.US, "%.2fM", bytes / 1024f / 1024f);
	}

	/**
	 * Sums file lengths recursively through subdirectories; listFiles returns null for a missing
	 * or unreadable directory, which counts as 0.
	 */
	private long dirSize(File dir) {
		long size = 0;
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				size += f.isDirectory() ? dirSize(f) : f.length();
			}
		}
		return size;
	}
}
