/*
 * Mutable profile record for a user. Most fields have both a getter and a setter. address and
 * pushTagName have only getters, so they keep whatever was filled reflectively, or null. thirdLog
 * has only a setter, so this class itself never reads it back.
 */
package net.dravator.temp.bean;

/** 用户信息 */
public class UserModel {
	/**
	 * Numeric id, 0 until it is set or filled.
	 */
	private int userId;
	private String userName;
	private String email;
	/** 等级：2 为VIP */
	private int level;
	/** 头像 */
	private String imgUrl;
	private String mobile;
	private String address;
	private String pushTagName;
	/** 第三方登录（客户端标记） */
	private boolean thirdLog;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAddress() {
		return address;
	}

	public String getPushTagName() {
		return pushTagName;
	}

	public void setThirdLog(boolean thirdLog) {
		this.thirdLog = thirdLog;
	}
}
