/*
 * Checks the screens outside the tabs: the splash hands over to the main screen, About shows the
 * version, the video page's back button walks its web history before closing, its share sends an
 * SMS, and the main screen exits only on a second back press within two seconds, setting the
 * stored update prompt flag back to true. text reads a TextView's text and is also used by
 * MainTabsTest and SettingsTest.
 */
package com.youku.zdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void splashShowsVersionThenOpensMain() {
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		// Splash and About both show V1.0.
		assertEquals("版本信息V1.0", text(splash, R.id.tv_splash_vison));
		// Nothing idles before this check, so the handover must happen during setup.
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void aboutFromSettingsShowsVersionAndBackCloses() {
		MainActivity main = MainTabsTest.click(Robolectric.setupActivity(MainActivity.class), R.id.btn_setting);
		main.findViewById(R.id.rl_about_zdd).performClick();
		// The recorded intent is built into a real AboutActivity, as the system would do.
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals("关于整点档", text(about, R.id.tv_title));
		assertEquals("版本信息V1.0", text(about, R.id.tv_vision));
		about.findViewById(R.id.btn_back).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void videoPageGoesBackThroughItsHistoryThenCloses() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
				.putExtra("url", "http://v.example/start").putExtra("title", "往期回顾");
		VideoActivity video = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
		WebView web = (WebView) video.findViewById(R.id.wv_video);
		assertEquals("往期回顾", text(video, R.id.tv_title));
		assertEquals("http://v.example/start", web.getUrl());
		// Entries are pushed by hand so the WebView has a history for the back button to walk.
		shadowOf(web).pushEntryToHistory("http://v.example/start");
		// true means the page loaded the link itself instead of leaving it to the WebView.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://v.example/next"));
		assertEquals("http://v.example/next", web.getUrl());
		shadowOf(web).pushEntryToHistory("http://v.example/next");
		// With two entries, back goes to the previous page rather than finishing.
		video.findViewById(R.id.btn_back).performClick();
		assertFalse(video.isFinishing());
		assertEquals("http://v.example/start", web.getUrl());
		// The system back key finishes the page, unlike the title bar's back button above.
		video.onBackPressed();
		assertTrue(video.isFinishing());
	}

	@Test
	public void videoPageSharesByMessageWithoutImage() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("url", "http://v.example/start");
		VideoActivity video = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
		video.findViewById(R.id.tv_share).performClick();
		Intent sms = shadowOf(video).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:", sms.getDataString());
		// Unlike the main screen's share in MainTabsTest, the expected link here is on
		// app.example.
		assertEquals("整点档---精选全网优秀短视频>>> http://app.example/apps/dl.html", sms.getStringExtra("sms_body"));
		assertNull(sms.getExtras().get(Intent.EXTRA_STREAM));
	}

	@Test
	public void secondBackWithinTwoSecondsExitsAndResetsUpdatePrompt() throws InterruptedException {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// Set to false first so the test can see exit set it back to true.
		main.getSharedPreferences("config", 0).edit().putBoolean("isUpDataShowDialog", false).commit();
		main.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		// After more than 2 s the next press counts as a first press again and only shows the
		// toast.
		Thread.sleep(2100);
		main.onBackPressed();
		assertFalse(main.isFinishing());
		// Within 2 s of the press before, so the page finishes.
		main.onBackPressed();
		assertTrue(main.isFinishing());
		assertTrue(main.getSharedPreferences("config", 0).getBoolean("isUpDataShowDialog", false));
	}
}
