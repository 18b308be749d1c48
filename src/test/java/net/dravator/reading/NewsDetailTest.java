/*
 * Exercises NewsDetailActivity against StandInServer: a failed load and its retry, the launchers
 * that take only an id, the audio bar, likes, comment rules, back handling, collecting, sharing
 * and font stepping. Most tests open an item with Reading.detail, which waits until the article
 * HTML is in the web view, then click a bar button and wait for a count, drawable, toast or alert
 * text to change. Opening the same id again in a new activity checks that the change outlasts the
 * first screen. alert joins the texts under alertView, where the screen reports results such as a
 * like or a comment.
 */
package net.dravator.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import net.dravator.d3001.R;
import net.dravator.main.activity.NewsDetailActivity;
import net.dravator.server.StandInServer;
import net.dravator.temp.activity.LoginActivity;
import net.dravator.temp.activity.NewsContentActivity;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.file.SharedPreferencesBase;
import net.dravator.temp.file.SharedPreferencesDao;
import net.dravator.temp.view.UICommentInputView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

/** J7, J8, J9, J11, J13, J14: the news detail screen and its bottom bar. */
public class NewsDetailTest extends Reading {

	/**
	 * Gives "" while the alert view holds no text.
	 */
	private static String alert(NewsDetailActivity a) {
		return texts(a.findViewById(R.id.alertView));
	}

