package net.dravator.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import net.dravator.AppTest;
import net.dravator.dangzeng.R;
import net.dravator.server.StandInServer;
import net.dravator.temp.activity.LoginActivity;
import net.dravator.temp.activity.UpdateAccountActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.data.HttpRequestHelper;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.file.SharedPreferencesDao;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

	private LoginActivity login;

	@Before
	public void openLogin() {
		TempHttpParams.appConfing[0] = StandInServer.ROOT + "/api/";
		TempHttpParams.appConfing[13] = LoginActivity.emailReg;
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	private void logIn(String account, String pwd) {
		((EditText) login.findViewById(R.id.etPhoneNum)).setText(account);
		((EditText) login.findViewById(R.id.etUserPwd)).setText(pwd);
		login.findViewById(R.id.btnUserLogin).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	private String alert() {
		return texts(login.findViewById(R.id.alertView));
	}

	private String error() {
		return ((TextView) login.findViewById(R.id.tvAlertError)).getText().toString();
	}

	// J20
	@Test
	public void logsInSavesTheUserAndReturnsSuccess() {
		HttpRequestHelper.register("j20user", "secret20", "j20@example.com");
		logIn("j20user", "secret20");
		waitFor(() -> alert().contains("登录成功"));
		assertEquals("j20user", UIApplication.application.getUserModel().getUserName());
		assertEquals("j20user", SharedPreferencesDao.getUserName(login));
		assertTrue(shadowOf(login.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "userChanged3001".equals(i.getAction())));
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertTrue(login.isFinishing());
		assertEquals(LoginActivity.LOGIN_REQUESTCODE, shadowOf(login).getResultCode());
		assertEquals("success", shadowOf(login).getResultIntent().getStringExtra("login"));
	}

	// J20 mistakes
	@Test
	public void badInputIsStoppedAndAWrongPasswordFails() {
		logIn("", "123456");
		assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
		logIn("tester", "123");
		assertEquals(login.getString(R.string.pwd_len_error), error());
		TempHttpParams.appConfing[13] = LoginActivity.phoneReg;
		logIn("tester", "123456");
		assertEquals(login.getString(R.string.input_phone_error), error());
		TempHttpParams.appConfing[13] = LoginActivity.emailReg;
		logIn("tester", "654321");
		waitFor(() -> alert().contains("登录失败"));
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertFalse(login.isFinishing());
	}

	private Intent socialLogIn(int button) {
		login.findViewById(button).performClick();
		waitFor(() -> "请完善用户信息".equals(ShadowToast.getTextOfLatestToast()));
		return shadowOf(login).getNextStartedActivity();
	}

	// J21
	@Test
	public void weiboLogInCompletesThePhoneNumber() {
		Intent next = socialLogIn(R.id.tvLoginWeibo);
		assertEquals("完善手机号", next.getStringExtra("title"));
		Activity update = Robolectric.buildActivity(UpdateAccountActivity.class, next).setup().get();
		EditText phone = update.findViewById(R.id.etPhone);
		phone.setText("13821000001");
		update.findViewById(R.id.tvGetCode).performClick();
		waitFor(() -> StandInServer.lastCode("13821000001") != null);
		((EditText) update.findViewById(R.id.etCode)).setText(StandInServer.lastCode("13821000001"));
		update.findViewById(R.id.tvSubmit).performClick();
		waitFor(() -> "13821000001".equals(UIApplication.application.getUserModel().getMobile()));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(Activity.RESULT_OK, shadowOf(update).getResultCode());
		assertTrue(update.isFinishing());
		assertEquals("13821000001", SharedPreferencesDao.getMobile(update));
		shadowOf(login).receiveResult(next, Activity.RESULT_OK, null);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(login.isFinishing());
	}

	// J21 mistake: a bad number on the completion screen; a cancelled completion logs out, and Weibo still answers after it
	@Test
	public void badPhoneAndCancelledCompletion() {
		Intent next = socialLogIn(R.id.tvLoginWeiXin);
		Activity update = Robolectric.buildActivity(UpdateAccountActivity.class, next).setup().get();
		((EditText) update.findViewById(R.id.etPhone)).setText("12345");
		update.findViewById(R.id.tvGetCode).performClick();
		assertEquals(update.getString(R.string.input_phone_error), ShadowToast.getTextOfLatestToast());
		shadowOf(login).receiveResult(next, Activity.RESULT_CANCELED, null);
		assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
		assertNull(UIApplication.application.getUserModel());
		assertEquals(UpdateAccountActivity.class.getName(), socialLogIn(R.id.tvLoginWeibo).getComponent().getClassName());
	}
}
