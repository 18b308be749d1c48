/*
 * Runs user account requests (register, login, password reset and change, nickname, account change
 * and captcha) as a background task of BaseAction. Each public method stores its arguments in
 * fields, sets doType and calls execute(true). doInbackground then switches on doType, calls the
 * matching HttpRequestHelper method and hands the result to update. The fields persist on the
 * instance between calls. A login with a user in its result also stores that user through
 * saveUserInfo before update runs.
 */
package net.dravator.temp.action;

import android.content.Context;
import android.content.Intent;

import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.bean.ThirdPartyLoginEntity;
import net.dravator.temp.bean.UserModel;
import net.dravator.temp.bean.UserModelList;
import net.dravator.temp.data.HttpRequestHelper;
import net.dravator.temp.file.SharedPreferencesDao;

import org.xinhua.analytics.analytics.AnalyticsAgent;

public class UserAction extends BaseAction {

	/**
	 * Values of doType; each public request method sets one before execute, and doInbackground
	 * dispatches on it.
	 */
	private final static int REGISTER = 1;
	private final static int LOGIN = 2;
	private final static int FIND_PWD = 3;
	private final static int UPDATE_PWD = 4;
	/**
	 * These two, unlike the rest, are public, so code outside this class can compare them with the
	 * public doType.
	 */
	public final static int GET_CHECK_CODE = 5;
	public final static int CHECK_CODE = 6;
	private final static int REGISTER_PHONE = 7;
	private final static int FIND_PWD_PHONE = 8;
	private final static int UPDATE_NICKNAME = 9;
	private final static int UPDATE_ACCOUNT_NEW = 10;

	/**
	 * Request inputs stay in fields between calls; a method sets only the ones it uses, so the
	 * others keep whatever an earlier call on this instance stored.
	 */
	private String userName;
	private String pwd;
	private String email;
	public int doType = 0;

	private String oldPwd;
	private String newPwd;

	private String phone;
	private String code;
	public int captchaType = 0;

	public UserAction(Context context) {
		super(context);
	}
	
	public void register(String userName, String pwd, String email) {
		this.userName = userName;
		this.email = email;
		this.pwd = pwd;
		this.doType = REGISTER;
		super.execute(true);
	}
	
	public void registerPhone(String userName, String pwd, String phone) {
		this.userName = userName;
		this.phone = phone;
		this.pwd = pwd;
		this.doType = REGISTER_PHONE;
		super.execute(true);
	}

	
	public void login(String userName, String pwd) {
		this.userName = userName;
		this.pwd = pwd;
		this.doType = LOGIN;
		super.execute(true);
	}

	public void findPwd(String email) {
		this.email = email;
		this.doType = FIND_PWD;
		super.execute(true);
	}
	
	public void findPwdPhone(String phone, String newPwd) {
		this.phone = phone;
		this.newPwd = newPwd;
		this.doType = FIND_PWD_PHONE;
		super.execute(true);
	}
	
	
	public void updateNickname(String userName) {
		this.userName = userName;
		this.doType = UPDATE_NICKNAME;
		super.execute(true);
	}

	public void updatePwd(int userId, String oldPwd, String newPwd) {
		this.oldPwd = oldPwd;
		this.newPwd = newPwd;
		this.doType = UPDATE_PWD;
		super.execute(true);
	}
	
	public void updateAccountNew(String phone, String code, String account) {
		this.phone = phone;
		this.code = code;
		this.userName = account;
		this.doType = UPDATE_ACCOUNT_NEW;
		super.execute(true);
	}

	public void getCode(String phone, int captchaType) {
		this.phone = phone;
		this.captchaType = captchaType;
		this.doType = GET_CHECK_CODE;
		super.execute(true);
	}
	
	public void checkCode(String phone, String code) {
		this.phone = phone;
		this.code = code;
		this.doType = CHECK_CODE;
		super.execute(true);
	}

	@Override
	protected void doInbackground() {
		switch (doType) {
		case REGISTER:
			update(HttpRequestHelper.register(userName, pwd, email));
			break;
		case REGISTER_PHONE:
			update(HttpRequestHelper.registerByPhone(userName, pwd, phone));
			break;
		case LOGIN: 
			// Login is the only case that does more than forward the result: when the list and its
			// data are both non-null, the user is saved before listeners see the result.
			UserModelList userModelList = HttpRequestHelper.login(userName, pwd);
			if (userModelList != null && userModelList.getData() != null) {
				saveUserInfo(userModelList.getData());
			}
			// update runs even when the request returned null, so listeners must cope with a null
			// result.
			update(userModelList);
			break;
		case FIND_PWD:
			update(HttpRequestHelper.findPwd(email));
			break;
		case UPDATE_PWD:
			update(HttpRequestHelper.updatePwd(oldPwd, newPwd));
			break;
		case GET_CHECK_CODE:
			// captchaType goes first here, ahead of the phone, unlike the order of getCode's
			// parameters.
			update(HttpRequestHelper
					.getCheckCode(captchaType,phone));
			break;
		case CHECK_CODE:
			update(HttpRequestHelper.checkCode(phone, code));
			break;
		case FIND_PWD_PHONE:
			update(HttpRequestHelper.findPwdPhone(phone, newPwd));
			break;
		case UPDATE_NICKNAME:
			update(HttpRequestHelper.updateNickname(userName));
			break;
		case UPDATE_ACCOUNT_NEW:
			update(HttpRequestHelper.updateAccountNew(phone, code,userName));
		default:
			break;

		}
	}

	/**
	 * Puts the user on the application object, persists its fields to shared preferences, tags
	 * analytics with the user id and name, then broadcasts a user change; a null model does
	 * nothing.
	 */
	public void saveUserInfo(UserModel userModel) {
		if (userModel != null) {
			UIApplication.application.setUserModel(userModel);
			SharedPreferencesDao.saveUserId(context, userModel.getUserId());
			SharedPreferencesDao.saveUserName(context, userModel.getUserName());
			SharedPreferencesDao.saveUserEmail(context, userModel.getEmail());
			SharedPreferencesDao.saveUserLevel(context, userModel.getLevel());
			SharedPreferencesDao.saveUserHead(context, userModel.getImgUrl());
			SharedPreferencesDao.saveAddress(context, userModel.getAddress());
			SharedPreferencesDao.saveMobile(context, userModel.getMobile());
			AnalyticsAgent.setUserId(context, userModel.getUserId() + "");
			AnalyticsAgent.setUserName(context, userModel.getUserName());
			String packs = UIApplication.getUIApplication().getPackageName();
			// The broadcast action is "userChange" plus the text after the last dot of the package
			// name; for "com.example.app" that is "userChangeapp". A name with no dot gives
			// lastIndexOf -1, so the whole name is used.
			String appSign = packs.substring(packs.lastIndexOf(".") + 1, packs.length());
			Intent intent = new Intent("userChange" + appSign);
			UIApplication.getUIApplication().getBaseContext().sendBroadcast(intent);
		}
	}

}
