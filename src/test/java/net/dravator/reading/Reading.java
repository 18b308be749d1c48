package net.dravator.reading;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import net.dravator.AppTest;
import net.dravator.d3001.R;
import net.dravator.main.activity.NewsDetailActivity;
import net.dravator.server.StandInServer;
import net.dravator.temp.action.UserAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.data.TempHttpParams;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared steps of the reading tests: the app pointed at the stand-in server, a detail screen, list rows. */
public abstract class Reading extends AppTest {

	/**
	 * Runs before every test, since some tests point the API root elsewhere; it is also called in
	 * mid-test to point it back.
	 */
	@Before
	public void pointAtServer() {
		TempHttpParams.appConfing[0] = StandInServer.ROOT + "/api/";
	}

	static void login() {
		new UserAction(RuntimeEnvironment.getApplication()).login("tester", "123456");
		// Waits for the user model, which is set only once the login answer has arrived.
		waitFor(() -> UIApplication.application.getUserModel() != null);
	}

	static <T extends Activity> T start(Class<T> c, Intent it) {
		return Robolectric.buildActivity(c, it).setup().get();
	}

	/** Opens the detail of one news item as a list tap does and waits until the article is in the web view. */
	static NewsDetailActivity detail(int id) {
		NewsDetailActivity a = start(NewsDetailActivity.class, detailIntent(id));
		WebView web = a.findViewById(R.id.localWebView);
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		return a;
	}

	/**
	 * The id goes in as a string together with the detail action, as a list tap sends them.
	 */
	static Intent detailIntent(int id) {
		return new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("id", id + "")
				.putExtra("action", TempHttpParams.ACTION_NEWSDETAIL);
	}

	/** Row i of a list with a header row (XListView). */
	static View row(ListView lv, int i) {
		// Adapter position 0 is the header row, so row i sits at position i + 1.
		return lv.getAdapter().getView(i + 1, null, lv);
	}

	static void tapRow(ListView lv, int i) {
		// Position and id are both i + 1 to step past the header row.
		lv.performItemClick(row(lv, i), i + 1, i + 1);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static int background(View v) {
		// The resource the background drawable was made from, which tells the icon states apart.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}
}
