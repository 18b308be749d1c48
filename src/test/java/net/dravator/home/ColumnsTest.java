/*
 * Drives the home screen into the columns reached from the left menu (旺事, 搜索, 舆评, 金句) and checks
 * what each shows and where a tap leads. Each test builds a fresh home with home() and opens a
 * column with openColumn from HomeBase. It then waits on the main frame until the expected text
 * appears before acting, because the rows arrive asynchronously.
 */
package net.dravator.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.chinainternetthings.listviewrefresh.XListView;

import net.dravator.d3001.R;
import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.temp.activity.NewsContentActivity;
import net.dravator.temp.data.TempHttpParams;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Columns with their own pages: 旺事 (zgws), 舆评 and 金句. */
public class ColumnsTest extends HomeBase {

	@Test // J18, and its mistake: a tap on the focus header row is swallowed
	public void theZgwsListOpensItsDetail() {
		FragmentHomeActivity home = home();
		openColumn(home, "旺事");
		View content = home.findViewById(R.id.mainFrameLayout);
		waitText(content, "旺事：社区运动会开幕");
		assertEquals("旺事", title(home));
		waitText(content, "1/3");
		XListView list = find(content, XListView.class);
		// The tap at position 0 lands on the header row and must start nothing, so no started
		// activity is recorded.
		list.performItemClick(null, 0, 0);
		assertNull(shadowOf(home).getNextStartedActivity());
		// Position 2 is expected to hold the 旺事 item waited for above. The intent it records is
		// then used to build the detail screen, so that screen's title and web body can be
		// checked.
		list.performItemClick(null, 2, 2);
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(NewsContentActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(TempHttpParams.ACTION_WANGSHIDETAIL, next.getStringExtra("action"));
		// Robolectric only records started intents and does not launch them, so the detail screen
		// is built from the captured intent to follow the navigation.
		NewsContentActivity detail = Robolectric.buildActivity(NewsContentActivity.class, next).setup().get();
		assertEquals("旺事：社区运动会开幕", ((TextView) detail.findViewById(R.id.tvTitle)).getText().toString());
		WebView web = (WebView) detail.findViewById(R.id.localWebView);
		// The body reaches the WebView asynchronously, so the test polls until the shadow records
		// a loadDataWithBaseURL call before reading its data.
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("旺事：社区运动会开幕"));
	}

	@Test // J17: the search column from the left menu
	public void theSearchColumnFindsNewsInTheHome() {
		FragmentHomeActivity home = home();
		openColumn(home, "搜索");
		View content = home.findViewById(R.id.mainFrameLayout);
		assertEquals("搜索", title(home));
		// The search views appear only after the column switch, so the field is used only once it
		// exists.
		waitFor(() -> content.findViewById(R.id.etSearch) != null);
		((EditText) content.findViewById(R.id.etSearch)).setText("马拉松");
		content.findViewById(R.id.btnSearch).performClick();
		waitText(content, "城市马拉松报名开启");
	}

	@Test // J19
	public void theOpinionColumnSearchesAndTheSayingsShowTheirRows() {
		FragmentHomeActivity home = home();
		openColumn(home, "舆评");
		View content = home.findViewById(R.id.mainFrameLayout);
		waitText(content, "舆评：城市更新要留住烟火气");
		EditText search = (EditText) content.findViewById(R.id.etSearch);
		search.setText("民声");
		content.findViewById(R.id.btnSearch).performClick();
		// The test waits for the old row to disappear rather than for the new one to appear. This
		// way the assertion below reads the filtered list and not the initial one, which also
		// holds the new row's neighbours.
		waitFor(() -> !texts(content).contains("烟火气"));
		assertTrue(texts(content).contains("舆评：便民服务贵在多听民声"));

		// The same home is reused, so opening 金句 while 舆评 is shown must replace both the content
		// and the title.
		openColumn(home, "金句");
		waitText(home.findViewById(R.id.mainFrameLayout), "金句：幸福都是奋斗出来的");
		assertEquals("金句", title(home));
	}

	@Test // J19 mistake: opening a side menu hides the sayings keyboard
	public void openingTheUserMenuHidesTheSayingsKeyboard() {
		FragmentHomeActivity home = home();
		openColumn(home, "金句");
		View content = home.findViewById(R.id.mainFrameLayout);
		waitText(content, "金句：幸福都是奋斗出来的");
		InputMethodManager imm = (InputMethodManager) home.getSystemService(Context.INPUT_METHOD_SERVICE);
		EditText search = (EditText) content.findViewById(R.id.etSearch);
		search.requestFocus();
		// The shadow input manager reports the keyboard as visible only after showSoftInput, so
		// the first assertion sets up the state that the click below must reverse.
		imm.showSoftInput(search, 0);
		assertTrue(shadowOf(imm).isSoftInputVisible());
		// This one click must both hide the keyboard and open the side menu.
		home.findViewById(R.id.btnRight).performClick();
		assertFalse(shadowOf(imm).isSoftInputVisible());
		assertTrue(home.menu.isMenuShowing());
	}
}
