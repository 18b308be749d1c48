/*
 * Read-only push payload that pairs the news id, kept as text, with the notification text.
 */
package net.dravator.temp.bean;

/**推送消息实体类*/
public class PushModel {

	/**新闻id*/
	private String id;
	/**通知内容*/
	private String content;

	public String getId() {
		return id;
	}

	public String getContent() {
		return content;
	}
}
