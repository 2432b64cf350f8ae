/*
 * Shows a web page in a WebView under a title bar with back and share buttons; the page URL and
 * title arrive in the Intent's "url" and "title" extras. onCreate reads the extras, then initView
 * finds the views and initData configures and loads the WebView, so these calls must stay in that
 * order. Links clicked inside the page load in the same WebView. Back steps through the WebView's
 * history until the current page URL contains the starting URL, and then closes the activity.
 * onStart and onStop resume and pause the WebView, while onResume and onPause report load and exit
 * analytics.
 */
package com.youku.zdd;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.system.text.ShortMessage;

import com.baidu.mobstat.StatService;
import com.youku.analytics.AnalyticsAgent;

import java.util.HashMap;

public class VideoActivity extends FragmentActivity implements View.OnClickListener {

	private WebView webView;
	private String url;
	private FragmentManager fm;
	private FragmentTransaction ft;
	private ImageView ivShare;
	private ProgressBar progressBar;
	private ImageButton ibBack;
	private long mExitTime;
	private LinearLayout linearLayout;
	private TextView tvTitle;
	private String title;
	private String imgUrls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_video);
		// 接收播放地址
		url = getIntent().getStringExtra("url");
		Log.e("ua", url);
		title = getIntent().getStringExtra("title");

		initView();
		initData();
	}

	private void initData() {

		tvTitle.setText(title);
		ibBack.setVisibility(View.VISIBLE);
		ivShare.setVisibility(View.VISIBLE);
		// 监听返回按钮的点击事件
		ibBack.setOnClickListener(this);
		// 监听分享的点击事件
		ivShare.setOnClickListener(this);

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// 支持缩放
		settings.setSupportZoom(true);
		// 显示内置缩放控件
		settings.setBuiltInZoomControls(true);
		settings.setUseWideViewPort(true);

		// 清除WebView缓存数据
		webView.clearHistory();
		// Passing false clears only the in-memory cache and leaves cached files on disk.
		webView.clearCache(false);

		// 加载url
		webView.loadUrl(url);
		// 是否记住该界面的打开状态 false 不保存,true 保存
		webView.setSaveEnabled(false);

		// Requests from this view carry a " ZDD/" marker appended to the default user agent
		// string.
		String ua = webView.getSettings().getUserAgentString() + " ZDD/";
		webView.getSettings().setUserAgentString(ua);

		settings.setCacheMode(WebSettings.LOAD_DEFAULT);// 缓存

		webView.setWebViewClient(new MyWebViewClient());
		WebChromeClient wvcc = new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {

				progressBar.setProgress(newProgress);
				// The bar is hidden at 80 percent, before the page finishes loading at 100. Only
				// shouldOverrideUrlLoading shows it again.
				if (newProgress >= 80) {
					progressBar.setVisibility(View.INVISIBLE);
				}
			}
		};
		webView.setWebChromeClient(wvcc);
	}

	private void initView() {
		webView = (WebView) findViewById(R.id.wv_video);
		progressBar = (ProgressBar) findViewById(R.id.progressbar2);
		ibBack = (ImageButton) findViewById(R.id.btn_back);
		ivShare = (ImageView) findViewById(R.id.tv_share);
		tvTitle = (TextView) findViewById(R.id.tv_title);
	}

	/**
	 * Keeps link navigation inside this WebView: the explicit loadUrl performs the load, and
	 * returning true tells the WebView that the URL has been handled.
	 */
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// 打印要加载的url地址
			Log.e("videoweb", url);
			// 根据URL跳转到新的网页
			progressBar.setVisibility(View.VISIBLE);
			webView.loadUrl(url);
			// A new chrome client is installed on every clicked link, which raises the hide
			// threshold to 85. The initial client with threshold 80 is never restored.
			webView.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onProgressChanged(WebView view, int newProgress) {

					progressBar.setProgress(newProgress);
					Log.e("pb", newProgress + "");
					if (newProgress >= 85) {
						progressBar.setVisibility(View.INVISIBLE);
					}
				}
			});

			return true;
		}

	}

	/**
	 * 分享功能
	 */
	private void share() {
		// The shared title link, text and image are fixed and do not depend on which page is open.
		String imgUrl = "http://app.example/apps/dl.html";
		imgUrls = "http://img.example/0510000056272D9467BC3D49E10DD2E2";
		OnekeyShare oks = new OnekeyShare();
		// 标题
		oks.setTitle("整点档");

		// 标题跳转链接
		oks.setTitleUrl(imgUrl);

		// 分享文本
		oks.setText("整点档---精选全网优秀短视频>>> " + imgUrl);

		// 设置自定义的外部回调
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				// 短信分享时不带图片
				if (ShortMessage.NAME.equals(platform.getName())) {
					// For the SMS platform the image URL is cleared, so only the text is sent.
					paramsToShare.setImageUrl("");
				}
			}
		});

		// 图片的网络路径
		oks.setImageUrl(imgUrls);
		// 网站名称
		oks.setSite("整点档---精选全网优秀短视频>>> " + imgUrl);
		// 隐藏分享内容编辑框，显示直接分享
		oks.setSilent(true);
		// 启动分享GUI
		oks.show(this);
	}

	/**
	 * 确认关闭当前页面的对话框
	 */
	public void alterDilog() {
		// Confirm finishes the activity; Cancel does nothing beyond the default dismissal of the
		// dialog.
		View view = View.inflate(this, R.layout.activity_dialog, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setInverseBackgroundForced(true);
		builder.setView(view);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			// 添加确定按钮的点击事件
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 点击确定按钮关闭当前页面，返回
				finish();
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

			// 添加取消按钮的点击事件
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 点击取消按钮不管它
			}
		});

		builder.show();
	}

	// 监听返回键
	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		// Example: the start URL is a.html and the user clicked through to b.html. b.html does not
		// contain a.html, so the WebView goes back; once back on a.html, the URL contains the
		// start URL and the activity finishes.
		String url1 = webView.getUrl();
		if (url1 == null) {// 当url为null，直接关闭界面
			finish();
		} else {
			if (!url1.contains(url) && webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_back:
			// The header back button reuses onBackPressed, so it behaves exactly like the hardware
			// Back key.
			onBackPressed();
			break;
		case R.id.tv_share:
			// 分享内容的方法
			share();
			break;
		default:
			break;
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onDestroy() {
		// 暂停并销毁webview
		webView.onPause();
		// After destroy the WebView must not be used again. onStop has already run by this point,
		// so no later hook here touches it.
		webView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		HashMap<String, String> extraParam = new HashMap<String, String>();
		extraParam.put("u1", "");
		extraParam.put("p1", "h5播放页面");
		AnalyticsAgent.unionOnEvent("h5播放页面退出", "A1006", extraParam);
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onStop() {
		// The WebView is paused while the activity is hidden and resumed in onStart, so it follows
		// visibility rather than focus.
		webView.onPause();
		super.onStop();
	}

	@Override
	protected void onStart() {
		webView.onResume();
		super.onStart();
	}

	@Override
	protected void onResume() {
		HashMap<String, String> extraParam = new HashMap<String, String>();
		extraParam.put("u1", "");
		extraParam.put("p1", "h5播放页面");
		AnalyticsAgent.unionOnEvent("h5播放页面加载", "A1005", extraParam);

		super.onResume();
		StatService.onResume(this);
	}

}
