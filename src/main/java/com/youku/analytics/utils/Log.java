/*
 * Writes analytics messages to Android's error log under one fixed tag.
 */
package com.youku.analytics.utils;

public class Log {

	private static final String TAG = "AnalyticsAgent";

	public static void e(String msg) {
		android.util.Log.e(TAG, msg);
	}
}
