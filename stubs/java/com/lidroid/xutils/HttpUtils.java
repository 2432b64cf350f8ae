/*
 * Stand-in for xUtils' HttpUtils: sends the request off the main thread and answers on it,
 * onSuccess with the body for a 2xx answer, else onFailure with the reason.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public void send(final HttpRequest.HttpMethod method, final String url, final RequestCallBack<String> callBack) {
		new Thread(() -> {
			Runnable answer;
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setRequestMethod(method.name());
				int code = conn.getResponseCode();
				if (code >= 200 && code < 300) {
					String body = new String(conn.getInputStream().readAllBytes(), "UTF-8");
					answer = () -> callBack.onSuccess(new ResponseInfo<String>(body));
				} else {
					String reason = code + " " + conn.getResponseMessage();
					answer = () -> callBack.onFailure(new HttpException(reason), reason);
				}
			} catch (IOException e) {
				answer = () -> callBack.onFailure(new HttpException(e.toString()), e.toString());
			}
			mHandler.post(answer);
		}).start();
	}
}
