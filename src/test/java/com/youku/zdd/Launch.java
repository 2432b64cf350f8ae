/*
 * Starts the app as a user does, splash first and then the main screen it opens, with a Backend
 * serving stubs/backend/data. It prints what appears: the splash version, the title, the shown
 * fragment, the web page URL, the banner page count and any dialog. Then it draws the whole window
 * into target/main-screen.png. It asserts nothing; its output is for looking at.
 */
package com.youku.zdd;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.youku.backend.Backend;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start: launches the app as a user does, with the backend stand-in answering. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void start() throws Exception {
		// Constructing it is enough: it sets the JVM proxy properties that send the app's requests
		// to it.
		new Backend(new File("stubs/backend/data"));
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		System.out.println("Splash: " + ((TextView) splash.findViewById(R.id.tv_splash_vison)).getText());
		// Builds MainActivity from the intent the splash started, since Robolectric starts no
		// activity by itself.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
		ViewPager banner = (ViewPager) main.findViewById(R.id.viewpager_main);
		// The result is ignored, so after about 5 s the prints show whatever state was reached,
		// dialog and banner image or not.
		Idle.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && banner.getChildCount() > 0
				&& ((ImageView) banner.getChildAt(0)).getDrawable() != null);
		System.out.println("Title: " + ((TextView) main.findViewById(R.id.tv_title)).getText());
		System.out.println("Tab: " + main.getSupportFragmentManager().findFragmentById(R.id.fl_change_content).getClass().getSimpleName());
		System.out.println("Page: " + ((PullToRefreshWebView) main.findViewById(R.id.wv)).getRefreshableView().getUrl());
		// Prints 0 while no adapter has been set.
		System.out.println("Banner pages: " + (banner.getAdapter() == null ? 0 : banner.getAdapter().getCount()));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null) {
			System.out.println("Dialog: " + shadowOf(dialog).getTitle() + " " + shadowOf(dialog).getMessage());
		}
		View screen = main.getWindow().getDecorView();
		// The class's NATIVE graphics mode lets draw put real pixels into this bitmap.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The target folder must already exist, or FileOutputStream throws.
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: target/main-screen.png");
	}
}
