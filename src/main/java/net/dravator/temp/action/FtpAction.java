/*
 * Fetches upload server info from an action path the caller chooses, and publishes the reply's
 * data object as an FtpUploadInfo. getPAIKE_FTP only stores the path, so the caller must then call
 * execute itself.
 */
package net.dravator.temp.action;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;

import net.dravator.temp.bean.FtpUploadInfo;
import net.dravator.temp.data.HttpPostHeader;
import net.dravator.temp.data.TempHttpParams;

import org.apache.http.message.BasicNameValuePair;

/**
 * 获取上传用的FTP服务器信息，结果为 FtpUploadInfo（各字段仍为DES加密串，由调用方解密）。
 */
public class FtpAction extends BaseAction {

	private String action;

	public FtpAction(Context context) {
		super(context);
	}

	/** 只记下接口，调用方随后 execute */
	public void getPAIKE_FTP(String action) {
		this.action = action;
	}

	@Override
	protected void doInbackground() {
		String content = HttpPostHeader.getInstance().doPost(new ArrayList<BasicNameValuePair>(),
				TempHttpParams.appConfing[0] + action);
		// A reply that is not a JSON object throws here, and BaseAction then leaves the result
		// null.
		JsonElement data = JsonParser.parseString(content).getAsJsonObject().get("data");
		update(new Gson().fromJson(data, FtpUploadInfo.class));
	}
}
