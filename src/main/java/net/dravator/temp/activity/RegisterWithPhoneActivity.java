/*
 * Drives the phone-number step of either registration or password recovery, chosen by the
 * captchaType extra. The send button validates the number, requests a code through UserAction and
 * starts a 60-second countdown on the button. The register button submits the typed code for
 * checking. Recovery mode hides the agreement row, and only registration mode needs the agreement
 * box ticked. One UserAction listener reads every server reply, using captchaType and doType to
 * pick the message. After a successful code check, the alert's animation end opens the information
 * screen with the trimmed phone and the same captchaType, then closes this one.
 */
package net.dravator.temp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.dravator.dangzeng.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.UserAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.common.KeyboardManager;
import net.dravator.temp.common.Reflection;
import net.dravator.temp.common.ValidateInputUtil;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.help.Utils;
import net.dravator.temp.view.UIAlertView;

import org.xinhua.analytics.analytics.AnalyticsAgent;

public class RegisterWithPhoneActivity extends BaseActivity implements
		View.OnClickListener {

	private UIAlertView alertView; // 提示

	private KeyboardManager softKeyboardManager; // 软键盘的管理类
	// 发送验证码按钮
	private Button btnSendCode;
	private EditText etPhoneNum; // 电话号码
	private EditText etCodeNum; // 验证码
	private CheckBox cbAgreementCheck; // 是否同意协议
	private TextView tvRegisterAgreement; // 注册协议
	private Button btnRegister; // 注册按钮
	private TextView tvAlertError; // 错误提示
	private UserAction userAction; // 并执行发送请求的方法(验证码,提交验证码)
	/**
	 * Replaced in onCreate by the value from the launching intent.
	 */
	private int captchaType = 1; // 获取验证码的类型(1注册，2找回密码)
	private boolean get_code_success = false; // 是否获取验证码成功
	private boolean check_code_success = false; // 是否验证验证码成功

	/**
	 * Holds the data field of the latest reply; registration mode shows it as the message for
	 * unrecognised statuses.
	 */
	private String registerCode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.register_activity);
		super.onCreate(savedInstanceState);
		super.initView();

		Bundle bundle = getIntent().getExtras();
		// Any value other than CODE_FIND_PWD gets the registration title and keeps the agreement
		// row visible.
		captchaType = bundle.getInt("captchaType");
		String title_txt;
		if (captchaType == TempHttpParams.CODE_FIND_PWD) {
			title_txt = "找回密码";
			LinearLayout llAgreement = (LinearLayout) findViewById(R.id.llAgreement);
			llAgreement.setVisibility(View.GONE);
		} else {
			title_txt = "注 册";
		}
		showLeftButton(title_txt, R.xml.white_back_click);

		initWidget();
	}

	/**
	 * 进入RegisterWithPhoneActivity
	 * 
	 * @param captchaType
	 *            获取验证码的类型(1注册，2找回密码)
	 */
	public static void launcher(Context content, int captchaType) {

		Intent intent = new Intent(content, RegisterWithPhoneActivity.class);
		intent.putExtra("captchaType", captchaType);
		content.startActivity(intent);
		((Activity) content).overridePendingTransition(R.anim.push_left_in,
				R.anim.push_out);
	}

	// 初始化控件
	public void initWidget() {

		// 获取验证码
		btnSendCode = (Button) findViewById(R.id.btnSendCode);
		// The send button is told apart in onClick by identity, not by id.
		btnSendCode.setOnClickListener(this);
		// 同意协议
		cbAgreementCheck = (CheckBox) findViewById(R.id.cbAgreementCheck);
		tvRegisterAgreement = (TextView) findViewById(R.id.tvRegisterAgreement);
		String text = "《用户协议》";
		tvRegisterAgreement.setText(text);
		tvRegisterAgreement.setTextColor(getResources().getColor(
				Utils.getRegTxtColor(UIApplication.skinIndex)));
		tvRegisterAgreement.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle exBundle = new Bundle();
				exBundle.putString("title", "用户协议");
				// The agreement page opens through a reflective launcher call with the title, a
				// configured link and an isHide flag in the bundle.
				exBundle.putString("linkUrl", TempHttpParams.appConfing[10]);
				exBundle.putBoolean("isHide", true);
				Reflection.callLauncher(
						"net.dravator.main.activity.WapDetailActivity",
						"launcher", RegisterWithPhoneActivity.this, exBundle);
			}
		});
		// 提示
		tvAlertError = (TextView) findViewById(R.id.tvAlertError);
		btnRegister = (Button) findViewById(R.id.btnRegister);
		btnRegister.setBackgroundResource(Utils
				.getResBtnClick(UIApplication.skinIndex));
		btnRegister.setOnClickListener(this);
		etPhoneNum = (EditText) findViewById(R.id.etPhoneNum);
		etCodeNum = (EditText) findViewById(R.id.etCaptcha);
		softKeyboardManager = KeyboardManager.getStance();

		alertView = (UIAlertView) findViewById(R.id.alertView);
		alertView.setAnimListener(new UIAlertView.IAnimListener() {

			@Override
			public void stopAnim() {
				// stopAnim fires whenever an alert animation ends, but only a successful code
				// check moves on. Earlier alerts, such as "code sent", leave the screen in place.
				if (check_code_success) {
					RegisterInformationActivity.launcher(
							RegisterWithPhoneActivity.this, etPhoneNum.getText()
									.toString().trim(), captchaType);
					finish();
				}
			}
		});

		userAction = new UserAction(this);
		userAction.setTaskListener(new BaseAction.TaskListener() {

			public void onPreExecute() {
				/** 注册提交信息前调用,禁用所有View */
				disableView();
			}

			public void onPostExecute() {
				Object object = userAction.getData();

				if (object != null) {

					StatusModel statusEntity = (StatusModel) object;
					int result = statusEntity.getStatus();

					// Read before the status is examined, so it reflects this reply even on
					// failure.
					registerCode = statusEntity.getData();

					// In recovery mode any successful request that is not a code check counts as a
					// code fetch. Registration mode below only accepts GET_CHECK_CODE explicitly.
					if (captchaType == TempHttpParams.CODE_FIND_PWD) {
						switch (result) {
						case TempHttpParams.STATE_SUCCESS:
							if (userAction.doType == UserAction.CHECK_CODE) {
								check_code_success = true;
								alertView.show(R.drawable.request_success,
										"验证成功，请完善信息");
							} else {
								/* 获取验证码成功 */
								get_code_success = true;
								alertView.show(R.drawable.request_success,
										R.string.status_get_code_success);
							}
							break;
						case TempHttpParams.STATE_NOTEXIST: // 该手机号不存在
							alertView.show(R.drawable.network_error,
									R.string.status_get_code_not_exists);
							break;
						default:
							alertView.show(R.drawable.network_error,
									statusEntity.getMsg());
							break;
						}

					} else if (captchaType == TempHttpParams.CODE_REGISTER) {

						switch (result) {
						case TempHttpParams.STATE_SUCCESS:
							if (userAction.doType == UserAction.CHECK_CODE) {
								check_code_success = true;
								alertView.show(R.drawable.request_success,
										"验证成功，请完善信息");
							} else if (userAction.doType == UserAction.GET_CHECK_CODE) {
								get_code_success = true;
								alertView.show(R.drawable.request_success,
										R.string.status_get_code_success);
							}
							break;
						case TempHttpParams.STATE_REGEXISTACCOUNT: // 获取验证码失败,号码已存在
							alertView.show(R.drawable.network_error,
									R.string.status_get_code_exists);
							break;
						case TempHttpParams.STATE_REQ_FREQUENT:
							alertView.show(R.drawable.network_error,
									statusEntity.getData());
							break;
						default:
							alertView.show(R.drawable.network_error,
									registerCode);
							break;
						}
					}
				} else {
					// A null result, such as a failed request, gets a generic code-failure message
					// whatever the mode.
					alertView.show(R.drawable.network_error,
							R.string.status_get_code_fail);
				}
				// The controls are re-enabled after every reply, success or not, undoing
				// disableView from onPreExecute.
				enableView();
			}
		});

	}

	public void setErrorAlert(int txt) {
		tvAlertError.setText(txt);
		tvAlertError.setVisibility(View.VISIBLE);
	}

	public void setErrorAlert(String txt) {
		tvAlertError.setText(txt);
		tvAlertError.setVisibility(View.VISIBLE);
	}

	public void onClick(View v) {
		if (v.getId() == R.id.btnRegister) { // 判断并注册
			// Recovery mode skips the agreement check. Registration needs the box ticked before
			// the code is sent for verification.
			if (captchaType == TempHttpParams.CODE_FIND_PWD || cbAgreementCheck.isChecked()) {
				// 必填
				String phone = etPhoneNum.getText().toString().trim();
				String code = etCodeNum.getText().toString().trim();
				// Only the code is required to be non-empty here; the phone is sent as typed and
				// trimmed, with no re-validation.
				if (!TextUtils.isEmpty(code)) {
					/* 验证验证码是否正确 */
					userAction.checkCode(phone, code);
				} else {
					ToastView.showToast("验证码不为空");
				}
			} else {
				ToastView.showToast("请勾选已阅读并同意用户协议");
			}

		} else { // 获取验证码
			if (v == btnSendCode) {
				if (checkInput()) {
					softKeyboardManager.hidenSoftKeyboard(
							RegisterWithPhoneActivity.this,
							etPhoneNum.getWindowToken());

					// Network availability is checked before any request, so offline taps only
					// show a toast and never start the countdown.
					if (UIApplication.application.isHasNetWork()) {
						String phone = etPhoneNum.getText().toString().trim();
						tvAlertError.setVisibility(View.INVISIBLE);
						alertView.showProgress(R.string.status_sending);
						userAction.getCode(phone, captchaType);
						// The countdown starts as soon as the request is issued, not when the
						// reply arrives, so the button is locked even if sending fails.
						currentCount = COUNT;
						SendHandler.sendEmptyMessage(0);
					} else {
						ToastView.showToast(R.string.network_error);
					}
				}
			}
		}
	}

	/**
	 * 异步提交表单时,禁用控件
	 */
	public void disableView() {
		// The send button is left alone, since its clickability belongs to the countdown.
		etPhoneNum.setEnabled(false);
		btnRegister.setClickable(false);
	}

	/**
	 * 请求数据完成,启用控件
	 */
	public void enableView() {
		etPhoneNum.setEnabled(true);
		btnRegister.setClickable(true);
	}

	/**
	 * 输入验证
	 * 
	 * @return true验证成功,可提交表单; false验证失败,不可提交表单
	 */
	public boolean checkInput() {

		boolean isChecked = false;
		String phoneNum = etPhoneNum.getText().toString();

		// 验证手机号码
		if (!TextUtils.isEmpty(phoneNum)) {
			// The length is taken from the untrimmed field text, so a number with stray spaces
			// fails here even though onClick trims it before sending.
			if (etPhoneNum.length() == 11
					&& ValidateInputUtil.checkMobile(phoneNum)) {
				isChecked = true;
			} else {
				// The error text stays visible until the next accepted send hides it.
				setErrorAlert(R.string.input_phone_error);
			}
		} else {
			setErrorAlert(R.string.input_phone_null);
		}

		return isChecked;
	}

	/**
	 * Countdown length in one-second ticks.
	 */
	private final int COUNT = 60;
	private int currentCount = COUNT;

	// 发送验证码后的倒计时,每秒刷新一次按钮
	Handler SendHandler = new Handler() {
		// Each tick runs on the looper the handler was created with, during activity construction.
		// Starting from 60, the first tick shows 60s, lowers the count to 59, disables the button
		// and posts the next tick one second later. Ticks continue down to showing 1s. The tick
		// that finds 0 re-enables the button and restores its label and background, so the lockout
		// lasts about 60 seconds.
		@Override
		public void handleMessage(Message msg) {
			if (currentCount == 0) {
				btnSendCode.setClickable(true);
				btnSendCode.setText("重新验证码");
				btnSendCode.setBackgroundResource(R.xml.btn_click);
			} else {
				btnSendCode.setText("重新发送" + (currentCount) + "s");
				currentCount--;
				btnSendCode.setBackgroundColor(Color.parseColor("#b9b9b9"));
				btnSendCode.setClickable(false);
				this.sendEmptyMessageDelayed(0, 1000);
			}
		}
	};

	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onPageStart(this, RegisterWithPhoneActivity.this
				.getClass().getName());
		AnalyticsAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd(this, RegisterWithPhoneActivity.this
				.getClass().getName());
		AnalyticsAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Pending ticks are removed so none touch the button after the screen is gone.
		super.onDestroy();
		// 界面关闭后不再倒计时
		SendHandler.removeCallbacksAndMessages(null);
	}
}
