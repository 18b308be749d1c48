/*
 * Phone binding screen: the user enters a phone number, requests a captcha through getCodeAction
 * and then submits the code, phone and the "name" extra through bingAction. Sending a code starts
 * a 60-second countdown driven by SendHandler, which keeps the send button disabled until it
 * reaches zero. Both buttons validate the phone with checkInput first, and submitting also needs
 * the agreement box ticked and a non-empty code. A successful bind updates the in-memory user and
 * the saved mobile, returns result 1002 and closes the screen.
 */
package net.dravator.temp.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import net.dravator.dangzeng.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.bean.UserModel;
import net.dravator.temp.bean.UserModelList;
import net.dravator.temp.common.KeyboardManager;
import net.dravator.temp.common.Reflection;
import net.dravator.temp.common.ValidateInputUtil;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.file.SharedPreferencesDao;
import net.dravator.temp.help.Utils;
import net.dravator.temp.view.UIAlertView;

import org.xinhua.analytics.analytics.AnalyticsAgent;

/**
 * 手机绑定页面
 * 
 */
public class BindingPhoneActivity extends BaseActivity implements
		View.OnClickListener {

	private Button btnRegister;
	private Button btnSendCode;
	private CheckBox cbAgreementCheck;
	private TextView tvRegisterAgreement;
	private KeyboardManager softKeyboardManager;
	private TextView tvAlertError;
	private EditText etPhoneNum;
	private EditText etCodeNum;
	/**
	 * Hides BaseActivity's alertView field; everything in this class uses this one, found in
	 * initWidget.
	 */
	private UIAlertView alertView;
	private RequestAction getCodeAction;
	private RequestAction bingAction;
	private int captchaType = 1;

	private boolean get_code_success = false;
	private boolean check_code_success = false;
	private String registerCode = "";
	
	/**
	 * Taken from the launching intent's "name" extra and sent unchanged with the bind request; it
	 * is null if the extra is absent.
	 */
	private String name = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.initView, which looks up the title views in it, and
		// showLeftButton needs those views.
		setContentView(R.layout.binding_activity);
		super.onCreate(savedInstanceState);
		super.initView();
		String title = "手机绑定";
		name = getIntent().getStringExtra("name");
		// Only the back button shows; onClickLeft is not overridden, so tapping it finishes the
		// screen.
		showLeftButton(title, R.xml.white_back_click);
		initWidget();
	}

	public void initWidget() {
		btnSendCode = (Button) findViewById(R.id.btnSendCode);
		btnSendCode.setOnClickListener(this);
		cbAgreementCheck = (CheckBox) findViewById(R.id.cbAgreementCheck);
		tvRegisterAgreement = (TextView) findViewById(R.id.tvRegisterAgreement);
		String text = "《用户协议》";
		tvRegisterAgreement.setText(text);
		tvRegisterAgreement.setTextColor(getResources().getColor(Utils.getRegTxtColor(UIApplication.skinIndex)));
		tvRegisterAgreement.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle exBundle = new Bundle();
				// The agreement page gets its title, link and the isHide flag through the bundle.
				exBundle.putString("title", "用户协议");
				exBundle.putString("linkUrl", TempHttpParams.appConfing[10]);
				exBundle.putBoolean("isHide", true);
				Reflection.callLauncher(
						"net.dravator.main.activity.WapDetailActivity",
						"launcher", BindingPhoneActivity.this, exBundle);
			}
		});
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
				if (check_code_success) {
					RegisterInformationActivity.launcher(BindingPhoneActivity.this,
							etPhoneNum.getText().toString().trim());
					finish();
				}

			}

		});
		getCodeAction = new RequestAction(this);
		// Status 2002 shows the server's message, other statuses their error and a null result the
		// send failure, while the countdown keeps running.
		getCodeAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				Object object = getCodeAction.getData();
				if (object != null) {
					// The cast holds because the send request sets StatusModel as its target
					// class.
					StatusModel model = (StatusModel) object;
					if (model.getStatus() == TempHttpParams.STATE_SUCCESS) {
						// On success the message shown is the model's data, not its msg.
						alertView.show(R.drawable.request_success,
								model.getData());
					} else {
						alertView.show(R.drawable.network_error, model.getMsg());
					}
				} else {
					alertView.show(R.drawable.network_error, R.string.status_get_code_fail);
				}
			}
		});

		
		bingAction = new RequestAction(this);
		bingAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				Object object = bingAction.getData();
				// A null result shows nothing and leaves the screen open.
				if (object != null) {
					// The cast matches UserModelList, set as the bind request's target class.
					UserModelList model = (UserModelList) object;
					if (model.getStatus() == TempHttpParams.STATE_SUCCESS) {		
						UserModel userModel = model.getData();
						// Only the in-memory user and the saved mobile change here, not the other
						// stored user fields that UserAction.saveUserInfo writes.
						UIApplication.application.setUserModel(userModel);
						SharedPreferencesDao.saveMobile(BindingPhoneActivity.this, userModel.getMobile());
						// Result code 1002 lets a caller that started this screen for a result
						// tell that binding succeeded.
						setResult(1002);
						finish();
					}else{
						alertView.show(R.drawable.request_success,
								model.getMsg());
					}
				}
			}
		});
	}

	/**
	 * 注册错误提示信息
	 * 
	 */
	public void setErrorAlert(int resId) {
		tvAlertError.setText(resId);
		tvAlertError.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnRegister) {
			String phone = "" + etPhoneNum.getText();
			String code = "" + etCodeNum.getText();

				// Checks run in order: agreement ticked, then phone valid, then code non-empty;
				// the first failure stops the submit.
				if (cbAgreementCheck.isChecked()) {
				
					if (checkInput()) {

						if (TextUtils.isEmpty(code)) {
							ToastView.showToast("请输入验证码");
						} else {
							RequestpPara bingPara = new RequestpPara();
							bingPara.getPara().put("code", code);
							bingPara.getPara().put("phone", phone);
							bingPara.getPara().put("name", name);
							bingPara.getPara().put("action", "user/SaveProfileNew");
							bingPara.setTargetClass(UserModelList.class);
							bingPara.isIndepenAnalysis = false;
							bingAction.setRequestpPara(bingPara);
							bingAction.execute(true);
						}

					}
				} else {
					ToastView.showToast("请勾选已阅读并同意用户协议");
				}

		} else if (v == btnSendCode) {
			if (checkInput()) {
				softKeyboardManager.hidenSoftKeyboard(this,
						etPhoneNum.getWindowToken());

				if (UIApplication.application.isHasNetWork()) {

					
					String phone = "" + etPhoneNum.getText();
					// Hides any earlier error text, which setErrorAlert leaves visible until here.
					tvAlertError.setVisibility(View.INVISIBLE);
					alertView.showProgress(R.string.status_sending);
					RequestpPara paras = new RequestpPara();
					 paras.getPara().put("phone",
					 phone);
					 paras.getPara().put("action",
					 "user/GetCaptchaCode");
					 paras.setTargetClass(StatusModel.class);
					 getCodeAction.setRequestpPara(paras);
					 getCodeAction.execute(true);
					
					// The countdown restarts from 60 as soon as the request is sent, before its
					// result is known.
					currentCount = COUNT;
					// The first tick is handled at once, so the button shows "60s" immediately.
					SendHandler.sendEmptyMessage(0);
				} else {
					ToastView.showToast(R.string.network_error);
				}
			}
		}
	}

	public void disableView() {
		etPhoneNum.setEnabled(false);
		btnRegister.setClickable(false);
	}

	public void enableView() {
		etPhoneNum.setEnabled(true);
		btnRegister.setClickable(true);
	}

	/**
	 * 验证
	 * 
	 * @return
	 */
	public boolean checkInput() {
		String phone = "";

			phone = etPhoneNum.getText().toString();
			// 手机号码
			if (!TextUtils.isEmpty(phone)) {
				// The phone must be exactly 11 characters and pass checkMobile; 10 digits gives
				// input_phone_error, an empty field gives input_phone_null.
				if (etPhoneNum.length() != 11
						|| !ValidateInputUtil.checkMobile(phone)) {
					setErrorAlert(R.string.input_phone_error);
					return false;
				}
			} else {
				setErrorAlert(R.string.input_phone_null);
				return false;
			}
		return true;
	}

	private final int COUNT = 60;
	private int currentCount = COUNT;

	/**
	 * A no-argument Handler binds to the looper of the thread constructing the activity, the main
	 * thread, so it may touch the views.
	 */
	Handler SendHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Trace: at 60 the button shows 60s, the count drops to 59 and the next tick comes a
			// second later; after 61 ticks, about a minute, the count is 0 and the button becomes
			// clickable again.
			if (currentCount == 0) {
				btnSendCode.setClickable(true);
				btnSendCode.setText("重新验证码");
				btnSendCode.setBackgroundResource(R.xml.btn_click);
			} else {
				btnSendCode.setText("重新发送" + currentCount + "s");
				currentCount--;
				btnSendCode.setBackgroundColor(Color.parseColor("#b9b9b9"));
				btnSendCode.setClickable(false);
				SendHandler.sendEmptyMessageDelayed(0, 1000);
			}
		};
	};

	/* 统计 */
	@Override
	protected void onResume() {
		super.onResume();
		// The page is tracked under this class's full name, paired with onPageEnd in onPause.
		AnalyticsAgent.onPageStart(this, getClass().getName());
		AnalyticsAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd(this, getClass().getName());
		AnalyticsAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 界面关闭后不再倒计时
		SendHandler.removeCallbacksAndMessages(null);
	}

}
