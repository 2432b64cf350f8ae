/*
 * Shows the past-episodes page in a pull-to-refresh WebView and keeps its own URL back stack for
 * in-page navigation. initView finds the views, wires pull-to-refresh and scroll broadcasts, then
 * calls initData to configure and load the WebView. Link clicks go through MyWebViewClient, which
 * logs analytics, either loads the link in place or hands it to VideoActivity, and pushes it onto
 * loadHistoryUrl; goBack pops that stack. The isBack flag is set when a link is followed and
 * cleared whenever the view returns to the start page.
 */
package com.youku.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.handmark.pulltorefresh.library.internal.MyWebView;
import com.youku.analytics.AnalyticsAgent;
import com.youku.zdd.R;
import com.youku.zdd.VideoActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReviewFragment extends BaseFragment {
	private LinearLayout linearLayout;
	private MyWebView webView;
	private ProgressBar progressBar;
	private String url;
	private Context ctx;
	private int progress;
	private ImageButton ibSetting;
	private ImageButton ibZDD;
	private ImageButton ibReview;
	/**
	 * Back stack of visited URLs, seeded with the start page; goBack pops from its end and a
	 * refresh resets it to the single start entry.
	 */
	private List<String> loadHistoryUrl = new ArrayList<String>();
	private PullToRefreshWebView pullToRefreshWebView;

	/**
	 * Shared event parameters for link clicks; the rc1 entry is overwritten on every click.
	 */
	private HashMap<String, String> extraParam = new HashMap<String, String>();
	@Override
	public void initData() {

		extraParam.put("e", "page=reviewFragment");
		extraParam.put("t3", "target_用户手势");
		extraParam.put("p1", "往期回顾");
		extraParam.put("u1", "");

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setUseWideViewPort(true);
		//清除历史缓存，清除内核缓存 
		webView.clearHistory();
		webView.clearCache(false);
		// Recording the first URL gives goBack a base entry, so with nothing followed the stack
		// has size 1 and goBack only clears isBack.
		webView.loadUrl(url);
		loadHistoryUrl.add(url);
		webView.setSaveEnabled(false); 	

		// Appends " ZDD/" to the WebView's default user agent so requests from this view carry
		// that marker.
		String ua =webView.getSettings().getUserAgentString()+" ZDD/";
		Log.e("ua", ua);
		webView.getSettings().setUserAgentString(ua);
		//缓存
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT );
		webView.setWebViewClient(new MyWebViewClient());
		// Updates the bar and the progress field on every change and hides the bar once loading
		// reaches 80 percent; MyWebViewClient replaces this client after the first link click.
		WebChromeClient wvcc=new WebChromeClient()
		{
			@Override
			public void onProgressChanged(WebView view, int newProgress) {


				progressBar.setProgress(newProgress);
				Log.e("pb", newProgress+"");
				progress=newProgress;
				if(newProgress>=80){
					progressBar.setVisibility(View.GONE);
				}


			}
		};
		webView.setWebChromeClient(wvcc);



	}
	@Override
	public View initView() {

		view = View.inflate(getActivity(), R.layout.fragment_zdd, null);
		
		url="http://zdd.youku.com/home/history";
		ctx=getActivity();
		progressBar=(ProgressBar) view.findViewById(R.id.progressbar1);
		progressBar.setVisibility(View.VISIBLE);
		pullToRefreshWebView = (PullToRefreshWebView) view.findViewById(R.id.wv);
		pullToRefreshWebView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// Pull-down reloads the start URL, discards the back stack down to that one entry and
		// clears isBack, then ends the refresh animation after 500 ms.
		pullToRefreshWebView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {
			@Override
			public void onRefresh(final PullToRefreshBase<WebView> refreshView) {
				webView.loadUrl(url);
				loadHistoryUrl.clear();
				loadHistoryUrl.add(url);
				isBack=false;
				refreshView.postDelayed(new Runnable() {
					@Override
					public void run() {
						refreshView.onRefreshComplete();
					}
				}, 500);
			}
		});

		webView = (MyWebView) pullToRefreshWebView.getRefreshableView();
		
		// Broadcasts "hide" when scrolling down (dy > 0) and "display" when scrolling up; with dy
		// == 0 the intent is still sent, but with no showing extra.
		webView.setOnScrollChangedCallback(new MyWebView.OnScrollChangedCallback() {

			private Intent intent;
			@Override
			public void onScroll(int dx, int dy) {
				intent = new Intent("android.intent.action.CART_BROADCAST");
				if(dy >0){
					intent.putExtra("showing", "hide");
				}else if(dy < 0){
					intent.putExtra("showing", "display");
				}
				LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
				
			}
		});
		
		// Must run after webView is taken from the pull-to-refresh view, because initData
		// dereferences it.
		initData();
		return view;
	}

	@Override
	public void goBack() {
		for (int i = 0; i < loadHistoryUrl.size(); i++) {

			Log.e("loadHistoryUrl", loadHistoryUrl.get(i));
		}
		
		//如果历史纪录大于1次
		if (loadHistoryUrl.size() > 1) {
			// Drops the current page; if the entry now on top is a video page it is dropped too.
			// Example: stack [start, A, video, B] pops B and the video entry and loads A.
			loadHistoryUrl.remove(loadHistoryUrl.size()-1);
			//上一条是视频播放页时跳过
			if(loadHistoryUrl.get(loadHistoryUrl.size()-1).contains("http://v.youku.com/v_show/")){
				//删除
				loadHistoryUrl.remove(loadHistoryUrl.size()-1);
			}
			String zddUrl=loadHistoryUrl.get(loadHistoryUrl.size()-1);	
			webView.loadUrl(zddUrl);
			// Back on the start page, pull-to-refresh is re-enabled, the bottom bar is told to
			// hide, and the stack collapses to the single start entry.
			if(zddUrl.contains("http://zdd.youku.com/home/history")){
				isBack=false;
				pullToRefreshWebView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				Intent intent = new Intent("android.intent.action.CART_BROADCAST");
				intent.putExtra("showing", "hide");
				LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
				loadHistoryUrl.clear();
				loadHistoryUrl.add("http://zdd.youku.com/home/history");
			}

		}
		else{
			isBack=false;
		}


	}

	/**
	 * Intercepts every link click: start-page links load in this WebView, any other link opens
	 * VideoActivity with the URL and title. Returning true stops the WebView from loading the link
	 * itself.
	 */
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			//点击的链接
			Log.e("videoweb", url);
			// Strips underscores and dots before building rc1, which uses "_" as its separator;
			// for example "a_b.c" becomes "abc".
			String newUrl = url.replace("_", "").replace(".", "");
			extraParam.put("rc1", "zd1.review_webView.webViewClick.4_"+newUrl+"_1");			
			AnalyticsAgent.unionOnEvent("往期回顾页面点击", "A5", extraParam);
			StatService.onEvent(getActivity(), "reviewgo", "press",1); //name 为自定义事件ID, label为自定义事件的标签，可选.
			//支持网页内跳转
			if(url.contains("http://zdd.youku.com/home/history")){
				webView.loadUrl(url);
			}
			else{

				progressBar.setVisibility(View.GONE);
				Intent videoIntent=new Intent(getActivity(),VideoActivity.class);
				videoIntent.putExtra("url", url);
				videoIntent.putExtra("title", "往期回顾");
				startActivity(videoIntent);
			}		

			// Both branches push the URL, so goBack treats a link opened in VideoActivity as a
			// visited entry.
			loadHistoryUrl.add(url);
			isBack=true;
			// This replacement client also resets the bar to 0 at 80 percent, so the next load
			// starts from an empty bar.
			webView.setWebChromeClient(new WebChromeClient()
			{
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					progressBar.setProgress(newProgress);
					Log.e("pb", newProgress+"");
					if(newProgress>=80){
						progressBar.setVisibility(View.GONE);
						progressBar.setProgress(0);
					}
				}
			});
			return true;
		}
	}


	@Override
	public void onResume() {
		// A local map is used, so page-load and exit events carry only u1 and p1, not the click
		// fields held in the shared map.
		HashMap<String,String> extraParam = new HashMap<String,String>();
		extraParam.put("u1", "");
		extraParam.put("p1", "往期回顾");
		AnalyticsAgent.unionOnEvent("往期回顾页面加载", "A1005",extraParam);
		StatService.onResume(this);
		super.onResume();
	}
	
	@Override
	public void onPause() {
		HashMap<String,String> extraParam = new HashMap<String,String>();
		extraParam.put("u1", "");
		extraParam.put("p1", "往期回顾");
		AnalyticsAgent.unionOnEvent("往期回顾页面退出","A1006",extraParam);
		super.onPause();
		StatService.onPause(this);
	}
	
}
