/*
 * Read-only comment record with no setters, so its fields stay null unless they are filled
 * reflectively.
 */
package net.dravator.temp.bean;

/**评论实体类，字段名与PowerAdapter取值的key一致*/
public class CommentModel {

	private String nickName;
	private String datetime;
	private String content;
	/**所评论新闻的标题*/
	private String newsTitle;

	public String getNickName() {
		return nickName;
	}

	public String getDatetime() {
		return datetime;
	}

	public String getContent() {
		return content;
	}

	public String getNewsTitle() {
		return newsTitle;
	}
}
