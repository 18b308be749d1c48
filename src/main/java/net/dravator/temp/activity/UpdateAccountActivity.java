/*
 * Lets the user edit a display name and mobile number, request an SMS verification code, and
 * submit all three to the server. Two separate UserAction instances carry the code request and the
 * update. Each has its own listener, which locks the inputs while its request runs and unlocks
 * them afterwards. SendHandler serves both paths: message 0 drives the one-second countdown on the
 * code button, and message 1 closes the screen with RESULT_OK. A successful update stores the
 * returned user in the application, preferences, analytics and push tagging before that close.
 */
package net.dravator.temp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import net.dravator.dangzeng.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.UserAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.bean.ThirdPartyLoginEntity;
import net.dravator.temp.bean.UserModel;
import net.dravator.temp.common.BeHaviorUtils;
import net.dravator.temp.common.KeyboardManager;
import net.dravator.temp.common.ValidateInputUtil;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.file.SharedPreferencesBase;
import net.dravator.temp.file.SharedPreferencesDao;
import net.dravator.temp.push.GexinTag;
import net.dravator.temp.view.UIAlertView;

import org.xinhua.analytics.analytics.AnalyticsAgent;

/**
 * 填写用户信息
 * */
public class UpdateAccountActivity extends BaseActivity implements View.OnClickListener {

