/*
 * Lets the user edit a saved address and submit it to the server. The field is pre-filled from
 * SharedPreferencesDao, and the button validates it with checkInput and, if valid, sends
 * "user/SaveAddress" through bingAction. On a success status the returned user model replaces the
 * application's current user, its address is saved locally, and the screen finishes with result
 * code 1002 for the caller. A failed or null response leaves the screen open with no message.
 */
package net.dravator.main.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import net.dravator.d3001.R;
import net.dravator.main.help.LogTools;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.bean.UserModel;
import net.dravator.temp.bean.UserModelList;
import net.dravator.temp.common.KeyboardManager;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.file.SharedPreferencesDao;
import net.dravator.temp.help.Utils;
import net.dravator.temp.view.UIAlertView;

import org.xinhua.analytics.analytics.AnalyticsAgent;

/**
 * 修改地址
 * 
 */
public class ModifyAddressActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Verification-code state read by the alert listener; check_code_success decides whether the
	 * alert animation's end closes the screen.
	 */
	private int captchaType = 1; // 验证码类型;
	private boolean get_code_success = false;
	private boolean check_code_success = false; // 验证验证码成功

	private Button btnRegister;
	private EditText etAddress;
	private RequestAction getCodeAction, bingAction;

	private TextView tvAlertError;
	private UIAlertView alertView;

	private KeyboardManager softKeyboardManager; // 软键盘管理

	private String registerCode = "";
	private String name = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_modify_address);
		LogTools.log(this.getClass().getName() + "--onCreate");
		super.onCreate(savedInstanceState);
		super.initView();
		String title = "修改地址";

		name = getIntent().getStringExtra("name");
		showLeftButton(title, R.xml.white_back_click);
		// initWidget runs after the layout is set and initView has run, so all findViewById
		// lookups resolve against activity_modify_address.
		initWidget();
	}

	/** 初始化UI */
	public void initWidget() {
		tvAlertError = (TextView) findViewById(R.id.tvAlertError);
		btnRegister = (Button) findViewById(R.id.btnRegister);
		btnRegister.setBackgroundResource(Utils
				.getResBtnClick(UIApplication.skinIndex));
		btnRegister.setOnClickListener(this);
		etAddress = (EditText) findViewById(R.id.etAddress);

		softKeyboardManager = KeyboardManager.getStance();
		alertView = (UIAlertView) findViewById(R.id.alertView);
		alertView.setAnimListener(new UIAlertView.IAnimListener() {
			@Override
			public void stopAnim() {
				// The screen closes when the alert animation stops only if check_code_success is
				// true.
				if (check_code_success)
					finish();
			}
		});
		getCodeAction = new RequestAction(this);
		getCodeAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				Object object = getCodeAction.getData();
				if (object != null) {
					StatusModel model = (StatusModel) object;
					// On a success status the success icon is shown with the model's data as the
					// alert text; other statuses show nothing.
					if (model.getStatus() == TempHttpParams.STATE_SUCCESS) {
						alertView.show(R.drawable.request_success,
								model.getData());
					}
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
				if (object != null) {
					// The response is cast to UserModelList, matching the target class set in
					// onClick.
					UserModelList model = (UserModelList) object;
					if (model.getStatus() == TempHttpParams.STATE_SUCCESS) {
						UserModel userModel = model.getData();
						// The new user model is stored on the application and its address in
						// preferences, so the pre-fill in initWidget shows it next time.
						UIApplication.application.setUserModel(userModel);
						SharedPreferencesDao.saveAddress(
								ModifyAddressActivity.this,
								userModel.getAddress());

						// Result code 1002 tells the calling screen that the address was saved
						// before this one closes.
						setResult(1002);
						finish();
					}
				}
			}
		});
		// Pre-fills the field with the locally saved address.
		String address = SharedPreferencesDao
				.getAddress(ModifyAddressActivity.this);
		etAddress.setText(address);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnRegister) {
			// Concatenating with "" turns the editor content into a plain String.
			String address = "" + etAddress.getText();
			// No request is built unless checkInput accepts the text; its toasts explain any
			// rejection.
			if (checkInput()) {
				RequestpPara bingPara = new RequestpPara();
				bingPara.getPara().put("userAddress", address);
				bingPara.getPara().put("action", "user/SaveAddress");
				bingPara.setTargetClass(UserModelList.class);
				bingPara.isIndepenAnalysis = false;
				bingAction.setRequestpPara(bingPara);
				bingAction.execute(true);
			}
		}
	}

	/** 禁用控件 */
	public void disableView() {
		etAddress.setEnabled(false);
		btnRegister.setClickable(false);
	}

	/** 激活控件 */
	public void enableView() {
		etAddress.setEnabled(true);
		btnRegister.setClickable(true);
	}

	/** 检测地址输入是否有效 */
	public boolean checkInput() {
		// Blank or whitespace-only text is rejected through trim, but the 100-character limit
		// counts the untrimmed text, so 99 characters plus 2 trailing spaces (101) fail. Each
		// rejection shows a toast and returns false.
		boolean valid = false;
		String address = etAddress.getText().toString() + "";

		if (TextUtils.isEmpty(address.trim())) {
			ToastView.showToast("地址不为空");
		} else if (address.length() > 100) {
			ToastView.showToast("地址不超过100个字");
		} else {
			valid = true;
		}
		return valid;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts the AnalyticsAgent page here; onPause ends it with the same class name.
		AnalyticsAgent.onPageStart(this, this.getClass().getName());
		AnalyticsAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd(this, this.getClass().getName());
		AnalyticsAgent.onPause(this);
	}
}
