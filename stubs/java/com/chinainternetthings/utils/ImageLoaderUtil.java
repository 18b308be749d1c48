// Stand-in for the chinainternetthings library's ImageLoaderUtil: shows a URL in an ImageView through Universal Image Loader.
package com.chinainternetthings.utils;

import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public final class ImageLoaderUtil {

	private ImageLoaderUtil() {
	}

	public static void display(ImageView imageView, String url) {
		display(imageView, url, 0);
	}

	/**
	 * placeholderRes 为 0 时不显示占位图，否则加载中、空地址、失败时都显示它
	 */
	public static void display(ImageView imageView, String url, int placeholderRes) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(imageView.getContext().getApplicationContext()));
		}
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true);
		if (placeholderRes != 0) {
			builder.showImageOnLoading(placeholderRes).showImageForEmptyUri(placeholderRes)
					.showImageOnFail(placeholderRes);
		}
		loader.displayImage(url, imageView, builder.build());
	}
}
