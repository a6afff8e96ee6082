/*
 * Lists the signed-in user's feedback messages in a web page and opens a detail screen for a
 * chosen message. onResume builds the list address from the stored user ID, the URL-encoded
 * account name and a night-mode flag, and loads nothing if no user is stored. Links to the detail
 * page that carry a feedbackId are intercepted and started as FeedBackDetailActivity, with that id
 * and the whole link as extras. Other links follow the WebView default. The submit button moves on
 * to SubmitOnlineFeedBack.
 */
package com.talrilia.fund;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;

import com.talrilia.fund.activity.basic.SharedPreferencesManager;
import com.talrilia.fund.activity.basic.SystemBasicActivity;
import com.talrilia.fund.com.ApplicationException;
import com.talrilia.fund.com.CommonUtils;
import com.talrilia.fund.util.Utility;
import com.fensanix.manager.FensaNix;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FeedBackItems extends SystemBasicActivity {
	/**
	 * Set to 1 when Utility.DAYNIGHT_MODE is -1 and to 0 otherwise, then sent to the page as the
	 * nightMode parameter.
	 */
	private int NightMode;
	private WebView webView;
	private ImageView backBtn;
	private Button submite;
	private String name;
	private long custId;
	
	@Override
	public void setViewsProperty() {
		setContentView(R.layout.feedbackitems);
		backBtn = (ImageView) findViewById(R.id.backBtn);
		submite = (Button) findViewById(R.id.submite);
		submite.setOnClickListener(clickListener);
		backBtn.setOnClickListener(clickListener);
		SharedPreferencesManager sm = new SharedPreferencesManager();
		sm.readSharedPreferences(this, "user_infohunt");
		name = sm.getUserName();
		custId = sm.getUserID();
		webView = (WebView) findViewById(R.id.FeedbackItemsWebView);
        // The activity is exposed to page scripts as "javatojs" only on API 17 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        	webView.addJavascriptInterface(this, "javatojs");
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.setWebViewClient(new WebViewClient(){
        	@Override
        	public boolean shouldOverrideUrlLoading(WebView view, String url) {
            	// Only links that contain the detail-page address are examined. The match is a
            	// substring test, so extra query text does not stop it.
            	if(url.contains("http://test.m.portal.example/feedback/showOnlineM.php")){
                	// This flag is cleared for any detail-page link, even one without a
                	// feedbackId.
                	Utility.idFeedBackRead = false;
                	if(url.contains("feedbackId")){
	                	// Example: for a query "a=1&feedbackId=42", splitting on "&" gives "a=1"
	                	// and "feedbackId=42". Splitting the second on "feedbackId=" gives "" and
	                	// "42", so id is "42". A bare "feedbackId=" gives fewer than two parts and
	                	// is skipped. The first parameter that matches wins.
	                	String [] urls = url.split("\\?");
	                	if(urls != null && urls.length >= 2){
		                	String [] urlArray = urls[1].split("\\&");	
		                	if(urlArray != null && urlArray.length != 0){
			                	for (int i = 0; i < urlArray.length; i++) {
									String [] finalUrl = urlArray[i].split("feedbackId=");
									if(finalUrl != null && finalUrl.length >= 2){
										String id = finalUrl[1];
										Intent intent = new Intent(FeedBackItems.this, FeedBackDetailActivity.class);
										intent.putExtra("feedbackId", id);
										intent.putExtra("feedbackDetailUrl", url);
										startActivity(intent);
										// Returning true stops WebView from loading the link here;
										// the detail screen loads it instead.
										return true;
									}
								}
		                	}
	                	}
                	}
            	}
            	return super.shouldOverrideUrlLoading(view, url);
        	}
        	
        	@Override
        	public void onPageStarted(WebView view, String url, Bitmap favicon) {
    			FensaNix.setURL(url);
        		super.onPageStarted(view, url, favicon);
			showDialog(0);
        	}
        	@Override
        	public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			closeDialog(0);
        	}
        	@Override
        	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        		super.onReceivedError(view, errorCode, description, failingUrl);
			closeDialog(0);
        	}
        	@Override
        	public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        		return super.shouldOverrideKeyEvent(view, event);
        	}
       });
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.backBtn:
				finish();
				break;
			case R.id.submite:
				// Opens the submit screen with no extra data and the default move type.
				moveNextActivity(SubmitOnlineFeedBack.class, null, Utility.DEFAULT_MOVETYEP);
				break;
			}
		}
	};	
	@Override
	public void onResume() {
		super.onResume();
	    try {
	    	// The flag is recomputed on every resume, so the page follows the current day or night
	    	// mode.
	    	if(Utility.DAYNIGHT_MODE==-1){
	    		NightMode=1;
	    	}
	    	else
	    		NightMode=0;
			// With no user ID or name, no request is made and the web view keeps what it already
			// showed.
			if (custId == 0 || CommonUtils.isNull(name)) {
			} else {
				// The account name is URL-encoded as UTF-8 so that non-ASCII names stay intact in
				// the query string. The ID and flag are numbers and need no encoding.
				webView.loadUrl("http://test.m.portal.example/feedback/messages.php?uid="+custId+"&account="+URLEncoder.encode(name, "UTF-8")+"&nightMode="+NightMode);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		changeNightMode();
	}
	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return null;
	}

	@Override
	public boolean isRegisterReceiver() {
		return true;
	}

	@Override
	public boolean isNeedBindService() {
		return true;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	@Override
	public void clearData() {
	}

	@Override
	public void nightModeScene() {
		// Each colour set here has a day counterpart in dayModeScene, and both methods must cover
		// the same views.
		findViewById(R.id.divider).setBackgroundColor(Color.parseColor("#111111"));
		submite.setBackgroundResource(R.drawable.feedback_login_yj);
		submite.setTextColor(Color.parseColor("#090921"));
		backBtn.setBackgroundResource(R.drawable.feedback_back_yj);
		findViewById(R.id.bottomSubmit).setBackgroundColor(Color.parseColor("#292929"));
		webView.setBackgroundColor(Color.parseColor("#111111"));
	}
	@Override
	public void dayModeScene() {
		findViewById(R.id.divider).setBackgroundColor(Color.parseColor("#b2b2b2"));
		submite.setBackgroundResource(R.drawable.feedback_login);
		submite.setTextColor(Color.parseColor("#2b61c0"));
		backBtn.setBackgroundResource(R.drawable.feedback_back);
		findViewById(R.id.bottomSubmit).setBackgroundColor(Color.parseColor("#ededed"));
		webView.setBackgroundColor(Color.parseColor("#ffffff"));
	}
}
