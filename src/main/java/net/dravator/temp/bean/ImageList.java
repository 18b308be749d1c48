/*
 * Holds one locally picked media item: its decoded Bitmap, its file path and an int media type.
 * The Bitmap is held by reference, so keeping this object keeps the image in memory.
 */
package net.dravator.temp.bean;

import android.graphics.Bitmap;

/**本地选择的图片*/
public class ImageList {

	private Bitmap bitmap;
	private String mediaPath;
	/**媒体类型 2 图片*/
	private int mediaType;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public String getMediaPath() {
		return mediaPath;
	}

	public void setMediaPath(String mediaPath) {
		this.mediaPath = mediaPath;
	}

	public void setMediaType(int mediaType) {
		this.mediaType = mediaType;
	}
}
