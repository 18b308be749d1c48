/*
 * Wraps each user account call as one blocking POST to the configured base URL plus an action
 * path. The calls cover registration, login, password and nickname changes, phone codes and
 * profile completion. The private post helper pairs up its name and value arguments, sends them
 * through HttpPostHeader and parses the reply with GsonTools. A network error, a non-2xx status or
 * unparsable text therefore all give null.
 */
package net.dravator.temp.data;

import java.util.ArrayList;

import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.bean.ThirdPartyLoginEntity;
import net.dravator.temp.bean.UserModelList;

import org.apache.http.message.BasicNameValuePair;

/** 用户相关的同步请求（在后台线程调用），失败或无法解析时返回 null */
public class HttpRequestHelper {

	/**
	 * Only STATE_SUCCESS counts as success; every other status is a failure.
	 */
	public static boolean success(int status) {
		return status == TempHttpParams.STATE_SUCCESS;
	}

	private static <T> T post(String action, Class<T> cls, String... nameValues) {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// Arguments alternate name and value. Example: ("account","u","pwd","p") gives two pairs.
		// An odd count throws on the last name.
		for (int i = 0; i < nameValues.length; i += 2) {
			params.add(new BasicNameValuePair(nameValues[i], nameValues[i + 1]));
		}
		// doPost adds the user id and the client headers itself.
		String json = HttpPostHeader.getInstance().doPost(params, TempHttpParams.appConfing[0] + action);
		return GsonTools.getObject(json, cls);
	}

	/** 邮箱注册 */
	public static StatusModel register(String userName, String pwd, String email) {
		return post(TempHttpParams.ACTION_REGISTER, StatusModel.class, "account", userName, "pwd", pwd, "email", email);
	}

	/** 手机号注册 */
	public static StatusModel registerByPhone(String userName, String pwd, String phone) {
		return post(TempHttpParams.ACTION_REGBYPHONE, StatusModel.class, "account", userName, "pwd", pwd, "phone", phone);
	}

	/**
	 * The only call whose reply is parsed into UserModelList, which carries the user.
	 */
	public static UserModelList login(String userName, String pwd) {
		return post(TempHttpParams.ACTION_LOGIN, UserModelList.class, "account", userName, "pwd", pwd);
	}

	/** 邮箱找回密码 */
	public static StatusModel findPwd(String email) {
		return post(TempHttpParams.ACTION_FINDPWD, StatusModel.class, "email", email);
	}

	/** 修改密码（用户 id 由公共参数带上） */
	public static StatusModel updatePwd(String oldPwd, String newPwd) {
		return post(TempHttpParams.ACTION_UPDATEPWD, StatusModel.class, "oldPwd", oldPwd, "newPwd", newPwd);
	}

	/** 获取验证码：captchaType 1 注册，2 找回密码 */
	public static StatusModel getCheckCode(int captchaType, String phone) {
		// The type is sent as text, so 2 becomes "2".
		return post(TempHttpParams.ACTION_GET_CODE, StatusModel.class, "phone", phone, "type", String.valueOf(captchaType));
	}

	public static StatusModel checkCode(String phone, String code) {
		return post(TempHttpParams.ACTION_CHECK_CODE, StatusModel.class, "phone", phone, "code", code);
	}

	/** 手机找回密码 */
	public static StatusModel findPwdPhone(String phone, String newPwd) {
		return post(TempHttpParams.ACTION_FINDPWDBYPHO, StatusModel.class, "phone", phone, "pwd", newPwd);
	}

	public static StatusModel updateNickname(String userName) {
		return post(TempHttpParams.ACTION_UPDATENICKNAME, StatusModel.class, "name", userName);
	}

	/** 完善资料（手机号、验证码、用户名） */
	public static ThirdPartyLoginEntity updateAccountNew(String phone, String code, String account) {
		// The reply is parsed as ThirdPartyLoginEntity rather than StatusModel.
		return post(TempHttpParams.ACTION_UPDATE_ACCOUNT_NEW, ThirdPartyLoginEntity.class, "phone", phone, "code", code,
				"name", account);
	}
}
