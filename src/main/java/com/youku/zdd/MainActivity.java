/*
 * Hosts three tabs in one content frame, backed by ZddFragment, ReviewFragment and
 * SettingFragment. Each tap on a bottom button swaps the fragment and updates the title, the
 * button images and the share icon. A local broadcast receiver, registered in initData and removed
 * in onDestroy, slides the bottom bar in or out when other components ask. Taps are logged to
 * StatService and to AnalyticsAgent through the shared extraParam map. Back uses a two-press exit
 * that stores a flag in the "config" preferences before finishing.
 */
package com.youku.zdd;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.system.text.ShortMessage;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.youku.analytics.AnalyticsAgent;
import com.youku.fragment.BaseFragment;
import com.youku.fragment.ReviewFragment;
import com.youku.fragment.SettingFragment;
import com.youku.fragment.ZddFragment;

import java.util.HashMap;

public class MainActivity extends FragmentActivity implements PullToRefreshBase.OnRefreshListener<View>, View.OnClickListener{
	private static final String TAG_ZDD = "zdd";
	private static final String TAG_REVIEW = "review";
	private static final String TAG_SETTING = "setting";
	/**
	 * upFlag and downFlag record which slide ran last, so a repeated "display" or "hide" broadcast
	 * does not restart the same animation. Both start false, so the first message of either kind
	 * animates.
	 */
	private boolean upFlag = false;
	private boolean downFlag = false;
	private TextView tvTitle;
	private TextView tvSubmit;
	private ImageView ivShare;
	private ImageButton ibReview;
	private ImageButton ibZDD;
	private ImageButton ibSetting;
	private RelativeLayout rlButton;
	private ImageButton ibBack;
	/**
	 * fm and ft are reassigned on every tab switch; ft only ever holds the latest transaction.
	 */
	private FragmentManager fm;
	private FragmentTransaction ft;
	private SharedPreferences sp;
	private SharedPreferences.Editor edit;
	/**
	 * Time of the last back press that showed the exit toast. It starts at 0, so on a normal clock
	 * the first press always shows the toast.
	 */
	private long mExitTime;
	private String imgUrl;
	private String imgUrls;
	private Context ctx;
	private LinearLayout linearLayout ;
	private BroadcastReceiver mItemViewListClickReceiver;
	/**
	 * Shared by every analytics event on this screen: the base keys are put in onCreate, and
	 * onClick overwrites rc1 just before each event, so an event carries the rc1 written for it.
	 */
	private HashMap<String, String> extraParam = new HashMap<String, String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mains);
		extraParam.put("e", "page=mainActivity");
		extraParam.put("t3", "target_"+ "用户手势");
		extraParam.put("p1", "整点档");
		extraParam.put("u1", "");
		initView();		
		initData();
	}
	
	private void initData() {
		//事件监听
		ibReview.setOnClickListener(this);
		ibZDD.setOnClickListener(this);
		ibSetting.setOnClickListener(this);
		ivShare.setOnClickListener(this);
		ibBack.setOnClickListener(this);
		//拿到sp
		sp = getSharedPreferences("config", MODE_PRIVATE);
		// One editor is created here and reused by onBackPressed and alterDilog to write the exit
		// flag.
		edit = sp.edit();
		//设置分享可见
		ivShare.setVisibility(View.VISIBLE);
		//设置按键图片
		ibZDD.setBackgroundResource(R.drawable.zdd_press);
		//加载主页面
		fm = getSupportFragmentManager();
		// Startup loads the ZDD fragment under TAG_ZDD, matching the pressed ZDD image set above,
		// so the first screen looks the same as after a tap on that tab.
		ft = fm.beginTransaction();
		ft.replace(R.id.fl_change_content, new ZddFragment(),TAG_ZDD);
		ft.commit();
		
		LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
		IntentFilter intentFilter = new IntentFilter();
		// Only intents with this action reach the receiver, and because it is registered through
		// LocalBroadcastManager they come from within this app.
		intentFilter.addAction("android.intent.action.CART_BROADCAST");
		mItemViewListClickReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// "display" slides the bar up into view and "hide" slides it down; any other or
				// missing value is ignored. Example: display, display, hide runs the up slide
				// once, skips the second message, then runs the down slide.
				String show = intent.getStringExtra("showing");
				if("display".equals(show)){
					if (!upFlag) {
						upFlag = true;
						downFlag = false;
						upAnimation();
					}
				}else if("hide".equals(show)){
					if (!downFlag) {
						upFlag = false;
						downFlag = true;
						downAnimation();
					}
				}
			}

			private void downAnimation() {
				// Moves the bar from its place down by its own height over 300 ms, and fillAfter
				// keeps it drawn there. A view animation moves only the drawing, not the touch
				// area, so once it ends the buttons are made unclickable.
				TranslateAnimation ta2 = new TranslateAnimation(0, 0, 0, rlButton.getHeight());
				ta2.setFillAfter(true);
				ta2.setDuration(300);
				rlButton.startAnimation(ta2);
				
				ta2.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) 
					{}
					
					@Override
					public void onAnimationRepeat(Animation animation) 
					{}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						ibZDD.setClickable(false);
						ibReview.setClickable(false);
						ibSetting.setClickable(false);
					}
				});
			}

			private void upAnimation() {
				// Mirror of downAnimation: it starts one bar-height below and ends at the bar's
				// place, and clicks are turned back on only when it ends.
				TranslateAnimation ta1 = new TranslateAnimation(0, 0, rlButton.getHeight(), 0);
				ta1.setFillAfter(true);
				ta1.setDuration(300);
				rlButton.startAnimation(ta1);
				
				ta1.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) 
					{}
					
					@Override
					public void onAnimationRepeat(Animation animation) 
					{}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						ibZDD.setClickable(true);
						ibReview.setClickable(true);
						ibSetting.setClickable(true);
					}
				});
			}
		};
		// Paired with the unregisterReceiver call in onDestroy.
		broadcastManager.registerReceiver(mItemViewListClickReceiver, intentFilter);
	}
	
	private void initView() {
		ibReview = (ImageButton) findViewById(R.id.btn_review);
		ibZDD = (ImageButton) findViewById(R.id.btn_zdd);
		ibSetting = (ImageButton) findViewById(R.id.btn_setting);
		ibBack = (ImageButton) findViewById(R.id.btn_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvSubmit = (TextView) findViewById(R.id.tv_submit);
		ivShare = (ImageView) findViewById(R.id.tv_share);
		rlButton = (RelativeLayout) findViewById(R.id.ll);
	}
	
	/**
	 * Returns the text between "id_" and ".html". Example: "v_id_ab12.html" has "id_" at 2, so the
	 * start is 5, ".html" is at 9, and the result is "ab12".
	 */
	public String formatString(String str){
		int startIndex = str.indexOf("id_");
		int endIndex = str.indexOf(".html");
		return str.substring(startIndex+3, endIndex);
		
	}
	
	 public  void setTranslationAnim()
	{
		TranslateAnimation ta = new TranslateAnimation(
	            Animation.RELATIVE_TO_SELF, 0.0f,
	            Animation.RELATIVE_TO_SELF, 0.0f, 
	            Animation.RELATIVE_TO_SELF, 0.0f, 
	            Animation.RELATIVE_TO_SELF, linearLayout.getHeight());
	 

	      ta.setDuration(500);
	      ta.setFillAfter(true);
	      linearLayout.startAnimation(ta);

	     
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<View> refreshView) {
		
	}

	@Override
	public void onClick(View v) {
		// Each tab case keeps one order: a StatService event, then rc1 is set and the
		// AnalyticsAgent event sent, then only the tapped button shows its pressed image, the
		// share icon is set, a fresh fragment instance replaces the frame content and the title
		// changes.
		switch (v.getId()) {
		//点击往期回顾按钮,切换到往期回顾界面
		case R.id.btn_review:
			StatService.onEvent(this, "review", "press", 1);
			extraParam.put("rc1", "zd1.home_bottomNavigation.reviewClick");
			AnalyticsAgent.unionOnEvent("下导航往期回顾按钮","A5",extraParam);
			ibReview.setBackgroundResource(R.drawable.review_press);
			ibZDD.setBackgroundResource(R.drawable.zdd);
			ibSetting.setBackgroundResource(R.drawable.setting);
			ivShare.setVisibility(View.VISIBLE);
			fm = getSupportFragmentManager();
			ft = fm.beginTransaction();
			ft.replace(R.id.fl_change_content, new ReviewFragment(), TAG_REVIEW);
			ft.commit();
			tvTitle.setText("往期回顾");
			break;
		//点击整点档按钮,切换到整点档界面
		case R.id.btn_zdd:
			StatService.onEvent(this, "zdd", "press", 1);
			extraParam.put("rc1","zd1.home_bottomNavigation.zddClick");
			AnalyticsAgent.unionOnEvent("下导航整点档按钮","A5",extraParam);
			ibReview.setBackgroundResource(R.drawable.review);
			ibZDD.setBackgroundResource(R.drawable.zdd_press);
			ibSetting.setBackgroundResource(R.drawable.setting);
			ivShare.setVisibility(View.VISIBLE);
			fm = getSupportFragmentManager();
			ft = fm.beginTransaction();
			ft.replace(R.id.fl_change_content, new ZddFragment(), TAG_ZDD);
			ft.commit();
			tvTitle.setText("整点档");
			break;
		//点击设置按钮,切换到设置界面
		case R.id.btn_setting:
			StatService.onEvent(this, "setting", "press", 1);
			extraParam.put("rc1", "zd1.home_bottomNavigation.settingClick");
			AnalyticsAgent.unionOnEvent("下导航设置按钮","A5",extraParam);
			ibReview.setBackgroundResource(R.drawable.review);
			ibZDD.setBackgroundResource(R.drawable.zdd);
			ibSetting.setBackgroundResource(R.drawable.setting_press);
			// Settings is the only tab that hides the share icon; the other two tabs turn it back
			// on.
			ivShare.setVisibility(View.GONE);
			fm = getSupportFragmentManager();
			ft = fm.beginTransaction();
			ft.replace(R.id.fl_change_content, new SettingFragment(),TAG_SETTING);
			ft.commit();
			tvTitle.setText("设置");
			break;
		//返回按钮点击事件
		case R.id.btn_back:
			// Hands back navigation to whichever fragment currently fills the frame. Any fragment
			// placed there must extend BaseFragment, or this cast fails.
			BaseFragment fragment = (BaseFragment) fm.findFragmentById(R.id.fl_change_content);
			fragment.goBack();
			break;
		//点击分享按钮
		case R.id.tv_share:
			StatService.onEvent(this, "share", "press", 1);
			extraParam.put("rc1", "zd1.home_topNavigation.shareClick");
			AnalyticsAgent.unionOnEvent("分享按钮","A5",extraParam);
			share();
			break;

		default:
			break;
		}
	}
	/**
	 * 分享
	 */
	private void share() {
		String titleUrl ="http://zdd.example/apps/dl.html";
		imgUrls = "http://img.example/0510000056272D9467BC3D49E10DD2E2";
		// A new OnekeyShare is built on every tap, and imgUrls is set to the same fixed image each
		// time. The title URL, text and site all point to the same download page.
		OnekeyShare oks = new OnekeyShare();
		oks.setTitle("整点档");
		oks.setTitleUrl(titleUrl);
		oks.setText("整点档---精选全网优秀短视频>>> http://zdd.example/apps/dl.html");
		
		//短信方式分享时不带图片
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				// The callback runs once per chosen platform, so clearing the image here leaves
				// the image set below in place for every other platform.
				if (ShortMessage.NAME.equals(platform.getName())) {
					paramsToShare.setImageUrl("");
				}
			}
		});
		oks.setImageUrl(imgUrls);
		
		oks.setSite("整点档---精选全网优秀短视频>>> http://zdd.example/apps/dl.html");
		// 启动分享GUI
		oks.setSilent(true) ;
		oks.show(this);
	}
	
	/**
	 * 提示对话框
	 */
	public void alterDilog(){
		// The positive button writes the same exit flag as onBackPressed and then finishes. The
		// negative listener does nothing, so that button only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("是否退出当前程序?");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//让用户点击退出之后应该弹出更新的对话框
				edit.putBoolean("isUpDataShowDialog", true).commit();
				finish();
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		builder.show();
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		//返回按钮点击监听
		BaseFragment fragment = (BaseFragment) fm.findFragmentById(R.id.fl_change_content);
		
		// Two back presses within 2000 ms exit. Example: a press at 10000 ms shows the toast and
		// stores 10000; a press at 11500 (gap 1500) exits, while one at 12500 (gap 2500) shows the
		// toast again and restarts the window. On exit, commit writes isUpDataShowDialog
		// synchronously, so the flag is saved before finish.
		if(System.currentTimeMillis() - mExitTime > 2000){
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			mExitTime = System.currentTimeMillis();
		}else{
			//让用户点击退出之后应该弹出更新的对话框
			edit.putBoolean("isUpDataShowDialog", true).commit();
			finish();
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

	@Override
	protected void onDestroy() {
		// Removes the receiver registered in initData before the activity is torn down.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mItemViewListClickReceiver);
		super.onDestroy();
	}
	
	
}
