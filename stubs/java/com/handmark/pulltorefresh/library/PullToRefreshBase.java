/*
 * Stand-in for the pull-to-refresh library's PullToRefreshBase: a layout holding the refreshable
 * view. A downward drag that starts while that view is scrolled to its top calls the listener once
 * until onRefreshComplete().
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * Holds one mode; the library also has DISABLED, PULL_FROM_END, BOTH and MANUAL_REFRESH_ONLY.
	 */
	public enum Mode {
		PULL_FROM_START
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T mRefreshableView;
	/**
	 * Null until setMode, so nothing refreshes; the library defaults to PULL_FROM_START.
	 */
	private Mode mMode;
	private OnRefreshListener<T> mListener;
	private boolean mRefreshing;
	private boolean mPullStarted;
	private float mDownY;

	protected PullToRefreshBase(Context context, AttributeSet attrs, T refreshableView) {
		super(context, attrs);
		mRefreshableView = refreshableView;
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mListener = listener;
	}

	public final void onRefreshComplete() {
		mRefreshing = false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
			mPullStarted = mRefreshableView.getScrollY() == 0;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mPullStarted && !mRefreshing
				&& mMode == Mode.PULL_FROM_START && mListener != null
				&& ev.getY() - mDownY > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
			mRefreshing = true;
			mListener.onRefresh(this);
		}
		return super.dispatchTouchEvent(ev);
	}
}
