/*
 * Shows a pull-to-refresh web page with an image carousel above it, and checks in the background
 * whether a newer installer should be offered. initView inflates the layout and finds the views;
 * initData then sets up the web view, starts the version check and requests the carousel data.
 * parseData fills two parallel lists of image and target URLs, builds the indicator dots and
 * starts an auto-roll in which runnableTask and handler take turns every 4000 ms. Link taps pass
 * through MyWebViewClient, which records analytics, opens most links in VideoActivity and appends
 * each URL to loadHistoryUrl, the list that goBack and pull-to-refresh rewind. The version thread
 * reports back through handler, which may show the upgrade dialog that downloads, verifies and
 * installs the new package.
 */
package com.youku.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.handmark.pulltorefresh.library.internal.MyWebView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.youku.analytics.AnalyticsAgent;
import com.youku.domain.NearByPeopleBean;
import com.youku.tools.StreamTools;
import com.youku.zdd.R;
import com.youku.zdd.VideoActivity;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/**
 * initData uses webView and viewpager_main, and only initView assigns them, so initView must run
 * before initData.
 */
public class ZddFragment extends BaseFragment {

	/**
	 * These are message codes for handler, but handleMessage acts only on SHOW_UP_DIALOG and on
	 * code 0; the other two fall through its switch.
	 */
	protected static final int ENTER_HOME = 1;
	protected static final int SHOW_UP_DIALOG = 2;
	protected static final int ERROR = 3;
	private String version;
	private String description;
	private String apkurl;
	private ViewStub loadView;
	private Context ctx;
	/**
	 * Loaded from the "config" preferences with a default of true, and stored as false once the
	 * user picks "下次再说", so the upgrade dialog is not offered again after that.
	 */
	private boolean isUpDataShowDialog;
	private long startTime;
	private String url;
	private MyWebView webView;
	private ProgressBar progressBar;
	private SharedPreferences sp;
	private SharedPreferences.Editor edit;
	private int progress;
	private PullToRefreshWebView pullToRefreshWebView;
	/**
	 * URLs in visit order: the home url sits at index 0 after initData or a pull-to-refresh, and
	 * each intercepted link tap appends one entry.
	 */
	private List<String> loadHistoryUrl = new ArrayList<String>();
	/**
	 * Written by the checkVersion worker thread and then handed to handler at the end of that
	 * thread.
	 */
	private Message msg = null;
	private ProgressDialog pd;
	private HashMap<String, String> extraParam = new HashMap<String, String>();
	private int random;// 随机数，用于生成不同的安装包文件名
	private ViewPager viewpager_main;
	private BitmapUtils bitmapUtils;
	private LinearLayout llDots;
	/**
	 * listPages and actionUrls are parallel: index i in each belongs to the same carousel entry.
	 */
	private List<String> listPages;
	private ArrayList<NearByPeopleBean.ResourceData> data;
	private List<String> imglist;
	private List<View> dotList;
	private List<String> actionUrls;
	private RunnableTask runnableTask;
	private PageAdapter pageAdapter;
	/**
	 * Index of the page the next roll step shows; RunnableTask advances it modulo the page count.
	 */
	private int currentPosition = 0;
	private ImageButton ibReview;
	private ImageButton ibZDD;
	private LinearLayout top_news_viewpager;
	private int width;
	private int height;
	private ImageButton ibSetting;
	private LinearLayout.LayoutParams layoutParams;
	private boolean isRefresh = false;
	private LinearLayout linearLayout;
	private RelativeLayout rlViewPager;
	private LinearLayout dots_ll;
	private static final boolean isAutoPlay = true;
	String pageId;
	@Override
	public void initData() {
		// Base parameters for every link-tap analytics event; MyWebViewClient adds "rc1" for each
		// tap.
		extraParam.put("e", "page=zddFragment");
		extraParam.put("t3", "target_用户手势");
		extraParam.put("p1", "整点档");
		extraParam.put("u1", "");
		// A value from 0 to 9999 that goes into the downloaded installer's file name.
		random = (int) (Math.random() * 10000);
		 //获取设备的宽高px
		 DisplayMetrics dm = new DisplayMetrics();  
	        // initDot compares these exact pixel sizes to choose the dot size.
	        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);  
	        width = dm.widthPixels;  
	        height = dm.heightPixels; 
	        
