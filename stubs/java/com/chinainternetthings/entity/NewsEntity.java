// Stand-in for the chinainternetthings library's NewsEntity: one 旺事 news row (Gson bean).
package com.chinainternetthings.entity;

public class NewsEntity {

	private int id;
	/** 1001 新闻, 1002 专题, 1003 图集, 1004 现场, 1005 广告 */
	private String newsType;
	private String relid;
	private String linkUrl;
	private String shortTitle;
	private String subTitle;
	private String imgUrl;

	public int getId() {
		return id;
	}

	public String getNewsType() {
		return newsType;
	}

	public String getRelid() {
		return relid;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public String getShortTitle() {
		return shortTitle;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public String getImgUrl() {
		return imgUrl;
	}
}
