/*
 * Handles sign-in by account and password, and by third-party accounts through UMShareAPI. A
 * password login is checked by checkInput, shows a progress alert and, one second later, goes
 * through the Handler to userAction.login. A third-party login authorises with the platform,
 * fetches the user's profile and posts it to "User/RegByThirdPartyNew". Both paths disable the
 * inputs while the request runs and set loginSuccess on success. When the success alert's
 * animation ends, the activity returns a "login"="success" result and closes. Users without a
 * mobile number are sent to UpdateAccountActivity first, and onActivityResult finishes or clears
 * the user from that outcome.
 */
package net.dravator.temp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.socialize.Config;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.security.SecureRandom;
import java.util.Map;

import net.dravator.dangzeng.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.action.UserAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.bean.ThirdPartyLoginEntity;
import net.dravator.temp.bean.UserModel;
import net.dravator.temp.bean.UserModelList;
import net.dravator.temp.common.BeHaviorUtils;
import net.dravator.temp.common.KeyboardManager;
import net.dravator.temp.common.ValidateInputUtil;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.file.SharedPreferencesBase;
import net.dravator.temp.file.SharedPreferencesDao;
import net.dravator.temp.help.Utils;
import net.dravator.temp.push.GexinTag;
import net.dravator.temp.view.UIAlertView;

