/*
 * Holds the path of a picked local media file, set once in the constructor.
 */
package net.dravator.temp.media;

/**
 * 选中的本地媒体文件
 */
public class MediaEntity {

	private String mediaPath;

	public MediaEntity(String mediaPath) {
		this.mediaPath = mediaPath;
	}

	public String getMediaPath() {
		return mediaPath;
	}
}
