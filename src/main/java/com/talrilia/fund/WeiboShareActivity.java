/*
 * Composes a short post with an optional picture and shares it to whichever of four accounts are
 * bound and switched on: Sina Weibo, Tencent Weibo, QQ Zone and the HEXUNWEIBO account.
 * setViewsProperty builds the screen and wires the buttons. onResume calls changeBlindState to
 * show each account's bind state, then restores the per-account toggles from static Util flags.
 * The send button calls shareWeibo, which checks the network and text, submits one task per
 * enabled account to a five-thread pool, optionally submits follow tasks, and shows dialog 0.
 * Sina, Tencent and QQ Zone outcomes reach weiboCloseDialog, which posts a toast on the UI thread,
 * clears that account's in-flight flag, and closes the dialog and finishes the activity once the
 * Sina, Tencent and HEXUNWEIBO flags are all false. Display names are cached in static fields and
 * fetched in the background when empty.
 */
package com.talrilia.fund;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fedorvlasov.lazylist.ImageLoader;
import com.talrilia.fund.activity.basic.SharedPreferencesManager;
import com.talrilia.fund.activity.basic.SystemBasicActivity;
import com.talrilia.fund.com.ApplicationException;
import com.talrilia.fund.com.CommonUtils;
import com.talrilia.fund.com.data.request.ShareNewsPackage;
import com.talrilia.fund.event.impl.basic.TalriliaWeiBoEventImpl;
import com.talrilia.fund.talrilia.ApiXml;
import com.talrilia.fund.qqzone.QQZoneUtils;
import com.talrilia.fund.sina.AsyncWeiboRunner;
import com.talrilia.fund.sina.Weibo;
import com.talrilia.fund.tencent.FriendsAPI;
import com.talrilia.fund.tencent.TAPI;
import com.talrilia.fund.tencent.UserAPI;
import com.talrilia.fund.util.FileUtils;
import com.talrilia.fund.util.LogUtils;
import com.talrilia.fund.util.ToastBasic;
import com.talrilia.fund.util.Util;
import com.talrilia.fund.util.Utility;
import com.talrilia.ui.component.SlipButton;
import com.tencent.open.HttpStatusException;
import com.tencent.open.NetworkUnavailableException;
import com.tencent.tauth.IRequestListener;
import com.umeng.analytics.MobclickAgent;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.FriendshipsAPI;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.api.UsersAPI;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketTimeoutException;
import java.util.Enumeration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class WeiboShareActivity extends SystemBasicActivity implements AsyncWeiboRunner.RequestListener,RequestListener{
	
	/**
	 * Character budget for a post. The remaining count shown to the user is this value minus the
	 * text length minus the length of HIDE_SHARE_CONTENT.
	 */
	private final static int TOTAL_FONT_SIZE= 140;
	/**
	 * Appended to the trimmed edit text at send time, so it never appears in the edit box. It is
	 * 38 characters long, and that length is always subtracted from the displayed budget.
	 */
	private final static String HIDE_SHARE_CONTENT = " 下载和讯客户端: http://3g.portal.example/md/";
	private String showInfo;
	private TextView sizeLimit;
	private ImageLoader mImageLoader;
	/**
	 * Message code for handler: closes dialog 0 and finishes the activity.
	 */
	private static final int CLOSEDIALOG = 100;
	/**
	 * Account type codes. They are passed to SharedPreferencesManager.isHaveToken and
	 * writeWeiboShare, used as the switch key in blindWeibo and weiboCloseDialog, and sent as the
	 * "type" extra to WeiboShareLoginActivity.
	 */
	public static final int HEXUNWEIBO = 2;
	public static final int SINAWEIBO = 0;
	public static final int QQWEIBO = 1;
	public static final int QQZONE = 3;
	private ImageView back;
	private Button refresh;
	private Button weiboSend;
	private ImageView hexunlogo,sinalogo,qqlogo,qqzonelogo;
	public ImageView shareweibo_image,imageView;
	private Button hexunblind,sinablind,qqblind,qqzoneblind;
	private TextView hexunname,sinaname,qqname,qqzonename,addText,toptext;
	public EditText shareweibo_edit;
	public Button shareBtn;
	/**
	 * picpath is both the image source given to the ImageLoader and the key later used to read the
	 * loaded bitmap back from its memory cache. cancelSharePic clears it.
	 */
	public String newsId,picpath="";
	private String url,picurl,title,briefcontent;
	private Bitmap sharepic;
	private CheckBox autoadd;
	/**
	 * When true, share2weibo posts text only, while qqZoneShare still attaches the picture.
	 */
	private boolean issinavideo = false;
	/**
	 * Toggled by setCheckBox. While true, shareWeibo also submits follow requests for each bound
	 * account except QQ Zone.
	 */
	private boolean isChecked = true;
	/**
	 * In-flight flags written from pool threads and from weiboCloseDialog. They are Boolean
	 * objects, so each is null until first assigned.
	 */
	public Boolean shareTalrilia,shareSina,shareTencent,shareQQZone;
	/**
	 * Static, so one lookup serves every instance in the process. Tencent Weibo calls send it as
	 * the client address.
	 */
	private static String phoneIP = "127.0.0.1";
	/**
	 * Created in setViewsProperty with five threads. Share tasks, follow tasks and the Tencent
	 * name lookup all run here.
	 */
	private ExecutorService executorService;
	/**
	 * Time in milliseconds of the previous send tap, used to drop rapid repeat taps.
	 */
	public long lastTime = 0;
	private LinearLayout layout_shareweibo_image;
	private SlipButton talriliaSplitBtn,sinaSplitBtn,qqSplitBtn,qqZoneSplitBtn;

	@Override
	public void getInitBundle() {
		// Reads the share content from the launching intent. With no extras, fields keep their
		// defaults. Bundle.getString returns null for a missing key, so picpath can become null
		// even though it starts as an empty string. Any exception resets the text fields to empty
		// strings.
		super.getInitBundle();
		
		try {
			Bundle b = this.getIntent().getExtras();
			if(b!=null){
				title=b.getString("title");
				briefcontent = b.getString("content");
				url = b.getString("url");
					picpath=b.getString("pic");
				newsId=b.getString("newsId");
			}}catch(Exception e){
				e.printStackTrace();
				title = "";
				url="";
				picpath="";
				picurl="";
				issinavideo = false;
				briefcontent = "";
			}
	}
	
	/**
	 * With a non-empty id, builds a fixed page address with the id embedded, e.g. id "123" gives a
	 * path segment "newscontent_0_123_0_0.wml". Otherwise it returns newsurl unchanged, which may
	 * be null.
	 */
	public static String getShareUrl(String newsid,String newsurl){
		if(newsid != null && newsid.length()>0){
			return "http://wap.portal.example/2.0/newscontent_0_"+newsid+"_0_0.wml";
		}
		else {
			return newsurl;
		}
	}
	
	/**
	 * Lazily creates one loader per activity. share2weibo and shareTalriliaWeibo read bitmaps from
	 * this same loader's memory cache, so they depend on the preview having been loaded through
	 * it.
	 */
	private ImageLoader getImageLoader() {
		if(mImageLoader==null) {
			mImageLoader = new ImageLoader(this);
		}
		return mImageLoader;
	}
	
	@Override
	public void setViewsProperty() {
		setContentView(R.layout.weibosharelayoutscroll);
		// The pool must exist before the send button or changeBlindState can submit work to it.
		executorService = Executors.newFixedThreadPool(5);
		refresh=(Button)findViewById(R.id.refresh);
		refresh.setVisibility(View.GONE);
		
		ToastBasic.initToast(this);
		
		toptext=(TextView)findViewById(R.id.toptext);
		toptext.setText("分享");
		back=(ImageView)findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button searchs=(Button)findViewById(R.id.searchs);
		searchs.setVisibility(View.GONE);
		
		imageView=(ImageView)findViewById(R.id.image);
		// Loads the preview asynchronously. The bitmap it leaves in the loader's memory cache is
		// what the Sina and HEXUNWEIBO uploads later read back.
		if(!CommonUtils.isNull(picpath))
			getImageLoader().DisplayImage(picpath, imageView);
		weiboSend=(Button)findViewById(R.id.weiboSend);
		weiboSend.setVisibility(View.VISIBLE);
		weiboSend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				long linshi = System.currentTimeMillis();
				// ignore repeated taps within 300 ms
				if (linshi - lastTime > 300 || linshi - lastTime <-300) {
					// The per-platform flags are reset before any task is submitted. Each task
					// sets its own flag to true on a worker thread, and weiboCloseDialog clears it
					// again. The dialog closes once Sina, Tencent and Talrilia are all false.
					shareSina = false;
					shareTencent = false;
					shareTalrilia=false;
					// Both branches send the trimmed text plus the hidden suffix. They differ only
					// in the picture path: an empty or null picpath becomes "".
					if (!TextUtils.isEmpty(picpath)) {
						shareWeibo(
								shareweibo_edit.getText().toString().trim()
										+ HIDE_SHARE_CONTENT, picpath);
					} else {
						String text = shareweibo_edit.getText().toString()
								.trim() + HIDE_SHARE_CONTENT;
						shareWeibo(text, "");
					}
				}
				// lastTime is updated on every tap, including ignored ones, so tapping every 200
				// ms keeps being ignored. The negative bound also accepts a tap after the clock
				// moves back by more than 300 ms.
				lastTime = linshi;
			}
		});
		
		hexunlogo=(ImageView)findViewById(R.id.hexunlogo);
		hexunblind=(Button)findViewById(R.id.hexunblind);
		hexunblind.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				blindWeibo(HEXUNWEIBO);
			}
		});
		hexunname=(TextView)findViewById(R.id.hexunname);
			
		sinalogo=(ImageView)findViewById(R.id.sinalogo);
		sinablind=(Button)findViewById(R.id.sinablind);
		sinablind.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				blindWeibo(SINAWEIBO);
			}
		});
		sinaname=(TextView)findViewById(R.id.sinaname);
		
		qqlogo=(ImageView)findViewById(R.id.qqlogo);
		qqblind=(Button)findViewById(R.id.qqblind);
		qqblind.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				blindWeibo(QQWEIBO);
			}
		});
		qqname=(TextView)findViewById(R.id.qqname);
		
		qqzonelogo=(ImageView)findViewById(R.id.qqzonelogo);
		qqzoneblind=(Button)findViewById(R.id.qqzoneblind);
		qqzoneblind.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				blindWeibo(QQZONE);
			}
		});
		qqzonename=(TextView)findViewById(R.id.qqzonename);
		
		shareweibo_edit=(EditText)findViewById(R.id.shareweibo_edit);
		// String concatenation turns a null title or url into the text "null".
		shareweibo_edit.setText(title+url+ " @demo_account");
		shareweibo_edit.addTextChangedListener(weiboWatcher);
		// Worked example: 60 trimmed characters leave 140 - 60 - 38 = 42.
		int leftSize = TOTAL_FONT_SIZE - shareweibo_edit.getText().toString().trim().length()- HIDE_SHARE_CONTENT.length();
		showInfo = getResources().getString(R.string.left_size);
		sizeLimit = (TextView) findViewById(R.id.size_limit);
		// The left_size resource holds a "#" placeholder that is replaced by the remaining count.
		sizeLimit.setText(showInfo.replace("#", String.valueOf(leftSize)));
		
		shareweibo_image=(ImageView)findViewById(R.id.shareweibo_image);
		doAdaptiveImg();
		layout_shareweibo_image = (LinearLayout)findViewById(R.id.layout_shareweibo_image);
		talriliaSplitBtn = (SlipButton)findViewById(R.id.split_talrilia);
		talriliaSplitBtn.SetOnChangedListener(new SlipButton.OnChangedListener() {
			
			@Override
			public void OnChanged(boolean CheckState) {
				Util.isOpenTalriliaWeiBo = CheckState;
			}
		});
		sinaSplitBtn = (SlipButton)findViewById(R.id.split_sina);
		sinaSplitBtn.SetOnChangedListener(new SlipButton.OnChangedListener() {
			
			@Override
			public void OnChanged(boolean CheckState) {
				Util.isOpenSinaWeiBo = CheckState;
			}
		});
		qqSplitBtn = (SlipButton)findViewById(R.id.split_qq);
		qqSplitBtn.SetOnChangedListener(new SlipButton.OnChangedListener() {
			
			@Override
			public void OnChanged(boolean CheckState) {
				Util.isOpenQQWeiBo = CheckState;
			}
		});
		qqZoneSplitBtn = (SlipButton)findViewById(R.id.split_qqzone);
		qqZoneSplitBtn.SetOnChangedListener(new SlipButton.OnChangedListener() {
			
			@Override
			public void OnChanged(boolean CheckState) {
				Util.isOpenQQZone = CheckState;
			}
		});
		// Decoded separately from the ImageLoader preview. A null result, e.g. when picpath does
		// not resolve to a readable file, hides both the image and its container row.
		sharepic = FileUtils.getBitmapFileFromPath(picpath, 80);
		if (sharepic == null) {
			shareweibo_image.setVisibility(View.GONE);
			layout_shareweibo_image.setVisibility(View.GONE);
		} else {
			layout_shareweibo_image.setVisibility(View.VISIBLE);
			shareweibo_image.setVisibility(View.VISIBLE);
			shareweibo_image.setImageBitmap(sharepic);
		}
		handler.sendEmptyMessageDelayed(101, 1000);
		autoadd = (CheckBox) findViewById(R.id.autoadd);
		
		addText=(TextView)findViewById(R.id.addtext);
		addText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selectr, 0, 0, 0);
		addText.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				setCheckBox();
			}
			
		});
		
		// Looked up only while phoneIP is null, shorter than five characters or the loopback
		// address. On any exception it falls back to loopback.
		try {
			if (phoneIP == null 
					|| phoneIP.length() < 5
					|| "127.0.0.1".equalsIgnoreCase(phoneIP)) {
				phoneIP = GetIpAddress();
			}
		} catch (Exception e) {
			phoneIP = "127.0.0.1";
		}
	}
	private void doAdaptiveImg(){
		// On screens 320 px wide or narrower, the preview height is fixed at 60 px. The cast
		// requires the image's parent to be a LinearLayout.
		if(Utility.screenWidth <= 320){
			LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)shareweibo_image.getLayoutParams();
			param.height = 60;
			shareweibo_image.setLayoutParams(param);
		}
	}

	/**
	 * 刷新绑定按钮的状态
	 * 
	 * */
	public void changeBlindState() {
		// Runs on the UI thread from onResume, from myHandler message 1, and after
		// weiboCloseDialog clears an expired token. For each bound account it hides the bind
		// button, shows the toggle and fills in the name. An exception while fetching the Sina
		// name is caught so the remaining accounts are still updated.
		if (!SharedPreferencesManager.isHaveToken(WeiboShareActivity.this,
				SINAWEIBO)) {
			sinalogo.setBackgroundResource(R.drawable.weibo_sina_unblinded);
			sinablind.setText("绑定");
			sinablind.setClickable(true);
		} else {
			sinalogo.setBackgroundResource(R.drawable.weibo_sina_blinded);
			sinablind.setVisibility(View.GONE);
			sinaSplitBtn.setVisibility(View.VISIBLE);
				try {
					getSinaWiboName();
				} catch (Exception e) {
					e.printStackTrace();
				}

		}
		if (!SharedPreferencesManager.isHaveToken(WeiboShareActivity.this,
				QQWEIBO)) {
			qqlogo.setBackgroundResource(R.drawable.weibo_tx_unblinded);
			qqblind.setText("绑定");
			qqblind.setClickable(true);
		} else {
			qqlogo.setBackgroundResource(R.drawable.weibo_tx_blinded);
			qqblind.setVisibility(View.GONE);
			qqSplitBtn.setVisibility(View.VISIBLE);
			// QQ微博的名称
				getQQWeiboName();

		}
		if (!SharedPreferencesManager.isHaveToken(WeiboShareActivity.this,
				QQZONE)) {
			qqzonelogo.setBackgroundResource(R.drawable.weibo_qq_unblinded);
			qqzoneblind.setText("绑定");
			qqzoneblind.setClickable(true);
		} else {
			qqzonelogo.setBackgroundResource(R.drawable.weibo_qq_blinded);
			qqzoneblind.setVisibility(View.GONE);
			qqZoneSplitBtn.setVisibility(View.VISIBLE);
			// QQ空间的名称
				getQQZoneName();
		}
		if (!SharedPreferencesManager.isHaveToken(WeiboShareActivity.this,
				HEXUNWEIBO)) {
			hexunlogo.setBackgroundResource(R.drawable.weibo_talrilia_unblinded);
			hexunblind.setText("绑定");
			hexunblind.setClickable(true);
		} else {
			hexunlogo.setBackgroundResource(R.drawable.weibo_talrilia_blinded);
			hexunblind.setVisibility(View.GONE);
			talriliaSplitBtn.setVisibility(View.VISIBLE);
			// 和讯微博的名称
				getTalriliaWeiboName();

		}
	}
	
	/**
	 * Recomputes the counter after each edit, using the untrimmed length, whereas the initial
	 * count is trimmed.
	 */
	private TextWatcher weiboWatcher = new TextWatcher(){

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			int len = 0;
			if (s != null) {
				// If the text is longer than 140 characters the counter keeps its last value. The
				// lowest value it can show is therefore 140 - 140 - 38 = -38. Example: 100
				// characters show 2, and 120 characters show -18.
				len = s.toString().length();
				if (len > TOTAL_FONT_SIZE) {
					return;
				}
			}
			sizeLimit.setText(showInfo.replace("#",
					String.valueOf(TOTAL_FONT_SIZE - len
							- HIDE_SHARE_CONTENT.length())));
		}
		
	};
	
	/**
	 * Starts the login screen for one account type. It does nothing beyond a toast when the
	 * network check fails.
	 */
	public void blindWeibo(int type) {
		// 检测网络
		boolean isCheckNetwork = Utility.checkNetwork(WeiboShareActivity.this,
				Utility.phoneMgr);
		if (!isCheckNetwork) {
			ToastBasic.showToast("抱歉，网络连接错误!");
			return;
		}
		Intent intent=new Intent();
		switch (type) {
		case SINAWEIBO:{
			try {
				// Clears every WebView cookie before the Sina login, so the login page starts
				// without earlier session cookies. Cookie errors are ignored.
				android.webkit.CookieSyncManager.createInstance(WeiboShareActivity.this);
				android.webkit.CookieManager cookieManager = android.webkit.CookieManager
						.getInstance();
				cookieManager.removeAllCookie();
			} catch (Exception e) {
			}
		
			intent.setClass(WeiboShareActivity.this, WeiboShareLoginActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putInt("type", SINAWEIBO);
			intent.putExtras(mBundle);
			startActivity(intent);
			this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}break;
		case QQWEIBO:{
			intent.setClass(WeiboShareActivity.this, WeiboShareLoginActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putInt("type", QQWEIBO);
			intent.putExtras(mBundle);
			startActivity(intent);
			this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}break;
		case QQZONE:{
			 intent.setClass(WeiboShareActivity.this,
			 WeiboShareLoginActivity.class);
			 Bundle mBundle = new Bundle();
			 mBundle.putInt("type", QQZONE);
			 intent.putExtras(mBundle);
			 startActivity(intent);
			 this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}break;
		case HEXUNWEIBO:{
			intent.setClass(WeiboShareActivity.this, LoginActivity.class);
			// Login type 3 is set before starting the Talrilia login screen.
			Utility.loginType = 3;
			startActivity(intent);
			this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}break;
		}
	}
	
	/**
	 * Runs on a pool thread. When picPath is set, the cached bitmap is saved under newsId and the
	 * saved file is uploaded instead of the original path. The result comes back through this
	 * activity's onComplete, onIOException and onError. Thrown exceptions propagate to the
	 * submitting task, which reports a Sina failure.
	 */
	private void share2weibo(String content, String picPath)  throws WeiboException, MalformedURLException, IOException{
		StatusesAPI api = new StatusesAPI(SharedPreferencesManager.readAccessToken(this));
		if(!CommonUtils.isNull(picPath)){
			Bitmap bitmap = getImageLoader().getMemoryCache().get(picPath);
			FileUtils.saveShareBitmap(newsId, bitmap);
		}
			if (!TextUtils.isEmpty(picPath)&&!issinavideo) {
			api.upload(content, FileUtils.shareBitmapPath(newsId), "", "", this);
		} else {
			api.update(content, "", "", this);
		}
	}
	
	/**
	 * Runs synchronously on a pool thread using the static WeiboShareLoginActivity.oAuth. On any
	 * response, success is reported as true together with the raw JSON. weiboCloseDialog then
	 * decides from its ret and errcode fields whether the post really succeeded.
	 */
	private void shareQQweibo(String content, String picPath) {
		if(content != null){
			content = content.replace("@demo_account", "@demo_tx_account");
		}
		
		if (TextUtils.isEmpty(picPath)) {
			TAPI tAPI = new TAPI("2.a");
			try {
				LogUtils.d("phoneIP", "phoneIP:" +phoneIP);
				
				String response = tAPI.add(WeiboShareLoginActivity.oAuth, "json",
						content, phoneIP);
				weiboCloseDialog(QQWEIBO, true, response);
			} catch (Exception e) {
				weiboCloseDialog(QQWEIBO, false, null);
				e.printStackTrace();
			}
			// The connection is shut down after both the success and the failure path.
			tAPI.shutdownConnection();
			
		} else {
			TAPI tAPI = new TAPI("2.a");
			try {
				
				LogUtils.d("phoneIP", "phoneIP:" +phoneIP);
				
				String response = tAPI.addPic(WeiboShareLoginActivity.oAuth, "json",
						content, phoneIP, picPath);
				weiboCloseDialog(QQWEIBO, true, response);
			} catch (Exception e) {
				weiboCloseDialog(QQWEIBO, false, null);
				e.printStackTrace();
			}
			tAPI.shutdownConnection();
		}
	} 
	/**
	 * Runs on a pool thread but returns immediately. The result arrives through
	 * QQZoneShareApiListener.
	 */
	public void qqZoneShare(String ecomment, String pic){
		
		if(QQZoneUtils.ready()){

			Bundle params = new Bundle();
				params.putString("title", title);
			params.putString("url", url);
				params.putString("comment", ecomment);
			params.putString("summary",
					QQZoneUtils.getContent(briefcontent));
			// Every branch below sets type "4". The branches differ only in whether images is
			// added: it is added when a picture path is present, or whenever issinavideo is true.
			params.putString("nswb", "1");
			params.putString("site", "和讯基金");
			params.putString("fromurl", "http://3g.portal.example/download_news/");
			
			if(!TextUtils.isEmpty(pic)&&!issinavideo){
				params.putString("type", "4");
					params.putString("images", pic);
			}else if(issinavideo){
				params.putString("type", "4");
				params.putString("images", pic);
			}else{
				params.putString("type", "4");
			}
			LogUtils.d("QQZone", params.toString());
			QQZoneUtils.mTencent.requestAsync("share/add_share", params,"POST", new QQZoneShareApiListener(), null);
		} else {
			// The "isSessionValid" marker makes weiboCloseDialog log out of QQ Zone and clear its
			// stored authorization.
			weiboCloseDialog(QQZONE, false, "isSessionValid");
		}

	
	}
	/**
	 * Maps every completion to weiboCloseDialog for QQ Zone. A completed request counts as
	 * delivered, and its JSON ret field decides the toast. Error callbacks pass the exception
	 * object. Because it is not a String, weiboCloseDialog shows its plain failure message for
	 * these.
	 */
	public class QQZoneShareApiListener implements IRequestListener {

		@Override
		public void onComplete(JSONObject response, Object state) {
			doComplete(response, state);
		}

		protected void doComplete(JSONObject response, Object state) {
			weiboCloseDialog(QQZONE, true, response);
		}

		@Override
		public void onIOException(IOException e, Object state) {
			doException(e, state);
		}

		@Override
		public void onMalformedURLException(MalformedURLException e,
				Object state) {
			doException(e, state);
		}

		@Override
		public void onJSONException(JSONException e, Object state) {
			doException(e, state);

		}

		@Override
		public void onConnectTimeoutException(ConnectTimeoutException e,
				Object state) {
			doException(e, state);
		}

		@Override
		public void onSocketTimeoutException(SocketTimeoutException e,
				Object state) {
			doException(e, state);
		}

		@Override
		public void onUnknowException(Exception e, Object state) {
			doException(e, state);
		}

		@Override
		public void onHttpStatusException(HttpStatusException e, Object state) {
			doException(e, state);
		}

		@Override
		public void onNetworkUnavailableException(
				NetworkUnavailableException e, Object state) {
			doException(e, state);
		}

		private void doException(Object e, Object state) {
			weiboCloseDialog(QQZONE, false, e);
		}

	}
	/**
	 * Runs on a pool thread. The file path is sent only when a cached bitmap was found. Otherwise
	 * the package carries a null bitmap and an empty path. The request is queued through the base
	 * class's request cache rather than sent here.
	 */
	private void shareTalriliaWeibo(String content,String picPath){
		Bitmap bitmaptemp = null;
		if(!CommonUtils.isNull(picPath)){
			bitmaptemp = getImageLoader().getMemoryCache().get(picPath);
			FileUtils.saveShareBitmap(newsId, bitmaptemp);
		}
		String url="";
		if(bitmaptemp!=null)
			url = FileUtils.shareBitmapPath(newsId);
		ShareNewsPackage pp = new ShareNewsPackage(R.string.NEWS_COMMAND_SHARE_NEWS,content,bitmaptemp, url);
		addRequestToRequestCache(pp);
	} 
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		changeNightMode();
		// changeBlindState runs before the toggles are restored. The toggles read static Util
		// flags, so a choice made on one visit persists across activity instances in the same
		// process.
		changeBlindState();
		talriliaSplitBtn.setCheck(Util.isOpenTalriliaWeiBo);
		sinaSplitBtn.setCheck(Util.isOpenSinaWeiBo);
		qqSplitBtn.setCheck(Util.isOpenQQWeiBo);
		qqZoneSplitBtn.setCheck(Util.isOpenQQZone);

	}
	
	public void shareWeibo(final String text, final String picPath) {
		// Validation happens before any task is queued. With no network or empty text, nothing is
		// submitted and no dialog is shown.
		if (!Utility.CheckNetwork(this)) {
			ToastBasic.showToast(R.string.no_active_network);
			return;
		}
		if (text == null || text.length() == 0) {
			ToastBasic.showToast(R.string.no_content_for_share);
			return;
		}

		// Sina also requires a token on the Weibo singleton, and Tencent requires a non-empty
		// static OAuth token. QQ Zone and HEXUNWEIBO rely only on the stored preference.
		boolean isHaveTalriliaToken = SharedPreferencesManager.isHaveToken(
				WeiboShareActivity.this, HEXUNWEIBO);
		boolean isHaveSinaToken = SharedPreferencesManager.isHaveToken(
				WeiboShareActivity.this, SINAWEIBO)
				&& Weibo.getInstance().getAccessToken() != null;

		boolean isHaveTencentToken = SharedPreferencesManager.isHaveToken(
				WeiboShareActivity.this, QQWEIBO)
				&& WeiboShareLoginActivity.oAuth != null
				&& WeiboShareLoginActivity.oAuth.getAccessToken() != null
				&& WeiboShareLoginActivity.oAuth.getAccessToken().length() > 0;
		
		boolean isHaveQQZoneToken = SharedPreferencesManager.isHaveToken(
				WeiboShareActivity.this, QQZONE);

		if (isHaveTalriliaToken&&Util.isOpenTalriliaWeiBo) {
			// Each task sets its in-flight flag on the pool thread before doing the work. Passing
			// a Thread to submit only runs its run method on a pool thread; no separate thread is
			// started.
			executorService.submit(new Thread(new Runnable() {
				@Override
				public void run() {
					shareTalrilia=true;
					shareTalriliaWeibo(text,picPath);
				}
			}));

		}
		if (isHaveSinaToken&&Util.isOpenSinaWeiBo) {
			LogUtils.d("token0",Weibo.getInstance().getAccessToken()+"");
			executorService.submit(new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						shareSina=true;
						share2weibo(text, picPath);
					} catch (MalformedURLException e) {
						e.printStackTrace();
						weiboCloseDialog(SINAWEIBO, false, null);
					} catch (WeiboException e) {
						e.printStackTrace();
						weiboCloseDialog(SINAWEIBO, false, null);
					} catch (IOException e) {
						e.printStackTrace();
						weiboCloseDialog(SINAWEIBO, false, null);
					}
				}
			}));
		}
		if (isHaveTencentToken&&Util.isOpenQQWeiBo) {
			executorService.submit(new Thread(new Runnable() {
				@Override
				public void run() {
					shareTencent=true;
					shareQQweibo(text, picPath);
					LogUtils.d("qqurl",picurl);
				}
			}));
		}
		
		if (isHaveQQZoneToken&&Util.isOpenQQZone) {
			executorService.submit(new Thread(new Runnable() {
				@Override
				public void run() {
					shareQQZone=true;
					qqZoneShare(text, picPath);
					LogUtils.d("qqzoneurl",picPath);
				}
			}));
		}
		// Follow tasks ignore the per-account toggles and run for every bound account except QQ
		// Zone. Their results are discarded: errors are only printed, and getCreateListener does
		// nothing.
		if (isChecked) {
			if (isHaveTalriliaToken) {
				executorService.submit(new Thread(new Runnable() {
					
					@Override
					public void run() {
						SharedPreferencesManager userInfo = new SharedPreferencesManager();
						userInfo.readSharedPreferences("user_info");
						String name = userInfo.getUserName();
						String password = userInfo.getPassword();
						ApiXml.CreateFollow(name, password);
					}
			}));
		}
			if (isHaveSinaToken) {
				executorService.submit(new Thread(new Runnable() {
					
					@Override
					public void run() {
						try {
							{

								FriendshipsAPI sinaFriend = new FriendshipsAPI(SharedPreferencesManager.readAccessToken(
										WeiboShareActivity.this));
								sinaFriend.create("demo_account", getCreateListener);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}));
			}
			if (isHaveTencentToken) {
				executorService.submit(new Thread(new Runnable() {
					
					@Override
					public void run() {
						try {
							{

								FriendsAPI friend = new FriendsAPI("2.a");
								
								
								friend.add(WeiboShareLoginActivity.oAuth,"json", "demo_tx_account", "");


								friend.shutdownConnection();
								
								
								
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}));
			}
		}
		// The same info toast covers both "nothing bound" and "bound but every bound account
		// switched off". Otherwise dialog 0 is shown after the tasks have already been queued.
		// Example: Sina bound and on, Tencent bound and off leads to the dialog.
		if (!isHaveTalriliaToken && !isHaveSinaToken && !isHaveTencentToken&&!isHaveQQZoneToken) {
			ToastBasic.showToast(R.string.weibo_share_info);
		} else {
			if (isShowToast(isHaveTalriliaToken, isHaveSinaToken,
					isHaveTencentToken, isHaveQQZoneToken))
				ToastBasic.showToast(R.string.weibo_share_info);
			else {
				showDialog(0);
			}
		}
	}
	
	/**
	 * Empty listener for the Sina follow request, so its outcome has no effect.
	 */
	private RequestListener getCreateListener = new RequestListener() {
		
		@Override
		public void onIOException(IOException arg0) {
		}
		
		@Override
		public void onError(WeiboException arg0) {
			
		}
		
		@Override
		public void onComplete(String arg0) {
			
		}
	};
	
	/**
	 * Returns false as soon as any bound account is switched on. It returns true only if at least
	 * one account is bound and every bound one is off. Example: Sina bound and off, and QQ Zone
	 * bound and off, gives true; no bound accounts gives false.
	 */
	private boolean isShowToast(boolean isHaveTalriliaToken,boolean isHaveSinaToken,boolean isHaveTencentToken,boolean isHaveQQZoneToken){
		boolean isSetToast = false;
		// any account that is bound and switched on means sharing goes ahead
		if(isHaveTalriliaToken&&Util.isOpenTalriliaWeiBo){
			return false;
		}else if(isHaveTalriliaToken&&!Util.isOpenTalriliaWeiBo){
			isSetToast = true;
		}
		
		if(isHaveSinaToken&&Util.isOpenSinaWeiBo){
			return false;
		}else if(isHaveSinaToken&&!Util.isOpenSinaWeiBo){
			isSetToast = true;
		}
		
		if(isHaveTencentToken&&Util.isOpenQQWeiBo){
			return false;
		}else if(isHaveTencentToken&&!Util.isOpenQQWeiBo){
			isSetToast = true;
		}
		if(isHaveQQZoneToken&&Util.isOpenQQZone){
			return false;
		}else if(isHaveQQZoneToken&&!Util.isOpenQQZone){
			isSetToast = true;
		}
		return isSetToast;
	}
	
	private void getTalriliaWeiboName(){
		
		// Only shows a cached name and never fetches one. If the static name is empty, the label
		// is left unchanged.
		if (WeiboShareLoginActivity.talrilia_name.length() > 0){
			hexunname.setText(WeiboShareLoginActivity.talrilia_name);
		}
	}
	
	/**
	 * Runs on the UI thread from changeBlindState and fetches the name on a worker thread when no
	 * name is cached yet.
	 */
	private void getQQWeiboName() {
		if (WeiboShareLoginActivity.tencent_name.length() > 0) {
			qqname.setText(WeiboShareLoginActivity.tencent_name);
		} else {
			executorService.submit(new Runnable() {
				@Override
				public void run() {
					UserAPI userAPI = new UserAPI("2.a");
					try {
						String response = userAPI.info(WeiboShareLoginActivity.oAuth, "json");
						JSONObject jObj = new JSONObject(response);
						JSONObject user = jObj.getJSONObject("data");
						WeiboShareLoginActivity.tencent_name = user.getString("name");
						SharedPreferencesManager.writeWeiboUserName(
								WeiboShareActivity.this, QQWEIBO,
								WeiboShareLoginActivity.tencent_name);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								qqname.setText(WeiboShareLoginActivity.tencent_name);
							}
						});

					} catch (Exception e) {
						e.printStackTrace();
					}
					userAPI.shutdownConnection();
				}
			});
		}
	}
	
	/**
	 * Stores the QQ Zone nickname statically and in preferences. It then sends myHandler message 0
	 * so the label is set on the handler's thread. Every failure callback is empty, leaving the
	 * label unchanged.
	 */
	private class UserNameApiListener implements IRequestListener{
		@Override
		public void onComplete(JSONObject response, Object state) {
			doComplete(response, state);
			
		}

		protected void doComplete(JSONObject response, Object state){
			try {
				QQZoneUtils.qqzone_name = response.getString("nickname");
				SharedPreferencesManager.writeWeiboUserName(
						WeiboShareActivity.this, QQZONE,
						QQZoneUtils.qqzone_name);
				Message msg = myHandler.obtainMessage();
				msg.what = 0;
				myHandler.sendMessage(msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onIOException(IOException e, Object state) {
		}

		@Override
		public void onMalformedURLException(MalformedURLException e,
				Object state) {
			
		}

		@Override
		public void onJSONException(JSONException e, Object state) {
		}

		@Override
		public void onConnectTimeoutException(ConnectTimeoutException e,
				Object state) {
			
		}

		@Override
		public void onSocketTimeoutException(SocketTimeoutException e,
				Object state) {
			
		}

		@Override
		public void onUnknowException(Exception e, Object state) {
			
		}

		@Override
		public void onHttpStatusException(HttpStatusException e, Object state) {
			
		}

		@Override
		public void onNetworkUnavailableException(
				NetworkUnavailableException e, Object state) {
			
		}
		
		public void doException(){
			
		}
	}
	
	/**
	 * Built during field initialization, so it delivers on the thread that constructs the
	 * activity. Message 1 re-runs changeBlindState, and message 0 refreshes the QQ Zone name
	 * label.
	 */
	public Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				try{
					changeBlindState();
				}catch(Exception e){
					
				}
				break;
			case 0:
				// QQ空间的名称
				try{
					qqzonename.setText(QQZoneUtils.qqzone_name);
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
			}
			
		}
	};
	
	private void getQQZoneName(){
		// QQ空间的名称
		if (QQZoneUtils.qqzone_name.length() > 0) {
			qqzonename.setText(QQZoneUtils.qqzone_name);
		} else {
			try {
				if (QQZoneUtils.ready()) {
					
					QQZoneUtils.mTencent.requestAsync("user/get_simple_userinfo", null,
							"GET", new UserNameApiListener(), null);
						
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private void getSinaWiboName() throws Exception {
		// 新浪微博的名称
		if (WeiboShareLoginActivity.sina_name.length() > 0) {
			sinaname.setText(WeiboShareLoginActivity.sina_name);
		} else {
			
			UsersAPI userApi = new UsersAPI(SharedPreferencesManager.readAccessToken(this));
			userApi.show(WeiboShareLoginActivity.sina_uid, getSinaWeiboNameListener);
			
		}
	}
	
	private RequestListener getSinaWeiboNameListener = new RequestListener() {
		
		@Override
		public void onIOException(IOException e) {
			
		}
		
		@Override
		public void onError(WeiboException e) {
			LogUtils.d("sharestate", "新浪微博获取用户名失败："+e.getStatusCode()+".."+e.getMessage());
		}
		
		@Override
		public void onComplete(final String response) {
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// If the response lacks "name" or is not valid JSON, the empty string is
					// cached and saved as the name.
					String sinanamestring="";
					try {
						JSONObject jsonObject = new JSONObject(response);
						sinanamestring = jsonObject.getString("name");
					} catch (JSONException e2) {
						e2.printStackTrace();
					}
					WeiboShareLoginActivity.sina_name = sinanamestring;
					sinaname.setText(WeiboShareLoginActivity.sina_name);
					SharedPreferencesManager.writeWeiboUserName(
							WeiboShareActivity.this, SINAWEIBO,
							WeiboShareLoginActivity.sina_name);
					LogUtils.d("sharestate", "新浪微博成功获取用户名："+sinanamestring);
				}
			});
		}
	};

	/**
	 * Result callbacks for share2weibo's upload and update calls. onIOException passes no error,
	 * which gives the plain failure toast. onError passes the exception so its status code can
	 * select a specific message.
	 */
	@Override
	public void onComplete(String response) {
		//新浪微博分享成功，并关闭对话框
		LogUtils.d("sharestate", "新浪微博分享成功");
		weiboCloseDialog(SINAWEIBO, true, null);
		
	}

	@Override
	public void onIOException(IOException e) {
		weiboCloseDialog(SINAWEIBO, false, null);
	}

	@Override
	public void onError(WeiboException e) {
		weiboCloseDialog(SINAWEIBO, false, e);
	}



	/**
	 * Only CLOSEDIALOG is handled. Closing the dialog and finishing happen together, so the
	 * activity ends after the last tracked share reports.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CLOSEDIALOG: 
				closeDialog(0);
				finish();
				break;
			}
		}
	};
	/**
	 * May be called from any thread. Toasts and token resets are posted to the UI thread, while
	 * the flag update and close check run immediately on the caller's thread.
	 */
	public void weiboCloseDialog(int type,final boolean isSuccess,final Object e) {
		switch (type) {
		case SINAWEIBO:{
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if (isSuccess) {
						ToastBasic.showToast("新浪微博分享成功");
					} else {
						if (e == null) {
							ToastBasic.showToast("新浪微博分享失败");
						} else {
							WeiboException sinaE = (WeiboException)e;
							LogUtils.d("sinaerror", sinaE.getStatusCode()+sinaE.getMessage());
							// 20017 and 20019 share one message, and 10023 and 10024 share
							// another. 21332 and 21327 also clear the stored Sina authorization
							// and refresh the bind buttons. Any other code shows the plain failure
							// message.
							switch (sinaE.getStatusCode()) {
							case 20019:
							case 20017:
								ToastBasic.showToast("新浪微博分享失败,您已经分享过一次");
								break;
							case 20021:
								ToastBasic.showToast("新浪微博分享失败,内容包含敏感词汇");
								break;
							case 10023:
							case 10024:	
								ToastBasic.showToast("新浪微博分享失败,频次超过上限,请稍后分享");
								break;
							case 21332:
								ToastBasic.showToast("新浪微博分享失败,授权失效,请重新授权");
								SharedPreferencesManager.writeWeiboShare(
										WeiboShareActivity.this, SINAWEIBO, "", 0,
										0);
								// 刷新按钮状态
								changeBlindState();
								break;
							case 21327:
								ToastBasic.showToast("新浪微博分享失败,授权过期,请重新授权");
								SharedPreferencesManager.writeWeiboShare(
										WeiboShareActivity.this, SINAWEIBO, "", 0,
										0);
								// 刷新按钮状态
								changeBlindState();
								break;
							default:
								ToastBasic.showToast("新浪微博分享失败");
								break;
							}
						}
					}
				}
			});
			// Cleared on the caller's thread, not inside the runnable, so the close check below
			// sees it immediately.
			shareSina = false;
		}break;
		case QQWEIBO:{
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if (isSuccess) {
						// Here isSuccess only means the request returned. Success requires ret "0"
						// in the response JSON. ret "4" with errcode 67 or 13 gets its own
						// message. Errcodes 36, 37, 38, 40 or 41 clear the stored Tencent
						// authorization and refresh the bind buttons.
						String tencentE = String.valueOf(e);
						String ret = "-1",msg="",errcode="";
						JSONObject jObj = null;
						try {
							jObj = new JSONObject(tencentE);
							ret = jObj.getString("ret");
							msg = jObj.getString("msg");
							errcode = jObj.getString("errcode");
						} catch (JSONException e1) {
							e1.printStackTrace();
							ret = "-1";
							msg = "";
							errcode = "";
							ToastBasic.showToast("腾讯微博分享失败");
						}
						if("0".equalsIgnoreCase(ret)){
							ToastBasic.showToast("腾讯微博分享成功");
						}else if(("67".equalsIgnoreCase(errcode)||"13".equalsIgnoreCase(errcode))&&"4".equalsIgnoreCase(ret)){
							ToastBasic.showToast("腾讯微博分享失败,您已经分享过一次");
						}else if("36".equalsIgnoreCase(errcode)||"37".equalsIgnoreCase(errcode)||
									"38".equalsIgnoreCase(errcode)||"40".equalsIgnoreCase(errcode)||
									"41".equalsIgnoreCase(errcode)){
							SharedPreferencesManager.writeWeiboShare(
									WeiboShareActivity.this, QQWEIBO, "", 0,
									0);
							ToastBasic.showToast("腾讯微博分享失败,请重新授权");
							//本地刷新授权状态
							changeBlindState();
						}else{
							LogUtils.d("qqerror", ret+"msg:"+msg);
							ToastBasic.showToast("腾讯微博分享失败");
						}
					}else{
						ToastBasic.showToast("腾讯微博分享失败");
					}
				}
			});
			shareTencent = false;
		}break;
		case HEXUNWEIBO:{
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if (isSuccess) {
						ToastBasic.showToast("和讯微博分享成功");
					}else{
						// String.valueOf turns a null error into "null", which falls to the plain
						// failure message. The WARNING_CAN_NOT_FIND_ARTICLE_ID code is reported as
						// a success.
						String resultCode = String.valueOf(e);
						if(resultCode!=null&&"WARNING_ARTICLE_DUPLATION".equals(resultCode)){
							ToastBasic.showToast("和讯微博分享失败,您已经分享过一次");
						}else if("WARNING_CAN_NOT_FIND_ARTICLE_ID".equals(resultCode)){
							ToastBasic.showToast("和讯微博分享成功");
						}else if("WARNING_USER_IS_NOT_ACTIVE".equals(resultCode)){
							ToastBasic.showToast("和讯微博分享失败,请先到和讯网站激活该帐号");
						}else if("WARNING_USER_NOT_REALNAME_CHECK".equals(resultCode)){
							ToastBasic.showToast("和讯微博分享失败，请先进入和讯微博进行实名认证");
						}else{
							ToastBasic.showToast("和讯微博分享失败");
						}
					}
				}
			});
			shareTalrilia=false;
		}break;
		case QQZONE:{
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if (isSuccess) {
						// ret starts at 0, so a response without a readable ret field is shown as
						// a success. ret 100015 logs out, clears the stored authorization and
						// name, refreshes the label, and clears WebView cookies.
						int ret = 0;
						try {
							ret = ((JSONObject)e).getInt("ret");
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						if(ret == 0){
							ToastBasic.showToast("QQ空间分享成功");
						}else if(ret == 100015){
							ToastBasic.showToast("QQ空间分享失败,请重新授权");
							try {
								QQZoneUtils.mTencent.logout(WeiboShareActivity.this);
							} catch (Exception e1) {
								e1.printStackTrace();
							}
							SharedPreferencesManager
							.writeWeiboShare(WeiboShareActivity.this,
									QQZONE, "", "", "");
							SharedPreferencesManager.writeWeiboUserName(
									WeiboShareActivity.this,
									QQZONE, "");
							QQZoneUtils.qqzone_name = "";
							Message msg = myHandler.obtainMessage();
							msg.what = 0;
							myHandler.sendMessage(msg);
							
							try {
								android.webkit.CookieSyncManager.createInstance(WeiboShareActivity.this);
								android.webkit.CookieManager cookieManager = android.webkit.CookieManager
										.getInstance();
								cookieManager.removeAllCookie();
							} catch (Exception ex) {
							}
							
						}else{
							ToastBasic.showToast("QQ空间分享失败");
						}
					} else {
						// Only the "isSessionValid" marker triggers the logout and reset. Any
						// other String returns after a plain toast. A non-String error fails the
						// cast and is caught, also returning after a plain toast, so cookies are
						// cleared only in the session case.
						try {
							String isSessionValid = (String)e;
							if("isSessionValid".equalsIgnoreCase(isSessionValid)){
								ToastBasic.showToast("QQ空间分享失败,授权失效,请重新授权");
								// 注销登录
								try {
									QQZoneUtils.mTencent.logout(WeiboShareActivity.this);
								} catch (Exception e1) {
									e1.printStackTrace();
								}
								SharedPreferencesManager
								.writeWeiboShare(WeiboShareActivity.this,
										QQZONE, "", "", "");
								SharedPreferencesManager.writeWeiboUserName(
										WeiboShareActivity.this,
										QQZONE, "");
								QQZoneUtils.qqzone_name = "";
								Message msg = myHandler.obtainMessage();
								msg.what = 0;
								myHandler.sendMessage(msg);
								
							}else{
								ToastBasic.showToast("QQ空间分享失败");
								return;
							}
						} catch (Exception ex) {
							ToastBasic.showToast("QQ空间分享失败");
							return;
						}
						
						try {
							android.webkit.CookieSyncManager.createInstance(WeiboShareActivity.this);
							android.webkit.CookieManager cookieManager = android.webkit.CookieManager
									.getInstance();
							cookieManager.removeAllCookie();
						} catch (Exception ex) {
						}
					}
				}
			});
			shareQQZone=false;
		}break;
		default:
			break;
		}
		LogUtils.d("weiboshare", type+"shareSina:"+shareSina+"shareTencent"+shareTencent+"shareTalrilia"+shareTalrilia);
		// The share dialog closes only once the Sina, Tencent and Talrilia flags are all false.
		// shareQQZone is not part of this check, so a pending QQ Zone share never keeps the dialog
		// open. The flags are cleared right after runOnUiThread is posted, so the close message
		// may be queued before the toast runnable has run.
		if (!shareSina&&!shareTencent&&!shareTalrilia) {
			handler.sendEmptyMessage(CLOSEDIALOG);
		}
	}

	/**
	 * Returns the first non-loopback address found, in the platform's interface order, which may
	 * be an IPv6 textual form. It returns the loopback address when none is found or the lookup
	 * throws. Interface names are printed to standard output.
	 */
	public String GetIpAddress()
	{
		Enumeration<NetworkInterface> netInterfaces;
		String ip = "127.0.0.1";
		try
		{
			netInterfaces = NetworkInterface.getNetworkInterfaces();
			while (netInterfaces.hasMoreElements())
			{
				NetworkInterface ni = netInterfaces.nextElement();
				System.out.println("DisplayName:" + ni.getDisplayName());
				System.out.println("Name:" + ni.getName());
				Enumeration<InetAddress> ips = ni.getInetAddresses();
				while (ips.hasMoreElements())
				{
					InetAddress ip2 = ips.nextElement();
					if (!ip2.isLoopbackAddress())
					{
						ip = ip2.getHostAddress();
						return ip;
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return ip;
	}
	
	/**
	 * With picpath empty, the next send passes "" and posts text only.
	 */
	public void cancelSharePic() {
		shareweibo_image.setVisibility(View.GONE);
		picpath = "";
	}
	
	
	/**
	 * Flips isChecked and swaps the indicator drawable to match.
	 */
	public void setCheckBox(){
		if(isChecked){
			isChecked = false;
			addText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.noselectr, 0, 0, 0);
		}else{
			isChecked = true;
			addText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selectr, 0, 0, 0);
		}
	}
	
	@Override
	public void onError(com.talrilia.fund.sina.WeiboException e) {
		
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
	public String SetViewOnClickListener() {
		return null;
	}
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return new TalriliaWeiBoEventImpl();
	}

	/**
	 * Night mode dims the screen through the foreground alpha of the base class's viewmode. Day
	 * mode sets it to 0, which is fully transparent.
	 */
	@Override
	public void nightModeScene() {
		viewmode.getForeground().setAlpha(VIEWMODEALPHA);
	}

	@Override
	public void dayModeScene() {
		viewmode.getForeground().setAlpha(0);
	}

}
