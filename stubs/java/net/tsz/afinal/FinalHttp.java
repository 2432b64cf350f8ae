/*
 * Stand-in for afinal's FinalHttp: downloads to a file off the main thread and reports progress,
 * success or failure on the main thread. With isResume an existing file is continued.
 */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FinalHttp {

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * Returns nothing, unlike afinal, whose download returns a handler that can stop the transfer.
	 */
	public void download(final String url, final String target, final boolean isResume, final AjaxCallBack<File> callBack) {
		new Thread(() -> {
			final File file = new File(target);
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				long done = isResume ? file.length() : 0;
				if (done > 0) {
					conn.setRequestProperty("Range", "bytes=" + done + "-");
				}
				int code = conn.getResponseCode();
				if (code < 200 || code >= 300) {
					throw new IOException(code + " " + conn.getResponseMessage());
				}
				boolean append = code == HttpURLConnection.HTTP_PARTIAL;
				done = append ? done : 0;
				final long total = done + conn.getContentLengthLong();
				try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file, append)) {
					byte[] buffer = new byte[8192];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
						done += len;
						final long current = done;
						mHandler.post(() -> callBack.onLoading(total, current));
					}
				}
				mHandler.post(() -> callBack.onSuccess(file));
			} catch (IOException e) {
				mHandler.post(() -> callBack.onFailure(e, e.toString()));
			}
		}).start();
	}
}
