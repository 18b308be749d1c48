/*
 * Lets the logged-in user change the password. onClick checks the old, new and confirmation fields
 * locally, then sends them through UserAction.updatePwd with the current user id. The task
 * listener disables the submit button while the request runs and maps the returned status to an
 * alert. On success it sets updateSuccess, and the alert's animation-end callback then closes the
 * screen, so the success message is seen before the screen finishes.
 */
package net.dravator.temp.activity;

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
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.help.Utils;
import net.dravator.temp.view.UIAlertView;

/**
 * 修改密码：旧密码、新密码、确认新密码
 */
public class UpdatePasswordActivity extends BaseActivity implements View.OnClickListener {

	private EditText etOldPwd, etUserPwd, etConfirmPwd;
	private Button btnSubmit;
	private UserAction userAction;
	/**
	 * Set only after a successful reply; it is read when the alert animation ends to decide
	 * whether to close.
	 */
	private boolean updateSuccess = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.screens_account_form);
		super.onCreate(savedInstanceState);
		super.initView();
		showLeftButton("修改密码", R.xml.white_back_click);
		initWidget();
	}

	private void initWidget() {
		etOldPwd = (EditText) findViewById(R.id.etOldPwd);
		etUserPwd = (EditText) findViewById(R.id.etUserPwd);
		etConfirmPwd = (EditText) findViewById(R.id.etConfirmPwd);
		// The hint states the 6-30 length that onClick enforces.
		etUserPwd.setHint("请输入新密码(6-30位)");
		etOldPwd.setVisibility(View.VISIBLE);
		etUserPwd.setVisibility(View.VISIBLE);
		etConfirmPwd.setVisibility(View.VISIBLE);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnSubmit.setBackgroundResource(Utils.getResBtnClick(UIApplication.skinIndex));
		btnSubmit.setOnClickListener(this);
		alertView = (UIAlertView) findViewById(R.id.alertView);
		alertView.setAnimListener(new UIAlertView.IAnimListener() {
			@Override
			public void stopAnim() {
				if (updateSuccess) {
					finishactivity(UpdatePasswordActivity.this);
				}
			}
		});
		userAction = new UserAction(this);
		userAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
				// Disabled while the request is running, so repeated taps do not send it twice.
				btnSubmit.setEnabled(false);
			}

			@Override
			public void onPostExecute() {
				btnSubmit.setEnabled(true);
				Object object = userAction.getData();
				// Null data is reported as a network error.
				if (object == null) {
					alertView.show(R.drawable.network_error, R.string.network_error);
					return;
				}
				StatusModel status = (StatusModel) object;
				if (status.getStatus() == TempHttpParams.STATE_SUCCESS) {
					updateSuccess = true;
					alertView.show(R.drawable.request_success, R.string.update_success);
				} else if (status.getStatus() == TempHttpParams.STATE_OLDPWD_FALSE) {
					alertView.show(R.drawable.network_error, "旧密码错误");
				} else {
					// Any status other than success or a wrong old password shows the msg text
					// supplied by the server.
					alertView.show(R.drawable.network_error, status.getMsg());
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Values are trimmed, so leading or trailing spaces neither count toward the length nor
		// cause a mismatch.
		String oldPwd = etOldPwd.getText().toString().trim();
		String newPwd = etUserPwd.getText().toString().trim();
		if (TextUtils.isEmpty(oldPwd)) {
			ToastView.showToast("请输入旧密码");
		} else if (newPwd.length() < 6 || newPwd.length() > 30) {
			ToastView.showToast(R.string.pwd_len_error);
		} else if (!newPwd.equals(etConfirmPwd.getText().toString().trim())) {
			ToastView.showToast("两次输入的密码不一致");
		} else if (!UIApplication.application.isHasNetWork()) {
			ToastView.showToast(R.string.network_error);
		} else {
			// The progress alert is replaced by the result alert in onPostExecute.
			alertView.showProgress(R.string.status_sending);
			userAction.updatePwd(UIApplication.application.getUserId(), oldPwd, newPwd);
		}
	}
}
