/*
 * Lets the current user change the phone number on their profile in two steps: request a
 * verification code for a typed number, then submit the number and code together. Both steps first
 * pass checkInput, which shows an inline error for an empty or invalid number. Sending a code runs
 * getCodeAction and starts a 60-second countdown on SendHandler that keeps the send button
 * unclickable, and onDestroy clears that handler's queue. A successful save through bingAction
 * stores the returned user in the application and preferences, sets result 1002 and closes the
 * screen.
 */
package net.dravator.main.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import net.dravator.temp.common.ValidateInputUtil;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.file.SharedPreferencesDao;
import net.dravator.temp.help.Utils;
import net.dravator.temp.view.UIAlertView;

import org.xinhua.analytics.analytics.AnalyticsAgent;

public class ModifyPhoneActivity extends BaseActivity implements View.OnClickListener {

    private Button btnSendCode;
    private Button btnRegister;
    private EditText etPhoneNum;
    private EditText etCodeNum;
    private RequestAction getCodeAction;
    private KeyboardManager softKeyboardManager;
    private TextView tvAlertError;
    private UIAlertView alertView;
    private int captchaType = 1;
    private boolean get_code_success = false;
    /**
     * Read by the alert view's animation listener: when true, the screen finishes once the alert
     * animation stops.
     */
    private boolean check_code_success = false;
    private String registerCode = "";
    private String name = "";
    private RequestAction bingAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_modify_phone);
        LogTools.log(getClass().getName() + "--onCreate");
        super.onCreate(savedInstanceState);
        super.initView();
        String title = "修改手机号";
        // The "name" extra is stored here, but the save request takes the user name from the
        // application's user model instead.
        name = getIntent().getStringExtra("name");
        showLeftButton(title, R.xml.white_back_click);
        initWidget();
    }

    // 初始化控件
    public void initWidget() {
        btnSendCode = (Button) findViewById(R.id.btnSendCode);
        btnSendCode.setOnClickListener(this);
        tvAlertError = (TextView) findViewById(R.id.tvAlertError);
        btnRegister = (Button) findViewById(R.id.btnRegister);
        btnRegister.setBackgroundResource(Utils.getResBtnClick(UIApplication.skinIndex));
        btnRegister.setOnClickListener(this);
        etPhoneNum = (EditText) findViewById(R.id.etPhoneNum);
        etCodeNum = (EditText) findViewById(R.id.etCaptcha);
        softKeyboardManager = KeyboardManager.getStance();
        alertView = (UIAlertView) findViewById(R.id.alertView);
        alertView.setAnimListener(new UIAlertView.IAnimListener() {

            @Override
            public void stopAnim() {
                if (check_code_success) {
                    finish();
                }
            }
        });

        getCodeAction = new RequestAction(this);
        getCodeAction.setTaskListener(new BaseAction.TaskListener() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onPostExecute() {
                // When no data came back nothing is shown; otherwise the server's data text
                // appears with a success or error icon chosen by the status.
                Object object = getCodeAction.getData();
                if (object != null) {
                    StatusModel model = (StatusModel) object;
                    if (model.getStatus() == TempHttpParams.STATE_SUCCESS) {
                        alertView.show(R.drawable.request_success, model.getData());
                    } else {
                        alertView.show(R.drawable.network_error, model.getData());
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
                    // The save response is parsed as UserModelList, whose data holds the updated
                    // user; on success it replaces the application's user and the stored mobile,
                    // so later reads see the new number.
                    UserModelList model = (UserModelList) object;
                    if (model.getStatus() == TempHttpParams.STATE_SUCCESS) {
                        UserModel userModel = model.getData();
                        UIApplication.application.setUserModel(userModel);
                        SharedPreferencesDao.saveMobile(ModifyPhoneActivity.this, userModel.getMobile());
                        // Result code 1002 goes back to the starting activity before this one
                        // closes.
                        setResult(1002);
                        finish();
                    } else {
                        // A failed save shows the response's msg text, while a failed code request
                        // shows its data text.
                        alertView.show(R.drawable.network_error, model.getMsg());
                    }

                }
            }
        });

    }

    /**
     * Takes a string resource id; the message stays visible until a later send click hides it.
     */
    public void setErrorAlert(int txt) {
        tvAlertError.setText(txt);
        tvAlertError.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnRegister) {
            // Prefixing "" turns the Editable into a String.
            String phone = "" + etPhoneNum.getText();
            String code = "" + etCodeNum.getText();
            // The save path validates the phone and then requires a non-empty code; unlike
            // sending, it does not check the network first.
            if (checkInput()) {
                if (TextUtils.isEmpty(code)) {
                    ToastView.showToast("请输入验证码");
                } else {

                    String userName = UIApplication.getUIApplication().getUserModel().getUserName();
                    RequestpPara bingPara = new RequestpPara();
                    bingPara.getPara().put("code", code);
                    bingPara.getPara().put("phone", phone);
                    bingPara.getPara().put("name", userName);
                    bingPara.getPara().put("action", "user/SaveProfileNew");
                    bingPara.setTargetClass(UserModelList.class);
                    bingPara.isIndepenAnalysis = false;
                    bingAction.setRequestpPara(bingPara);
                    bingAction.execute(true);
                }
            }
        } else if (v == btnSendCode) {
            if (checkInput()) {
                softKeyboardManager.hidenSoftKeyboard(this, etPhoneNum.getWindowToken());
                if (UIApplication.application.isHasNetWork()) {
                    String phone = "" + etPhoneNum.getText();
                    // Clears any earlier validation error before the progress alert appears.
                    tvAlertError.setVisibility(View.INVISIBLE);
                    alertView.showProgress(R.string.status_sending);
                    RequestpPara paras = new RequestpPara();
                    paras.getPara().put("phone", phone);
                    paras.getPara().put("action", "user/GetCaptchaCode");
                    paras.setTargetClass(StatusModel.class);
                    getCodeAction.setRequestpPara(paras);
                    getCodeAction.execute(true);
                    // The countdown starts once the request is dispatched, whatever the server
                    // later answers.
                    SendHandler.sendEmptyMessage(0);
                } else {
                    ToastView.showToast(R.string.network_error);
                }

            }
        }
    }

    /**
     * Locks the phone field and the save button; enableView undoes both.
     */
    public void disableView() {
        etPhoneNum.setEnabled(false);
        btnRegister.setClickable(false);
    }

    public void enableView() {
        etPhoneNum.setEnabled(true);
        btnRegister.setClickable(true);
    }

    /**
     * Returns true only for a non-empty entry of exactly 11 characters that
     * ValidateInputUtil.checkMobile accepts. An empty field shows input_phone_null; a 10-character
     * entry shows input_phone_error and returns false.
     */
    public boolean checkInput() {
        boolean tag = false;
        String phoneNum = etPhoneNum.getText().toString();
        if (!TextUtils.isEmpty(phoneNum)) {
            if (etPhoneNum.length() == 11 && ValidateInputUtil.checkMobile(phoneNum)) {
                tag = true;
            } else {
                setErrorAlert(R.string.input_phone_error);
            }

        } else {
            setErrorAlert(R.string.input_phone_null);
        }
        return tag;
    }

    /**
     * Length of the resend countdown in one-second ticks.
     */
    private final int COUNT = 60;

    private int currentCount = COUNT;

    /**
     * Tick trace: the first message shows "60s" and drops the count to 59, rescheduling itself
     * every 1000 ms; the tick that shows "1s" leaves the count at 0, so about 60 seconds after the
     * start the next message makes the button clickable again.
     */
    Handler SendHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // onDestroy removes pending messages, so a running countdown stops with the screen.
            if (currentCount == 0) {
                btnSendCode.setClickable(true);
                btnSendCode.setText("重新验证码");
                btnSendCode.setBackgroundResource(R.xml.btn_click);
                // reset so the next send starts a full countdown again
                currentCount = COUNT;
            } else {
                btnSendCode.setText("重新发送" + currentCount + "s");
                currentCount--;
                // The button stays grey while counting and gets its btn_click background back when
                // the count reaches 0.
                btnSendCode.setBackgroundColor(Color.parseColor("#b9b9b9"));
                btnSendCode.setClickable(false);
                sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are recorded in pairs, here and in onPause, so each visible period is
        // measured.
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
