package net.dravator.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import net.dravator.AppTest;
import net.dravator.d3001.R;
import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.main.activity.PersonalMsgActivity;
import net.dravator.server.StandInServer;
import net.dravator.temp.activity.BindingPhoneActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.UserModel;
import net.dravator.temp.data.HttpRequestHelper;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.file.SharedPreferencesDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class BindPhoneTest extends AppTest {

	// J32 (mistake: agreement not ticked)
	@Test
	public void bindsAPhoneFromThePersonalPage() {
		TempHttpParams.appConfing[0] = StandInServer.ROOT + "/api/";
		HttpRequestHelper.register("j32user", "secret32", "j32@example.com");
		UserModel user = HttpRequestHelper.login("j32user", "secret32").getData();
		UIApplication.application.setUserModel(user);
		SharedPreferencesDao.saveUserName(RuntimeEnvironment.getApplication(), user.getUserName());
		ActivityController<PersonalMsgActivity> page = Robolectric.buildActivity(PersonalMsgActivity.class).setup();
		PersonalMsgActivity personal = page.get();
		personal.findViewById(R.id.itbnBindAccount).performClick();
		Intent next = shadowOf(personal).getNextStartedActivity();
		assertEquals("j32user", next.getStringExtra("name"));
		Activity bind = Robolectric.buildActivity(BindingPhoneActivity.class, next).setup().get();
		((EditText) bind.findViewById(R.id.etPhoneNum)).setText("13832000001");
		bind.findViewById(R.id.btnRegister).performClick();
		assertEquals("请勾选已阅读并同意用户协议", ShadowToast.getTextOfLatestToast());
		((CheckBox) bind.findViewById(R.id.cbAgreementCheck)).setChecked(true);
		bind.findViewById(R.id.btnSendCode).performClick();
		waitFor(() -> texts(bind.findViewById(R.id.alertView)).contains("验证码已发送"));
		((EditText) bind.findViewById(R.id.etCaptcha)).setText(StandInServer.lastCode("13832000001"));
		bind.findViewById(R.id.btnRegister).performClick();
		waitFor(bind::isFinishing);
		assertEquals(1002, shadowOf(bind).getResultCode());
		page.pause().resume();
		assertEquals("13832000001", ((TextView) personal.findViewById(R.id.tvPhoneNum)).getText().toString());
		// after a restart the right menu rebuilds the user from the prefs
		UIApplication.application.setUserModel(null);
		Robolectric.buildActivity(FragmentHomeActivity.class).setup();
		assertEquals("13832000001", UIApplication.application.getUserModel().getMobile());
	}
}
