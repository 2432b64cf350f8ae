/*
 * Shows a splash screen that fades its root layout in over two seconds while displaying the app
 * version, then opens MainActivity and closes itself. onCreate sets up the Baidu statistics
 * service before building the screen. initView must run before initData, because initData uses the
 * views that initView looks up. onResume and onPause report page load and exit events to two
 * analytics services.
 */
package com.youku.zdd;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.youku.analytics.AnalyticsAgent;

import java.util.HashMap;

public class SplashActivity extends Activity {

	private RelativeLayout rlSplash;
	private AlphaAnimation alpha;
	private TextView tvVision;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash);

		StatService.setAppKey("YOUR_BAIDU_STAT_APP_KEY");
		StatService.setAppChannel(this, "xiaomi mark", true);

		StatService.setSessionTimeOut(30);

		// 1: 异常日志
		StatService.setOn(this, 1);
		StatService.setLogSenderDelayed(0);

		StatService.setSendLogStrategy(this, SendStrategyEnum.SET_TIME_INTERVAL, 1, false);

		initView();
		initData();
	}

	private void initView() {
		rlSplash = (RelativeLayout) findViewById(R.id.rl_splash);
		tvVision = (TextView) findViewById(R.id.tv_splash_vison);
	}

	private void initData() {

		try {
			// The app looks up its own package here, so NameNotFoundException is not expected. If
			// it does occur, the label keeps its layout text and the fade still starts.
			String vision = "版本信息V" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			tvVision.setText(vision);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// 设置动画效果
		alpha = new AlphaAnimation(0.0f, 1.0f);
		// The 2000 ms fade also sets how long the splash stays, because MainActivity opens only
		// when onAnimationEnd fires.
		alpha.setDuration(2000);
		// 动画结束后保持最终状态
		alpha.setFillAfter(true);

		alpha.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// 动画结束后跳转到Main页面
				jumpToMainActivity();
			}
		});
		// 开始动画
		rlSplash.startAnimation(alpha);
	}

	/**
	 * Calling finish removes the splash from the back stack, so pressing Back in MainActivity does
	 * not return here.
	 */
	protected void jumpToMainActivity() {
		// 通过intent跳转activity
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		// 结束当前activity
		finish();
	}

	@Override
	protected void onPause() {
		// Both lifecycle hooks send the same parameter keys with the same page name. Only the
		// event name and code (A1005 load, A1006 exit) tell the two events apart.
		HashMap<String, String> extraParam = new HashMap<String, String>();
		extraParam.put("u1", "");
		extraParam.put("p1", "启动页面");
		AnalyticsAgent.unionOnEvent("启动页面退出", "A1006", extraParam);
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {

		HashMap<String, String> extraParam = new HashMap<String, String>();
		extraParam.put("u1", "");
		extraParam.put("p1", "启动页面");
		AnalyticsAgent.unionOnEvent("启动页面加载", "A1005", extraParam);
		super.onResume();
		StatService.onResume(this);
	}

}
