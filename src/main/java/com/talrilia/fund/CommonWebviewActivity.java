/*
 * Shows one web page inside the app, taking its address and first title from the launching
 * intent's extras. getInitBundle fills title and url, and setViewsProperty then uses them to set
 * the header and start loading. setViewsProperty therefore relies on getInitBundle having run
 * first; otherwise both values stay empty strings. Dialog 0 is opened before loading and closed by
 * the WebViewClient when the page finishes or fails, and the header then switches to the page's
 * own title. clearData clears the web cache and removes all cookies.
 */
package com.talrilia.fund;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.fund.activity.basic.SystemBasicActivity;
import com.talrilia.fund.com.ApplicationException;
import com.fensanix.manager.FensaNix;
import com.umeng.analytics.MobclickAgent;

public class CommonWebviewActivity extends SystemBasicActivity{
	private ImageView btnback;
	private TextView titile;
	private WebView webview;
	/**
	 * Starts as an empty string so the header can be set when no extras arrive. It becomes null if
	 * the bundle has no "title" key, because Bundle.getString returns null for a missing key.
	 */
	private String title="";
	private String url="";
	
	@Override
	public void setViewsProperty() {
		setContentView(R.layout.hexunregist);
		btnback=(ImageView)findViewById(R.id.btnback);
		btnback.setVisibility(View.VISIBLE);
		btnback.setOnClickListener(backl);
		titile=(TextView)findViewById(R.id.titile);
		titile.setSingleLine(true);
		// Padding is in raw pixels, 60 on each side, and long titles lose their middle part to the
		// ellipsis.
		titile.setPadding(60, 0, 60, 0);
		titile.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		titile.setText(title);
		// Dialog 0 stays open until onPageFinished or onReceivedError below closes it.
		showDialog(0);
		webview=(WebView)findViewById(R.id.webview);
		initWebview();
	}
	@Override
	public void getInitBundle(){
		try{
		Bundle bundle= this.getIntent().getExtras();
		// With no extras, both fields keep their empty defaults, and this early return also skips
		// super.getInitBundle.
		if(bundle==null)	return ;
		title=bundle.getString("title");
		url=bundle.getString("url");
		}catch(Exception e){
			e.printStackTrace();
			title="";
			url="";
		}
		super.getInitBundle();
	}
	@Override
	public String SetViewOnClickListener() {
		return null;
	}
	View.OnClickListener backl=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				finish();
			} catch (Exception e) {
			}
		}
	};

	private void initWebview(){
		webview.loadUrl(url);
		webview.getSettings().setCacheMode(2);		
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient(){
			 @Override
	         public boolean shouldOverrideUrlLoading(WebView view, String url) {
	                 // Every followed link loads in this same WebView. Returning true tells
	                 // WebView that the app has already handled the navigation.
	                 view.loadUrl(url);
	                 return true;
	         }
	         	@Override
	         public void onPageFinished(WebView view, String url) {
				//加载结束
	         	titile.setText(view.getTitle());
	         	closeDialog(0);
	         	super.onPageFinished(view, url);
	         }
	         
	         @Override
	        public void onPageStarted(WebView view, String url, Bitmap favicon) {
                 //开始加载
	    		 FensaNix.setURL(url);
                 super.onPageStarted(view, url, favicon);
	         }
	         @Override
	         public void onReceivedError
	         (WebView view, int errorCode, String description, String failingUrl) {
                 closeDialog(0);
                 // On an error the web view is hidden and a short network-error toast appears.
                 // Nothing in this class makes the view visible again.
                 webview.setVisibility(View.INVISIBLE);
                 Toast.makeText(CommonWebviewActivity.this, "抱歉，网络连接错误！ ", Toast.LENGTH_SHORT).show();
         }  
		});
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
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	     if(keyCode == KeyEvent.KEYCODE_BACK){
	 		// The back key closes the screen at once rather than stepping back through the web
	 		// history.
	 		finish();
	         return true;
	     }
	     return super.onKeyDown(keyCode, event);
	 }
	 @Override
	public void clearData() {
		 try{
			if(webview!=null){
				webview.clearCache(true);
				// A CookieSyncManager instance is created before CookieManager is used, which
				// older Android versions require.
				CookieSyncManager.createInstance(this);
				CookieManager cookieManager= CookieManager.getInstance();
				cookieManager.removeAllCookie();
			}
		 }catch(Exception e){
			 
		 }
		
	}
	 
	 @Override
		public void onResume() {
			super.onResume();	
			MobclickAgent.onResume(this);
			changeNightMode();
		}
	 
	@Override
	public void onPause() {
		super.onPause();
		 MobclickAgent.onPause(this);
	}
	/**
	 * Day and night modes differ only in the alpha of viewmode's foreground overlay: VIEWMODEALPHA
	 * at night, and 0, which hides the overlay, by day.
	 */
	@Override
	 public void nightModeScene() {
			viewmode.getForeground().setAlpha(VIEWMODEALPHA);	//设置遮罩层透明度  
		}
	@Override
	public void dayModeScene() {
		viewmode.getForeground().setAlpha(0);
	}
}
