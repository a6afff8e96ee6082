/*
 * Shows a web page whose address, title and news id come from the launching Intent, then lets the
 * user share it through a pop-up grid. onCreate picks the theme and reads the extras before
 * initView binds the WebView and the two bottom buttons. The url field changes each time the user
 * follows a link inside the page, so every share action uses the page currently shown. The share
 * grid is built on first use and reused; its item index decides the share channel. Resume and
 * pause events are passed on to FensaNix.
 */
package com.talrilia.fund;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.talrilia.fund.com.CommonUtils;
import com.talrilia.fund.util.ToastBasic;
import com.talrilia.fund.util.Utility;
import com.talrilia.fund.weixin.WeiXinUtils;
import com.talrilia.ui.component.PopGridView;
import com.fensanix.manager.FensaNix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdvertisementWebViewActivity extends Activity{

	private WebView webView;
	private ImageView bottomBack;
	private ImageView bottomShare;
	private PopGridView popGridView;
	/**
	 * title, url and news_pid are filled from the Intent extras and read by every share method.
	 */
	private String title = "";
	private String url = "";
	private String news_pid = "";
	/**
	 * ItemsText, ItemsImage and ItemsImage_night are parallel arrays; entry i of each forms grid
	 * item i, and shareClickListener relies on this order (0-2 weibo, 3-4 WeiXin, 5 SMS, 6 mail).
	 */
	private static String[] ItemsText = {"和讯微博","新浪微博","腾讯微博",
		  "微信好友","朋友圈" ,"短信","邮件" };
	private static Integer[] ItemsImage = { R.drawable.hexunweibo, R.drawable.sinaweibo, R.drawable.tencentweibo, R.drawable.weixin,
		  R.drawable.pengyouquan,R.drawable.xinxi,R.drawable.youjian };
	private static Integer[] ItemsImage_night =	{R.drawable.hexunweibo_night,R.drawable.sinaweibo_night,R.drawable.tencentweibo_night,
		  		R.drawable.weixin_night, R.drawable.pengyouquan_night,R.drawable.xinxi_night,R.drawable.youjian_night };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A mode of -1 is handled as night mode here, in getGridData and in onShareAction.
		if (Utility.DAYNIGHT_MODE == -1){
			setTheme(R.style.yjAppTheme);
		} else {
			setTheme(R.style.dayAppTheme);
		}
		setContentView(R.layout.advertisement_detail);
		try {
			Bundle bundle = this.getIntent().getExtras();
			if(bundle==null){
				// With no extras the method returns before initView, so no page is loaded and the
				// buttons get no listeners.
				return ;
			}
			title = bundle.getString("title");
			url = bundle.getString("url");
			news_pid = bundle.getString("news_pid");
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure reading the extras, all three fields are reset to "" and initView
			// still runs with an empty address.
			title = "";
			url = "";
			news_pid = "";
		}
		initView();
	}
	
	private void initView(){
		webView = (WebView)findViewById(R.id.webview);
		bottomBack = (ImageView)findViewById(R.id.bottom_back);
		bottomShare = (ImageView)findViewById(R.id.bottom_share);
		
		webView.loadUrl(url);
		WebSettings webSettings = webView.getSettings();
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Stores the new address so that later shares use the page being viewed; returning
				// true after loadUrl keeps navigation inside this WebView.
				AdvertisementWebViewActivity.this.url = url;
				view.loadUrl(AdvertisementWebViewActivity.this.url);
				return true;
			}
			@Override
			public void onPageStarted(WebView view, String url,
					Bitmap favicon) {
				FensaNix.setURL(url);
				super.onPageStarted(view, url, favicon);
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
		
		bottomBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AdvertisementWebViewActivity.this.finish();
			}
		});
		bottomShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onShareAction();
			}
		});
	}
	
	 /**
	  *发送分享消息
	  */
	private void onShareAction(){
		if(popGridView==null){
			// The grid is created only once, so its icons come from the day/night mode at the
			// first share; later calls only pass the current mode to onNightModeChange.
			popGridView = new PopGridView(AdvertisementWebViewActivity.this,getGridData());
			popGridView.setOnItemClickListener(shareClickListener);
		}
		popGridView.onNightModeChange(Utility.DAYNIGHT_MODE == -1);
		popGridView.showAtLocation(bottomShare, Gravity.BOTTOM, 0, 0);   
	}
	 /**
	  * Builds one map per share target with the keys item_image and item_text, choosing night or
	  * day icons by the mode at call time.
	  */
	 private static List<HashMap<String, Object>> getGridData() {
		    List<HashMap<String, Object>> gridData = new ArrayList<HashMap<String, Object>>();
		    for (int ii = 0; ii < ItemsText.length; ii++) {
		      HashMap<String, Object> item = new HashMap<String, Object>(2);
		      item.put("item_image", Utility.DAYNIGHT_MODE == -1 ? ItemsImage_night[ii]:ItemsImage[ii]);
		      item.put("item_text", ItemsText[ii]);
		      gridData.add(item);
		    }
		    return gridData;
	 }
	 /*
	 * 分享点击事件
	 * */
	  private AdapterView.OnItemClickListener shareClickListener= new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int index, long id) {
				// Indices 0 to 2 all open the same weibo screen; 3 and 4 call moveToWeiXinShare
				// with 0 and 1 respectively.
				switch (index) {
				  case 0://和讯微博分享	
				  moveToWeiboShare();
					break;
				  case 1://"新浪微博
				  moveToWeiboShare();
					break;
				  case 2://"腾讯微博
	             moveToWeiboShare();
					break;
				  case 3://微信好友
					moveToWeiXinShare(0);
					break;
				  case 4://朋友圈
					moveToWeiXinShare(1);	
					break;
				  case 5://短信
					moveToSmsShare();
					break;
				  case 6://邮件
					moveToEmailShare();
					break;
				  }
				// The pop-up is dismissed after any tap, including an index with no matching case.
				if(popGridView != null){
					popGridView.dismiss();
				}
			}
	 };
	 
	 
	 /**
	  * 跳转到短信分享
	  */
	 public void moveToSmsShare(){
			if(url==null){
				ToastBasic.showToast(R.string.no_data_for_share);
			}else{
				Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse("smsto:"));
				intent.setType("vnd.android-dir/mms-sms");
				// The message body is the title, a newline, the share link made by
				// CommonUtils.getNewShareUrl and a fixed suffix.
				intent.putExtra("sms_body", title + "\n" + CommonUtils.getNewShareUrl(url) + " @和讯无线");
				startActivity(intent);
			}
		}
		/**
		 * 跳转到邮件分享
		 */
		public void moveToEmailShare(){
			if(url==null){
				ToastBasic.showToast(R.string.no_data_for_share);
			}else{
				Intent intent = new Intent(Intent.ACTION_SEND, Uri.parse("mailto:"));
				intent.setType("text/plain");
				intent.putExtra(android.content.Intent.EXTRA_SUBJECT,title);
				intent.putExtra(android.content.Intent.EXTRA_TEXT, CommonUtils.getNewShareUrl(url)+" @和讯无线");
				// The chooser lets the user pick a mail app for the ACTION_SEND Intent.
				startActivity(Intent.createChooser(intent,"选择邮件客户端"));
			}
		}
		
		/**微信分享
		 */
		public void moveToWeiXinShare(int isFirends){
			if(url==null){
				ToastBasic.showToast(R.string.no_data_for_share);
			}else{
				// isFirends is passed through unchanged: 0 for a single friend, 1 for the moments
				// feed, matching the grid indices 3 and 4.
				WeiXinUtils.shareToWeiXin(this, title, null, CommonUtils.getNewShareUrl(url), news_pid, isFirends, null);
			}
		}
		
		/**
		 * 跳转到微博分享
		 */
		public void moveToWeiboShare(){
			if(url==null){//微博的
				ToastBasic.showToast(R.string.no_data_for_share);
			}else{
				Intent intent = new Intent();
				intent.setClass(this, WeiboShareActivity.class);
				Bundle bundle =new Bundle();
				bundle.putString("title", title);
				// Unlike the SMS, mail and WeiXin paths, this passes the raw url rather than the
				// result of getNewShareUrl.
				bundle.putString("url", url);
				bundle.putString("pic", null);
				bundle.putString("newsId", news_pid);
				String content=null;
				bundle.putString("content", CommonUtils.isNull(content)?"":content);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
		
		@Override
		protected void onResume() {
			super.onResume();
			// onResume and onPause forward each lifecycle change to FensaNix as a matched pair.
			FensaNix.onResume(this);
		}
		
		@Override
		protected void onPause() {
			super.onPause();
			FensaNix.onPause(this);
		}
}
