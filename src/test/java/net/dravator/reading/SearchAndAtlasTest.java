/*
 * Drives NewsSearchActivity: the empty-key toast, the results list and the row it opens, a keyword
 * history that keeps each keyword once and outlives the screen, and clearing that history; then
 * the photo atlas a result opens and an atlas without photos. search types a key, taps search and
 * waits for results; history joins the texts of the history list; open starts a fresh screen and
 * waits until it shows either the no-history label or some history.
 */
package net.dravator.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import net.dravator.d3001.R;
import net.dravator.main.activity.NewsDetailActivity;
import net.dravator.main.activity.NewsSearchActivity;
import net.dravator.temp.activity.SubjectPhotoBrowserActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J17 search with its history, J15 the photo atlas a result opens. */
public class SearchAndAtlasTest extends Reading {

	private static ListView results(NewsSearchActivity s) {
		return s.findViewById(R.id.listView);
	}

	private static void search(NewsSearchActivity s, String key) {
		((EditText) s.findViewById(R.id.etSearch)).setText(key);
		click(s, R.id.btnSearch);
		// More than 2 positions means at least one result besides the header and the trailing
		// position.
		waitFor(() -> results(s).getAdapter().getCount() > 2);
	}

	private static String history(NewsSearchActivity s) {
		ListView lv = s.findViewById(R.id.historyListView);
		StringBuilder b = new StringBuilder();
		// A hidden history list reads as "", the same as an empty one.
		if (lv.getVisibility() == View.VISIBLE)
			for (int i = 0; i < lv.getAdapter().getCount(); i++) b.append(texts(lv.getAdapter().getView(i, null, lv)));
		return b.toString();
	}

	private static NewsSearchActivity open() {
		NewsSearchActivity s = start(NewsSearchActivity.class, null);
		waitFor(() -> s.findViewById(R.id.tvNullSearch).getVisibility() == View.VISIBLE || !history(s).isEmpty());
		return s;
	}

	@Test // J17
	public void searchesAndKeepsTheKeywordsOnce() {
		NewsSearchActivity s = open();
		click(s, R.id.btnSearch);
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
		search(s, "视频");
		// 5 positions are three results plus the header and the trailing position.
		assertEquals(5, results(s).getAdapter().getCount());
		View first = row(results(s), 0);
		assertTrue(texts(first).startsWith("视频："));
		assertTrue(((android.widget.TextView) first.findViewById(R.id.tvNewssummary)).getText().toString().startsWith("视频："));
		assertEquals(View.VISIBLE, first.findViewById(R.id.videoPlay).getVisibility());
		tapRow(results(s), 0);
		Intent detail = shadowOf(s).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
		// Each result of this search has an id starting with "40".
		assertTrue(detail.getStringExtra("id").startsWith("40"));

		// The clear icon empties the field and brings back the history, which holds the one
		// keyword.
		click(s, R.id.ivClearIcon);
		waitFor(() -> history(s).equals("视频|"));
		// Searching the same keyword again and then tapping the first history entry reruns that
		// search, giving the same 5 positions.
		search(s, "视频");
		click(s, R.id.ivClearIcon);
		((ListView) s.findViewById(R.id.historyListView)).performItemClick(null, 0, 0);
		// The history still lists each keyword once, in the order first searched.
		waitFor(() -> results(s).getAdapter().getCount() == 5);
		search(s, "地铁");
		click(s, R.id.ivClearIcon);
		waitFor(() -> history(s).equals("视频|地铁|"));
		assertEquals(View.VISIBLE, s.findViewById(R.id.btnClearHistory).getVisibility());

		// A new screen reads the stored history; clearing it shows the no-history label, and a
		// further screen then reads "".
		NewsSearchActivity again = open();
		assertEquals("视频|地铁|", history(again));
		click(again, R.id.btnClearHistory);
		waitFor(() -> again.findViewById(R.id.tvNullSearch).getVisibility() == View.VISIBLE);
		assertEquals("", history(open()));
	}

	@Test // J15
	public void anAtlasResultOpensThePhotosOneByOne() {
		NewsSearchActivity s = open();
		// The first result of this key is an atlas, and tapping it passes the atlas id as the
		// themeId extra.
		search(s, "荷花");
		tapRow(results(s), 0);
		Intent it = shadowOf(s).getNextStartedActivity();
		// The photo browser shows position/total, here 1 of 4, with the first photo's text.
		assertEquals("302", it.getStringExtra("themeId"));
		SubjectPhotoBrowserActivity p = start(SubjectPhotoBrowserActivity.class, it);
		waitFor(() -> "1/4".equals(text(p, R.id.tvPhotoNum)));
		assertEquals("夏日荷花盛开之一", text(p, R.id.tvPhotoDesc));
		((android.support.v4.view.ViewPager) p.findViewById(R.id.vpPhotos)).setCurrentItem(1);
		// Paging to item 1 updates the counter and the text without waiting.
		assertEquals("2/4", text(p, R.id.tvPhotoNum));
		assertEquals("夏日荷花盛开之二", text(p, R.id.tvPhotoDesc));
		// The share button opens the share panel with its title.
		click(p, R.id.btnRight);
		assertEquals("分享到", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test // J15: an atlas without photos
	public void anEmptyAtlasShowsTheEmptyView() {
		// Theme 101 has no photos, so only the empty view shows.
		SubjectPhotoBrowserActivity p = start(SubjectPhotoBrowserActivity.class,
				new Intent().putExtra("themeId", "101").putExtra("title", "空图集"));
		waitFor(() -> p.findViewById(R.id.uiNotDataView).getVisibility() == View.VISIBLE);
	}
}
