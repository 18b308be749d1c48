/*
 * Holds the server's reply to login and profile updates: a status code, a message and the user.
 */
package net.dravator.temp.bean;

/** 登录及修改用户信息的答复：data 为用户 */
public class UserModelList {
	private int status;
	private String msg;
	private UserModel data;

	public int getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public UserModel getData() {
		return data;
	}
}
