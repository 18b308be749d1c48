/*
 * Edits the user's nickname. The field starts with the "username" extra. Submitting validates the
 * trimmed text, hides the keyboard, checks the network and sends the name through UserAction while
 * a progress alert shows. On a success status the name is written to the application's user model
 * and to shared preferences, and the page closes once the success alert's animation stops. Other
 * statuses show the server's message and keep the page open.
 */
package net.dravator.main.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import net.dravator.d3001.R;
import net.dravator.main.help.LogTools;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.UserAction;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.common.KeyboardManager;
import net.dravator.temp.common.ValidateInputUtil;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.file.SharedPreferencesDao;
import net.dravator.temp.view.UIAlertView;

import org.xinhua.analytics.analytics.AnalyticsAgent;

/**
 * 修改昵称页面（昵称长度1到11个字符）
 * 
 */
public class NickNameActivity extends BaseActivity implements View.OnClickListener {

	private EditText etNickname;
	private Button btnSubmit;
	private UserAction userAction;
	private UIAlertView alertView;
	private KeyboardManager softKeyboardManager;
	/**
	 * Set only on a success status; stopAnim closes the page only when it is true, so after a
	 * failure alert the user stays on the form.
	 */
	private boolean updateSuccess = false;
	private String userName;
	private String nickname;// 提交修改的昵称

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_nickname_activity);
		LogTools.log(this.getClass().getName()+"--onCreate");
		super.initView();
		showLeftButton("修改昵称", R.xml.white_back_click);
		initWidget();
	}
	
	public void initWidget() {//界面初始化
		// The starting intent must carry extras; a missing "username" gives null, which leaves the
		// field empty.
		userName = this.getIntent().getExtras().getString("username");
		btnSubmit = (Button) findViewById(R.id.btnUpdateNickname);
		btnSubmit.setOnClickListener(this);
		etNickname = (EditText) findViewById(R.id.etUpdateNickname);  
		etNickname.setText(userName);
		softKeyboardManager = KeyboardManager.getStance();
		alertView = (UIAlertView) findViewById(R.id.alertView);
		alertView.setAnimListener(new UIAlertView.IAnimListener() {
			@Override
			public void stopAnim() {
				if(updateSuccess){
					finishactivity(NickNameActivity.this);
				}
			}
		});
		
		userAction = new UserAction(this);
		userAction.setTaskListener(new BaseAction.TaskListener() {// 监听修改用户名事件
			@Override
			public void onPreExecute() {}

			@Override
			public void onPostExecute() {
				Object object = userAction.getData();
				// Null data means there is no usable response, and a generic failure message is
				// shown.
				if(object != null){
					StatusModel statusEntity =(StatusModel) object;
					int status = statusEntity.getStatus();
					switch (status) {
					case TempHttpParams.STATE_SUCCESS:
						//提示更新成功
						updateSuccess = true;
						alertView.show(R.drawable.request_success, R.string.update_success);
						// The submitted name is stored, not the field, which may have been edited
						// during the request.
						UIApplication.application.getUserModel().setUserName(nickname);
						SharedPreferencesDao.saveUserName(NickNameActivity.this, nickname);
						break;
					default:
						// Any status other than success shows the text from the status model's
						// data as the message.
						alertView.show(R.drawable.network_error,statusEntity.getData());
						break;
					}
				}else {
					alertView.show(R.drawable.network_error, "修改失败");
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btnUpdateNickname:
			// Validation runs before the network check, so a bad name gets its toast even offline;
			// nickname is assigned only when a request is actually sent.
			if (checkInput()) {
				softKeyboardManager.hidenSoftKeyboard(NickNameActivity.this, etNickname.getWindowToken());
				if (UIApplication.application.isHasNetWork()) {
					nickname  = etNickname.getText().toString().trim();
					alertView.showProgress(R.string.status_sending);
					userAction.updateNickname(nickname);
				} else {
					ToastView.showToast(R.string.network_error);
				}
			}
			break;
		}
	}
	
	public boolean checkInput() {
		boolean result = false;
		// Length is counted after trimming: "  Tom  " becomes "Tom", three characters, and passes;
		// a name of twelve characters is rejected before the character check.
		String newName = etNickname.getText().toString().trim();
		if (TextUtils.isEmpty(newName)) {
			ToastView.showToast("用户名不为空");
		}else if(newName.length()<1 || newName.length()>11){
			ToastView.showToast("用户名长度必须在1-11个字符之间");
		} else if (!ValidateInputUtil.checkUserName(newName)) {
			ToastView.showToast("用户名只能由中文、字母、数字或 者下划线组成");
		} else {
			result = true;
		}
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page start here and page end in onPause bracket each visible period under the class
		// name.
		AnalyticsAgent.onPageStart(this,this.getClass().getName());
		AnalyticsAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd(this,this.getClass().getName());
		AnalyticsAgent.onPause(this);
	}
}
