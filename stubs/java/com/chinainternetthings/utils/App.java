// Stand-in for the chinainternetthings library's base Application: image loader set-up, network state, screen width.
package com.chinainternetthings.utils;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

public class App extends Application {

	private boolean hasNetWork;

	@Override
	public void onCreate() {
		super.onCreate();
	}

	/**
	 * 初始化图片加载器，磁盘缓存放在 cacheDir
	 */
	public void initImageLoad(File cacheDir) {
		if (ImageLoader.getInstance().isInited()) {
			return;
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.diskCache(new UnlimitedDiskCache(cacheDir))
				.defaultDisplayImageOptions(options).build();
		ImageLoader.getInstance().init(config);
	}

	public void setHasNetWork(boolean hasNetWork) {
		this.hasNetWork = hasNetWork;
	}

	public boolean isHasNetWork() {
		return hasNetWork;
	}

	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public int getWight() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	public int getUserId() {
		return 0;
	}

	/**
	 * 子类返回当前登录用户
	 */
	public Object getUserModel() {
		return null;
	}
}
