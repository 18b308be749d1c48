/*
 * Read-only record of one article's detail reply, holding its identity, share text and link, body
 * HTML, media, counters and display fields. The counters differ in type: commentCount is text,
 * while upNum is an int.
 */
package net.dravator.temp.bean;

/**新闻详情实体类*/
public class NewsDetailModel {

	private int id;
	private String title;
	/**分享内容*/
	private String subTitle;
	private String shortUrl;
	private String imgUrl;
	/**正文html*/
	private String news_detail;
	private int newsType;
	private String videoUrl;
	/**评论数(按钮文字)*/
	private String commentCount;
	/**点赞数*/
	private int upNum;
	/**栏目名称*/
	private String modilarTitle;
	/**发布时间*/
	private String publisDate;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public String getShortUrl() {
		return shortUrl;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getNews_detail() {
		return news_detail;
	}

	/**
	 * The only setter, so callers can replace the body HTML while every other field stays as it
	 * was filled.
	 */
	public void setNews_detail(String news_detail) {
		this.news_detail = news_detail;
	}

	public int getNewsType() {
		return newsType;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public int getUpNum() {
		return upNum;
	}

	public String getModilarTitle() {
		return modilarTitle;
	}

	public String getPublisDate() {
		return publisDate;
	}
}
