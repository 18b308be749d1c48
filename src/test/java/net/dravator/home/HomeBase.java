/*
 * Shared helpers for the home-screen tests. home() walks the app from its start page to the home
 * activity and keeps the controller, so tests can later pause, resume or recreate that same
 * activity. The static helpers read or click views by the text they show, walking either the view
 * tree or adapter rows. Others set up state: an offline network, stored preferences or a signed-in
 * user. Most helpers poll with waitFor because the app loads data asynchronously, and a failed
 * wait becomes an AssertionError that lists what was actually shown.
 */
package net.dravator.home;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import net.dravator.AppTest;
import net.dravator.d3001.R;
import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.main.activity.StartPageActivity;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.UserAction;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.file.SharedPreferencesBase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Shared steps of the home tests: start the app up to its home screen, read what it shows. */
abstract class HomeBase extends AppTest {

	/**
	 * Set by home(). It is only meaningful after home() has run, and the tests use it to
	 * pause/resume or recreate that home.
	 */
	ActivityController<FragmentHomeActivity> controller;

	/** Launcher → config → home, as a user starts the app. */
	FragmentHomeActivity home() {
		StartPageActivity start = Robolectric.buildActivity(StartPageActivity.class).setup().get();
		Intent[] next = new Intent[1];
		// The start page moves on only while its main looper runs. Each poll therefore advances
		// the looper by 200 ms and then checks for a recorded activity start; the one-slot array
		// lets the lambda hand that intent out.
		waitFor(() -> {
			ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
			return (next[0] = shadowOf(start).getNextStartedActivity()) != null;
		});
		// The home is built from the intent the start page sent, so it receives the same extras as
		// in a real launch.
		controller = Robolectric.buildActivity(FragmentHomeActivity.class, next[0]).setup();
		return controller.get();
	}

	static String title(FragmentHomeActivity home) {
		return ((TextView) home.findViewById(R.id.tvTitle)).getText().toString();
	}

	static String content(FragmentHomeActivity home) {
		return texts(home.findViewById(R.id.mainFrameLayout));
	}

	/** The titles an adapter view holds, joined by '|'. */
	static String items(AdapterView<?> view) {
		StringBuilder b = new StringBuilder();
		// Every title is followed by '|', the last one included, so three items give "a|b|c|" and
		// an empty view gives "".
		for (int i = 0; i < view.getCount(); i++) b.append(name(view.getItemAtPosition(i))).append('|');
		return b.toString();
	}

	static String name(Object item) {
		// Titles are read from the two model types the lists hold. Anything else falls back to
		// String.valueOf, so a null item reads "null".
		return item instanceof ShowLinkedModel ? ((ShowLinkedModel) item).getTitle()
				: item instanceof NewsModel ? ((NewsModel) item).getTitle() : String.valueOf(item);
	}

	/** Clicks the row of an adapter view that shows the text. */
	static void clickItem(AdapterView<?> view, String text) {
		for (int i = 0; i < view.getCount(); i++) {
			if (name(view.getItemAtPosition(i)).equals(text)) {
				// The child index is counted from the first visible row. For example, position 5
				// with first visible position 3 passes child 2; getChildAt gives null for a row
				// that is not laid out.
				view.performItemClick(view.getChildAt(i - view.getFirstVisiblePosition()), i, i);
				return;
			}
		}
		// The message lists every title in the view, so a failure shows what was there instead.
		throw new AssertionError(text + " not in " + items(view));
	}

	static void offline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, the ConnectivityManager reports no connection to any code
		// that asks after this point.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	static void waitText(View view, String text) {
		try {
			waitFor(() -> texts(view).contains(text));
		} catch (AssertionError e) {
			// Rethrowing with the current text replaces the bare timeout with what the view
			// actually shows.
			throw new AssertionError(text + " not in " + texts(view));
		}
	}

	static SharedPreferencesBase prefs() {
		return SharedPreferencesBase.getInstance(RuntimeEnvironment.getApplication());
	}

	/** Signs in with a seed account (password 123456), as the login screen does. */
	static void login(String name) {
		UserAction action = new UserAction(RuntimeEnvironment.getApplication());
		boolean[] done = new boolean[1];
		// Only onPostExecute matters here. It sets the one-slot flag that the wait below polls, so
		// login returns only after the login task has posted its end.
		action.setTaskListener(new BaseAction.TaskListener() {
			public void onPreExecute() {
			}

			public void onPostExecute() {
				done[0] = true;
			}
		});
		action.login(name, "123456");
		waitFor(() -> done[0]);
	}

	/** Opens a column from the left menu, as J2 does. */
	static void openColumn(FragmentHomeActivity home, String title) {
		AdapterView<?> menu = (AdapterView<?>) home.findViewById(R.id.leftMenu);
		// The menu fills asynchronously, and clicking before it has rows would make clickItem
		// fail.
		waitFor(() -> menu.getCount() > 0);
		// btnBack opens the left menu before the row is clicked, as a user would.
		home.findViewById(R.id.btnBack).performClick();
		clickItem(menu, title);
	}

	/** Clicks the visible text view under root that shows exactly the text. */
	static void clickText(View root, String text) {
		View v = findText(root, text);
		if (v == null) throw new AssertionError(text + " not in " + texts(root));
		v.performClick();
	}

	static View findText(View v, String text) {
		// Hidden or gone subtrees are skipped whole, so text that exists only in an invisible view
		// is not found. The search is depth-first and returns the first match in child order.
		if (v.getVisibility() != View.VISIBLE) return null;
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
			View found = findText(((ViewGroup) v).getChildAt(i), text);
			if (found != null) return found;
		}
		return null;
	}

	/** The first visible view of the class under root. */
	static <T extends View> T find(View v, Class<T> type) {
		if (v.getVisibility() != View.VISIBLE) return null;
		// The view itself is checked before its children, so a matching root is returned as it is.
		if (type.isInstance(v)) return type.cast(v);
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
			T found = find(((ViewGroup) v).getChildAt(i), type);
			if (found != null) return found;
		}
		return null;
	}
}
