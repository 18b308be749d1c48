/*
 * Registers an account from an account name, password and email, then signs in with the same
 * credentials. onClick validates the form and calls UserAction.register. The result listener maps
 * the StatusModel status to a message and, on success, starts a second UserAction to log in.
 * registerSuccess, set only on success, lets the end of the alert animation close the screen. The
 * agreement link starts a web detail activity by class name through Reflection.
 */
package net.dravator.temp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import net.dravator.dangzeng.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.UserAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.common.BeHaviorUtils;
import net.dravator.temp.common.Reflection;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.help.Utils;
import net.dravator.temp.view.UIAlertView;

/**
 * 邮箱注册：账号、密码、邮箱，注册成功后自动登录
 */
public class RegisterEmailActivity extends BaseActivity implements View.OnClickListener {

	private EditText etAccount, etUserPwd, etEmail;
	private CheckBox cbAgreementCheck;
	private Button btnSubmit;
	private UserAction userAction;
	private UserAction loginAction;
	private boolean registerSuccess = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.screens_account_form);
		super.onCreate(savedInstanceState);
		super.initView();
		showLeftButton("注 册", R.xml.white_back_click);
		initWidget();
	}

	private void initWidget() {
		etAccount = (EditText) findViewById(R.id.etAccount);
		etUserPwd = (EditText) findViewById(R.id.etUserPwd);
		etEmail = (EditText) findViewById(R.id.etEmail);
		// The same screens_account_form layout serves the other account screens, so each screen
		// turns on only the fields it uses.
		etAccount.setVisibility(View.VISIBLE);
		etUserPwd.setVisibility(View.VISIBLE);
		etEmail.setVisibility(View.VISIBLE);
		findViewById(R.id.llAgreement).setVisibility(View.VISIBLE);
		cbAgreementCheck = (CheckBox) findViewById(R.id.cbAgreementCheck);
		TextView tvRegisterAgreement = (TextView) findViewById(R.id.tvRegisterAgreement);
		tvRegisterAgreement.setText("《用户协议》");
		tvRegisterAgreement.setTextColor(getResources().getColor(Utils.getRegTxtColor(UIApplication.skinIndex)));
		tvRegisterAgreement.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle exBundle = new Bundle();
				exBundle.putString("title", "用户协议");
				exBundle.putString("linkUrl", TempHttpParams.appConfing[10]);
				exBundle.putBoolean("isHide", true);
				// The target class is named by a string and its launcher method is called through
				// Reflection, so a renamed class fails only at run time.
				Reflection.callLauncher("net.dravator.main.activity.WapDetailActivity", "launcher",
						RegisterEmailActivity.this, exBundle);
			}
		});
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnSubmit.setText("注 册");
		btnSubmit.setBackgroundResource(Utils.getResBtnClick(UIApplication.skinIndex));
		btnSubmit.setOnClickListener(this);
		alertView = (UIAlertView) findViewById(R.id.alertView);
		alertView.setAnimListener(new UIAlertView.IAnimListener() {
			@Override
			public void stopAnim() {
				if (registerSuccess) {
					finishactivity(RegisterEmailActivity.this);
				}
			}
		});
		// 注册成功后登录，UserAction保存用户并广播用户变化
		loginAction = new UserAction(this);
		// loginAction gets no task listener, so its result is never shown on this screen.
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
				// A null result shows the registration error string rather than the generic
				// network one.
				if (object == null) {
					alertView.show(R.drawable.network_error, R.string.register_error);
					return;
				}
				StatusModel status = (StatusModel) object;
				switch (status.getStatus()) {
				case TempHttpParams.STATE_SUCCESS:
					registerSuccess = true;
					BeHaviorUtils.customEventStatistics(RegisterEmailActivity.this, "", TempHttpParams.Acqu_User_Reg, "用户注册");
					// The credentials are read from the fields again at this moment rather than
					// kept from onClick.
					loginAction.login(etAccount.getText().toString().trim(), etUserPwd.getText().toString().trim());
					// The success alert shows at once, and the screen closes when it finishes,
					// without waiting for the login to complete.
					alertView.show(R.drawable.request_success, "注册成功");
					break;
				case TempHttpParams.STATE_REGEXISTEMAIL:
					alertView.show(R.drawable.network_error, "该邮箱已注册");
					break;
				case TempHttpParams.STATE_REGEXISTACCOUNT:
					alertView.show(R.drawable.network_error, "该账号已存在");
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
		String account = etAccount.getText().toString().trim();
		String pwd = etUserPwd.getText().toString().trim();
		String email = etEmail.getText().toString().trim();
		// Checks stop at the first failure. The trimmed password must be 6 to 30 characters, so 5
		// fails and 30 passes. An empty email fails the pattern check and gets the same message as
		// a malformed one.
		if (TextUtils.isEmpty(account)) {
			ToastView.showToast("请输入账号");
		} else if (TextUtils.isEmpty(pwd)) {
			ToastView.showToast(R.string.input_pwd);
		} else if (pwd.length() < 6 || pwd.length() > 30) {
			ToastView.showToast(R.string.pwd_len_error);
		} else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
			ToastView.showToast("请输入正确的邮箱");
		} else if (!cbAgreementCheck.isChecked()) {
			// Registration is blocked until the agreement box is ticked.
			ToastView.showToast("请勾选已阅读并同意用户协议");
		} else if (!UIApplication.application.isHasNetWork()) {
			ToastView.showToast(R.string.network_error);
		} else {
			alertView.showProgress(R.string.status_sending);
			userAction.register(account, pwd, email);
		}
	}
}
