/*
 * Sends a password reset by email. onClick checks the address and the network, then
 * UserAction.findPwd runs, and its StatusModel decides which message appears. sendSuccess links
 * the result to the alert view: when the success alert's animation ends the screen closes, and
 * after any other outcome it stays open for another try.
 */
package net.dravator.temp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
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
 * 邮箱找回密码
 */
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {

	private EditText etEmail;
	private Button btnSubmit;
	private UserAction userAction;
	/**
	 * Set only on success and never cleared; it is what lets stopAnim close the screen.
	 */
	private boolean sendSuccess = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.screens_account_form);
		super.onCreate(savedInstanceState);
		super.initView();
		showLeftButton("找回密码", R.xml.white_back_click);
		initWidget();
	}

	private void initWidget() {
		etEmail = (EditText) findViewById(R.id.etEmail);
		etEmail.setVisibility(View.VISIBLE);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnSubmit.setBackgroundResource(Utils.getResBtnClick(UIApplication.skinIndex));
		btnSubmit.setOnClickListener(this);
		alertView = (UIAlertView) findViewById(R.id.alertView);
		alertView.setAnimListener(new UIAlertView.IAnimListener() {
			@Override
			public void stopAnim() {
				// stopAnim runs after every alert, error ones included, so the flag keeps failures
				// from closing the screen.
				if (sendSuccess) {
					finishactivity(ForgetPwdActivity.this);
				}
			}
		});
		userAction = new UserAction(this);
		userAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
				// The button stays disabled while the request runs, so the same address cannot be
				// sent twice at once.
				btnSubmit.setEnabled(false);
			}

			@Override
			public void onPostExecute() {
				btnSubmit.setEnabled(true);
				Object object = userAction.getData();
				// null means the request produced no result, and it is shown as a network error.
				if (object == null) {
					alertView.show(R.drawable.network_error, R.string.network_error);
					return;
				}
				StatusModel status = (StatusModel) object;
				if (status.getStatus() == TempHttpParams.STATE_SUCCESS) {
					sendSuccess = true;
					BeHaviorUtils.customEventStatistics(ForgetPwdActivity.this, "", TempHttpParams.Acqu_User_FindPw, "找回密码");
					alertView.show(R.drawable.request_success, "重置密码邮件已发送，请查收");
				} else if (status.getStatus() == TempHttpParams.STATE_NOTEXIST) {
					alertView.show(R.drawable.network_error, "该邮箱未注册");
				} else {
					alertView.show(R.drawable.network_error, status.getMsg());
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		String email = etEmail.getText().toString().trim();
		// Checks stop at the first failure: empty, bad format, then no network. Only after all
		// pass does the progress show and the request start.
		if (TextUtils.isEmpty(email)) {
			ToastView.showToast("请输入邮箱");
		} else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
			ToastView.showToast("邮箱格式不正确");
		} else if (!UIApplication.application.isHasNetWork()) {
			ToastView.showToast(R.string.network_error);
		} else {
			alertView.showProgress(R.string.status_sending);
			userAction.findPwd(email);
		}
	}
}
