/*
 * Read-only news list item with no setters, so every field keeps its default unless it is filled
 * reflectively. The photo browser reads imgUrl, title and description for each page.
 */
package net.dravator.temp.bean;

import java.util.List;

/**新闻列表项实体类*/
public class NewsModel {

	private int id;
	private String title;
	/**
	 * Used as the full-size image in the photo browser and as the fallback image when sharing.
	 */
	private String imgUrl;
	/**
	 * The photo browser shows this under each photo and falls back to the title when it is null or
	 * empty.
	 */
	private String description;
	/**100001 文字 100002 视频 100003 音频 100005 图集 100006 广告*/
	private int newsType;
	/**4 视频模块*/
	private int moduleType;
	/**2 外链*/
	private int isLink;
	private String linkUrl;
	private String wapUrl;
	private String videoUrl;
	private String publisDate;
	/**热度*/
	private String heat;
	private String newsTag;
	/**图集缩略图*/
	private List<String> imgList;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getDescription() {
		return description;
	}

	public int getNewsType() {
		return newsType;
	}

	public int getModuleType() {
		return moduleType;
	}

	public int getIsLink() {
		return isLink;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public String getWapUrl() {
		return wapUrl;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public String getPublisDate() {
		return publisDate;
	}

	public String getHeat() {
		return heat;
	}

	public String getNewsTag() {
		return newsTag;
	}

	public List<String> getImgList() {
		return imgList;
	}
}
