/*
 * Completes a phone-based flow in one of two modes, chosen by captchaType from the intent. In
 * registration mode it asks for a nickname and password, then logs in with the phone number. In
 * CODE_FIND_PWD mode it hides the nickname field and only sets a new password. onClick validates
 * the form and calls registerPhone or findPwdPhone on the same UserAction, whose listener maps the
 * StatusModel. registerSuccess, set on success in either mode, makes the end of the alert
 * animation close the screen.
 */
package net.dravator.temp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import net.dravator.dangzeng.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.UserAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.common.BeHaviorUtils;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.help.Utils;
import net.dravator.temp.view.UIAlertView;

/**
 * 手机号验证通过后完善信息：昵称和密码，注册成功后用手机号登录；找回密码（captchaType 2）时只设新密码
 */
public class RegisterInformationActivity extends BaseActivity implements View.OnClickListener {

	private EditText etAccount, etUserPwd, etConfirmPwd;
	private Button btnSubmit;
	private String phone;
	private UserAction userAction;
	private UserAction loginAction;
	private boolean registerSuccess = false;
	private int captchaType = 1;

	public static void launcher(Context context, String phone) {
		// The short form always passes 1 as the type.
		launcher(context, phone, 1);
	}

	public static void launcher(Context context, String phone, int captchaType) {
		Intent intent = new Intent(context, RegisterInformationActivity.class);
		intent.putExtra("phone", phone);
		intent.putExtra("captchaType", captchaType);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.screens_account_form);
		super.onCreate(savedInstanceState);
		super.initView();
		phone = getIntent().getStringExtra("phone");
		// The default applies only when the intent has no captchaType extra; both launchers set
		// one.
		captchaType = getIntent().getIntExtra("captchaType", TempHttpParams.CODE_REGISTER);
		showLeftButton(captchaType == TempHttpParams.CODE_FIND_PWD ? "重置密码" : "完善信息", R.xml.white_back_click);
		initWidget();
	}

	private void initWidget() {
		etAccount = (EditText) findViewById(R.id.etAccount);
		etUserPwd = (EditText) findViewById(R.id.etUserPwd);
		etConfirmPwd = (EditText) findViewById(R.id.etConfirmPwd);
		etAccount.setHint(R.string.input_nickname);
		// In reset mode the nickname field is hidden and onClick skips its check.
		etAccount.setVisibility(captchaType == TempHttpParams.CODE_FIND_PWD ? View.GONE : View.VISIBLE);
		etUserPwd.setVisibility(View.VISIBLE);
		etConfirmPwd.setVisibility(View.VISIBLE);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnSubmit.setText(captchaType == TempHttpParams.CODE_FIND_PWD ? "确 定" : "注 册");
		btnSubmit.setBackgroundResource(Utils.getResBtnClick(UIApplication.skinIndex));
		btnSubmit.setOnClickListener(this);
		alertView = (UIAlertView) findViewById(R.id.alertView);
		alertView.setAnimListener(new UIAlertView.IAnimListener() {
			@Override
			public void stopAnim() {
				if (registerSuccess) {
					finishactivity(RegisterInformationActivity.this);
				}
			}
		});
		// loginAction gets no listener, so its outcome is not shown here.
		loginAction = new UserAction(this);
		userAction = new UserAction(this);
		userAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
				btnSubmit.setEnabled(false);
			}

			@Override
			public void onPostExecute() {
				btnSubmit.setEnabled(true);
				Object object = userAction.getData();
				if (object == null) {
					alertView.show(R.drawable.network_error, R.string.register_error);
					return;
				}
				StatusModel status = (StatusModel) object;
				switch (status.getStatus()) {
				case TempHttpParams.STATE_SUCCESS:
					registerSuccess = true;
					// A reset shows the server's msg and skips the statistics and the login, but
					// registerSuccess still closes the screen afterwards.
					if (captchaType == TempHttpParams.CODE_FIND_PWD) {
						alertView.show(R.drawable.request_success, status.getMsg());
						break;
					}
					BeHaviorUtils.customEventStatistics(RegisterInformationActivity.this, "", TempHttpParams.Acqu_User_Reg, "用户注册");
					// The phone number, not the nickname typed above, is the login account.
					loginAction.login(phone, etUserPwd.getText().toString().trim());
					alertView.show(R.drawable.request_success, "注册成功");
					break;
				case TempHttpParams.STATE_REGEXISTACCOUNT:
					alertView.show(R.drawable.network_error, "该账号已存在");
					break;
				// STATE_EXIST shows a fixed string resource rather than the server message.
				case TempHttpParams.STATE_EXIST:
					alertView.show(R.drawable.network_error, R.string.status_get_code_exists);
					break;
				default:
					alertView.show(R.drawable.network_error, status.getMsg());
					break;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		String name = etAccount.getText().toString().trim();
		String pwd = etUserPwd.getText().toString().trim();
		// Checks stop at the first failure: nickname (registration only), password present, length
		// 6 to 30, equality with the confirm field, then network. Both passwords are trimmed
		// before comparing, so surrounding spaces never cause a mismatch.
		if (captchaType != TempHttpParams.CODE_FIND_PWD && TextUtils.isEmpty(name)) {
			ToastView.showToast(R.string.input_nickname);
		} else if (TextUtils.isEmpty(pwd)) {
			ToastView.showToast(R.string.input_pwd);
		} else if (pwd.length() < 6 || pwd.length() > 30) {
			ToastView.showToast(R.string.pwd_len_error);
		} else if (!pwd.equals(etConfirmPwd.getText().toString().trim())) {
			ToastView.showToast("两次输入的密码不一致");
		} else if (!UIApplication.application.isHasNetWork()) {
			ToastView.showToast(R.string.network_error);
		} else {
			alertView.showProgress(R.string.status_sending);
			// The same mode flag chooses both the call here and the success branch in the
			// listener, so the two always agree.
			if (captchaType == TempHttpParams.CODE_FIND_PWD) {
				userAction.findPwdPhone(phone, pwd);
			} else {
				userAction.registerPhone(name, pwd, phone);
			}
		}
	}
}