	@Test // J7
	public void readsTheArticleAndReloadsAfterAFailedLoad() {
		// Port 1 on localhost is given as the API base, so the article request fails.
		TempHttpParams.appConfing[0] = "http://localhost:1/api/";
		NewsDetailActivity a = start(NewsDetailActivity.class, detailIntent(111));
		View frame = a.findViewById(R.id.frameLoadLayout);
		WebView web = a.findViewById(R.id.localWebView);
		// After the failure the tap-to-load text shows and the web view stays hidden; collect and
		// share then do nothing: no alert text and no dialog.
		waitFor(() -> a.findViewById(R.id.tvClickLoad).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, web.getVisibility());
		click(a, R.id.ibtnCollection);
		click(a, R.id.ibtnShare);
		assertEquals("", alert(a));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Restores the server address; tapping the load frame retries the request.
		pointAtServer();
		frame.performClick();
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		// Robolectric reports no load progress by itself, so progress 100 is sent to the chrome
		// client by hand; that is what hides the frame and shows the web view.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.GONE, frame.getVisibility());
		assertEquals(View.VISIBLE, web.getVisibility());
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("<h1 id=\"title\">本周末将迎来强降雨天气</h1>"));
		assertTrue(html.contains("<div id=\"content\"><p>本周末将迎来强降雨天气。</p></div>"));
		// btnRight holds the comment count and tvUpNum the like count, both 0 for item 111.
		assertEquals("0", text(a, R.id.btnRight));
		assertEquals("0", text(a, R.id.tvUpNum));
		// a link to another site opens in the browser, one on the news site in place
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.example.com/");
		assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());
		// A URL under the server root is not handed on; it loads in the same web view.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, StandInServer.ROOT + "/s/101");
		assertEquals(StandInServer.ROOT + "/s/101", shadowOf(web).getLastLoadedUrl());
	}

	@Test // J7: the launchers that take only a news id open that article, on the detail and the content screen
	public void theIdLaunchersOpenThatArticle() {
		// pushInLauncher starts the screen from the given activity with only the id, so the
		// started intent is read from that activity and built.
		NewsDetailActivity from = detail(101);
		NewsDetailActivity.pushInLauncher(from, "112");
		WebView web = start(NewsDetailActivity.class, shadowOf(from).getNextStartedActivity()).findViewById(R.id.localWebView);
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("公交线路调整 新开五条社区巴士"));
		// The content screen gets the same treatment with item 113, and its web client also sends
		// a link to another site to ACTION_VIEW.
		NewsContentActivity.pushInLauncher(from, "113");
		NewsContentActivity content = start(NewsContentActivity.class, shadowOf(from).getNextStartedActivity());
		WebView page = content.findViewById(R.id.localWebView);
		waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("市民文化节开幕 活动持续一个月"));
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://www.example.com/");
		assertEquals(Intent.ACTION_VIEW, shadowOf(content).getNextStartedActivity().getAction());
	}

	@Test // J7: a voice item (newsType 100003) gets the audio bar
	public void aVoiceItemShowsTheAudioBar() {
		// The media source gets a duration of 65000 ms and no prepare delay, so the player is
		// ready at once and the label shows 65 s as 01:05.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(StandInServer.ROOT + "/media/110.mp3"), new ShadowMediaPlayer.MediaInfo(65000, 0));
		NewsDetailActivity a = detail(110);
		assertEquals(View.VISIBLE, a.findViewById(R.id.voiceView).getVisibility());
		// The play button becomes enabled only once the player is prepared.
		waitFor(() -> a.findViewById(R.id.ibtnVoicePlay).isEnabled());
		assertEquals("00:00/01:05", text(a, R.id.tvVoiceTime));
		// Item 102 is not a voice item, so its bar stays hidden.
		assertEquals(View.GONE, detail(102).findViewById(R.id.voiceView).getVisibility());
	}

	@Test // J8
	public void likesOnceAndRefusesASecondLike() {
		// The like count must read 0 before the click so that the step to 1 comes from this like.
		NewsDetailActivity a = detail(104);
		waitFor(() -> "0".equals(text(a, R.id.tvUpNum)));
		click(a, R.id.ibtnUp);
		waitFor(() -> "1".equals(text(a, R.id.tvUpNum)));
		assertTrue(alert(a).contains("点赞成功"));
		assertEquals(R.drawable.news_up_press, background(a.findViewById(R.id.ibtnUp)));
		// A second like is refused locally with a toast and the count stays 1.
		click(a, R.id.ibtnUp);
		assertEquals("您已经赞过了！", ShadowToast.getTextOfLatestToast());
		// A new screen for the same item still shows 1 and the pressed drawable.
		NewsDetailActivity again = detail(104);
		waitFor(() -> "1".equals(text(again, R.id.tvUpNum)));
		assertEquals(R.drawable.news_up_press, background(again.findViewById(R.id.ibtnUp)));
	}

	@Test // J9
	public void commentsNeedALoginAndFiveToHundredCharacters() {
		// Without a login, sending a comment opens LoginActivity instead of posting.
		NewsDetailActivity a = detail(105);
		click(a, R.id.ibtnInput);
		EditText box = a.findViewById(R.id.etComment);
		box.setText("这条新闻写得很好");
		click(a, R.id.ibtnRight);
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// After the login the same box is used for the length checks.
		login();
		box.setText("好 ");
		click(a, R.id.ibtnRight);
		assertEquals(a.getString(R.string.commentError), ShadowToast.getTextOfLatestToast());
		// 101 characters is one over the upper limit of 100, so it is refused with the same toast
		// as the two-character text above.
		char[] tooLong = new char[101];
		Arrays.fill(tooLong, '长');
		box.setText(new String(tooLong));
		click(a, R.id.ibtnRight);
		assertEquals(a.getString(R.string.commentError), ShadowToast.getTextOfLatestToast());
		box.setText("这条新闻写得很好");
		click(a, R.id.ibtnRight);
		// A posted comment empties the box, shows the success alert and sets show_oval; a new
		// screen then reads a comment count of 1.
		waitFor(() -> box.getText().length() == 0);
		assertTrue(alert(a).contains("评论成功"));
		assertTrue(SharedPreferencesBase.getInstance(a).getBooleanParams("show_oval"));
		NewsDetailActivity again = detail(105);
		waitFor(() -> "1".equals(text(again, R.id.btnRight)));
	}

	@Test // J9: back with the comment box open closes the box, a second back the article
	public void backClosesTheCommentBoxBeforeTheArticle() {
		// With the comment box open, the first back must not finish the activity.
		NewsDetailActivity a = detail(109);
		UICommentInputView box = a.findViewById(R.id.uiCommentView);
		click(a, R.id.ibtnInput);
		assertTrue(box.isShow());
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(a.isFinishing());
		// The box reports itself hidden only after a second of main-looper work has run.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertFalse(box.isShow());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(a.isFinishing());
	}

	@Test // J11
	public void collectsAndUncollects() {
		// The star must first show the uncollected drawable.
		NewsDetailActivity a = detail(106);
		View star = a.findViewById(R.id.ibtnCollection);
		waitFor(() -> background(star) == R.drawable.collection_null);
		star.performClick();
		// The star is disabled while the request runs, so a second tap cannot send again.
		assertFalse(star.isEnabled());
		waitFor(() -> background(star) == R.drawable.collection);
		assertTrue(alert(a).contains("收藏成功"));
		// The star is enabled again only after three seconds of main-looper time.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertTrue(star.isEnabled());
		NewsDetailActivity again = detail(106);
		waitFor(() -> background(again.findViewById(R.id.ibtnCollection)) == R.drawable.collection);
		// Tapping the first screen's star again uncollects, with the cancel text in the alert.
		star.performClick();
		waitFor(() -> background(star) == R.drawable.collection_null);
		assertTrue(alert(a).contains(a.getString(R.string.status_cancel_collection_suceess)));
	}

	@Test // J13
	public void sharesThroughThePanelAndLogsTheShare() {
		// A login comes first; the share panel is an AlertDialog whose item labels are searched,
		// so the entry is picked by label, not by position.
		login();
		NewsDetailActivity a = detail(107);
		click(a, R.id.ibtnShare);
		AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
		int sina = Arrays.asList(shadowOf(panel).getItems()).indexOf("新浪微博");
		shadowOf(panel).clickOnItem(sina);
		// The pick starts an ACTION_CHOOSER wrapping the send intent, whose text carries the
		// item's share path /s/107.
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("/s/107"));
		// The share is then reported to the server, and its answer shows a toast granting 1 point.
		waitFor(() -> "分享成功，获得1积分".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test // J14
	public void fontButtonStepsTheTextSizeUpAndBack() {
		// The article HTML carries a fontSize(n) script, and each font click loads
		// javascript:fontSize(n) in the web view.
		NewsDetailActivity a = detail(108);
		WebView web = a.findViewById(R.id.localWebView);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("function fontSize(n)"));
		// Three clicks step the size up to 4 and then back down to 3.
		String[] expected = { "3", "4", "3" };
		for (String size : expected) {
			click(a, R.id.ibtnFont);
			assertEquals("javascript:fontSize(" + size + ")", shadowOf(web).getLastLoadedUrl());
		}
		// After the step down the button shows the font_jian_click background and size 3 is
		// stored.
		assertEquals(R.xml.font_jian_click, background(a.findViewById(R.id.ibtnFont)));
		assertEquals(3, SharedPreferencesDao.getFontSize(a));
		// The next article applies the stored size once its progress reaches 100.
		WebView next = detail(109).findViewById(R.id.localWebView);
		shadowOf(next).getWebChromeClient().onProgressChanged(next, 100);
		assertEquals("javascript:fontSize(3)", shadowOf(next).getLastLoadedUrl());
	}
}
