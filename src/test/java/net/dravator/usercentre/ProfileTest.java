/*
 * Drives the profile screen and the screens its rows open under Robolectric, checking that each
 * edit of head picture, nickname, phone, address and password reaches the user model, the saved
 * preferences and the server at StandInServer.ROOT. Every test first fetches the config and logs
 * in, either as the fixed tester account or as a fresh account from newUser(). open() builds a new
 * profile screen, keeps its controller in the profile field and builds the screen the clicked row
 * started, because Robolectric only records started activities. Results of child screens are
 * handed back by hand through the shadows, and server replies are awaited with waitFor.
 */
package net.dravator.usercentre;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import net.dravator.d3001.R;
import net.dravator.main.activity.PersonalMsgActivity;
import net.dravator.main.activity.SelectPicActivity;
import net.dravator.server.StandInServer;
import net.dravator.temp.activity.LoginActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.file.SharedPreferencesDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** J26-J31: the profile page and what it changes. */
public class ProfileTest extends UserCentre {

	/**
	 * Controller of the profile screen that profile() built last, and null before the first call.
	 * Tests use it after open() to return a child's result, to click a second row or to pause and
	 * resume the screen so its rows are read again.
	 */
	private ActivityController<PersonalMsgActivity> profile;

	/**
	 * Each call builds a new PersonalMsgActivity, runs it through create, start and resume, and
	 * replaces the controller held in profile.
	 */
	private PersonalMsgActivity profile() {
		profile = Robolectric.buildActivity(PersonalMsgActivity.class).setup();
		return profile.get();
	}

