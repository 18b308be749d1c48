/*
 * Mutable record of one news item saved to the local favorites. It has a getter and setter for
 * each field and no logic, so each value is exactly what the caller last set, or null or 0 by
 * default.
 */
package net.dravator.temp.bean;

/**本地收藏新闻实体类*/
public class CollectionNewsModel {

	/**新闻id*/
	private String newsId;
	private String title;
	/**栏目名称*/
	private String newsType;
	/**新闻类型(newsType数值)*/
	private int type;
	/**图片地址*/
	private String imageUrlOne;
	/**收藏日期*/
	private String date;

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNewsType() {
		return newsType;
	}

	public void setNewsType(String newsType) {
		this.newsType = newsType;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getImageUrlOne() {
		return imageUrlOne;
	}

	public void setImageUrlOne(String imageUrlOne) {
		this.imageUrlOne = imageUrlOne;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
