package com.youku.analytics;

import com.youku.analytics.utils.Log;

import java.util.HashMap;

/**
 * The app's analytics: page and click events and caught errors are written to the log.
 */
public class AnalyticsAgent {

	public static void unionOnEvent(String name, String code, HashMap<String, String> params) {
		Log.e("Event:" + name + " code:" + code + " params:" + params);
	}

	public static void unionOnError(Exception ex) {
		Log.e("Error:" + ex);
	}
}
