/*
 * Builds the settings screen with three rows: about, feedback and clear cache. initView inflates
 * the layout and finds the rows and the cache-size label; initData then attaches this fragment as
 * their click listener and fills the label. Each click logs an A5 analytics event plus a Baidu
 * event before acting, and clearing the cache goes through a confirmation dialog that refreshes
 * the label afterwards.
 */
package com.youku.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.youku.analytics.AnalyticsAgent;
import com.youku.tools.DataCleanManager;
import com.youku.zdd.AboutActivity;
import com.youku.zdd.QuestionBackActivity;
import com.youku.zdd.R;

import java.util.HashMap;

public class SettingFragment extends BaseFragment implements View.OnClickListener{
	
	private RelativeLayout rlAbout;
	private RelativeLayout rlQuestionBack;
	private RelativeLayout rlClearCache;
	private TextView tvCacheSize;
	/**
	 * Shared click-event parameters; onClick overwrites rc1 for whichever row was tapped.
	 */
	private HashMap<String, String> extraParam = new HashMap<String, String>();
	
	@Override
	public void initData() {
		extraParam.put("e", "page=settingFragment");
		extraParam.put("t3", "target_用户手势");
		extraParam.put("p1", "设置");
		extraParam.put("u1", "");
		
		// These views are assigned in initView, so initData depends on initView having already
		// run.
		rlAbout.setOnClickListener(this);
		rlQuestionBack.setOnClickListener(this);
		rlClearCache.setOnClickListener(this);
		
		getCacheData();
	}
	
	/**
	 * Shows the total cache size as text; if computing it throws, the exception is printed and the
	 * label keeps its previous text.
	 */
	private void getCacheData() {
		try {
			tvCacheSize.setText(DataCleanManager.getTotalCacheSize(getActivity()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public View initView() {
		view = View.inflate(getActivity(), R.layout.fragment_setting, null);
		rlAbout = (RelativeLayout)view.findViewById(R.id.rl_about_zdd);
		rlQuestionBack = (RelativeLayout)view.findViewById(R.id.rl_question_review);
		rlClearCache = (RelativeLayout)view.findViewById(R.id.rl_clear_cache);
		tvCacheSize = (TextView)view.findViewById(R.id.tv_cache_size);
		return view;
	}

	@Override
	public void goBack() {

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_about_zdd:
			extraParam.put("rc1", "zd1.setting.settingNavigation.aboutZddClick");
			AnalyticsAgent.unionOnEvent("关于整点档按钮", "A5", extraParam);
			StatService.onEvent(getActivity(), "aboutzdd", "press",1); //name 为自定义事件ID, label为自定义事件的标签，可选.
			startActivity(new Intent(getActivity(), AboutActivity.class));
			break;
			
		case R.id.rl_question_review:
			extraParam.put("rc1", "zd1.setting.settingNavigation.questionBackClick");
			AnalyticsAgent.unionOnEvent("问题反馈按钮", "A5", extraParam);
			StatService.onEvent(getActivity(), "questionback", "press",1); //name 为自定义事件ID, label为自定义事件的标签，可选.
			startActivity(new Intent(getActivity(), QuestionBackActivity.class));
			break;
			
		case R.id.rl_clear_cache:
			extraParam.put("rc1", "zd1.setting.settingNavigation.clearCacheClick");
			AnalyticsAgent.unionOnEvent("清除缓存按钮", "A5", extraParam);
			StatService.onEvent(getActivity(), "clearcache", "press",1); //name 为自定义事件ID, label为自定义事件的标签，可选.
			// The decision rests on the label's current text: only the exact string "0.0Byte"
			// counts as empty and shows a toast; any other text, including a label that was never
			// filled, opens the confirmation dialog.
			String currentCacheSize = tvCacheSize.getText().toString();
			if("0.0Byte".equals(currentCacheSize)){
				Toast.makeText(getActivity(), "当前程序缓存已清除", Toast.LENGTH_SHORT).show();
			}else{
				showDialog();
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Confirming clears all cache, then re-reads the size so the label and the next empty-cache
	 * check reflect the result; the neutral button only closes the dialog.
	 */
	private void showDialog(){
		new AlertDialog.Builder(getActivity())
				.setTitle("清除缓存")
				.setMessage("是否清除本应用所有缓存？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						DataCleanManager.clearAllCache(getActivity());
						getCacheData();
					}
				})
				.setNeutralButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}
	
	@Override
	public void onResume() {
		// Uses a local map so page events send only u1 and p1, leaving the shared click parameters
		// untouched.
		HashMap<String,String> extraParam = new HashMap<String,String>();
		extraParam.put("u1", "");
		extraParam.put("p1", "设置");
		AnalyticsAgent.unionOnEvent("设置页面加载", "A1005",extraParam);
		super.onResume();
		StatService.onResume(this);
	}
	
	@Override
	public void onPause() {
		HashMap<String,String> extraParam = new HashMap<String,String>();
		extraParam.put("u1", "");
		extraParam.put("p1", "设置");
		AnalyticsAgent.unionOnEvent("设置页面退出","A1006",extraParam);
		super.onPause();
		StatService.onPause(this);
	}
	
}
