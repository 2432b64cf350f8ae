/*
 * Checks the main screen's bottom tabs: each button swaps the fragment in fl_change_content, the
 * title, which button shows its pressed image, and whether share is shown. It also checks that
 * scrolling either web page slides the tab bar out and back, that a destroyed screen ignores the
 * hide broadcast, and that share sends the app link by SMS. click idles the main looper after each
 * click, because fragment changes run there.
 */
package com.youku.zdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.youku.fragment.ReviewFragment;
import com.youku.fragment.SettingFragment;
import com.youku.fragment.ZddFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

	/**
	 * Order matters: assertTab picks each expected drawable by its position in this array.
	 */
	private static final int[] TABS = { R.id.btn_zdd, R.id.btn_review, R.id.btn_setting };

	private static void assertTab(MainActivity main, Class<?> fragment, String title, int pressed, int shareVisibility) {
		assertEquals(fragment, main.getSupportFragmentManager().findFragmentById(R.id.fl_change_content).getClass());
		assertEquals(title, ScreensTest.text(main, R.id.tv_title));
		for (int i = 0; i < TABS.length; i++) {
			boolean isPressed = TABS[i] == pressed;
			// Builds the three drawables and takes index i; for pressed btn_review, i = 1 expects
			// review_press while i = 0 expects zdd.
			int expected = new int[] { isPressed ? R.drawable.zdd_press : R.drawable.zdd,
					isPressed ? R.drawable.review_press : R.drawable.review,
					isPressed ? R.drawable.setting_press : R.drawable.setting }[i];
			assertEquals(expected, shadowOf(main.findViewById(TABS[i]).getBackground()).getCreatedFromResId());
		}
		// Share is VISIBLE on the hot and review tabs and GONE on settings.
		assertEquals(shareVisibility, main.findViewById(R.id.tv_share).getVisibility());
	}

	/** Clicks a view of the main screen and lets the fragment change it starts finish. */
	static MainActivity click(MainActivity main, int id) {
		main.findViewById(id).performClick();
		// Without idling, findFragmentById would still find the old fragment.
		shadowOf(main.getMainLooper()).idle();
		return main;
	}

	@Test
	public void eachTabShowsItsFragmentTitleAndPressedButton() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		assertTab(main, ZddFragment.class, "整点档", R.id.btn_zdd, View.VISIBLE);
		assertTab(click(main, R.id.btn_review), ReviewFragment.class, "往期回顾", R.id.btn_review, View.VISIBLE);
		assertTab(click(main, R.id.btn_setting), SettingFragment.class, "设置", R.id.btn_setting, View.GONE);
		assertTab(click(main, R.id.btn_zdd), ZddFragment.class, "整点档", R.id.btn_zdd, View.VISIBLE);
	}

	@Test
	public void scrollingEitherPageHidesAndShowsTheTabBar() {
		for (int tab : new int[] { R.id.btn_zdd, R.id.btn_review }) {
			MainActivity main = click(Robolectric.setupActivity(MainActivity.class), tab);
			WebView web = ((PullToRefreshWebView) main.findViewById(R.id.wv)).getRefreshableView();
			// Scrolling down to 300 must hide the bar; 400 ms lets the slide finish, after which
			// the buttons are not clickable, and scrolling back to 100 brings them back.
			web.scrollTo(0, 300);
			shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(400));
			for (int id : TABS) {
				assertFalse(main.findViewById(id).isClickable());
			}
			web.scrollTo(0, 100);
			shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(400));
			for (int id : TABS) {
				assertTrue(main.findViewById(id).isClickable());
			}
		}
		// After destroy, the hide broadcast must start no animation on the bar ll.
		MainActivity gone = Robolectric.buildActivity(MainActivity.class).setup().destroy().get();
		LocalBroadcastManager.getInstance(gone).sendBroadcast(new Intent("android.intent.action.CART_BROADCAST").putExtra("showing", "hide"));
		shadowOf(gone.getMainLooper()).idle();
		assertNull(gone.findViewById(R.id.ll).getAnimation());
	}

	@Test
	public void shareSendsTheAppLinkByMessageWithoutImage() {
		MainActivity main = click(Robolectric.setupActivity(MainActivity.class), R.id.tv_share);
		Intent sms = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("整点档---精选全网优秀短视频>>> http://zdd.example/apps/dl.html", sms.getStringExtra("sms_body"));
		// No image is passed, so the SMS intent carries no stream extra.
		assertNull(sms.getExtras().get(Intent.EXTRA_STREAM));
	}
}
