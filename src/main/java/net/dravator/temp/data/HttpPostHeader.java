/*
 * Sends form-encoded POST requests and builds WAP page URLs, both carrying the same client
 * details. These are the app id, client type, version name, push client id, network type, device
 * model and current user id. doPost encodes the given pairs into the body and adds userId when the
 * caller did not. It sets the details as request headers, together with the action path relative
 * to the configured base URL, then reads the whole reply as text. getUrlWithParams appends the
 * same details as query parameters. Callers reach one shared, lazily created instance.
 */
package net.dravator.temp.data;

import android.os.Build;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import net.dravator.temp.application.UIApplication;
import net.dravator.temp.common.PackageUtil;
import net.dravator.temp.common.Reflection;

import org.apache.http.message.BasicNameValuePair;

/**
 * 表单 POST 请求（application/x-www-form-urlencoded, UTF-8），请求头带客户端公共参数和当前用户 id
 */
public class HttpPostHeader {

	private static final String USER_ID = "userId";
	private static HttpPostHeader instance;

	public static synchronized HttpPostHeader getInstance() {
		if (instance == null) {
			instance = new HttpPostHeader();
		}
		return instance;
	}

	/** 返回答复内容；网络错误或非 2xx 时返回 null */
	public String doPost(List<BasicNameValuePair> params, String url) {
		HttpURLConnection conn = null;
		try {
			UIApplication app = UIApplication.getUIApplication();
			// The same text is sent in the body and in the userId header.
			String userId = String.valueOf(app.getUserId());
			StringBuilder body = new StringBuilder();
			boolean hasUserId = false;
			for (BasicNameValuePair pair : params) {
				// A userId supplied by the caller wins. The stored id is appended only when no
				// pair has that name.
				hasUserId |= USER_ID.equals(pair.getName());
				appendParam(body, pair.getName(), pair.getValue());
			}
			if (!hasUserId) {
				appendParam(body, USER_ID, userId);
			}
			String action = url;
			// appConfing[0] is the base URL and the header gets the remainder. Example: base X/
			// and url X/User/login give the action User/login. A url with another prefix is sent
			// whole. An empty base is skipped because it would match every url.
			String base = TempHttpParams.appConfing[0];
			if (base.length() > 0 && url.startsWith(base)) {
				action = url.substring(base.length());
			}

			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			// Connecting waits up to 15 s and each read up to 20 s. A timeout lands in the catch
			// and returns null.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(20000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			conn.setRequestProperty(TempHttpParams.HEADER_APPID, TempHttpParams.appConfing[1]);
			conn.setRequestProperty(TempHttpParams.HEADER_CLIENTTYPE, TempHttpParams.CLIENTTYPE);
			conn.setRequestProperty(TempHttpParams.HEADER_CLIENTVER, PackageUtil.getPackageInfo().versionName);
			conn.setRequestProperty(TempHttpParams.HEADER_CLIENTID, app.getClientGeTuiId());
			conn.setRequestProperty(TempHttpParams.HEADER_CLIENTOS, "android " + Build.VERSION.RELEASE);
			// Model names may contain spaces or non-ASCII characters, so they are URL-encoded for
			// the header value.
			conn.setRequestProperty(TempHttpParams.HEADER_CLIENTMODEL, URLEncoder.encode(Build.MODEL, "UTF-8"));
			conn.setRequestProperty(TempHttpParams.HEADER_CLIENTNET, String.valueOf(app.getNetWorkType()));
			conn.setRequestProperty(TempHttpParams.HEADER_ACTION, action);
			conn.setRequestProperty(USER_ID, userId);

			// Writing the body sends the request; getResponseCode below waits for the reply
			// status.
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();

			int code = conn.getResponseCode();
			// Error replies are not read; only 2xx bodies are returned.
			if (code < 200 || code >= 300) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1) {
				buf.write(b, 0, n);
			}
			in.close();
			// Decoded as UTF-8 whatever charset the response headers name.
			return buf.toString("UTF-8");
		} catch (Exception e) {
			Log.w("HttpPostHeader", url + " : " + e);
			return null;
		} finally {
			// Runs on every path, including the early null return and failures.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static void appendParam(StringBuilder body, String name, String value) throws Exception {
		// Example: pairs (a,1) and (b,"x y") give a=1&b=x+y. A null value is sent as empty.
		if (body.length() > 0) {
			body.append('&');
		}
		body.append(URLEncoder.encode(name, "UTF-8")).append('=')
				.append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
	}

	/** WAP 页面地址追加客户端参数（xyuid 等） */
	public String getUrlWithParams(String url) {
		if (url == null) {
			// A null url passes through unchanged.
			return url;
		}
		UIApplication app = UIApplication.getUIApplication();
		StringBuilder sb = new StringBuilder(url);
		// Example: page.htm gets "?", page.htm?id=3 gets "&", and a url already ending in ? or &
		// is extended as is.
		if (!url.endsWith("?") && !url.endsWith("&")) {
			sb.append(url.contains("?") ? "&" : "?");
		}
		try {
			// When the main module has no such constant, the last segment of the package name is
			// used: for a.b.c that is c.
			Object appSign = Reflection.getStaticProperty("net.dravator.main.common.HttpParams", "APPSING");
			if (appSign == null) {
				String packs = app.getPackageName();
				appSign = packs.substring(packs.lastIndexOf(".") + 1);
			}
			// Text values from the device and app are URL-encoded. Ids, numbers, time and appSign
			// are appended as they are.
			sb.append(TempHttpParams.OUT_PARAM_UID).append('=').append(app.getUserId())
					.append('&').append(TempHttpParams.OUT_PARAM_AID).append('=').append(TempHttpParams.appConfing[1])
					.append('&').append(TempHttpParams.OUT_PARAM_CID).append('=').append(URLEncoder.encode(app.getClientGeTuiId(), "UTF-8"))
					.append('&').append(TempHttpParams.OUT_PARAM_CVER).append('=').append(URLEncoder.encode(PackageUtil.getPackageInfo().versionName, "UTF-8"))
					.append('&').append(TempHttpParams.OUT_PARAM_CNET).append('=').append(app.getNetWorkType())
					.append('&').append(TempHttpParams.OUT_PARAM_CTIME).append('=').append(System.currentTimeMillis())
					.append('&').append(TempHttpParams.OUT_PARAM_CTYPE).append('=').append(TempHttpParams.CLIENTTYPE)
					.append('&').append(TempHttpParams.OUT_PARAM_CMODEL).append('=').append(URLEncoder.encode(Build.MODEL, "UTF-8"))
					.append('&').append(TempHttpParams.OUT_PARAM_ASIGN).append('=').append(appSign);
		} catch (Exception e) {
			// A failure partway through the chain leaves the parameters appended so far, and the
			// URL is still returned.
			Log.w("HttpPostHeader", e);
		}
		return sb.toString();
	}
}
