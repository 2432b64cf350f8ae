/*
 * Stand-in for xUtils' BitmapUtils: loads and decodes an image off the main thread, then shows it,
 * or the load-failed image.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class BitmapUtils {

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private int mLoadFailedImage;

	public BitmapUtils(Context context) {
	}

	public void configDefaultLoadFailedImage(int resId) {
		mLoadFailedImage = resId;
	}

	/**
	 * No memory or disk cache, unlike xUtils: every call downloads and decodes the image again.
	 */
	public void display(final ImageView imageView, final String uri) {
		new Thread(() -> {
			Bitmap bitmap = null;
			try (InputStream in = new URL(uri).openStream()) {
				bitmap = BitmapFactory.decodeStream(in);
			} catch (IOException e) {
				e.printStackTrace();
			}
			final Bitmap loaded = bitmap;
			mHandler.post(() -> {
				if (loaded != null) {
					imageView.setImageBitmap(loaded);
				} else {
					imageView.setImageResource(mLoadFailedImage);
				}
			});
		}).start();
	}
}
