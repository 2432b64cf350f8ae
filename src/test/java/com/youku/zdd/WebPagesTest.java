/*
 * Checks how the two web tabs handle links. open switches to a tab and takes its
 * PullToRefreshWebView and inner WebView, tap hands a URL to the page's WebViewClient and requires
 * it to be handled, and loaded reads the last URL loaded. Links on the tab's own site load in
 * place, others open VideoActivity with the tab title, and the title bar's back button returns to
 * the last page loaded in place.
 */
package com.youku.zdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

	private MainActivity main;
	private PullToRefreshWebView pull;
	private WebView web;

	private void open(int tab) {
		main = MainTabsTest.click(Robolectric.setupActivity(MainActivity.class), tab);
		pull = (PullToRefreshWebView) main.findViewById(R.id.wv);
		web = pull.getRefreshableView();
	}

	private void tap(String url) {
		WebViewClient client = shadowOf(web).getWebViewClient();
		// Whatever the outcome, the client must handle the link so the WebView never loads it on
		// its own.
		assertTrue(client.shouldOverrideUrlLoading(web, url));
	}

	private void assertVideo(String url, String title) {
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(url, intent.getStringExtra("url"));
		assertEquals(title, intent.getStringExtra("title"));
	}

	private void pullDown() {
		long now = SystemClock.uptimeMillis();
		// Both events share one time; a move 290 px down from near the top starts the pull to
		// refresh.
		pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 300, 0));
	}

	private String loaded() {
		return shadowOf(web).getLastLoadedUrl();
	}

	@Test
	public void hotPageLoadsHomeLinksInPlaceAndOpensOthers() {
		open(R.id.btn_zdd);
		assertEquals("http://hourly.example/", loaded());
		// The page's user agent must end with a " ZDD/" suffix.
		assertTrue(web.getSettings().getUserAgentString().endsWith(" ZDD/"));
		tap("http://hourly.example/home/index?page=2");
		assertEquals("http://hourly.example/home/index?page=2", loaded());
		assertNull(shadowOf(main).getNextStartedActivity());
		// A non-http scheme starts no activity.
		tap("youku://play?vid=1");
		assertNull(shadowOf(main).getNextStartedActivity());
		tap("http://v.example/v_show/id_1.html");
		assertVideo("http://v.example/v_show/id_1.html", "整点档");
		main.findViewById(R.id.btn_back).performClick();
		assertEquals("http://hourly.example/home/index?page=2", loaded());
	}

	@Test
	public void reviewPageSkipsVideoPagesOnTheWayBack() {
		open(R.id.btn_review);
		// The review tab's links on zdd.example count as outside and open video pages.
		assertEquals("http://zdd.youku.com/home/history", loaded());
		tap("http://zdd.youku.com/home/history?page=2");
		assertEquals("http://zdd.youku.com/home/history?page=2", loaded());
		tap("http://v.youku.com/v_show/id_1.html");
		assertVideo("http://v.youku.com/v_show/id_1.html", "往期回顾");
		tap("http://zdd.example/topic/1");
		assertVideo("http://zdd.example/topic/1", "往期回顾");
		// The links that opened video pages were never loaded here, so back lands on the last
		// in-place page.
		main.findViewById(R.id.btn_back).performClick();
		assertEquals("http://zdd.youku.com/home/history?page=2", loaded());
	}

	@Test
	public void pullingEitherPageReloadsStartAndResetsHistory() {
		int[] tabs = { R.id.btn_zdd, R.id.btn_review };
		String[] starts = { "http://hourly.example/", "http://zdd.youku.com/home/history" };
		String[] links = { "http://hourly.example/home/index?page=", "http://zdd.example/topic/" };
		for (int i = 0; i < tabs.length; i++) {
			open(tabs[i]);
			for (int page = 2; page <= 4; page++) {
				tap(links[i] + page);
			}
			// After three in-place links a pull reloads the start page and clears the history, so
			// back stays there.
			pullDown();
			assertEquals(starts[i], loaded());
			main.findViewById(R.id.btn_back).performClick();
			assertEquals(starts[i], loaded());
		}
	}
}
