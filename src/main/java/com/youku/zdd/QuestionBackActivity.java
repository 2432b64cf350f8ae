/*
 * Collects a contact entry and a feedback message, checks them and sends them to the feedback
 * endpoint as a GET query. initData compiles the email pattern and sizes the input text by screen
 * resolution. onClick validates on submit, postDataFromNet sends the request, and parseData closes
 * the screen once a JSON reply with a msg field arrives. onResume and onPause report page load and
 * exit to AnalyticsAgent.
 */
package com.youku.zdd;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.youku.analytics.AnalyticsAgent;
import com.youku.http.ServiceUrl;
import com.youku.tools.StreamTools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionBackActivity extends FragmentActivity implements View.OnClickListener {

	private TextView tvTitle;
	private ImageButton ibBack;
	private TextView tvSubmit;
	private EditText etPhone;
	private EditText etMessage;
	private String check;
	/**
	 * The email pattern is compiled once in initData and reused on every submit.
	 */
	private Pattern regex;
	private Toast toast;
	/**
	 * Screen size in pixels, read in initData and used only by settingTextSize.
	 */
	private int height;
	private int width;
	/**
	 * Holds the message length in chars, not a font size.
	 */
	private int textSize;
	/**
	 * Parameters for the submit event only; the rc1 put in onCreate ties every event sent with
	 * this map to the submit button.
	 */
	private HashMap<String, String> extraParam = new HashMap<String, String>() ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_question_back);
		extraParam.put("e", "page=questionbackactivity") ;
		extraParam.put("t3", "target_"+ "用户手势");
		extraParam.put("p1", "问题反馈");
		extraParam.put("u1", "");
		extraParam.put("rc1", "zd1.questionback.topNavigation.submitClick");
		initView();
		initData();
	}

	private void initData() {
		check = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
		regex = Pattern.compile(check);
	
		tvTitle.setText("问题反馈");
		ibBack.setVisibility(View.VISIBLE);
		tvSubmit.setVisibility(View.VISIBLE);
		 
		ibBack.setOnClickListener(this);
		tvSubmit.setOnClickListener(this);
		
		//动态设置字体大小
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;
		
		settingTextSize();
	}
	
	/**
	 * 动态设置字体大小
	 */
	private void settingTextSize() {
		// Only these three pixel sizes get tuned font sizes, and both width and height must match
		// exactly. Example: 1080x1920 gives 44 px, while 1080x2340 or a rotated 1920x1080 falls
		// through to 26 px.
		if (width == 720 && height == 1280) {
			etPhone.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30);
			etMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30);
		} else if (width == 1080 && height == 1920) {
			etPhone.setTextSize(TypedValue.COMPLEX_UNIT_PX, 44);
			etMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, 44);
		} else if (width == 1440 && height == 2560) {
			etPhone.setTextSize(TypedValue.COMPLEX_UNIT_PX, 59);
			etMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, 59);
		} else {
			etPhone.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26);
			etMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26);
		}
	}

	private void initView() {
		ibBack = (ImageButton) findViewById(R.id.btn_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvSubmit = (TextView) findViewById(R.id.tv_submit);
		etPhone = (EditText) findViewById(R.id.et_submit_userid);
		etMessage = (EditText) findViewById(R.id.et_submit_content);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 提交按钮点击监听
		case R.id.tv_submit:
			// Both analytics events fire before any check, so rejected submits are counted too.
			StatService.onEvent(this, "submit", "press", 1);
			AnalyticsAgent.unionOnEvent("提交按钮", "A5", extraParam);
			
			String message = etMessage.getText().toString();
			String phone = etPhone.getText().toString();
			//邮箱地址正则表达式
			Matcher matcher = regex.matcher(phone);
			boolean isMatched = matcher.matches();
			// Only a numeric entry gets the 11-character limit.
			boolean isPhone = StreamTools.isNumeric(phone);
			
			// A contact entry passes if it matches the email pattern or is numeric. A numeric
			// entry of 12 characters is rejected, while one of 11 passes. Each rejection shows a
			// centred toast and returns without sending.
			if(!isMatched && !isPhone){
				toast = Toast.makeText(getApplicationContext(), "邮箱格式不正常", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}else{
				if(isPhone){
					//长度超过11
					if(phone.length() > 11){
						toast = Toast.makeText(getApplicationContext(), "电话号码最长为11位", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						return;
					}
				}
			}
			
			// Only lengths 10 to 99 are sent. Example: 9 chars gets the too-short toast and 100
			// gets the too-long toast.
			textSize = message.length();
			// 反馈内容少于10个字符
			if (textSize < 10) {
				toast = Toast.makeText(getApplicationContext(), "问题反馈字符不能少于10个", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			//反馈内容不少于100个字符
			} else if(textSize >= 100){
				toast = Toast.makeText(getApplicationContext(), "问题反馈字符不能多于100个", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				postDataFromNet(message,phone);
			}

			break;

		case R.id.btn_back:
			finish();
		default:
			break;
		}
	}
	
	/**
	 * 提交数据到服务器
	 * @param message
	 * @param phone
	 */
	private void postDataFromNet(String message, String phone) {
		HttpUtils httpUtils = new HttpUtils();
		
		String url;
		try {
			// Both fields are UTF-8 percent-encoded so spaces, "&" or Chinese text cannot break
			// the query, and type is always 1. Java guarantees UTF-8 support, so the catch branch
			// is never reached in practice.
			url = ServiceUrl.QUESBACK_URL+"?tel="+URLEncoder.encode(phone, "UTF-8")+"&message="+URLEncoder.encode(message, "UTF-8")+"&type="+1;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return;
		}
		
		// On failure the library's message is shown as it is; on success the response body goes to
		// parseData.
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException error, String msg) {
				toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				parseData(responseInfo.result);
			}
		});
	}

	protected void parseData(String string) {
		try {
			// The constructor throws on text that is not JSON, and get throws when "msg" is
			// missing. In either case the trace is printed and the screen stays open with no
			// thank-you toast. The msg value is read but not shown.
			JSONObject jsonObject = new JSONObject(string);
			String msg = (String) jsonObject.get("msg");
			toast = Toast.makeText(getApplicationContext(), "问题已经反馈,谢谢您的参与!", Toast.LENGTH_SHORT);
			toast.show();
			//关闭该页面
			finish();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onPause() 
	{
		// This local map shadows the field, so the exit event carries only u1 and p1 and not the
		// submit rc1.
		HashMap<String,String> extraParam = new HashMap<String,String>();
		extraParam.put("u1", "");
		extraParam.put("p1", "问题反馈");
		AnalyticsAgent.unionOnEvent("问题反馈页面退出", "A1006", extraParam);
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onResume() 
	{
		// The load event also uses its own map, for the same reason as onPause.
		HashMap<String,String> extraParam = new HashMap<String,String>();
		extraParam.put("u1", "");
		extraParam.put("p1", "问题反馈");
		AnalyticsAgent.unionOnEvent("问题反馈页面加载", "A1005", extraParam);
		super.onResume();
		StatService.onResume(this);
	}
}
