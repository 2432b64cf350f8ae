/*
 * Holds the server endpoints as string constants: one base address plus full addresses for the
 * version check, history, activity list and feedback submission.
 */
package com.youku.http;

public class ServiceUrl {

	public static final String ZDD_URL = "http://zdd.example/";
	public static final String UPDATA_URL = "http://zdd.example/android/checkVersion";
	public static final String REVIEW_URL = "http://zdd.example/home/history";
	public static final String ACTIVITY_URL = "http://zdd.example/home/getActivities?qq-pf-to=pcqq.discussion";
	public static final String QUESBACK_URL = "http://zdd.example/home/saveUSubmitMessage";
	

}
