/*
 * Stand-in for the pull-to-refresh library's MyWebView: a WebView that reports each scroll as its
 * change in x and y.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.webkit.WebView;

public class MyWebView extends WebView {

	public interface OnScrollChangedCallback {
		void onScroll(int dx, int dy);
	}

	private OnScrollChangedCallback mOnScrollChangedCallback;

	public MyWebView(Context context) {
		super(context);
	}

	public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
		mOnScrollChangedCallback = callback;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mOnScrollChangedCallback != null) {
			mOnScrollChangedCallback.onScroll(l - oldl, t - oldt);
		}
	}
}
