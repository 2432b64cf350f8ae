package com.youku.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment whose view is what initView() returns; initData() runs once that view exists.
 * goBack() is called by the title bar's back button of MainActivity.
 */
public abstract class BaseFragment extends Fragment {

	protected View view;
	protected boolean isBack;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return initView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	public abstract View initView();

	public abstract void initData();

	public abstract void goBack();
}
