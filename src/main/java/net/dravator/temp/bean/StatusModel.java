/*
 * Generic reply: UpdatePasswordActivity compares status with TempHttpParams codes and shows msg
 * for any code it does not handle.
 */
package net.dravator.temp.bean;

/** 通用答复：data 为提示文字 */
public class StatusModel {
	private int status;
	private String msg;
	private String data;

	public int getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public String getData() {
		return data;
	}
}