		// Returns at once; the result arrives later as a handler message from a worker thread.
		checkVersion();
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.clearHistory();
		// Passing false clears only the in-memory cache and keeps the cached files on disk.
		webView.clearCache(false);
		webView.loadUrl(url);
		// Seeds the history with the home url so goBack can return to it.
		loadHistoryUrl.add(url);
		webView.setSaveEnabled(false);
		// Pages loaded in this view see the default user agent with " ZDD/" appended.
		String ua = webView.getSettings().getUserAgentString()+" ZDD/";
		Log.e("ua", ua);
		webView.getSettings().setUserAgentString(ua);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.setWebViewClient(new MyWebViewClient());
		// Hides the bar once loading reaches 80 percent; the first intercepted link tap replaces
		// this client with one that uses 85 and also resets the bar to 0.
		WebChromeClient wvcc = new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				progress = newProgress;
				if (newProgress >= 80) {
					progressBar.setVisibility(View.INVISIBLE);
				}
			}
		};
		webView.setWebChromeClient(wvcc);
		// Used by PageAdapter to load carousel images; a failed load shows the default drawable.
		bitmapUtils = new BitmapUtils(getActivity());
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.youku_default);
		imglist = new ArrayList<String>();
		dotList = new ArrayList<View>();
		listPages = new ArrayList<String>();
		actionUrls = new ArrayList<String>();
		runnableTask = new RunnableTask();
		// Keeps the dot highlight in step with the page, including changes made by the auto-roll
		// through setCurrentItem.
		viewpager_main.setOnPageChangeListener(new MyPageChangeListener());
		getDataFormNet();
	}

	/**
	 * Sends an asynchronous GET for the carousel entries; on failure the error is only logged, so
	 * no adapter is ever set and the carousel stays empty.
	 */
	private void getDataFormNet() {
		HttpUtils httpUtils = new HttpUtils();
		String reqUrl = "http://hourly.example/home/getActivities?qq-pf-to=pcqq.discussion";
		httpUtils.send(HttpRequest.HttpMethod.GET, reqUrl, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("reqUrl", "数据访问失败!!!" + msg);
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("reqUrl", "数据访问成功!!!" + responseInfo);
				parseData(responseInfo.result);
			}
		});
	}

	/**
	 * Gson maps the reply onto NearByPeopleBean, and each entry adds its picUrl and actionUrl at
	 * the same index. For example, 3 entries give 3 pages and 3 dots and start the roll. An empty
	 * list hides the carousel container instead, and startRoll is not called, so RunnableTask
	 * never divides by a zero size.
	 */
	protected void parseData(String result) {
		Gson gson=new Gson();
		NearByPeopleBean nearByPeopleBean = gson.fromJson(result, NearByPeopleBean.class);
			data = nearByPeopleBean.data;
			if(data.size() != 0) {
			for (int i = 0; i < data.size(); i++) {
				listPages.add(data.get(i).picUrl);
				actionUrls.add(data.get(i).actionUrl);
			}
			initDot();
			startRoll();
			}else {
				viewPagerHide = true;
				rlViewPager.setVisibility(View.GONE);
				
			}
	}
	/**
	 * Set to true only when the activity list comes back empty.
	 */
	private boolean viewPagerHide = false;
	@Override
	public View initView() {
		view = View.inflate(getActivity(), R.layout.fragment_zdd, null);
		url = "http://hourly.example/";
		ctx = getActivity();
		progressBar = (ProgressBar) view.findViewById(R.id.progressbar1);
		pullToRefreshWebView = (PullToRefreshWebView) view.findViewById(R.id.wv);
		sp = ctx.getSharedPreferences("config", Context.MODE_PRIVATE);
		edit = sp.edit();
		isUpDataShowDialog = sp.getBoolean("isUpDataShowDialog", true);
		pullToRefreshWebView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// A refresh reloads the home url and cuts the history back to that single entry. It sets
		// isRefresh, which stops later link taps from showing the progress bar, and it ends the
		// refresh animation after 500 ms.
		pullToRefreshWebView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {
			@Override
			public void onRefresh(final PullToRefreshBase<WebView> refreshView) {
				webView.loadUrl(url);
				loadHistoryUrl.clear();
				loadHistoryUrl.add(url);
				isRefresh = true;
				isBack = false;
				refreshView.postDelayed(new Runnable() {
					@Override
					public void run() {
						refreshView.onRefreshComplete();
					}
				}, 500);
			}
		});
		// The listener above reads webView only when a refresh happens, so assigning it here,
		// after the listener is registered, still works.
		webView = (MyWebView) pullToRefreshWebView.getRefreshableView();
		StatService.bindJSInterface(getActivity(), webView);
		// Sends a local broadcast on every scroll with "hide" for dy > 0 and "display" for dy < 0;
		// when dy is 0 the broadcast carries no "showing" extra.
		webView.setOnScrollChangedCallback(new MyWebView.OnScrollChangedCallback() {
			
			private Intent intent;
			@Override
			public void onScroll(int dx, int dy) {
				intent = new Intent("android.intent.action.CART_BROADCAST");
				if (dy > 0) {
					intent.putExtra("showing", "hide");
				} else if (dy < 0) {
					intent.putExtra("showing", "display");
				}
					LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
					
				}
		});
		viewpager_main = (ViewPager) view.findViewById(R.id.viewpager_main);
		llDots = (LinearLayout) view.findViewById(R.id.llDots);
		rlViewPager = (RelativeLayout) view.findViewById(R.id.fl_viewpager);
		// One dialog that the installer download reuses on every progress update.
		pd = new ProgressDialog(ctx);
		return view;
	}
	/**
	 * Clears llDots and adds one dot per page, with the first one marked as selected. A 720x1280
	 * screen gets 14 px dots with 10 px side margins, 1080x1920 gets 20 px with 15 px margins, and
	 * any other size, such as 1440x2560, falls back to 8 px with 10 px margins.
	 */
	private void initDot() {
		llDots.removeAllViews();
		for (int i = 0; i < listPages.size(); i++) {
			View view = new View(getActivity());
			if (i == 0) {
				//选中的
				view.setBackgroundResource(R.drawable.viewpager_selected);
			} else {
				//没选中的
				view.setBackgroundResource(R.drawable.viewpager_normal);
			}

			if (width == 720 && height == 1280) {
				layoutParams = new LinearLayout.LayoutParams(14, 14);
				layoutParams.setMargins(10, 0, 10, 0);
			} else if (width == 1080 && height == 1920) {
				layoutParams = new LinearLayout.LayoutParams(20, 20);
				layoutParams.setMargins(15, 0, 15, 0);
			} else {
				layoutParams = new LinearLayout.LayoutParams(8, 8);
				layoutParams.setMargins(10, 0, 10, 0);
			}
			llDots.addView(view, layoutParams);
			dotList.add(view);
		}
	}

	public void onDetachedFromWindow() {
		// Passing null drops every pending message and runnable, including a queued runnableTask,
		// which stops the auto-roll.
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Advances currentPosition modulo the page count; with 3 pages, for example, 2 becomes 0. It
	 * then sends an empty message, whose what is 0, and handler shows that page and posts this
	 * task again 4000 ms later.
	 */
	class RunnableTask implements Runnable {
		@Override
		public void run() {
			synchronized (viewpager_main) {
				currentPosition = (currentPosition + 1) % listPages.size();
				handler.obtainMessage().sendToTarget();
			}
		}
	}

	/**
	 * The adapter is created only once; a later call only queues another roll step.
	 */
	protected void startRoll() {
			if (pageAdapter == null) {
				pageAdapter = new PageAdapter();
				viewpager_main.setAdapter(pageAdapter);
			}
	if(isAutoPlay) {			
		// isAutoPlay is a constant true, so the first roll step is always queued, 4000 ms out.
		handler.postDelayed(runnableTask,4000);
		}
	}
	public class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Sets every dot back to normal except the one at the selected position.
			for (int i = 0; i < dotList.size(); i++) {
				if (position == i) {
					dotList.get(position).setBackgroundResource(R.drawable.viewpager_selected);
				} else {
					dotList.get(i).setBackgroundResource(R.drawable.viewpager_normal);
				}
			}
		}

	}
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Code 0 comes only from RunnableTask, because obtainMessage() leaves what at 0.
			case 0:
				// RunnableTask 发来的轮播消息
				viewpager_main.setCurrentItem(currentPosition);
				handler.postDelayed(runnableTask, 4000);
				break;
			case SHOW_UP_DIALOG:
				if (isUpDataShowDialog) {
					showUpDialog();
				}
				break;
			}
		}
	};
	@Override
	public void goBack() {
		if(loadHistoryUrl.size() > 2) {
			loadHistoryUrl.remove(loadHistoryUrl.size()-1);
			loadHistoryUrl.remove(loadHistoryUrl.size()-1);
			String zddUrl = loadHistoryUrl.get(loadHistoryUrl.size()-1);
			webView.loadUrl(zddUrl);
			 if(zddUrl.contains("http://hourly.example/home/index")) {
				if(data != null && data.size() != 0) {
				rlViewPager.setVisibility(View.VISIBLE);
				}
				isBack = false;
				pullToRefreshWebView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			 }
		}else {
			isBack = false;
		}
	}
	/**
	 * Runs the request on a new thread with a 3000 ms connect timeout, reads version, description
	 * and apkurl from the JSON reply, and compares version with the installed versionName as an
	 * exact string match. The finally block makes the whole check take at least 2000 ms from
	 * startTime, so a reply that arrives at 500 ms sleeps another 1500 ms before msg goes to
	 * handler.
	 */
	private void checkVersion() {
		startTime = System.currentTimeMillis();
		new Thread() {
			public void run() {
				try {
					URL url = new URL("http://hourly.example/android/checkVersion");
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setRequestMethod("GET");
					conn.setConnectTimeout(3000);
					int code = conn.getResponseCode();
					if (code == 200) {
						InputStream is = conn.getInputStream();
						String result = StreamTools.readStream(is);
						JSONObject obj = new JSONObject(result);
						version = (String) obj.get("version");
						description = (String) obj.get("description");
						apkurl = (String) obj.get("apkurl");
						String currVersion = getVersion();
						msg = Message.obtain();
						if (version.equals(currVersion)) {
							// 无更新,不显示更新弹框
							msg.what = ENTER_HOME;
						} else {
							// 有更新
							msg.what = SHOW_UP_DIALOG;
						}
					} else {
						// 请求失败
						msg.what = ERROR;
					}
				} catch (Exception e) {
					msg = Message.obtain();
					msg.what = ERROR;
					e.printStackTrace();
				} finally {
					// 无论成功与否都会执行finally{}
					long endTime = System.currentTimeMillis();
					long delayTime = endTime - startTime;
					if (delayTime < 2000) {
						// 至少休眠2秒钟
						SystemClock.sleep(2000 - delayTime);
					}
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	/** 获取当前应用程序的版本号 */
	private String getVersion() {
		// If the package lookup throws, the caught exception is printed and the empty string is
		// returned.
		PackageManager pm = getActivity().getPackageManager();
		String versionName = "";
		try {
			PackageInfo packInfo = pm.getPackageInfo(getActivity().getPackageName(), 0);
			versionName = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * Shows the server's description. "下次再说" saves the preference that stops the dialog from
	 * appearing again. "立刻升级" downloads apkurl into external storage with random in the file name,
	 * then checks the file before installing it.
	 */
	private void showUpDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		builder.setTitle("版本提示信息:");
		builder.setMessage(description);
		builder.setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				edit.putBoolean("isUpDataShowDialog", false).commit();
			}
		});
		builder.setPositiveButton("立刻升级", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				FinalHttp httpUtils = new FinalHttp();
				httpUtils.download(apkurl, Environment.getExternalStorageDirectory() + "/整点档" + random + ".apk", true, new AjaxCallBack<File>() {
					@Override
					public void onFailure(Throwable t, String strMsg) {
						// 下载失败
						Toast.makeText(ctx, "下载失败", Toast.LENGTH_SHORT).show();
						pd.dismiss();
						super.onFailure(t, strMsg);
					}

					@Override
					public void onLoading(long count, long current) {
						// Percentage of bytes received, in integer arithmetic; for example,
						// current 500000 of count 2000000 gives 25.
						long p = current * 100 / count;
						super.onLoading(count, current);
						pd.setMessage("正在下载最新安装包" + p + "%");
						// The dialog is shown again on every progress callback, with the message
						// updated to the new percentage.
						pd.show();
						Log.e("p", p + "");

					}

					@Override
					public void onSuccess(File t) {
						super.onSuccess(t);
						pd.dismiss();
						// A package that fails the name-and-signature check is deleted and
						// reported as a failed download, and no install is started.
						if (!hasSameSignature(t)) {
							t.delete();
							Toast.makeText(ctx, "下载失败", Toast.LENGTH_SHORT).show();
							return;
						}
						Toast.makeText(getActivity(), "下载完成", Toast.LENGTH_SHORT).show();
						installApp(t);
					}

					// The package-archive MIME type passes the file to the system installer.
					private void installApp(File t) {
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						intent.setDataAndType(Uri.fromFile(t), "application/vnd.android.package-archive");
						startActivity(intent);
					}

				});
			}
		});
		AlertDialog ad = builder.create();
		ad.show();
	}

	/** 校验安装包与当前应用的包名和签名是否一致 */
	private boolean hasSameSignature(File apk) {
		// Returns false for a missing file, an archive that cannot be parsed, or one without
		// signatures. It returns true only when the archive's package name equals this app's and
		// both signature arrays are equal element by element.
		if (apk == null) {
			return false;
		}
		PackageManager pm = ctx.getPackageManager();
		PackageInfo archiveInfo = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo installedInfo = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
			return ctx.getPackageName().equals(archiveInfo.packageName)
					&& Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, final String url) {
			Log.e("videoweb", url);

			String newUrl = url.replace("_", "");
			newUrl = newUrl.replace(".", "");
			extraParam.put("rc1", "zd1.home_webView.webViewClick.4_" + newUrl + "_1");
			StatService.onEvent(getActivity(), "zddgo", "press", 1);
			// 用户统计h5页面点击
			AnalyticsAgent.unionOnEvent("整点档h5页面点击", "A5", extraParam);
			if (url.contains("http://hourly.example/home/index")) {
				pullToRefreshWebView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				webView.loadUrl(url);
			} else if (!url.contains("youku://play?")) {
				Intent intent = new Intent(getActivity(), VideoActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("title", "整点档");
				startActivity(intent);
			}
			loadHistoryUrl.add(url);
			if (!isRefresh) {
			progressBar.setVisibility(View.VISIBLE);
			}
			
			isBack = true;
			// A new client is installed on every tap; it hides the bar at 85 percent and sets it
			// back to 0 for the next load.
			webView.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					progressBar.setProgress(newProgress);
					Log.e("pb", newProgress+"");
					if (newProgress >= 85) {
						progressBar.setVisibility(View.INVISIBLE);
						progressBar.setProgress(0);
					}
					
				}
			});
			return true;
		}
	}
	/**
	 * One page per listPages entry. instantiateItem adds and returns only the ImageView taken from
	 * the inflated layout, so isViewFromObject's identity test matches it and destroyItem removes
	 * that same view. A tap opens the entry's actionUrl unless it is empty.
	 */
	class PageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return listPages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View view2 = View.inflate(getActivity(), R.layout.viewpager_imager, null);

			final ImageView imageView = (ImageView) view2.findViewById(R.id.image);
			bitmapUtils.display(imageView, listPages.get(position) + "");
			container.addView(imageView);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String actionUrl = actionUrls.get(position);
					if (!TextUtils.isEmpty(actionUrl) ) {
						Intent intent = new Intent(getActivity(), VideoActivity.class);
						intent.putExtra("url", actionUrl);
						intent.putExtra("title", "活动页面");
						startActivity(intent);
					}
				}
			});
			return imageView;
		}
	}
	@Override
	public void onResume() {
		// This local map hides the field, so page load and exit events carry only u1 and p1 and
		// never a tap's rc1.
		HashMap<String, String> extraParam = new HashMap<String, String>();
		extraParam.put("u1", "");
		extraParam.put("p1", "整点档");
		AnalyticsAgent.unionOnEvent("整点档页面加载", "A1005", extraParam);
		StatService.onResume(this); 
		super.onResume();
	}
	@Override
	public void onPause() {
		HashMap<String, String> extraParam = new HashMap<String, String>();
		extraParam.put("u1", "");
		extraParam.put("p1", "整点档");
		AnalyticsAgent.unionOnEvent("整点档页面退出", "A1006", extraParam);
		super.onPause();
		StatService.onPause(this); 
	}
}
