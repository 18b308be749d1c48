/*
 * Read-only holder of FTP connection values. It has no setters or constructor arguments, so its
 * fields are filled reflectively, and the port is kept as text.
 */
package net.dravator.temp.bean;

/**FTP服务器信息，除id外均为DES加密串*/
public class FtpUploadInfo {

	private String id;
	private String ip;
	private String port;
	private String userName;
	private String userPwd;
	private String path;

	public String getId() {
		return id;
	}

	public String getIp() {
		return ip;
	}

	public String getPort() {
		return port;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserPwd() {
		return userPwd;
	}

	public String getPath() {
		return path;
	}
}