	private EditText etAccount, etPhone, etCode;
	private UserAction userAction;
	/**
	 * Kept apart from userAction so that each listener reads only its own request's result from
	 * getData.
	 */
	private UserAction sendCodeUserAction;
	private TextView tvGetCode, tvSubmit;
	private KeyboardManager softKeyboardManager;
	/**
	 * Countdown length, in seconds, for the code button.
	 */
	private final int COUNT = 60;
	/**
	 * Passed unchanged to getCode with every code request.
	 */
	private int captchaType = 1;
	/**
	 * Seconds left on the countdown; it is reset to COUNT on each code request and decremented by
	 * SendHandler.
	 */
	private int currentCount = COUNT;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_update_account);
		super.onCreate(savedInstanceState);
		super.initView();	
		alertView	 = (UIAlertView) findViewById(R.id.alertView);
		
		Intent intent = this.getIntent();
		// A non-empty "title" extra replaces the default header text.
		if(intent != null && !TextUtils.isEmpty(intent.getStringExtra("title"))){
			this.showLeftButton(intent.getStringExtra("title"),R.drawable.detail_white_back_click);
		}else{
			this.showLeftButton("修改个人资料",R.drawable.detail_white_back_click);//修改个人资料
		}
		softKeyboardManager = KeyboardManager.getStance();
		initWidget();
	}

	public void initWidget() {
		etAccount = (EditText) findViewById(R.id.etAccount);
		etPhone = (EditText) findViewById(R.id.etPhone);
		etCode = (EditText) findViewById(R.id.etCode);

		tvGetCode = (TextView) findViewById(R.id.tvGetCode);
		tvGetCode.setOnClickListener(this);

		tvSubmit = (TextView) findViewById(R.id.tvSubmit);
		tvSubmit.setOnClickListener(this);
		// Prefills from the logged-in user when there is one; otherwise only the name is taken,
		// from the "username" extra, and the phone field stays empty.
		UserModel um = UIApplication.getUIApplication().getUserModel();
		if(um != null){
			etAccount.setText(um.getUserName());
			etPhone.setText(um.getMobile());
		}else{
			Intent intent = this.getIntent();
			if(intent != null){
				// A missing extra becomes an empty field rather than null text.
				etAccount.setText(intent.getStringExtra("username") == null ? "" : intent.getStringExtra("username"));
			}
		}

		
		sendCodeUserAction = new UserAction(this);
		sendCodeUserAction.setTaskListener(new BaseAction.TaskListener() {
			
			@Override
			public void onPreExecute() {
				disableView();
			}
			
			@Override
			public void onPostExecute() {
				// A null result is treated as a failed request.
				Object o = sendCodeUserAction.getData();
				if (o != null) {
					StatusModel model = (StatusModel) o;
					int status = model.getStatus();
					switch (status) {
					case TempHttpParams.STATE_NOTEXIST:
						alertView.show(R.drawable.network_error,R.string.status_get_code_not_exists);
						break;
						
					case TempHttpParams.STATE_SUCCESS:
						alertView.show(R.drawable.request_success,R.string.status_get_code_success);
						break;
					default:
						// For any other status, the server's data text is shown as the message.
						alertView.show(R.drawable.network_error,model.getData());
						break;

					}
				}else{
					alertView.show(R.drawable.network_error,R.string.status_get_code_fail);
				}
				// Runs for every outcome, so the fields are unlocked whenever a code request ends.
				enableView();
			}
		});
		
		userAction = new UserAction(this);
		userAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
				disableView();

			}

			@Override
			public void onPostExecute() {
				Object model = userAction.getData();
				// Any result that is null or is not a ThirdPartyLoginEntity shows the generic
				// register error.
				if (model != null && model instanceof ThirdPartyLoginEntity) {
					ThirdPartyLoginEntity entity = (ThirdPartyLoginEntity) model;
					int status = entity.getStatus();
					switch (status) {
					case TempHttpParams.STATE_SUCCESS: // 修改成功
						// A success that carries no user data changes nothing and does not close
						// the screen.
						if(entity.getData() != null){
							saveUserInfo(entity.getData());
							// Message 1 closes the screen one second after the user is saved.
							SendHandler.sendEmptyMessageDelayed(1,1000);
						}
						break;
					case TempHttpParams.STATE_REGEXISTACCOUNT:
						alertView.show(R.drawable.network_error,"该手机号码已注册");
						break;
					default:
						alertView.show(R.drawable.network_error, entity.getMsg());
						break;

					}
				} else {
					alertView.show(R.drawable.network_error,R.string.register_error);
				}
				enableView();

			}
		});

	}
	
	/**
	 * Locks the three inputs and the code button while a request runs; enableView reverses the
	 * same four changes.
	 */
	public void disableView(){
		etCode.setEnabled(false);
		etAccount.setEnabled(false);
		etPhone.setEnabled(false);
		tvGetCode.setClickable(false);
	}
	
	public void enableView(){
		etCode.setEnabled(true);
		etAccount.setEnabled(true);
		etPhone.setEnabled(true);
		tvGetCode.setClickable(true);
	}

	/**
	 * Accepts only text of exactly 11 characters that also passes checkMobile. The text is not
	 * trimmed here, so a surrounding space makes the check fail. A toast is shown on failure.
	 */
	public boolean checkInput() {
		String phone = etPhone.getText().toString();
		boolean is_success = false;
		if (phone.length() == 11 && ValidateInputUtil.checkMobile(phone)) {
			is_success = true;
		} else {
			ToastView.showToast(R.string.input_phone_error);
		}
		return is_success;
	}


	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tvGetCode) {
			if (checkInput()) {
				// The countdown restarts from 60 and begins before the request is sent; a tick
				// still pending from an earlier countdown is dropped first.
				currentCount = COUNT;
				SendHandler.removeMessages(0);
				SendHandler.sendEmptyMessage(0);
				String phone = etPhone.getText().toString().trim();
				
				sendCodeUserAction.getCode(phone, captchaType);
			}
		} else if (v.getId() == R.id.tvSubmit) {
			if (checkInput()) {
				// The checks run in the order phone, name, code; the first one that fails shows
				// its toast, and no request is sent.
				if (TextUtils.isEmpty(etAccount.getText().toString().trim())) {
					ToastView.showToast(R.string.input_nickname);
				} else if (TextUtils.isEmpty(etCode.getText().toString().trim())) {
					ToastView.showToast("验证码不为空");
				} else {
					softKeyboardManager.hidenSoftKeyboard(this,
							etAccount.getWindowToken());
					String phone = etPhone.getText().toString().trim();
					String code = etCode.getText().toString().trim();
					String name = etAccount.getText().toString().trim();
					userAction.updateAccountNew(phone,code,name);
				}
			}

		}

	}

	/**
	 * Runs on the main thread. For message 0 with currentCount at 60, the button shows "60s", the
	 * count drops to 59, and the next tick is posted a second later. After "1s" is shown the count
	 * is 0, so the following tick restores the label and makes the button clickable again, about
	 * 60 seconds after the request.
	 */
	Handler SendHandler = new Handler() {
		public void handleMessage(Message msg) {

			if (msg.what == 0) {// 验证码倒计时
				if (currentCount == 0) {
					tvGetCode.setClickable(true);
					tvGetCode.setText("获取验证码");
				} else {
					tvGetCode.setText(currentCount + "s");
					currentCount--;
					tvGetCode.setClickable(false);
					SendHandler.sendEmptyMessageDelayed(0, 1000);
				}
			}else if (msg.what == 1){
				// Returns RESULT_OK to the launching activity and closes this one.
				setResult(RESULT_OK);
				finish();
			}
		}
	};

	/**
	 * Marks the user as a third-party login, both on the model and in preferences, and makes the
	 * model the application's current user. It then persists id, name, email, level, mobile and
	 * avatar, registers the user with analytics, and logs a login event. The push tag is set only
	 * when the model carries a non-empty tag name.
	 */
	public void saveUserInfo(UserModel um){
		
		um.setThirdLog(true);
		UIApplication.application.setUserModel(um);
		SharedPreferencesDao.saveUserId(UpdateAccountActivity.this, um.getUserId()	);
		SharedPreferencesDao.saveUserName(UpdateAccountActivity.this, um.getUserName());
		SharedPreferencesDao.saveUserEmail(UpdateAccountActivity.this, um.getEmail());
		SharedPreferencesDao.saveUserLevel(UpdateAccountActivity.this, um.getLevel());
		SharedPreferencesDao.saveMobile(UpdateAccountActivity.this, um.getMobile());
		SharedPreferencesDao.saveUserHead(UpdateAccountActivity.this, um.getImgUrl());

		SharedPreferencesBase.getInstance(UpdateAccountActivity.this).saveParams("thirdLog",true);	
		AnalyticsAgent.setUserId(UpdateAccountActivity.this, "" + um.getUserId());
		AnalyticsAgent.setUserName(UpdateAccountActivity.this, "" + um.getUserName());
		BeHaviorUtils.customEventStatistics(UpdateAccountActivity.this, "" + um.getUserId(), TempHttpParams.Acqu_User_Login,"用户登录");	
		
		if ( !TextUtils.isEmpty(um.getPushTagName())) {
			GexinTag.getInstance(UpdateAccountActivity.this).setTag(um.getPushTagName(), true);
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 界面关闭后不再倒计时
		SendHandler.removeCallbacksAndMessages(null);
	}

}
