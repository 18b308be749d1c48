/*
 * Reply with a message and text data but, unlike StatusModel, no status code.
 */
package net.dravator.temp.bean;

/** 日志类答复（分享、收藏、积分时间）：data 为文字 */
public class StatusEntity {
	private String msg;
	private String data;

	public String getMsg() {
		return msg;
	}

	public String getData() {
		return data;
	}
}
