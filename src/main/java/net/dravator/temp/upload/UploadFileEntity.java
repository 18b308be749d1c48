/*
 * Pairs a local file path with the remote path it is stored under; UploadManager.upload reads
 * both.
 */
package net.dravator.temp.upload;

/**
 * 一个上传任务：本地文件 → FTP 上的路径
 */
public class UploadFileEntity {

	private String localFilePath;
	private String remoteFilePath;

	public String getLocalFilePath() {
		return localFilePath;
	}

	public void setLocalFilePath(String localFilePath) {
		this.localFilePath = localFilePath;
	}

	public String getRemoteFilePath() {
		return remoteFilePath;
	}

	public void setRemoteFilePath(String remoteFilePath) {
		this.remoteFilePath = remoteFilePath;
	}
}
