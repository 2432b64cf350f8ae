/*
 * Stand-in for Baidu mobile statistics' StatService: an analytics service that can't be had here,
 * so every call does nothing.
 */
package com.baidu.mobstat;

import android.content.Context;
import android.webkit.WebView;

public class StatService {

	public static void setAppKey(String appKey) {
	}

	public static void setAppChannel(Context context, String channel, boolean withGlobal) {
	}

	public static void setSessionTimeOut(int seconds) {
	}

	public static void setOn(Context context, int flags) {
	}

	public static void setLogSenderDelayed(int seconds) {
	}

	public static void setSendLogStrategy(Context context, SendStrategyEnum strategy, int interval, boolean onlyWifi) {
	}

	/** For an activity or a fragment. */
	public static void onResume(Object page) {
	}

	/** For an activity or a fragment. */
	public static void onPause(Object page) {
	}

	public static void onEvent(Context context, String eventId, String label, int count) {
	}

	public static void bindJSInterface(Context context, WebView webView) {
	}
}
