/*
 * Starts LoadActivity and checks what it keeps in the preferences: after a first launch the
 * fetched config, its base URL and the app switch; with the server down, the default skin, a
 * deleted cache dir and no init info. In both cases the end of startup is taken from a stored
 * value rather than from the activity.
 */
package net.dravator.temp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import net.dravator.AppTest;
import net.dravator.main.common.HttpParams;
import net.dravator.server.StandInServer;
import net.dravator.temp.activity.LoadActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.file.SharedPreferencesBase;
import net.dravator.temp.help.FilePathUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J1, first half: the launcher fetches the config and keeps it. */
public class LoadActivityTest extends AppTest {

	private SharedPreferencesBase prefs() {
		return SharedPreferencesBase.getInstance(RuntimeEnvironment.getApplication());
	}

	@Test
	public void fetchesAndKeepsTheConfig() {
		TempHttpParams.appConfing[1] = ""; // a first launch: no config yet
		Robolectric.buildActivity(LoadActivity.class).setup();
		// the switch request takes the appId of the config just fetched, so the first start stores it
		waitFor(() -> prefs().getIntParams("localAppSwitch", -1) != -1);
		assertEquals(StandInServer.ROOT + "/api/", TempHttpParams.appConfing[0]);
		assertTrue(prefs().getStrParams("initInfo", "").contains("urlInterface"));
		assertEquals(1, prefs().getIntParams("localAppSwitch", -1));
		assertEquals("新闻客户端", prefs().getStrParams("homeTitle", ""));
	}

	@Test
	public void serverDownFallsBackToTheDefaultSkinAndClearsTheCache() throws Exception {
		// A file in the JSON cache dir is made first so that its deletion shows the cache was
		// cleared.
		File cached = new File(FilePathUtil.getInstance().getCacheJsonDir(), "old");
		assertTrue(cached.createNewFile());
		// -1 is set so the assertion below shows that the skin index was reset.
		UIApplication.skinIndex = -1;
		StandInServer.stop();
		Robolectric.buildActivity(LoadActivity.class).setup();
		waitFor(() -> !prefs().getStrParams("homeTitle", "").isEmpty());
		// Even with no server, startup stores a home title, falls back to HttpParams.SKIN_INDEX
		// and leaves initInfo empty.
		assertEquals(HttpParams.SKIN_INDEX, UIApplication.skinIndex);
		assertFalse(cached.exists());
		assertEquals("", prefs().getStrParams("initInfo", ""));
	}
}
