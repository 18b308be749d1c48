package net.dravator.usercentre;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import net.dravator.AppTest;
import net.dravator.d3001.R;
import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.UserAction;
import net.dravator.temp.activity.LoadActivity;
import net.dravator.temp.file.SharedPreferencesBase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Shared steps of the user-centre tests: the config, an account, the home screen's user menu. */
abstract class UserCentre extends AppTest {

	static SharedPreferencesBase prefs() {
		return SharedPreferencesBase.getInstance(RuntimeEnvironment.getApplication());
	}

	/** The launcher fetches the config, as on every start. */
	static void config() {
		Robolectric.buildActivity(LoadActivity.class).setup();
		// A non-empty homeTitle is taken as the sign that the config has been stored.
		waitFor(() -> !prefs().getStrParams("homeTitle", "").isEmpty());
	}

	/** Logs in through the app's own action; returns the server's status. */
	static int login(String name, String pwd) {
		UserAction a = new UserAction(RuntimeEnvironment.getApplication());
		run(a, () -> a.login(name, pwd));
		return ((net.dravator.temp.bean.UserModelList) a.getData()).getStatus();
	}

	/** Registers a new account (name of up to 11 characters) and logs it in; returns its name. */
	static String newUser() {
		// 2,000,000,000 is below 36^6, so the name has at most six base-36 digits, plus "u" and a
		// possible "-". That is 8 characters at most, within 11.
		String name = "u" + Long.toString(System.nanoTime() % 2_000_000_000L, 36);
		UserAction a = new UserAction(RuntimeEnvironment.getApplication());
		run(a, () -> a.register(name, "123456", name + "@example.com"));
		login(name, "123456");
		return name;
	}

	static void run(BaseAction action, Runnable start) {
		// An array so the listener's lambda can set the flag.
		boolean[] done = new boolean[1];
		action.setTaskListener(new BaseAction.TaskListener() {
			public void onPreExecute() {
			}

			public void onPostExecute() {
				done[0] = true;
			}
		});
		// The listener is set before the start, so an action that finishes at once is not missed.
		start.run();
		waitFor(() -> done[0]);
	}

	/** The home screen; its user menu (right) is returned. */
	static View userMenu() {
		FragmentHomeActivity home = Robolectric.buildActivity(FragmentHomeActivity.class).setup().get();
		// Runs work posted during setup before the menu is read.
		ShadowLooper.idleMainLooper();
		return home.findViewById(R.id.screens_right_frame);
	}

	static Activity host(View v) {
		return (Activity) v.getContext();
	}

	/** Opens the screen the activity started last. */
	static <T extends Activity> T next(Activity from) {
		return UserCentre.<T>nextScreen(from).get();
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> ActivityController<T> nextScreen(Activity from) {
		// Each call consumes the next started intent. With none left it is null and this throws.
		Intent i = shadowOf(from).getNextStartedActivity();
		try {
			// The screen is built from the same intent, so its extras reach it.
			return Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	static String screen(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	/** Lets alerts fade out (they close some screens when done). */
	static void alertsDone() {
		// Advances the main looper by five seconds of time.
		ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
	}

	static byte[] get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			in.transferTo(b);
			return b.toByteArray();
		}
	}
}
