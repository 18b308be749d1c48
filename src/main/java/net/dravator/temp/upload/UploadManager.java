/*
 * Builds dated, unique remote paths and uploads one file per call over a fresh FTP connection.
 * upload connects, checks the greeting, logs in, switches to binary passive mode, creates each
 * parent directory, stores the file and logs out. Any failure returns false with the server reply
 * logged, and the connection is closed in every case.
 */
package net.dravator.temp.upload;

import android.util.Log;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * FTP 上传
 */
public class UploadManager {

	private static final String TAG = "UploadManager";

	/**
	 * 远程路径 = ftpDir + /yyyyMMdd/唯一文件名.扩展名，以 ftpDir 原样开头
	 */
	public static String getFtpRemotePath(String localPath, String ftpDir) {
		String ext = "";
		// The extension is taken only when the last dot comes after the last slash: "/x/p.jpg"
		// gives ".jpg", while "/a.b/file" gives none.
		int dot = localPath.lastIndexOf('.');
		if (dot > localPath.lastIndexOf('/')) {
			ext = localPath.substring(dot);
		}
		String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
		// A random UUID without dashes gives a 32-character hex name.
		String name = UUID.randomUUID().toString().replace("-", "");
		// A slash is added only when missing, so ftpDir "up" and "up/" both give
		// "up/<day>/<name>.jpg".
		return ftpDir + (ftpDir.endsWith("/") ? "" : "/") + day + "/" + name + ext;
	}

	/** 上传一个文件，成功返回 true */
	public static boolean upload(UploadFileEntity file, FtpEntity ftp) {
		FTPClient client = new FTPClient();
		// Connecting gives up after 15 seconds, and data transfers time out after 30 seconds of
		// waiting.
		client.setConnectTimeout(15000);
		client.setDataTimeout(30000);
		try {
			client.connect(ftp.getFtpUploadIp(), ftp.getPort());
			// The greeting must be a positive completion reply; the short-circuit skips login when
			// it is not.
			if (!FTPReply.isPositiveCompletion(client.getReplyCode())
					|| !client.login(ftp.getFtpLoginUid(), ftp.getFtpLoginPwd())) {
				Log.e(TAG, "ftp login failed: " + client.getReplyString());
				return false;
			}
			// Binary type keeps image bytes unchanged and passive mode has the client open the
			// data connection; both are set after login and before any transfer.
			client.setFileType(FTP.BINARY_FILE_TYPE);
			client.enterLocalPassiveMode();
			String remote = file.getRemoteFilePath();
			// 逐级创建父目录，已存在时忽略
			String[] parts = remote.split("/");
			// Trace "/up/day/n.jpg": parts are "", "up", "day", "n.jpg"; the empty part is
			// skipped, "/up" and "/up/day" are created, and the last part, the file name, is
			// excluded.
			StringBuilder dir = new StringBuilder(remote.startsWith("/") ? "/" : "");
			for (int i = 0; i < parts.length - 1; i++) {
				if (parts[i].length() == 0) {
					continue;
				}
				dir.append(parts[i]);
				// The result is not checked, so a directory that already exists does not stop the
				// upload.
				client.makeDirectory(dir.toString());
				dir.append('/');
			}
			InputStream in = new FileInputStream(file.getLocalFilePath());
			boolean ok;
			try {
				ok = client.storeFile(remote, in);
			} finally {
				// The local stream is closed whatever storeFile returns or throws.
				in.close();
			}
			if (!ok) {
				Log.e(TAG, "ftp store failed: " + client.getReplyString());
			}
			client.logout();
			return ok;
		} catch (IOException e) {
			Log.e(TAG, "ftp upload error", e);
			return false;
		} finally {
			// Runs after success, failure and exceptions alike; errors from disconnect are
			// ignored.
			if (client.isConnected()) {
				try {
					client.disconnect();
				} catch (IOException e) {
				}
			}
		}
	}
}