import org.json.JSONException;
import org.json.JSONObject;
import org.xinhua.analytics.analytics.AnalyticsAgent;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * etAccount is bound to R.id.etPhoneNum; it holds an email or a phone number depending on
	 * appConfing[13].
	 */
	private EditText etAccount, etUserPwd;
	private ImageButton ibtnForgetPwd;
	private View IvRegister;
	/**
	 * Set by either login path on success and read by the alert's stopAnim, which only closes the
	 * activity when it is true.
	 */
	private boolean loginSuccess = false;

	/**
	 * Values compared against TempHttpParams.appConfing[13]: "0" selects the phone flows for
	 * register, forgot-password and input checks, and any other value selects the email flows.
	 */
	public static final String emailReg = "1";
	public static final String phoneReg = "0";

	private Button btnRegister, btnUserLogin;
	private TextView tvLoginWeibo, tvLoginWeiXin;
	private UserAction userAction;
	private TextView tvAlertError;
	private UIAlertView alertView;
	/**
	 * Request code used by launcher, and also passed as the result code when a login succeeds.
	 */
	public static final int LOGIN_REQUESTCODE = 1;
	private UMShareAPI mShareAPI;

	private KeyboardManager softKeyboardManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate and initView, so the base class finds its views
		// when it initialises.
		setContentView(R.layout.login_activity);
		super.onCreate(savedInstanceState);
		super.initView();
		showLeftButton("登 录", R.xml.white_back_click);
		initWidget();
	}

	/**
	 * context must be an Activity, since it is cast to start this screen for a result and set its
	 * slide-in transition.
	 */
	public static void launcher(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		((Activity) context).startActivityForResult(intent, LOGIN_REQUESTCODE);// 页面跳转
		((Activity) context).overridePendingTransition(R.anim.push_left_in,
				R.anim.push_out);

	}

	public void initWidget() {
		ibtnForgetPwd = (ImageButton) findViewById(R.id.ibtnForgetPwd);
		// Button backgrounds are chosen by the global UIApplication.skinIndex, which LoadActivity
		// fills in at launch.
		ibtnForgetPwd.setBackgroundResource(Utils
				.getResForgetPwd(UIApplication.skinIndex));
		ibtnForgetPwd.setOnClickListener(this);
		btnUserLogin = (Button) findViewById(R.id.btnUserLogin);
		btnUserLogin.setBackgroundResource(Utils
				.getResBtnClick(UIApplication.skinIndex));
		btnUserLogin.setOnClickListener(this);
		btnRegister = (Button) findViewById(R.id.btnRegister);
		btnRegister.setBackgroundResource(Utils
				.getResBtnClick(UIApplication.skinIndex));
		btnRegister.setOnClickListener(this);
		IvRegister = findViewById(R.id.IvRegister);
		IvRegister.setOnClickListener(this);
		tvLoginWeibo = (TextView) findViewById(R.id.tvLoginWeibo);
		tvLoginWeibo.setOnClickListener(this);

		tvLoginWeiXin = (TextView) findViewById(R.id.tvLoginWeiXin);
		tvLoginWeiXin.setOnClickListener(this);

		etAccount = (EditText) findViewById(R.id.etPhoneNum);
		etUserPwd = (EditText) findViewById(R.id.etUserPwd);
		tvAlertError = (TextView) findViewById(R.id.tvAlertError);
		softKeyboardManager = KeyboardManager.getStance();
		alertView = (UIAlertView) findViewById(R.id.alertView);
		// The success alert closes the activity only after its animation finishes, so the user
		// sees the message first; after a failure the alert just ends and the screen stays.
		alertView.setAnimListener(new UIAlertView.IAnimListener() {

			@Override
			public void stopAnim() {
				if (loginSuccess) {

					Intent intent = new Intent();
					intent.putExtra("login", "success");
					setResult(LOGIN_REQUESTCODE, intent);
					finishactivity(LoginActivity.this);

				}
			}
		});

		userAction = new UserAction(this);
		// Result of the password login: only STATE_SUCCESS counts as a login, and both any other
		// status and null data show the same login_error alert. The inputs are re-enabled in every
		// case.
		userAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
				disableView();
			}

			@Override
			public void onPostExecute() {
				Object object = userAction.getData();
				if (object != null) {
					UserModelList userModelList = (UserModelList) object;
					int status = userModelList.getStatus();
					switch (status) {
					case TempHttpParams.STATE_SUCCESS: {
						loginSuccess = true;
						// The user details for analytics and the push tag are read from
						// UIApplication, not from userModelList.
						UserModel userModel = UIApplication.getUIApplication()
								.getUserModel();
						AnalyticsAgent.setUserId(LoginActivity.this,
								"" + userModel.getUserId());
						AnalyticsAgent.setUserName(LoginActivity.this,
								"" + userModel.getUserName());
						BeHaviorUtils.customEventStatistics(LoginActivity.this, "" + userModel.getUserId(), TempHttpParams.Acqu_User_Login, "用户登录");
						if (!TextUtils.isEmpty(userModel.getPushTagName())) {
							GexinTag.getInstance(LoginActivity.this).setTag(userModel.getPushTagName(), true);
						}

						alertView.show(R.drawable.request_success,
								R.string.login_success);
					}
						break;

					default:
						alertView.show(R.drawable.network_error,
								R.string.login_error);
						break;
					}

				} else {
					alertView.show(R.drawable.network_error,
							R.string.login_error);
				}
				enableView();
			}
		});
	}

	public void setErrorAlert(int txt) {
		tvAlertError.setText(txt);
		tvAlertError.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// Register and forgot-password both pick the phone flow only when appConfing[13] is "0";
		// in that case RegisterWithPhoneActivity is opened with CODE_REGISTER or CODE_FIND_PWD.
		if (v.getId() == R.id.IvRegister) {
			if (phoneReg.equals(TempHttpParams.appConfing[13])) {
				RegisterWithPhoneActivity.launcher(this,
						TempHttpParams.CODE_REGISTER);
			} else {
				RegisterEmailActivity.launcher(this, RegisterEmailActivity.class, null);
			}
		} else if (v.getId() == R.id.btnUserLogin) {
			if (checkInput()) {
				softKeyboardManager.hidenSoftKeyboard(LoginActivity.this,
						etAccount.getWindowToken());
				if (UIApplication.application.isHasNetWork()) {
					
					tvAlertError.setVisibility(View.INVISIBLE);
					alertView.showProgress(R.string.status_sending);
					// Login is delayed by 1000 ms so the progress alert shows first; the Handler
					// sends the request when the message arrives.
					handle.sendEmptyMessageDelayed(0, 1000);
				} else {
					ToastView.showToast(R.string.network_error);
				}
			}

		} else if (v.getId() == R.id.ibtnForgetPwd) {
			if (phoneReg.equals(TempHttpParams.appConfing[13])) {
				RegisterWithPhoneActivity.launcher(this,
						TempHttpParams.CODE_FIND_PWD);
			} else {
				ForgetPwdActivity.launcher(this, ForgetPwdActivity.class, null);
			}
		} else if (v.getId() == R.id.tvLoginWeibo) {
			Config.REDIRECT_URL = "http://sns.whalecloud.com/sina2/callback";
			// Arms the single request that the profile callback in doOauthVerify is allowed to
			// send.
			clickThirdLogin = true;
			doOauthVerify(SHARE_MEDIA.SINA);
		} else if (v.getId() == R.id.tvLoginWeiXin) {// 微信登录
			clickThirdLogin = true;
			doOauthVerify(SHARE_MEDIA.WEIXIN);
		}

	}

	/**
	 * 授权。如果授权成功，则获取用户信息
	 */
	public void doOauthVerify(SHARE_MEDIA platform) {
		// Two-step flow: doOauthVerify authorises, and only on its onComplete is getPlatformInfo
		// called; errors or cancels in either step just show a toast.
		mShareAPI = UMShareAPI.get(this);
		mShareAPI.doOauthVerify(this, platform, new UMAuthListener() {
			@Override
			public void onError(SHARE_MEDIA platform, int action, Throwable t) {
				ToastView.showToast("授权失败");
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
				mShareAPI.getPlatformInfo(LoginActivity.this, platform, new UMAuthListener() {
					@Override
					public void onError(SHARE_MEDIA platform, int action, Throwable t) {
						ToastView.showToast("获取用户信息失败");
					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> info) {
						if (info != null) {

							final RequestAction requestAction = new RequestAction(LoginActivity.this);
							RequestpPara para = new RequestpPara();
							// 第三方帐号用第三方授权登录，密码每个帐号随机生成，不用固定密码
							String pwd = String.format("%016x", new SecureRandom().nextLong());
							para.getPara().put("action", "User/RegByThirdPartyNew");

							if (platform == SHARE_MEDIA.SINA) {
								// For the SINA platform the profile arrives as a JSON string under
								// "result". A missing "idstr" or "screen_name" throws and is only
								// printed, while a missing "location" becomes an empty string.
								String result = info.get("result");
								try {
									JSONObject jsonObject = new JSONObject(result);
									if (jsonObject != null) {
										para.getPara().put("accountId", jsonObject.getString("idstr"));//第三方帐号id
										para.getPara().put("accountType", "1003");//第三方帐号类型：1001qq、1002微信、1003微博
										para.getPara().put("type", "1003");//注册类型
										para.getPara().put("name", jsonObject.getString("screen_name"));//昵称
										para.getPara().put("account", jsonObject.getString("idstr"));//第三方账号id
										para.getPara().put("address", jsonObject.optString("location"));//地址
										para.getPara().put("pwd", pwd);//密码
										para.setTargetClass(ThirdPartyLoginEntity.class);
									}
								} catch (JSONException e1) {
									e1.printStackTrace();
								}
							} else if (platform == SHARE_MEDIA.WEIXIN) {
								para.getPara().put("accountId", info.get("openid"));
								para.getPara().put("accountType", "1002");
								para.getPara().put("account", info.get("openid"));
								para.getPara().put("type", "1002");
								para.getPara().put("name", info.get("nickname"));
								para.getPara().put("pwd", pwd);
								para.getPara().put("address", info.get("province"));
								para.setTargetClass(ThirdPartyLoginEntity.class);
							} else if (platform == SHARE_MEDIA.QQ) {
								para.getPara().put("accountId", info.get("openid"));
								para.getPara().put("accountType", "1001");
								para.getPara().put("type", "1002");
								para.getPara().put("account", info.get("openid"));
								para.getPara().put("name", info.get("screen_name"));
								para.getPara().put("pwd", pwd);
								para.getPara().put("address", info.get("province"));
								para.setTargetClass(ThirdPartyLoginEntity.class);
							}
							requestAction.setRequestpPara(para);
							// A String result is shown as the server's "data" message. Any other
							// non-null result is taken as a ThirdPartyLoginEntity, and a null one
							// shows a failure toast.
							requestAction.setTaskListener(new BaseAction.TaskListener() {

								@Override
								public void onPreExecute() {
									disableView();
								}

								@Override
								public void onPostExecute() {
									Object object = requestAction.getData();
									if (object != null) {
										if (object instanceof String) {
											try {
												JSONObject json = new JSONObject(object.toString());
												if (!TextUtils.isEmpty(json.getString("data"))) {
													alertView.show(R.drawable.network_error, json.getString("data"));
												}
											} catch (JSONException e) {
												e.printStackTrace();
												ToastView.showToast("第三方登录失败！");
											}
										} else {
											ThirdPartyLoginEntity modelList = (ThirdPartyLoginEntity) object;
											if (modelList.getData() != null) {
												loginSuccess = true;
												UserModel userModel = modelList.getData();
												// Without a mobile number the user is set on the
												// application and completion is handed to
												// UpdateAccountActivity; onActivityResult then keeps
												// or clears that user.
												if (TextUtils.isEmpty(userModel.getMobile())) {//说明未填完整信息
													ToastView.showToast("请完善用户信息");
													UIApplication.application.setUserModel(userModel);
													Bundle bundle = new Bundle();
													bundle.putString("username", userModel.getUserName());
													bundle.putString("title", "完善手机号");
													LoginActivity.launcherForResult(LoginActivity.this, UpdateAccountActivity.class, bundle, EDIT_USERINFO_REQUEST_CODE);
												} else {
													saveUserInfo(userModel);
													alertView.show(R.drawable.request_success, R.string.login_success);
												}
											}
										}
									} else {
										ToastView.showToast("第三方登录失败！");
									}
									enableView();
								}
							});
							// The flag is cleared before executing, so a repeated profile callback
							// cannot send a second registration until the user taps a third-party
							// button again.
							if (clickThirdLogin) {
								clickThirdLogin = false;
								requestAction.execute(true);
							}
						}
					}

					@Override
					public void onCancel(SHARE_MEDIA platform, int action) {
						ToastView.showToast("获取用户信息取消");
					}
				});
			}

			@Override
			public void onCancel(SHARE_MEDIA platform, int action) {
				ToastView.showToast("授权取消");
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onPageStart(this, this.getClass().getName());
		AnalyticsAgent.onResume(this);
	}

	/**
	 * Called from both request listeners' onPreExecute and paired with enableView in
	 * onPostExecute; btnBack is a field of BaseActivity.
	 */
	public void disableView() {
		etAccount.setEnabled(false);
		etUserPwd.setEnabled(false);
		btnRegister.setClickable(false);
		btnUserLogin.setClickable(false);
		ibtnForgetPwd.setClickable(false);
		btnBack.setClickable(false);
	}

	public void enableView() {
		etAccount.setEnabled(true);
		etUserPwd.setEnabled(true);
		btnRegister.setClickable(true);
		btnUserLogin.setClickable(true);
		ibtnForgetPwd.setClickable(true);
		btnBack.setClickable(true);

	}

	/**
	 * dispatchMessage runs login for every message the Handler receives, before the normal
	 * dispatch; onClick only ever sends an empty message 0.
	 */
	Handler handle = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			userAction.login(etAccount.getText().toString().trim(),
					etUserPwd.getText().toString().trim());
			super.dispatchMessage(msg);
		}
	};
	/**
	 * Equal to LOGIN_REQUESTCODE (1), so any result that arrives here with request code 1 takes
	 * the edit-info branch in onActivityResult.
	 */
	private int EDIT_USERINFO_REQUEST_CODE = 1;
	private boolean clickThirdLogin = true;

	/**
	 * Stores a third-party user: it flags the model and the "thirdLog" preference as third-party
	 * and caches id, name, email, level, mobile and avatar. It then sends the same analytics and
	 * push tag as a password login.
	 */
	public void saveUserInfo(UserModel userModel) {
		userModel.setThirdLog(true);
		UIApplication.application.setUserModel(userModel);
		SharedPreferencesDao.saveUserId(this, userModel.getUserId());
		SharedPreferencesDao.saveUserName(this, userModel.getUserName());
		SharedPreferencesDao.saveUserEmail(this, userModel.getEmail());
		SharedPreferencesDao.saveUserLevel(this, userModel.getLevel());
		SharedPreferencesDao.saveMobile(this, userModel.getMobile());
		SharedPreferencesDao.saveUserHead(this, userModel.getImgUrl());
		SharedPreferencesBase.getInstance(this).saveParams("thirdLog", true);
		AnalyticsAgent.setUserId(LoginActivity.this, "" + userModel.getUserId());
		AnalyticsAgent.setUserName(LoginActivity.this, "" + userModel.getUserName());
		BeHaviorUtils.customEventStatistics(LoginActivity.this, "" + userModel.getUserId(), TempHttpParams.Acqu_User_Login, "用户登录");
		if (!TextUtils.isEmpty(userModel.getPushTagName())) {
			GexinTag.getInstance(LoginActivity.this).setTag(userModel.getPushTagName(), true);
		}

	}

	/**
	 * Returns false at the first failing rule. The trimmed account must be non-empty (toast); in
	 * phone mode the untrimmed text must be 11 characters and pass checkMobile. The trimmed
	 * password must be 6 to 30 characters, e.g. "12345" shows pwd_len_error. Failures other than
	 * the empty account show tvAlertError.
	 */
	public boolean checkInput() {
		boolean flag = false;
		if (TextUtils.isEmpty(etAccount.getText().toString().trim())) {
			ToastView.showToast("请输入账号");
			return flag;
		} else if (phoneReg.equals(TempHttpParams.appConfing[13])) {
			String phoneNum = etAccount.getText().toString();
			if (etAccount.length() != 11
					|| !ValidateInputUtil.checkMobile(phoneNum)) {
				setErrorAlert(R.string.input_phone_error);
				return flag;
			}
		}

		String pwd = etUserPwd.getText().toString().trim();
		if (TextUtils.isEmpty(pwd)) {
			setErrorAlert(R.string.input_pwd);
			return flag;
		} else {
			int pwdLen = pwd.length();
			if (pwdLen < 6 || pwdLen > 30) {
				setErrorAlert(R.string.pwd_len_error);
				return flag;
			} else {
				flag = true;
			}
		}
		return flag;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// mShareAPI is only created once a third-party login was started
		if (mShareAPI != null) {
			mShareAPI.onActivityResult(requestCode, resultCode, data);
		}
		// Any outcome other than RESULT_OK from the edit-info screen clears the user set before
		// launching it, so a half-finished third-party login does not stay signed in.
		if (requestCode == EDIT_USERINFO_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				ToastView.showToast("登录成功");
				finish();
			} else {
				ToastView.showToast("登录失败");
				//设置userModel为null
				UIApplication.application.setUserModel(null);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd(this, this.getClass().getName());
		AnalyticsAgent.onPause(this);
	}

}
