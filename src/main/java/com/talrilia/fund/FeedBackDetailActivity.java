/*
 * Shows one feedback conversation as a web page and lets the signed-in user post a reply to it.
 * setViewsProperty reads the user name and ID from the "user_infohunt" preferences and reads the
 * feedback id and page URL from the intent. onResume loads that URL each time the screen comes
 * back. Submit checks the text, wraps it in a FeedBackReply with the name and feedback id, queues
 * it with addRequestToRequestCache and opens dialog 0. getData(boolean) takes the outcome: on
 * success it hides the keyboard, reloads the page, clears the field and scrolls to the bottom.
 */
package com.talrilia.fund;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.talrilia.fund.activity.basic.SharedPreferencesManager;
import com.talrilia.fund.activity.basic.SystemBasicActivity;
import com.talrilia.fund.com.ApplicationException;
import com.talrilia.fund.com.CommonUtils;
import com.talrilia.fund.com.data.request.FeedBackReply;
import com.talrilia.fund.event.impl.basic.FeedBackDetailActivityEventImpl;
import com.talrilia.fund.util.Util;
import com.fensanix.manager.FensaNix;

public class FeedBackDetailActivity extends SystemBasicActivity {

	private WebView webView;
	private ImageView back;
	/**
	 * Comes from the "feedbackId" extra and goes into every reply. It is null when the extra is
	 * absent.
	 */
	private String feedBackId;
	private String feedbackDetailUrl;
	private EditText editText;
	private String name;
	/**
	 * A value of 0 counts as not signed in, and submit is then refused.
	 */
	private long custId;
	private Button submite;
	private String content;
	
	@Override
	public void setViewsProperty() {
		setContentView(R.layout.feedbackdetail);
		// name and custId are read here and are not refreshed in onResume.
		SharedPreferencesManager sm = new SharedPreferencesManager();
		sm.readSharedPreferences(this, "user_infohunt");
		name = sm.getUserName();
		custId = sm.getUserID();
		submite = (Button) findViewById(R.id.submite);
		
		back = (ImageView) findViewById(R.id.backBtn);
		editText = (EditText) findViewById(R.id.content);
		back.setOnClickListener(clickListener);
		submite.setOnClickListener(clickListener);
		feedBackId = getIntent().getStringExtra("feedbackId");
		feedbackDetailUrl = getIntent().getStringExtra("feedbackDetailUrl");
		 webView = (WebView) findViewById(R.id.FeedbackItemsWebView);
	        webView.getSettings().setJavaScriptEnabled(true);
	        webView.getSettings().setDatabaseEnabled(true);
	        webView.setWebViewClient(new WebViewClient(){
	        	@Override
	        	public boolean shouldOverrideUrlLoading(WebView view, String url) {
	                // Returning the superclass result leaves link handling to the WebView default.
	                return super.shouldOverrideUrlLoading(view, url);
	        	}
	        	@Override
	        	public void onPageStarted(WebView view, String url, Bitmap favicon) {
    				FensaNix.setURL(url);
	        		super.onPageStarted(view, url, favicon);
				// Dialog 0 is opened on every page start and closed on finish or error, so each
				// navigation shows it.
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
	
	@Override
	public void onResume() {
		super.onResume();
		changeNightMode();
		// The page loads here rather than during setup, so returning to the screen refreshes the
		// conversation.
		webView.loadUrl(feedbackDetailUrl);
	}
	
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.backBtn:
				finish();
				break;
			case R.id.submite:
				content = editText.getText().toString();	//用户答复内容
				// The checks run in order: sign-in first, then empty text, then length. Example:
				// when signed in, a 501-character reply gets the over-500 toast and is not sent,
				// while exactly 500 passes. Length counts UTF-16 chars of the raw text.
				if (custId == 0 || CommonUtils.isNull(name)) {
					Toast.makeText(FeedBackDetailActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
				} else if (CommonUtils.isNull(content)) {
					Toast.makeText(FeedBackDetailActivity.this, "请输入问题内容", Toast.LENGTH_SHORT).show();
				}else if(content.length()>500)
				{
					Toast.makeText(FeedBackDetailActivity.this, "超过500字", Toast.LENGTH_SHORT).show();
				}
				else {
					// Emoji are removed after the length check, so the text sent can be shorter
					// than the text that was checked.
					content = Util.filterEmoji(content);	//过滤表情符号
					// The command is passed as a string resource id, not as the string itself.
					FeedBackReply ReplyPackge = new FeedBackReply(R.string.COMMAND_FEEDBACK_REPLY, content, name,feedBackId);
					addRequestToRequestCache(ReplyPackge);
			        // After a success, the reload in getData runs through onPageFinished, which
			        // closes this dialog.
			        showDialog(0);
				}
				break;
			}
		}
	};
	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return new FeedBackDetailActivityEventImpl();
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
		// Every view recoloured here has a day colour set in dayModeScene, and a new themed view
		// needs an entry in both methods.
		findViewById(R.id.feedbackdetail_bg).setBackgroundColor(Color.parseColor("#111111"));
		webView.setBackgroundColor(Color.parseColor("#111111"));
		findViewById(R.id.divider).setBackgroundColor(Color.parseColor("#111111"));
		editText.setBackgroundResource(R.drawable.feedback_edite_bg_yj);
		editText.setTextColor(Color.parseColor("#7E7E7E"));
		back.setBackgroundResource(R.drawable.feedback_back_yj);
		submite.setBackgroundResource(R.drawable.feedback_login_yj);
		submite.setTextColor(Color.parseColor("#090921"));
		findViewById(R.id.bottomSubmit).setBackgroundColor(Color.parseColor("#292929"));
	}
	@Override
	public void dayModeScene() {
		findViewById(R.id.feedbackdetail_bg).setBackgroundColor(Color.parseColor("#ffffff"));
		webView.setBackgroundColor(Color.parseColor("#ffffff"));
		findViewById(R.id.divider).setBackgroundColor(Color.parseColor("#b2b2b2"));
		editText.setBackgroundResource(R.drawable.feedback_edite_bg);
		editText.setTextColor(Color.parseColor("#333333"));
		back.setBackgroundResource(R.drawable.feedback_back);
		submite.setBackgroundResource(R.drawable.feedback_login);
		submite.setTextColor(Color.parseColor("#2b61c0"));
		findViewById(R.id.bottomSubmit).setBackgroundColor(Color.parseColor("#ededed"));
	}
	
	@SuppressLint("NewApi")
	public void getData(boolean result){
		if(result){//提交成功
			Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show();
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// Hides the soft keyboard using the token of the currently focused view's window.
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		    // The reload brings in the newly posted reply, and the input field is then emptied for
		    // the next one.
		    webView.reload();
		    editText.setText("");		    
		    try{
		    	// Content height times scale gives the page height in view pixels. For example,
		    	// 2000 × 1.5 scrolls to 3000. setScrollY needs API 11, hence the NewApi
		    	// suppression on this method.
		    	webView.setScrollY((int) (webView.getContentHeight()*webView.getScale()));
		    }catch(Exception e){
		    	e.printStackTrace();
		    }
		}else{//提交失败
			Toast.makeText(this, "提交失败，请稍后再试", Toast.LENGTH_SHORT).show();
		}
	}
}
