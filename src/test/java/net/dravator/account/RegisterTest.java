package net.dravator.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import net.dravator.AppTest;
import net.dravator.dangzeng.R;
import net.dravator.server.StandInServer;
import net.dravator.temp.activity.ForgetPwdActivity;
import net.dravator.temp.activity.LoginActivity;
import net.dravator.temp.activity.RegisterEmailActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.data.HttpRequestHelper;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.file.SharedPreferencesDao;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends AppTest {

	@Before
	public void pointAtServer() {
		TempHttpParams.appConfing[0] = StandInServer.ROOT + "/api/";
	}

	/** Opens the log-in screen with the given registration type and follows one of its buttons. */
	private Activity from(String registrType, int button) {
		TempHttpParams.appConfing[13] = registrType;
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(button).performClick();
		return next(login);
	}

	private static Activity next(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		try {
			return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String alert(Activity a) {
		return texts(a.findViewById(R.id.alertView));
	}

	/** Waits for the alert, then lets it fade so its end runs. */
	private static void alerted(Activity a, String text) {
		waitFor(() -> alert(a).contains(text));
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
	}

	/** Sends a code to the phone and submits it; the alert's end opens the next screen. */
	private static Activity checkPhone(Activity reg, String phone) {
		type(reg, R.id.etPhoneNum, phone);
		reg.findViewById(R.id.btnSendCode).performClick();
		alerted(reg, "验证码已发送");
		type(reg, R.id.etCaptcha, StandInServer.lastCode(phone));
		reg.findViewById(R.id.btnRegister).performClick();
		waitFor(() -> alert(reg).contains("验证成功"));
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		return next(reg);
	}

	private static void assertLoggedIn(Activity a, String name) {
		// the user is saved on the worker thread, the broadcast last
		waitFor(() -> shadowOf(a.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "userChanged3001".equals(i.getAction())));
		assertEquals(name, UIApplication.application.getUserModel().getUserName());
		assertEquals(name, SharedPreferencesDao.getUserName(a));
	}

	// J22
	@Test
	public void registersByPhoneAndLogsIn() {
		Activity reg = from(LoginActivity.phoneReg, R.id.IvRegister);
		((CheckBox) reg.findViewById(R.id.cbAgreementCheck)).setChecked(true);
		Activity info = checkPhone(reg, "13822000001");
		assertEquals("13822000001", info.getIntent().getStringExtra("phone"));
		type(info, R.id.etAccount, "j22user");
		type(info, R.id.etUserPwd, "secret22");
		type(info, R.id.etConfirmPwd, "secret22");
		info.findViewById(R.id.btnSubmit).performClick();
		waitFor(() -> alert(info).contains("注册成功"));
		assertLoggedIn(info, "j22user");
		assertEquals("13822000001", SharedPreferencesDao.getMobile(info));
	}

	// J22 and J24 mistakes on the phone screen
	@Test
	public void phoneScreenStopsBadInput() {
		Activity reg = from(LoginActivity.phoneReg, R.id.IvRegister);
		reg.findViewById(R.id.btnRegister).performClick();
		assertEquals("请勾选已阅读并同意用户协议", ShadowToast.getTextOfLatestToast());
		((CheckBox) reg.findViewById(R.id.cbAgreementCheck)).setChecked(true);
		reg.findViewById(R.id.btnRegister).performClick();
		assertEquals("验证码不为空", ShadowToast.getTextOfLatestToast());

		Activity find = from(LoginActivity.phoneReg, R.id.ibtnForgetPwd);
		assertEquals(View.GONE, find.findViewById(R.id.llAgreement).getVisibility());
		find.findViewById(R.id.btnSendCode).performClick();
		assertEquals(find.getString(R.string.input_phone_null), ((TextView) find.findViewById(R.id.tvAlertError)).getText().toString());
		type(find, R.id.etPhoneNum, "13822999999");
		find.findViewById(R.id.btnSendCode).performClick();
		waitFor(() -> alert(find).contains(find.getString(R.string.status_get_code_not_exists)));
	}

	// J24, phone mode
	@Test
	public void recoversThePasswordByPhone() {
		String phone = "13824000001";
		HttpRequestHelper.getCheckCode(1, phone);
		HttpRequestHelper.checkCode(phone, StandInServer.lastCode(phone));
		assertEquals(2002, HttpRequestHelper.registerByPhone("j24phone", "oldpwd24", phone).getStatus());
		Activity find = from(LoginActivity.phoneReg, R.id.ibtnForgetPwd);
		Activity pwd = checkPhone(find, phone);
		assertEquals(View.GONE, pwd.findViewById(R.id.etAccount).getVisibility());
		type(pwd, R.id.etUserPwd, "newpwd24");
		type(pwd, R.id.etConfirmPwd, "newpwd24");
		pwd.findViewById(R.id.btnSubmit).performClick();
		alerted(pwd, "密码修改成功");
		assertTrue(pwd.isFinishing());
		assertEquals(2002, HttpRequestHelper.login(phone, "newpwd24").getStatus());
	}

	// J23
	@Test
	public void registersByEmailAndLogsIn() {
		Activity reg = from(LoginActivity.emailReg, R.id.IvRegister);
		assertTrue(reg instanceof RegisterEmailActivity);
		fillEmailForm(reg, "j23user", "j23@example.com");
		waitFor(() -> alert(reg).contains("注册成功"));
		assertLoggedIn(reg, "j23user");
	}

	// J23 mistakes: e-mail or account already taken
	@Test
	public void takenEmailOrAccountIsRefused() {
		HttpRequestHelper.register("j23taken", "secret23", "j23taken@example.com");
		Activity reg = from(LoginActivity.emailReg, R.id.IvRegister);
		fillEmailForm(reg, "newname23", "j23taken@example.com");
		alerted(reg, "该邮箱已注册");
		fillEmailForm(reg, "j23taken", "new23@example.com");
		alerted(reg, "该账号已存在");
		assertFalse(reg.isFinishing());
	}

	private static void fillEmailForm(Activity reg, String account, String email) {
		type(reg, R.id.etAccount, account);
		type(reg, R.id.etUserPwd, "secret23");
		type(reg, R.id.etEmail, email);
		((CheckBox) reg.findViewById(R.id.cbAgreementCheck)).setChecked(true);
		reg.findViewById(R.id.btnSubmit).performClick();
	}

	// J24, e-mail mode (mistake: unknown e-mail)
	@Test
	public void recoversThePasswordByEmail() {
		assertEquals(2002, HttpRequestHelper.register("j24mail", "secret24", "j24@example.com").getStatus());
		Activity find = from(LoginActivity.emailReg, R.id.ibtnForgetPwd);
		assertTrue(find instanceof ForgetPwdActivity);
		type(find, R.id.etEmail, "nobody24@example.com");
		find.findViewById(R.id.btnSubmit).performClick();
		alerted(find, "该邮箱未注册");
		type(find, R.id.etEmail, "j24@example.com");
		find.findViewById(R.id.btnSubmit).performClick();
		alerted(find, "重置密码邮件已发送");
		assertTrue(find.isFinishing());
		assertEquals(2001, HttpRequestHelper.login("j24mail", "secret24").getStatus());
	}
}
