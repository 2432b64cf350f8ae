/*
 * Checks the settings tab: clearing the cache only after confirmation, the feedback form's input
 * checks, and that page events and exceptions caught by CaughtThread reach the AnalyticsAgent log
 * tag. settings opens a fresh MainActivity on the settings tab; clearCache clicks the clear row
 * and returns the newest alert dialog; press clicks a dialog button and idles the looper so the
 * button's effects are visible.
 */
package com.youku.zdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;

import com.youku.analytics.exception.CaughtThread;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private static MainActivity settings() {
		return MainTabsTest.click(Robolectric.setupActivity(MainActivity.class), R.id.btn_setting);
	}

	private static AlertDialog clearCache(MainActivity main) {
		main.findViewById(R.id.rl_clear_cache).performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(dialog.getContext().getMainLooper()).idle();
	}

	@Test
	public void clearingCacheAsksFirstThenEmptiesIt() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// A 12 KiB file in a subfolder, so the size must be summed recursively: 12288 / 1024 gives
		// "12.00KB".
		File cached = new File(main.getCacheDir(), "page/cached.html");
		cached.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(cached)) {
			out.write(new byte[12 * 1024]);
		}
		// A new activity, so the settings page measures the cache after the file exists.
		main = settings();
		assertEquals("12.00KB", ScreensTest.text(main, R.id.tv_cache_size));
		// The neutral button cancels: file and shown size stay.
		press(clearCache(main), DialogInterface.BUTTON_NEUTRAL);
		assertTrue(cached.exists());
		assertEquals("12.00KB", ScreensTest.text(main, R.id.tv_cache_size));
		AlertDialog dialog = clearCache(main);
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		// Only the folder's contents go; the folder stays, so list() is empty, not null.
		assertEquals(0, main.getCacheDir().list().length);
		assertEquals("0.0Byte", ScreensTest.text(main, R.id.tv_cache_size));
		// The page must reuse one dialog instance across clicks.
		assertSame(dialog, clearCache(main));
		assertEquals("当前程序缓存已清除", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void feedbackFormRejectsBadContactOrLength() {
		MainActivity main = settings();
		main.findViewById(R.id.rl_question_review).performClick();
		QuestionBackActivity page = Robolectric.buildActivity(QuestionBackActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		String ok = "画面卡住没有声音了";
		// Each row is contact, text, expected toast. ok has 9 characters: ok plus "。" has 10 and
		// passes the length rules, ok alone fails the at-least-10 rule, and ok repeated 11 times
		// plus "。" has 100, which the page must reject as too long. An empty contact gets the
		// email message and 12 digits the 11-digit limit.
		String[][] cases = { { "", ok + "。", "邮箱格式不正常" }, { "abc@", ok + "。", "邮箱格式不正常" },
				{ "138001380001", ok + "。", "电话号码最长为11位" }, { "13800138000", ok, "问题反馈字符不能少于10个" },
				{ "a.b@c-d.com", ok.repeat(11) + "。", "问题反馈字符不能多于100个" } };
		// The page stays open between cases, so each toast comes from the latest submit.
		for (String[] c : cases) {
			((EditText) page.findViewById(R.id.et_submit_userid)).setText(c[0]);
			((EditText) page.findViewById(R.id.et_submit_content)).setText(c[1]);
			page.findViewById(R.id.tv_submit).performClick();
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		assertFalse(page.isFinishing());
	}

	@Test
	public void eventsAndCaughtErrorsAreLogged() {
		settings();
		// run is called on the test thread; the log must then hold the throw both as a thread
		// exception and as an analytics error, so it may not escape.
		new CaughtThread() {
			@Override
			public void caughtRun() {
				throw new IllegalStateException("boom");
			}
		}.run();
		String log = "";
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AnalyticsAgent")) {
			// Each entry under the tag must be at error level, as Log.e writes.
			assertEquals(Log.ERROR, item.type);
			log += item.msg + "\n";
		}
		assertTrue(log.contains("Event:设置页面加载 code:A1005"));
		assertTrue(log.contains("Event:下导航设置按钮 code:A5"));
		assertTrue(log.contains("Thread Exception:java.lang.IllegalStateException: boom"));
		assertTrue(log.contains("Error:java.lang.IllegalStateException: boom"));
		// Built without an intent; setup must log the load event A1005 and pause the exit event
		// A1006.
		ActivityController<QuestionBackActivity> feedback = Robolectric.buildActivity(QuestionBackActivity.class).setup();
		assertTrue(lastEvent().contains("Event:问题反馈页面加载 code:A1005"));
		feedback.pause();
		assertTrue(lastEvent().contains("Event:问题反馈页面退出 code:A1006"));
	}

	/**
	 * Newest message under the tag; throws if none was logged.
	 */
	private static String lastEvent() {
		List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("AnalyticsAgent");
		return items.get(items.size() - 1).msg;
	}
}
