package com.youku.zdd;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.youku.backend.Backend;

import java.io.File;
import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BackendTest {

	private Backend backend;

	@Before
	public void startBackend() throws Exception {
		// A new instance per test, so files a test replaced never reach the next test.
		backend = new Backend(new File("stubs/backend/data"));
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	/**
	 * Gives the drawable resource the i-th indicator dot's background was made from, so the dot
	 * can be compared with the selected and normal ids.
	 */
	private static int dot(LinearLayout dots, int i) {
		return shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId();
	}

	private static AlertDialog updateDialog() throws InterruptedException {
		// Waits about 5 s for any alert dialog and gives null if none came, which
		// sameVersionOffersNothing relies on.
		Idle.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void bannerShowsEachActivityRollsAndOpensItsPage() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager_main);
		LinearLayout dots = (LinearLayout) main.findViewById(R.id.llDots);
		// The adapter is set only once the activity list has come back from the backend.
		assertTrue(Idle.until(() -> pager.getAdapter() != null));
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(2, dots.getChildCount());
		assertEquals(R.drawable.viewpager_selected, dot(dots, 0));
		// Moving the clock 4 s lets the banner roll from page 0 to page 1, and the dots must
		// follow the page.
		shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(1, pager.getCurrentItem());
		assertEquals(R.drawable.viewpager_normal, dot(dots, 0));
		assertEquals(R.drawable.viewpager_selected, dot(dots, 1));
		// Clicking a banner page must open that activity's url with the fixed title.
		pager.getChildAt(0).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals("http://zdd.example/activity/1", intent.getStringExtra("url"));
		assertEquals("活动页面", intent.getStringExtra("title"));
	}

	@Test
	public void emptyActivityListHidesBanner() throws Exception {
		// Swapped in before launch, so the app receives an empty activity list.
		backend.files.put("/activities.json", "{\"data\":[]}".getBytes(UTF_8));
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// isShown is false once the banner frame or any parent is hidden.
		assertTrue(Idle.until(() -> !main.findViewById(R.id.fl_viewpager).isShown()));
	}

	@Test
	public void newerReleaseOffersUpdateAndDeletesForeignApk() throws Exception {
		Robolectric.setupActivity(MainActivity.class);
		AlertDialog dialog = updateDialog();
		assertEquals("版本提示信息:", shadowOf(dialog).getTitle());
		assertEquals("1.1版：修复已知问题", shadowOf(dialog).getMessage());
		// Accepting starts the apk download with a progress dialog; the test expects the failure
		// toast, a last progress message of 100%, and nothing left in external storage.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Idle.until(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("正在下载最新安装包100%", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
		assertEquals(0, Environment.getExternalStorageDirectory().list().length);
	}

	@Test
	public void sameVersionOffersNothing() throws Exception {
		// The same version the splash shows, V1.0, so no dialog may appear.
		backend.files.put("/release.json", "{\"version\":\"1.0\",\"description\":\"\",\"apkurl\":\"\"}".getBytes(UTF_8));
		Robolectric.setupActivity(MainActivity.class);
		// Here updateDialog waits its full timeout, since null is the expected result.
		assertNull(updateDialog());
	}

	@Test
	public void laterIsRememberedForTheNextHotPage() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		AlertDialog dialog = updateDialog();
		// Choosing later must keep the dialog from coming back when the hot tab is opened again.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(main.getMainLooper()).idle();
		main.findViewById(R.id.btn_zdd).performClick();
		// The wait must time out with the newest dialog still being the one dismissed.
		assertFalse(Idle.until(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog));
	}

	/**
	 * Opens a fresh feedback page, fills contact and text and submits; callers wait for the answer
	 * themselves.
	 */
	private QuestionBackActivity submit(String tel, String message) {
		QuestionBackActivity page = Robolectric.setupActivity(QuestionBackActivity.class);
		((EditText) page.findViewById(R.id.et_submit_userid)).setText(tel);
		((EditText) page.findViewById(R.id.et_submit_content)).setText(message);
		page.findViewById(R.id.tv_submit).performClick();
		return page;
	}

	@Test
	public void feedbackReachesServerThenPageCloses() throws Exception {
		QuestionBackActivity page = submit("13800138000", "播放时画面卡住 & 没有声音");
		assertTrue(Idle.until(page::isFinishing));
		assertEquals("问题已经反馈,谢谢您的参与!", ShadowToast.getTextOfLatestToast());
		Map<String, String> sent = backend.feedback.get(0);
		assertEquals("13800138000", sent.get("tel"));
		assertEquals("播放时画面卡住 & 没有声音", sent.get("message"));
		assertEquals("1", sent.get("type"));
	}

	@Test
	public void feedbackFailureShowsReasonAndPageStays() throws Exception {
		// With the server stopped the connection through the proxy fails, and the toast must carry
		// the exception's reason.
		backend.stop();
		QuestionBackActivity page = submit("a.b@c-d.com", "播放时画面卡住没有声音");
		assertTrue(Idle.until(() -> ShadowToast.getTextOfLatestToast() != null));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("Connection refused"));
		assertFalse(page.isFinishing());
	}
}
