/*
 * Stand-in for the pull-to-refresh library's PullToRefreshWebView, whose refreshable view is a
 * MyWebView.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.handmark.pulltorefresh.library.internal.MyWebView;

public class PullToRefreshWebView extends PullToRefreshBase<WebView> {

	public PullToRefreshWebView(Context context, AttributeSet attrs) {
		super(context, attrs, new MyWebView(context));
	}
}
