/*
 * Shows a title-less About screen with a back button that closes it and a version label. The label
 * is built from the installed package's versionName. onCreate sets the window feature before
 * setContentView, binds the views in initView and then fills them in initData, which reads the
 * fields initView set. onResume and onPause report the screen to StatService.
 */
package com.youku.zdd;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mobstat.StatService;

public class AboutActivity extends FragmentActivity implements View.OnClickListener{
	
	private ImageButton ibBack;
	private TextView tvTitle,tvVision;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_about);
		
		initView();
		initData();
	}

	private void initData() {
		tvTitle.setText("关于整点档");
		ibBack.setVisibility(View.VISIBLE);
		ibBack.setOnClickListener(this);
		setVision();
	}

	private void setVision() {
		try {
			// The label reads the version prefix followed by versionName; if the lookup throws,
			// the stack trace is printed and the label keeps its layout text.
			String vision =  "版本信息V" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			tvVision.setText(vision);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		ibBack = (ImageButton) findViewById(R.id.btn_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvVision = (TextView) findViewById(R.id.tv_vision);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
	
}