	/**
	 * T is checked only by the cast at the caller's assignment, so a row that starts some other
	 * screen fails there with a ClassCastException.
	 */
	private <T extends Activity> T open(int row) {
		profile().findViewById(row).performClick();
		return next(profile.get());
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * ShadowToast keeps only the latest toast, so this reads the message the click shows at once,
	 * before any server call.
	 */
	private static String clickAndToast(Activity a, int id) {
		a.findViewById(id).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Fills a 40×30 bitmap with one color and saves it as a PNG, which ignores the quality of 100.
	 * Using two colors keeps the picked photo and the cropped square byte-different, so the last
	 * check of the upload test shows which file was sent.
	 */
	private static void png(File f, int color) throws Exception {
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		try (FileOutputStream o = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
	}

	@Test // J26
	public void theUserHeadOpensTheProfile() {
		config();
		login("tester", "123456");
		View menu = userMenu();
		menu.findViewById(R.id.ibtnUserHead).performClick();
		Activity page = next(host(menu));
		assertTrue(page instanceof PersonalMsgActivity);
		// The screen text lists labels and values in order: the tester account's nickname and
		// phone, then the address label and the password row.
		assertTrue(screen(page), screen(page).contains("昵称|tester|手机号|13800000001|地址|修改密码|"));
	}

	@Test // J26, J33: logged out, the user rows open the login screen
	public void loggedOutTheUserRowsOpenTheLogin() {
		config();
		View menu = userMenu();
		assertTrue(texts(menu).startsWith("点击登录|"));
		// getNextStartedActivity removes the intent it returns, so each pass checks the intent
		// from its own click.
		for (int row : new int[] { R.id.ibtnUserHead, R.id.llMessageLayout }) {
			menu.findViewById(row).performClick();
			assertEquals(LoginActivity.class.getName(), shadowOf(host(menu)).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test // J27
	public void aPickedPictureIsUploadedAndBecomesTheHead() throws Exception {
		config();
		newUser();
		SelectPicActivity picker = open(R.id.itbnHead);
		// The profile's request is captured so the picker's answer can later be returned under it.
		Intent select = shadowOf(profile.get()).getNextStartedActivityForResult().intent;
		picker.findViewById(R.id.btn_pick_photo).performClick();
		Intent pick = shadowOf(picker).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
		png(photo, 0xff3366cc);
		// The gallery's answer is the Uri of a real PNG in the cache dir, so the picker can read
		// the file.
		shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// the system crop screen writes its square to the output it was given
		Intent crop = shadowOf(picker).getNextStartedActivityForResult().intent;
		assertEquals(photo.getPath(), crop.getData().getPath());
		// The test acts as the crop screen and writes a second, differently colored PNG at the
		// EXTRA_OUTPUT path.
		png(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 0xff33cc66);
		// The crop's answer carries no data, so the picker must take the square from the output
		// path it chose. It is expected to finish with a "filePath" extra naming that file.
		shadowOf(picker).receiveResult(crop, Activity.RESULT_OK, new Intent());
		assertTrue(picker.isFinishing());
		Intent result = shadowOf(picker).getResultIntent();
		shadowOf(profile.get()).receiveResult(select, shadowOf(picker).getResultCode(), result);
		// The upload answers later, so the test polls until the image URL points under /upload/.
		waitFor(() -> UIApplication.application.getUserModel().getImgUrl().contains("/upload/"));
		String head = UIApplication.application.getUserModel().getImgUrl();
		assertTrue(head.startsWith(StandInServer.ROOT + "/upload/"));
		assertEquals(head, SharedPreferencesDao.getUserHead(profile.get()));
		// The bytes served at the head URL must equal the file the picker reported, so the cropped
		// square was uploaded unchanged.
		assertArrayEquals(Files.readAllBytes(new File(result.getStringExtra("filePath")).toPath()), get(head));
	}

	@Test // J27: a picture cropped while the system re-creates the picker still comes back with its file
	public void aCropAcrossARecreationKeepsItsFile() throws Exception {
		config();
		newUser();
		profile().findViewById(R.id.itbnHead).performClick();
		// nextScreen keeps the controller, which recreate() needs.
		ActivityController<SelectPicActivity> picker = nextScreen(profile.get());
		picker.get().findViewById(R.id.btn_pick_photo).performClick();
		Intent pick = shadowOf(picker.get()).getNextStartedActivityForResult().intent;
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
		png(photo, 0xff3366cc);
		shadowOf(picker.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		ShadowActivity.IntentForResult crop = shadowOf(picker.get()).getNextStartedActivityForResult();
		String square = ((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
		// recreate() destroys the picker and builds a new instance from its saved state, as a
		// configuration change does.
		picker.recreate();
		// Only the new instance receives the crop result, under the original request code, so the
		// output path read before must come back from the saved state.
		shadowOf(picker.get()).callOnActivityResult(crop.requestCode, Activity.RESULT_OK, new Intent());
		assertEquals(square, shadowOf(picker.get()).getResultIntent().getStringExtra("filePath"));
	}

	@Test // J27: cancelling the picker or tapping outside the popup changes nothing
	public void cancellingThePickerChangesNothing() {
		config();
		newUser();
		String head = UIApplication.application.getUserModel().getImgUrl();
		SelectPicActivity picker = open(R.id.itbnHead);
		Intent select = shadowOf(profile.get()).getNextStartedActivityForResult().intent;
		picker.findViewById(R.id.btn_pick_photo).performClick();
		Intent pick = shadowOf(picker).getNextStartedActivityForResult().intent;
		shadowOf(picker).receiveResult(pick, Activity.RESULT_CANCELED, null);
		// A cancelled pick carries no data, and the picker must not go on to a crop.
		assertNull(shadowOf(picker).getNextStartedActivityForResult());
		// A down event at x 2, y 2, in the top-left corner, is expected to fall outside the popup
		// and close the picker.
		picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2, 2, 0));
		assertTrue(picker.isFinishing());
		shadowOf(profile.get()).receiveResult(select, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		// Pending work runs before the test checks that the image URL stayed as it was.
		settle(500);
		assertEquals(head, UIApplication.application.getUserModel().getImgUrl());
	}

	@Test // J28
	public void theNicknameIsChanged() {
		config();
		String name = newUser();
		Activity nick = open(R.id.itbnUserName);
		assertEquals(name, ((TextView) nick.findViewById(R.id.etUpdateNickname)).getText().toString());
		// newUser names are "u" plus at most six base-36 digits for a non-negative remainder (36^6
		// = 2,176,782,336 exceeds 2,000,000,000), so adding "x" stays within 11 characters.
		type(nick, R.id.etUpdateNickname, name + "x");
		nick.findViewById(R.id.btnUpdateNickname).performClick();
		waitFor(() -> screen(nick).contains("修改成功"));
		// The alert closes the form when it ends, so the looper is advanced before the form is
		// checked for finishing.
		alertsDone();
		assertTrue(nick.isFinishing());
		assertEquals(name + "x", SharedPreferencesDao.getUserName(nick));
		// Pausing and resuming makes the profile read the name again.
		profile.pause().resume();
		assertTrue(screen(profile.get()).contains("昵称|" + name + "x|"));
	}

	@Test // J28: empty, too long, taken
	public void nicknameRules() {
		config();
		newUser();
		Activity nick = open(R.id.itbnUserName);
		// A single space must count as empty, so the check trims before testing.
		type(nick, R.id.etUpdateNickname, " ");
		assertEquals("用户名不为空", clickAndToast(nick, R.id.btnUpdateNickname));
		// Twelve letters are one over the 11-character limit.
		type(nick, R.id.etUpdateNickname, "abcdefghijkl");
		assertEquals("用户名长度必须在1-11个字符之间", clickAndToast(nick, R.id.btnUpdateNickname));
		// This name passes both local checks but belongs to the tester account, so the refusal
		// comes from the server and the form stays open.
		type(nick, R.id.etUpdateNickname, "tester");
		nick.findViewById(R.id.btnUpdateNickname).performClick();
		waitFor(() -> screen(nick).contains("用户名已存在"));
		alertsDone();
		assertTrue(!nick.isFinishing());
	}

	private static String newPhone() {
		// Keeps the last eight digits of nanoTime in microseconds, zero-padded: a value of 1,234
		// gives "13900001234".
		return "139" + String.format("%08d", System.nanoTime() / 1000 % 100_000_000);
	}

	@Test // J29
	public void thePhoneIsChangedWithASmsCode() {
		config();
		newUser();
		Activity modify = open(R.id.itbnPhone);
		String phone = newPhone();
		type(modify, R.id.etPhoneNum, phone);
		modify.findViewById(R.id.btnSendCode).performClick();
		// Sending the code makes the server record it, and lastCode returns null until then.
		waitFor(() -> StandInServer.lastCode(phone) != null);
		type(modify, R.id.etCaptcha, StandInServer.lastCode(phone));
		modify.findViewById(R.id.btnRegister).performClick();
		waitFor(modify::isFinishing);
		assertEquals(1002, shadowOf(modify).getResultCode());
		assertEquals(phone, SharedPreferencesDao.getMobile(modify));
		profile.pause().resume();
		assertTrue(screen(profile.get()).contains("手机号|" + phone + "|"));
	}

	@Test // J29: bad number, empty code, wrong code
	public void phoneRules() {
		config();
		newUser();
		Activity modify = open(R.id.itbnPhone);
		// Five digits are not a valid number. This message is shown on the screen, not as a toast.
		type(modify, R.id.etPhoneNum, "12345");
		modify.findViewById(R.id.btnRegister).performClick();
		assertTrue(screen(modify).contains("请输入正确的手机号码"));
		type(modify, R.id.etPhoneNum, newPhone());
		assertEquals("请输入验证码", clickAndToast(modify, R.id.btnRegister));
		// No code was sent for this number, so the server refuses "000000".
		type(modify, R.id.etCaptcha, "000000");
		modify.findViewById(R.id.btnRegister).performClick();
		waitFor(() -> screen(modify).contains("验证码错误"));
		assertTrue(!modify.isFinishing());
	}

	@Test // J30
	public void theAddressIsChanged() {
		config();
		newUser();
		Activity modify = open(R.id.itbnAddress);
		type(modify, R.id.etAddress, "上海市黄浦区");
		modify.findViewById(R.id.btnRegister).performClick();
		waitFor(modify::isFinishing);
		assertEquals("上海市黄浦区", SharedPreferencesDao.getAddress(modify));
		// The same profile screen opens the form again, and the form must offer the saved address.
		profile.get().findViewById(R.id.itbnAddress).performClick();
		Activity again = next(profile.get());
		assertEquals("上海市黄浦区", ((TextView) again.findViewById(R.id.etAddress)).getText().toString());
	}

	@Test // J30: the saved address is offered; empty and too long are refused
	public void addressRules() {
		config();
		login("tester", "123456");
		Activity modify = open(R.id.itbnAddress);
		assertEquals("北京市东城区", ((TextView) modify.findViewById(R.id.etAddress)).getText().toString());
		type(modify, R.id.etAddress, "  ");
		assertEquals("地址不为空", clickAndToast(modify, R.id.btnRegister));
		// 101 NUL characters, each replaced by 路, give 101 characters, one over the 100-character
		// limit.
		type(modify, R.id.etAddress, new String(new char[101]).replace('\0', '路'));
		assertEquals("地址不超过100个字", clickAndToast(modify, R.id.btnRegister));
	}

	/**
	 * Each call builds a new profile screen through open() before it fills the old, new and
	 * confirm fields.
	 */
	private Activity passwordForm(String oldPwd, String newPwd, String confirm) {
		Activity form = open(R.id.itbnPassword);
		type(form, R.id.etOldPwd, oldPwd);
		type(form, R.id.etUserPwd, newPwd);
		type(form, R.id.etConfirmPwd, confirm);
		return form;
	}

	@Test // J31
	public void thePasswordIsChanged() {
		config();
		String name = newUser();
		Activity form = passwordForm("123456", "654321", "654321");
		form.findViewById(R.id.btnSubmit).performClick();
		waitFor(() -> screen(form).contains("修改成功"));
		alertsDone();
		assertTrue(form.isFinishing());
		// Logging in again, the old password must now give status 2001 and the new one 2002.
		assertEquals(2001, login(name, "123456"));
		assertEquals(2002, login(name, "654321"));
	}

	@Test // J31: wrong old password (4003), short or unconfirmed new one
	public void passwordRules() {
		config();
		newUser();
		Activity form = passwordForm("000000", "654321", "654321");
		form.findViewById(R.id.btnSubmit).performClick();
		waitFor(() -> screen(form).contains("旧密码错误"));
		type(form, R.id.etOldPwd, "123456");
		// Both new fields have six characters and differ only in the last digit, so only the match
		// check can fail.
		type(form, R.id.etConfirmPwd, "654320");
		assertEquals("两次输入的密码不一致", clickAndToast(form, R.id.btnSubmit));
		// Now the new password has three characters and still differs from the confirm field. The
		// length message is expected, so length is checked before the match.
		type(form, R.id.etUserPwd, "654");
		assertEquals("密码长度须为6-30位", clickAndToast(form, R.id.btnSubmit));
	}
}
