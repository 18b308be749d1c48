/*
 * Tests the 拍客 photo wall: listing a column's photos, the login needed before an upload, a
 * successful upload that appears first on the wall, and a failed upload that enables its button
 * again. loadConfig runs LoadActivity and waits for a stored homeTitle. The home is then built
 * directly and kept in a field, so openWall returns to the same home after an upload. pick builds
 * the upload screen and hands it a freshly written PNG as the picture screen's result.
 */
package net.dravator.photowall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import net.dravator.AppTest;
import net.dravator.d3001.R;
import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.main.activity.SelectPicActivity;
import net.dravator.temp.activity.LoadActivity;
import net.dravator.temp.activity.LoginActivity;
import net.dravator.temp.activity.ShootUploadActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.file.SharedPreferencesBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** J39: the photo wall of a column, and uploading a photo to it. */
public class PhotoWallTest extends AppTest {

	/**
	 * Built by the first openWall call in a test and reused by later calls.
	 */
	private FragmentHomeActivity home;

	private void loadConfig() {
		Robolectric.buildActivity(LoadActivity.class).setup();
		// A non-empty homeTitle in the stored preferences marks the config as loaded.
		waitFor(() -> !SharedPreferencesBase.getInstance(RuntimeEnvironment.getApplication()).getStrParams("homeTitle", "").isEmpty());
	}

	/** The home screen, then 拍客 in the left menu; waits until the wall shows the text. */
	private String openWall(String shows) {
		if (home == null) {
			loadConfig();
			home = Robolectric.buildActivity(FragmentHomeActivity.class).setup().get();
		}
		GridView menu = home.findViewById(R.id.leftMenu);
		waitFor(() -> texts(menu).contains("拍客"));
		for (int i = 0; i < menu.getChildCount(); i++)
			if (texts(menu.getChildAt(i)).equals("拍客|")) menu.performItemClick(menu.getChildAt(i), i, i);
		// The wall list must exist and show the wanted text; the whole main frame's text is
		// returned for the caller's checks.
		waitFor(() -> home.findViewById(R.id.multiColumnListView) != null && texts(home.findViewById(R.id.multiColumnListView)).contains(shows));
		return texts(home.findViewById(R.id.mainFrameLayout));
	}

	/** A new ShootUploadActivity with a picture picked (through the result of the picture screen). */
	private ShootUploadActivity pick(Intent shoot, File png) throws Exception {
		ShootUploadActivity upload = Robolectric.buildActivity(ShootUploadActivity.class, shoot).setup().get();
		// Tapping the picture area records a start of the picture screen instead of showing it.
		upload.findViewById(R.id.flShootPic).performClick();
		Intent pick = shadowOf(upload).getNextStartedActivity();
		assertEquals(SelectPicActivity.class.getName(), pick.getComponent().getClassName());
		try (FileOutputStream out = new FileOutputStream(png)) {
			// A 40×30 bitmap is written as PNG so the upload has a real file at the path it is
			// given.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The picture screen's answer is delivered through receiveResult under its request code,
		// carrying the file path in filePath.
		shadowOf(upload).receiveResult(pick, SelectPicActivity.REQULT_CODE, new Intent().putExtra("filePath", png.getPath()));
		return upload;
	}

	// J39
	@Test
	public void wallListsTheColumnsPhotosAndShowsAnUploadedOne() throws Exception {
		String wall = openWall("街角的早餐摊");
		assertTrue(wall.contains("雨后彩虹|") && wall.contains("点击相机按钮上传您拍的照片"));
		home.findViewById(R.id.ibtnUploadCamera).performClick();
		// With no user signed in, the camera button shows a toast and starts the login screen.
		assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
		Intent login = shadowOf(home).getNextStartedActivity();
		Activity loginScreen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
		((EditText) loginScreen.findViewById(R.id.etPhoneNum)).setText("13800000001");
		((EditText) loginScreen.findViewById(R.id.etUserPwd)).setText("123456");
		loginScreen.findViewById(R.id.btnUserLogin).performClick();
		// Advancing the looper one second lets the login request go out before the test polls for
		// the user model.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		waitFor(() -> UIApplication.application.getUserModel() != null);

		home.findViewById(R.id.ibtnUploadCamera).performClick();
		Intent shoot = shadowOf(home).getNextStartedActivity();
		// Once signed in, the button starts the upload screen for the wall's column, mid "16".
		assertEquals("16", shoot.getStringExtra("mid"));
		ShootUploadActivity upload = pick(shoot, new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png"));
		// nanoTime keeps the title unique, so the wall check finds this upload and no earlier one.
		String title = "随手拍" + System.nanoTime();
		((EditText) upload.findViewById(R.id.etShootTitle)).setText(title);
		upload.findViewById(R.id.btnShootUpload).performClick();
		waitFor(() -> texts(upload.findViewById(R.id.alertView)).contains("上传成功"));
		wall = openWall(title);
		// The new photo heads the wall and the empty-wall hint is gone.
		assertTrue(wall.startsWith(title + "|街角的早餐摊|"));
		assertFalse(wall.contains("点击相机按钮上传您拍的照片"));
	}

	@Test
	public void aFailedUploadSaysSoAndLetsTheUserTryAgain() throws Exception {
		loadConfig();
		// The upload screen is started directly with a title and the mid "16", without the home.
		Intent shoot = new Intent(RuntimeEnvironment.getApplication(), ShootUploadActivity.class)
				.putExtra("title", "上传").putExtra("mid", "16");
		File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.png");
		ShootUploadActivity upload = pick(shoot, png);
		// Deleting the file after it has been picked makes the upload fail.
		assertTrue(png.delete());
		View send = upload.findViewById(R.id.btnShootUpload);
		send.performClick();
		// The button is disabled while the upload runs and enabled again once 上传失败 shows, so the
		// user can retry.
		assertFalse(send.isEnabled());
		waitFor(() -> texts(upload.findViewById(R.id.alertView)).contains("上传失败"));
		assertTrue(send.isEnabled());
	}
}
