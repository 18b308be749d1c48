/*
 * Covers the comment list reached from a news detail with a reply to an existing comment, the
 * empty view for an item without comments, and the collection list after starring an item. Tests
 * use the Reading helpers to start screens, read list rows past the header and wait for server
 * answers. rows joins the texts of every data row of a list into one string so a test can search
 * it.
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
import net.dravator.main.activity.CollectionNewsActivity;
import net.dravator.main.activity.NewsDetailActivity;
import net.dravator.temp.activity.CommentActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J10 the comments of a news item, J12 my collection. */
public class CommentsAndCollectionTest extends Reading {

	private static String rows(ListView lv) {
		StringBuilder b = new StringBuilder();
		// row(lv, i) reads adapter position i + 1, so stopping at count - 2 skips the header and
		// one trailing position; an adapter of 4 gives i = 0 and 1, positions 1 and 2.
		for (int i = 0; i < lv.getAdapter().getCount() - 2; i++) b.append(texts(row(lv, i)));
		return b.toString();
	}

	/**
	 * The id goes in as a String extra, newsId + "".
	 */
	private static CommentActivity comments(int newsId) {
		return start(CommentActivity.class, new Intent().putExtra("id", newsId + ""));
	}

	@Test // J10
	public void listsTheCommentsAndPostsAReply() {
		login();
		NewsDetailActivity d = detail(101);
		click(d, R.id.btnRight);
		CommentActivity c = start(CommentActivity.class, shadowOf(d).getNextStartedActivity());
		ListView lv = c.findViewById(R.id.listView);
		// The two comments can come in either order, so the index of each user's name in the
		// joined rows picks the row to tap.
		waitFor(() -> rows(lv).contains("防汛工作要早做准备，点赞！"));
		assertTrue(rows(lv).contains("vipuser|"));
		// Tapping a comment makes the next post a reply to it.
		tapRow(lv, rows(lv).indexOf("vipuser") < rows(lv).indexOf("tester") ? 0 : 1);
		EditText box = c.findViewById(R.id.etComment);
		// A one-character reply is refused with the commentError toast and sends nothing.
		box.setText("好");
		click(c, R.id.ibtnRight);
		assertEquals(c.getString(R.string.commentError), ShadowToast.getTextOfLatestToast());
		box.setText("说得对，要早做准备");
		click(c, R.id.ibtnRight);
		// The accepted reply comes back as the first row, carrying the name of the comment it
		// answers, and is written by the logged-in user.
		waitFor(() -> texts(row(lv, 0)).contains("回复vipuser:说得对，要早做准备"));
		assertTrue(texts(row(lv, 0)).startsWith("tester|"));
	}

	@Test // J10: a news item nobody has commented on
	public void noCommentsShowTheEmptyView() {
		CommentActivity c = comments(112);
		waitFor(() -> c.findViewById(R.id.uiNotDataView).getVisibility() == View.VISIBLE);
	}

	@Test // J12
	public void myCollectionListsTheSavedItemsAndOpensThem() {
		// Before anything is collected the list shows its empty view.
		CollectionNewsActivity empty = start(CollectionNewsActivity.class, null);
		waitFor(() -> empty.findViewById(R.id.uiNotDataView).getVisibility() == View.VISIBLE);

		NewsDetailActivity d = detail(113);
		View star = d.findViewById(R.id.ibtnCollection);
		// The star must first show the uncollected drawable, so the click below collects rather
		// than uncollects.
		waitFor(() -> background(star) == R.drawable.collection_null);
		star.performClick();
		waitFor(() -> background(star) == R.drawable.collection);

		CollectionNewsActivity c = start(CollectionNewsActivity.class, null);
		ListView lv = c.findViewById(R.id.listView);
		// A count of 3 is the header, the one collected item and the trailing position that rows
		// also skips.
		waitFor(() -> lv.getAdapter().getCount() == 3);
		assertTrue(texts(row(lv, 0)).startsWith("市民文化节开幕 活动持续一个月|要闻|"));
		assertEquals(View.GONE, c.findViewById(R.id.uiNotDataView).getVisibility());
		// Tapping the row opens the detail with the item id as a String extra.
		tapRow(lv, 0);
		Intent open = shadowOf(c).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("113", open.getStringExtra("id"));
	}
}
