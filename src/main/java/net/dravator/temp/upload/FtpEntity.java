/*
 * Holds the FTP connection settings that UploadManager.upload reads: host, port, login and a
 * directory.
 */
package net.dravator.temp.upload;

import org.apache.commons.net.ftp.FTP;

/**
 * FTP 服务器信息（由 GetPicServer 解密得到）
 */
public class FtpEntity {

	private String ftpCreateNewDir;
	private String ftpUploadIp;
	/**
	 * Zero or negative means no port was given.
	 */
	private int port;
	private String ftpLoginUid;
	private String ftpLoginPwd;

	public String getFtpCreateNewDir() {
		return ftpCreateNewDir;
	}

	public void setFtpCreateNewDir(String ftpCreateNewDir) {
		this.ftpCreateNewDir = ftpCreateNewDir;
	}

	public String getFtpUploadIp() {
		return ftpUploadIp;
	}

	public void setFtpUploadIp(String ftpUploadIp) {
		this.ftpUploadIp = ftpUploadIp;
	}

	/** 未给端口时用 21 */
	public int getPort() {
		// Only positive values count, so setPort(0) or setPort(-1) both make this return the
		// default.
		return port > 0 ? port : FTP.DEFAULT_PORT;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getFtpLoginUid() {
		return ftpLoginUid;
	}

	public void setFtpLoginUid(String ftpLoginUid) {
		this.ftpLoginUid = ftpLoginUid;
	}

	public String getFtpLoginPwd() {
		return ftpLoginPwd;
	}

	public void setFtpLoginPwd(String ftpLoginPwd) {
		this.ftpLoginPwd = ftpLoginPwd;
	}
}
