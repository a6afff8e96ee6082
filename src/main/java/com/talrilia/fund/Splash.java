/*
 * Runs the launch screen. setViewsProperty fills Utility's shared static fields with device,
 * screen and version data. splashMoveNextActivity then either reports that no network is available
 * or starts an update check; msgHandler turns an update message into a dialog, and two of its
 * buttons continue through moveToGrid. moveToGrid queues moveToNextGrid, which sends first-time
 * users to the guide, and calls getData, which fetches an XML ad description, shows its image with
 * a countdown, or falls back to moveToNextFund. moveToNextFund chooses how MyFundActivity starts
 * from saved login state, while isNotNet and isLeave decide which of the timer, countdown and taps
 * may navigate.
 */
package com.talrilia.fund;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.adsmogo.splash.AdsMogoSplash;
import com.adsmogo.splash.AdsMogoSplashListener;
import com.talrilia.fund.activity.basic.SharedPreferencesManager;
import com.talrilia.fund.activity.basic.SystemBasicActivity;
import com.talrilia.fund.adapter.BasicImageLoader;
import com.talrilia.fund.com.ApplicationDialogUtils;
import com.talrilia.fund.com.ApplicationException;
import com.talrilia.fund.com.CommonUtils;
import com.talrilia.fund.com.data.request.FundDataPackage;
import com.talrilia.fund.com.data.request.LoginPackage;
import com.talrilia.fund.com.data.request.MyGoodsListPackage;
import com.talrilia.fund.network.CheckNetwork;
import com.talrilia.fund.util.CheckUpdate;
import com.talrilia.fund.util.HttpUtils;
import com.talrilia.fund.util.LogUtils;
import com.talrilia.fund.util.Util;
import com.talrilia.fund.util.Utility;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class Splash extends SystemBasicActivity {

	public static final String TAG = Splash.class.getSimpleName();
	private boolean isDefinedDisplay = false;
	/**
	 * Main-thread dispatcher for the launch ads: what 1 attaches the AdsMogoSplash ad to
	 * adsSplashLayout, and what 3 runs moveToNextGrid, the message sent by moveToGrid, getData and
	 * the ad close callback.
	 */
	public Handler adsHandler = new Handler() {
		public void handleMessage(Message message) {
			switch (message.what) {
			case 1:
				addMogoSplash(Splash.this, adsmogoSplash,
						(ViewGroup) findViewById(R.id.adsSplashLayout),
						getString(R.string.adsmogoid));
				break;

			case 3:

				moveToNextGrid();
				break;
			default:
				break;
			}

		}
	};

	/**
	 * dialog按钮监听
	 */
	public DialogInterface.OnClickListener positiveButtonListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Closes the prompt and passes updateUrl, stored by msgHandler from the update
			// message, to the download progress dialog; this button does not continue to
			// moveToGrid.
			dialog.dismiss();
			ApplicationDialogUtils dialogUtils = new ApplicationDialogUtils();
			dialogUtils.showDownLoadProgressDialog(Splash.this, updateUrl);
		}
	};
	public DialogInterface.OnClickListener negativeButtonListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Used as the "later" button; moveToGrid sleeps on the calling thread before it
			// continues.
			dialog.dismiss();
			moveToGrid();
		}
	};
	/**
	 * Version number from the latest update message; the "don't remind" button saves it through
	 * saveSoftNewVersionData.
	 */
	int newversion = 0;
	public Handler msgHandler = new Handler() {

		public void handleMessage(Message msg) {
			// Every bundle field is read before the switch, so updateUrl and newversion are
			// overwritten by each message whatever its what value.
			Bundle bundle = msg.getData();
			String versionName = bundle.getString("VersionName");
			String versionCode = bundle.getString("VersionCode");
			updateUrl = bundle.getString("UpdateUrl");
			newversion = bundle.getInt("NewVersion");
			try {
				// Only what 1 opens the dialog, with the version name passed as the message text.
				switch (msg.what) {
				case 1:

					Utility.isAvaiableSpace(Splash.this);
					dialog(versionName, versionCode);
					break;

				default:
					break;
				}
			} catch (Exception ex) {

			}
			super.handleMessage(msg);
		}
	};

	private int heightDefinedDisplay;
	private int widthDefinedDisplay;
	public TextView tvTimer;
	public ImageView load;
	private String editName;
	private String editPassword;
	private boolean autoLogin;
	private SharedPreferences sp;
	/**
	 * Ad image URL for this screen width, filled by getUrl from the tag chosen there.
	 */
	private String url = "";// 图片url
	/**
	 * Set only after an ad image has loaded, so the image tap can check it before opening the ad
	 * page.
	 */
	private String adUrl;// 广告链接
	private String adInfoId;
	private String adInfotitle;
	/**
	 * Set by each path that has already navigated; the countdown task checks it before moving on.
	 */
	private boolean isLeave = false;
	/**
	 * One-shot guard that starts true: whichever of myHandler or the first loaded ad image clears
	 * it gets to act, and the other then does nothing.
	 */
	private boolean isNotNet = true;
	private String mImei;
	private String[] sizes1;
	private String updateUrl;
	private String newUrl;
	private String newAdInfoId;
	private String newAdInfotitle;
	public RelativeLayout relaLayoutTime;// 倒计时跳转广告界面布局
	/**
	 * Result of Utility.checkNetwork at the end of setViewsProperty; splashMoveNextActivity starts
	 * its checks only when it is true.
	 */
	public static boolean isCheckNetwork = true;
	public static boolean isConnectNetwork = false;
	/**
	 * Read and cleared by moveToGrid to open the pushed news screen instead of the ad flow.
	 */
	public static boolean isNeedMoveToPushNews = false;
	public static boolean isNeedMoveToPushZBFH = false;
	
	// 下载好的广告页面存放路径
	private String path = Environment.getExternalStorageDirectory().toString()
			+ "/.com.talrilia.fund/offline/startingUp/";

	public BasicImageLoader imageLoader = new BasicImageLoader();
	AdsMogoSplash adsmogoSplash;

	@Override
	public void setViewsProperty() {
		setContentView(R.layout.splash);
		PackageManager manager = getPackageManager();

		// getImei saves the device id to preferences; the MAC address returned by getMac is not
		// kept here.
		getImei();
		getMac();
		// 设置友盟渠道
		try {
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(
					getPackageName(), PackageManager.GET_META_DATA);
			// Channel comes from the manifest meta-data with spaces removed; if
			// NameNotFoundException is thrown, channel and version keep their previous static
			// values.
			Utility.CHANNEL = appInfo.metaData.getString("UMENG_CHANNEL");
			Utility.CHANNEL = Utility.CHANNEL.replace(" ", "");

			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			Utility.VERSIONNAME = info.versionName;
			Utility.VERSIONCODE = info.versionCode;

		} catch (PackageManager.NameNotFoundException e) {
		}

		// Must run after VERSIONCODE is set, because addSelfShortcut compares the stored code
		// against it.
		addSelfShortcut();

		// Resets process-wide static state so a relaunch in the same process starts logged out,
		// with screens initialised again.
		isCheckNetwork = true;
		MyFundActivity.isInit = false;
		LatestNetActivity.isInit = false;
		FundGradeActivity.isInit = false;
		News.isInit = false;
		Utility.userinfo = null;
		LoginActivity.isLogin = false;
		Utility.loginType = 1;
		Utility.isGetGoodsBoo = false;
		Utility.ISCONNECTED = true;
		Utility.splashTag = 1;
		
		// 删除sd卡升级文件
		try {
			// Removes update packages left at the storage root by an earlier download; the result
			// is only logged.
			if (delSDFile("fund.apk")) {
				LogUtils.d("filepath", "删除成功！");
			}
			if (delSDFile("fund_temp.apk")) {
				LogUtils.d("filepath", "删除成功！");
			}

		} catch (Exception ex) {
			LogUtils.d("filepath", "删除文件" + ex.toString());
		}

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		Utility.systemWidth = dm.widthPixels;
		Utility.systemHeight = dm.heightPixels;
		Utility.SCREEN = Utility.systemWidth + "*" + Utility.systemHeight;

		Utility.getFontSizeChinese(this);
		Drawable marker = getResources().getDrawable(
				android.R.drawable.stat_sys_phone_call);

		Utility.screenWidth = Utility.systemWidth;

		// Usable height subtracts the intrinsic height of a status-bar icon as an estimate of the
		// status bar.
		Utility.screenHeight = Utility.systemHeight - marker.getIntrinsicHeight();

		LogUtils.d("sys height=" + Utility.systemHeight, "@@sys width="
				+ Utility.systemWidth);

		// Middle area is the usable height minus the bottom menu and top bar heights held in
		// Utility.
		Utility.heightmiddlearea = Utility.screenHeight
				- Utility.heightBottomMenuButton - Utility.heightTopbar;
		// Density scaling rounded to the nearest pixel: at density 1.5, 12 gives (int)(18 + 0.5) =
		// 18, and the 25 below gives (int)(37.5 + 0.5) = 38.
		Utility.imageFontSize = (int) (12 * (dm.density) + 0.5f);

		Utility.heightPMD = (int) (25 * (dm.density) + 0.5f);

		// 加载微博登录信息
		try {

			SharedPreferencesManager.readWeiboShare(Splash.this);

		} catch (Exception e) {
			e.printStackTrace();
		}

		StringBuffer sb = new StringBuffer();
		sb.append(Utility.systemWidth);
		sb.append("*");
		sb.append(Utility.systemHeight);
		LogUtils.d("分辨率", sb.toString());
		Object objTemp = this.getSystemService(Context.TELEPHONY_SERVICE);
		// 极光推送
		JPushInterface.init(this);

		// Utility.phoneMgr is replaced only when the service really is a TelephonyManager.
		if (objTemp != null && objTemp instanceof TelephonyManager) {
			Utility.phoneMgr = (TelephonyManager) objTemp;
		}

		try {

			// getFontSize throws NumberFormatException for a non-numeric stored value; the catch
			// then keeps the old Utility.fontSize.
			Utility.fontSize = getFontSize(this);

		} catch (Exception e) {
		}

		try {
			if (Utility.phoneMgr != null) {

				// Model name is stored with spaces removed, like the channel.
				Utility.DEVICEID = Utility.phoneMgr.getDeviceId();
				Utility.DEVICE = Build.MODEL;
				Utility.DEVICE = Utility.DEVICE.replace(" ", "");
				// 获取手机版本号
				Utility.DEVICEVERSION = Build.VERSION.RELEASE;
				// 获取手机SDK版本号
				Utility.SDKVERSION = Build.VERSION.SDK_INT;
			} else {
				Utility.DEVICEID = "";
				Utility.DEVICE = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		Utility.getInstance().initMyFund(this);
		Utility.getInstance().initLatestNetNavg(this);

		// Stored for splashMoveNextActivity, which shows a notice instead of checking for updates
		// when this is false.
		isCheckNetwork = Utility.checkNetwork(this, Utility.phoneMgr);

	}

	private void getImei() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Reads the device id from the telephony service and saves it to preferences before
		// logging it.
		mImei = tm.getDeviceId();
		SharedPreferencesManager.writePreferencesPhoenImei(this, mImei);
		LogUtils.e(TAG, "mImei:" + mImei);
	}

	/**
	 * 读取wlan0的mac地址
	 */
	public static String getMac() {
		// Returns the trimmed first line printed by cat for the wlan0 address file, or null when
		// the command prints nothing or an IOException is thrown.
		String macSerial = null;
		String str = "";
		Process pp;
		try {
			pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);
			// The loop ends at the first non-null line through break, or when readLine returns
			// null at the end of output.
			for (; null != str;) {
				str = input.readLine();
				if (str != null) {
					macSerial = str.trim();
					LogUtils.e(TAG, "macSerial:  " + macSerial);
					break;
				}
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		LogUtils.e(TAG, macSerial);
		return macSerial;

	}

	public static int getFontSize(Context context) {
		// Size is stored as a string under font_size in set_info; 20 is used when the key is
		// absent.
		int fontSize = 20;
		SharedPreferences preferences = context.getSharedPreferences("set_info",
				0);
		String size = preferences.getString("font_size",
				String.valueOf(fontSize));
		fontSize = Integer.parseInt(size);
		return fontSize;
	}

	@Override
	public void splashMoveNextActivity() {

		LogUtils.d("splash", "splashMoveNextActivity");
		if (!isCheckNetwork) {

			Utility.showInfo(this, "当前没有可用网络,请检查网络设置!", 0);

		} else {

			// Background probe runs only while Utility.systemConnection is -1, and shows the
			// network notice if the probe finishes with the value still -1.
			new Thread(new Runnable() {

				@Override
				public void run() {

					if (Utility.systemConnection == -1) {
						CheckNetwork cnw = new CheckNetwork();
						cnw.startCheckNetwork();
						if (cnw.isOver()) {
							Log.v("URI", "Utility.systemConnection="
									+ Utility.systemConnection);
							if (Utility.systemConnection == -1) {

								Utility.showInfo(Splash.this, getText(
										R.string.networkInfo).toString(), 0);
							}
						}
					}
				}

			}).start();

			Toast.makeText(Splash.this, "系统初始化...", Toast.LENGTH_LONG).show();

			// Clears WebView cookies before the update check and any login in later screens.
			clearWebViewCookie();

			CheckUpdate checkUpdate = new CheckUpdate(this);
			// Starts the update check with this activity; msgHandler is where a what-1 message
			// opens the update dialog.
			checkUpdate.startCheckUpdate();

		}
	}

	private void clearWebViewCookie() {

		try {

			// The sync manager is created before CookieManager is used; any exception is dropped.
			CookieSyncManager.createInstance(this);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.removeAllCookie();

		} catch (Exception ex) {

		}
	}

	public void addMogoSplash(Activity activity, AdsMogoSplash adsmogoSplash,
			ViewGroup viewGroup, String adsmogoId) {
		// Requests a 480 by 854 splash ad inside the given layout.
		adsmogoSplash = new AdsMogoSplash(activity, adsmogoId, viewGroup, 480,
				854);

		adsmogoSplash.setAdsMogoSplashListener(new AdsMogoSplashListener() {
			@Override
			public void onSplashSucceed() {
				// On a loaded ad, the static splash image is hidden and the ad layout shown.
				findViewById(R.id.splashback).setVisibility(View.GONE);
				findViewById(R.id.adsSplashLayout).setVisibility(View.VISIBLE);
			}

			@Override
			public void onSplashRealClickAd(String arg0) {
			}

			@Override
			public void onSplashError(String arg0) {// 启动失败时调用该方法
			}

			@Override
			public void onSplashClose() {// 开屏页面关闭时调用该方法
				// Closing the ad continues the launch through message 3, that is moveToNextGrid.
				Message message = new Message();
				message.what = 3;
				adsHandler.sendMessage(message);
			}

			@Override
			public void onSplashClickAd(String arg0) {
			}
		});
	}

	public void moveToNextGrid() {
		SharedPreferencesManager manager = new SharedPreferencesManager();

		// Loads the saved user info before the main-screen checks below.
		manager.readSharedPreferences(Splash.this, "user_info" + "hunt");

		Utility.mainFlag = SharedPreferencesManager
				.readMainActivitySet(Splash.this);

		// 是否第一次使用本软件
		int firstNum = SharedPreferencesManager
				.readPreferencesFirstUse(Splash.this);

		int mainSetVersion = SharedPreferencesManager
				.readMainSetVersion(Splash.this);

		// mainFlag 1 means starting on MyFund; any other value clears that choice.
		if (Utility.mainFlag == 1) {

			MyFundActivity.isMoveToMyFund = true;

		} else {

			MyFundActivity.isMoveToMyFund = false;
		}

		// The dots are dropped before comparing: VERSIONNAME 2.1.3 gives 213, so a stored main-set
		// version below 213 clears the MyFund start and stores 3.
		if (mainSetVersion < (Integer.parseInt(Utility.VERSIONNAME.replace(".",
				"")))) {
			MyFundActivity.isMoveToMyFund = false;
			SharedPreferencesManager.writeMainActivitySet(Splash.this, 3);

		}

		// 首次使用软件
		if (firstNum < 1) {
			// First run (firstNum below 1): open the guide, record first use, set the main setting
			// to 3 and finish, so later moveToNextFund calls return early.
			Utility.guideMyStockType = 1;

			MyFundActivity.isMoveToMyFund = false;
			moveNextActivity(FundGuideActivity.class, true,
					Utility.DEFAULT_MOVETYEP);
			// 记录已使用过本软件
			SharedPreferencesManager.writePreferencesFirstUse(Splash.this);

			SharedPreferencesManager.writeMainActivitySet(Splash.this, 3);
			Utility.mainFlag = 3;
			finish();

		}

	}

	public void moveToNextFund() {
		// 首次使用时已进入引导页并结束本页，引导页负责进入主界面
		if (isFinishing()) {
			return;
		}
		// Reloads the saved login data into sharedPreferencesManager; every branch below reads
		// from it.
		SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager();
		sharedPreferencesManager.readSharedPreferences(Splash.this, "user_info"
				+ "hunt");
		// 如果之前是已登陆的状态直接使用之前的登陆信息登陆
		if (Utility.userinfo != null && Utility.userinfo.getState() != -1) {
			// A logged-in user with state 1 goes straight to holdings with a goods-list request
			// for the user id; other states apart from -1 leave the splash open.
			if (Utility.userinfo != null && Utility.userinfo.getState() == 1) {
				Class<MyFundActivity> nextAction = MyFundActivity.class;
				// 直接进入基金持仓
				MyGoodsListPackage mp = new MyGoodsListPackage(
						R.string.COMMAND_GET_MYGOODS, Utility.userinfo.getUserid());
				moveNextActivity(nextAction, mp, Utility.DEFAULT_MOVETYEP);
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
				finish();
			}
		} else { // 自动登录情况下直接登录
			LogUtils.e("Splashwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww", "进去乐乐嗯嗯嗯嗯嗯嗯嗯嗯嗯嗯嗯嗯嗯嗯嗯嗯");
			// Auto-login needs the flag, a token and a user id; the id is joined with an empty
			// string first, so it is tested as text.
			if (sharedPreferencesManager.isAutoLogin()
					&& !CommonUtils.isNull(sharedPreferencesManager.getUserToken())
					&& !CommonUtils.isNull(sharedPreferencesManager
							.getUserID() + "")) {
				if (!CommonUtils.isNull(sharedPreferencesManager
						.getPassword())) {
					// With a saved password, a stored snap cookie is revalidated by a cookie
					// check; without a cookie, a fresh login with name and password is sent.
					if (!CommonUtils.isNull(sharedPreferencesManager
							.getSnapCookie())) {
						Class<MyFundActivity> nextAction = MyFundActivity.class;
						LoginPackage lp = new LoginPackage(
								R.string.COMMAND_CHECK_LOGIN, "SnapCookie="
										+ sharedPreferencesManager
												.getSnapCookie()
										+ ";LoginStateCookie="
										+ sharedPreferencesManager
												.getStateCookie());
						moveNextActivity(nextAction, lp,
								Utility.DEFAULT_MOVETYEP);
						overridePendingTransition(android.R.anim.fade_in,
								android.R.anim.fade_out);
						finish();
					} else {
						Class<MyFundActivity> nextAction = MyFundActivity.class;
						LoginPackage su = new LoginPackage(
								R.string.COMMAND_LOGIN,
								sharedPreferencesManager.getUserName(),
								sharedPreferencesManager.getPassword());
						moveNextActivity(nextAction, su,
								Utility.DEFAULT_MOVETYEP);
						overridePendingTransition(android.R.anim.fade_in,
								android.R.anim.fade_out);
						finish();
					}
				} else {
					// No saved password: the cookie check is sent with whatever cookies are
					// stored.
					Class<MyFundActivity> nextAction = MyFundActivity.class;
					LoginPackage lp = new LoginPackage(
							R.string.COMMAND_CHECK_LOGIN, "SnapCookie="
									+ sharedPreferencesManager
											.getSnapCookie()
									+ ";LoginStateCookie="
									+ sharedPreferencesManager
											.getStateCookie());
					moveNextActivity(nextAction, lp,
							Utility.DEFAULT_MOVETYEP);
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
					finish();
				}
			} else {

				// Not logged in: the codes in openFundVector become a fund data request; with no
				// codes, MyFundActivity starts with a null package.
				String codeStr = Utility.getFundStr(Utility.getInstance().openFundVector);
				FundDataPackage fp = null;
				if (!CommonUtils.isNull(codeStr)) {
					fp = new FundDataPackage(R.string.COMMAND_MY_FUND, codeStr);
				}
				Class<MyFundActivity> nextAction = MyFundActivity.class;
				moveNextActivity(nextAction, fp, Utility.DEFAULT_MOVETYEP);
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
				finish();
			}
		}
	}

	public void moveToGrid() {

		try {
			// Sleeps SPLASH_DISPLAY_LENGHT milliseconds on the calling thread, which is the main
			// thread when a dialog button calls this.
			Thread.sleep(Utility.SPLASH_DISPLAY_LENGHT);

		} catch (InterruptedException e) {
		}

		// A pending push opens the news detail screen, and the flag is cleared after finish so the
		// next launch uses the ad flow.
		if (Splash.isNeedMoveToPushNews) {
			Class<NewsPushDetailActivtiy> nextAction = NewsPushDetailActivtiy.class;
			moveNextActivity(nextAction, null, Utility.DEFAULT_MOVETYEP);
			// 直接结束当前页面
			finish();
			Splash.isNeedMoveToPushNews = false;
		} else {
			// When called on the main thread, message 3 is handled only after getData returns, so
			// the ad setup is done before moveToNextGrid may open the guide and finish.
			Message message = new Message();
			message.what = 3;
			adsHandler.sendMessage(message);
			// 加载开屏广告
			getData();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		// Each resume replaces Utility.pl with a new listener, registered only when phoneMgr
		// exists.
		Utility.pl = new PhoneStateListener() {

			@Override
			public void onDataConnectionStateChanged(int state) {
				super.onDataConnectionStateChanged(state);

				switch (state) {

				case TelephonyManager.DATA_DISCONNECTED: {
					// On a dropped data connection the shared connection type falls back to
					// OPTION_NET_HTTP.
					Utility.systemConnection = Utility.OPTION_NET_HTTP;

					break;
				}
				case TelephonyManager.DATA_CONNECTED: {
					// A reconnect re-checks the network only while Utility.PhoneStatBoo is set,
					// then probes in the background as splashMoveNextActivity does.
					if (Utility.PhoneStatBoo) {
						Utility.checkNetwork(Splash.this, Utility.phoneMgr);
						new Thread(new Runnable() {

							@Override
							public void run() {

								if (Utility.systemConnection == -1) {
									CheckNetwork cnw = new CheckNetwork();
									cnw.startCheckNetwork();
									if (cnw.isOver()) {

										if (Utility.systemConnection == -1) {

											Utility.showInfo(Splash.this,
													getText(
															R.string.networkInfo)
															.toString(),
													0);
										}
									}
								}
							}

						}).start();
					}

					break;
				}
				default: {
					break;
				}
				}
			}

		};
		if (Utility.phoneMgr != null) {
			Utility.phoneMgr.listen(Utility.pl,
					PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
		}
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		// 不需要有任何交互
		return null;
	}

	@Override
	public boolean isRegisterReceiver() {
		// 不需要注册广播处理
		return false;
	}

	@Override
	public boolean isNeedBindService() {
		// 不需要连接任何服务
		return false;
	}

	@Override
	public String SetViewOnClickListener() {
		// Splash初始化不监听事件
		return null;
	}

	@Override
	public boolean isMainActivity() {
		return false;// 不是主导航
	}

	protected void dialog(String showInfo, String showHeader) {
		// Not cancelable, so the launch waits for a button: confirm downloads, later continues,
		// and don't-remind saves newversion and then continues.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(showInfo);
		builder.setTitle("提示");
		builder.setCancelable(false);

		builder.setPositiveButton("确 定", positiveButtonListener);

		builder.setNeutralButton("稍后提示", negativeButtonListener);

		builder.setNegativeButton("不再提示",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						saveSoftNewVersionData(Splash.this, newversion);
						moveToGrid();
					}
				});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	private void saveSoftNewVersionData(Context context, int newVersion) {
		// Stores the version the user chose to skip under newVersion in talrilia_soft_newVersion;
		// getNewVersionData reads it back, with -1 when absent.
		SharedPreferences mySharedPreferences = context.getSharedPreferences(
				"talrilia_soft_newVersion", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putInt("newVersion", newVersion);
		editor.commit();
	}

	public int getNewVersionData(Activity activity) {
		SharedPreferences mySharedPreferences = activity.getSharedPreferences(
				"talrilia_soft_newVersion", Activity.MODE_PRIVATE);
		int newVersion = mySharedPreferences.getInt("newVersion", -1);
		return newVersion;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void addSelfShortcut() {
		try {
			// Rebuilds the launcher shortcut only when the stored code is 0 or less or older than
			// VERSIONCODE, for example stored 5 with current 6; exceptions are dropped.
			int verionCode = SharedPreferencesManager
					.readSharedPreferences(this);
			if (verionCode <= 0 || verionCode < Utility.VERSIONCODE) {
				// 删除
				delShortcut();
				// 创建
				Intent shortcutIntent = new Intent(
						"com.android.launcher.action.INSTALL_SHORTCUT");
				// 快捷方式的标题
				shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources()
						.getString(R.string.app_name));
				Parcelable icon = Intent.ShortcutIconResource.fromContext(this,
						R.drawable.logo);
				// 快捷方式的图标
				shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
				// duplicate false asks the launcher not to add a second copy.
				shortcutIntent.putExtra("duplicate", false);

				Intent intent = new Intent(Intent.ACTION_MAIN);
				// Shortcut targets this activity as package name plus .Splash with the launcher
				// category.
				intent.setComponent(new ComponentName(getPackageName(),
						getPackageName() + ".Splash"));
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				// 快捷方式的动作
				shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);

				sendBroadcast(shortcutIntent);

				// Preferences are written only after the broadcast is sent, inside the same
				// version check.
				SharedPreferencesManager.writeSharedPreferences(this);
			}
		} catch (Exception ex) {

		}
	}

	private void delShortcut() {
		Intent shortcut = new Intent(
				"com.android.launcher.action.UNINSTALL_SHORTCUT");

		// 快捷方式名称
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,
				getString(R.string.app_name));
		// getLocalClassName gives the class name relative to the package, so the removed shortcut
		// points at the same component addSelfShortcut adds.
		String appClass = getPackageName() + "." + getLocalClassName();
		ComponentName comp = new ComponentName(getPackageName(), appClass);
		Intent ait = new Intent(Intent.ACTION_MAIN);
		ait.addCategory(Intent.CATEGORY_LAUNCHER);
		// 快捷方式的动作

		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, ait.setComponent(comp));

		sendBroadcast(shortcut);

	}

	@Override
	public void clearData() {

	}

	private boolean delSDFile(String fileName) {
		// 删除SD卡根目录下的指定文件
		File fileRoot = Environment.getExternalStorageDirectory();
		boolean flag = false;
		File myFile = new File(fileRoot.getPath() + "/" + fileName);

		// True means a plain file existed and delete() was called.
		if (myFile == null || !myFile.exists() || myFile.isDirectory()) {
			flag = false;

		} else {
			myFile.delete();
			flag = true;
		}

		return flag;
	}

	/**** 夜间模式更换背景图 *****/
	@Override
	public void nightModeScene() {

	}

	/**** 日间模式更换背景图 *****/
	@Override
	public void dayModeScene() {

	}

	private void getData() {

		// Refreshes the shared network flag that the branches below read.
		Util.isNetWork = Utility.CheckNetwork(this);

		// Offline, the ad flow goes on only if the cached starting_up directory exists; otherwise
		// message 3 hands over to moveToNextGrid.
		File imageDir = new File(path + "starting_up");
		if (!Util.isNetWork && !imageDir.exists()) {
			Message message = new Message();
			message.what = 3;
			adsHandler.sendMessage(message);
		} else {

			// 用于倒记时
			tvTimer = (TextView) findViewById(R.id.tv_time);
			// 开屏上面的大图
			load = (ImageView) findViewById(R.id.splashback);
			// 右上角的跳转广告界面
			relaLayoutTime = (RelativeLayout) findViewById(R.id.relaLayout_time);
			// The skip layout in the corner leaves at once through moveToNextFund.
			relaLayoutTime.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 点击退出
					moveToNextFund();
					isLeave = true;
				}
			});

			if (!Util.isNetWork) {
				// Offline with a cache, myHandler moves on at once.
				myHandler.sendEmptyMessage(0);

			} else {
				sp = getSharedPreferences("AdInfo", MODE_PRIVATE);
				// Online, myHandler is a 3-second fallback in case no ad image loads first.
				myHandler.sendEmptyMessageDelayed(0, 3000);
				new Thread(new Runnable() {

					@Override
					public void run() {
						Message msg = null;

						// Fetches the ad XML off the main thread and posts the text to
						// getServerDataHandler, which handles it on the main thread.
						msg = getServerDataHandler.obtainMessage();

						String url = "http://wapi.fundapp.example/Api_openAdInfo.cc?appId=3";
						String requestString = HttpUtils.getStringByUrl(
								url, "UTF-8", null, false);
						msg.obj = requestString;
						getServerDataHandler.sendMessage(msg);

					}
				}).start();

			}

		}
	}

	/**
	 * 获取url
	 * 
	 * @param requestString
	 */
	public void getUrl(String requestString) {

		String name = "";
		// Picks the image tag by width: 1080 gives img_1080_1920, 720 gives img_720_1280, and 600
		// or less gives img_480_854.
		if (Utility.systemWidth > 900) {
			name = "img_1080_1920";
		} else if (Utility.systemWidth > 600) {
			name = "img_720_1280";
		} else {
			name = "img_480_854";
		}

		try {
			StringReader stringReader = new StringReader(requestString);
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = factory.newPullParser();
			xmlPullParser.setInput(stringReader);
			int eventType = xmlPullParser.getEventType();

			// Each tag's text is read with nextText; for repeated url, title or id tags only the
			// last one is kept.
			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:

					break;

				case XmlPullParser.START_TAG:
					String localName = xmlPullParser.getName();
					if (localName.equalsIgnoreCase(name)) {
						url = xmlPullParser.nextText().trim();
					} else if (localName.equalsIgnoreCase("url")) {
						newUrl = xmlPullParser.nextText().trim();
					} else if (localName.equalsIgnoreCase("title")) {
						newAdInfotitle = xmlPullParser.nextText().trim();

					} else if (localName.equalsIgnoreCase("id")) {
						newAdInfoId = xmlPullParser.nextText().trim();

					}
					break;

				default:
					break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A non-empty title marks a parsed ad; without one the launch continues at once.
		if (!CommonUtils.isNull(newAdInfotitle)) {
			imageLoader.loadBitmap(url, new BasicImageLoader.ImageCallback() {

				@Override
				public void imageLoaded(Bitmap imageBitmap, String imageUrl) {
					// sp is set only on the online path, so the ad is saved and shown only there;
					// each value is committed separately.
					if (sp != null && imageBitmap != null) {
						sp.edit().putString("ad_url", newUrl).commit();
						sp.edit().putString("ad_id", newAdInfoId).commit();
						sp.edit().putString("ad_title", newAdInfotitle)
								.commit();
						adInfoId = newAdInfoId;
						adInfotitle = newAdInfotitle;
						// 右上角的跳转广告界面
						relaLayoutTime.setVisibility(View.VISIBLE);
						adUrl = newUrl;
						load.setImageBitmap(imageBitmap);
						// Starting the countdown clears isNotNet, so the pending myHandler
						// fallback does nothing.
						if (isNotNet) {
							isNotNet = false;
							new TimeCountDownTask(tvTimer, 3).execute();

						}
					}
				}
			}, Utility.systemWidth, Utility.systemHeight);

		} else {

			moveToNextFund();
			isLeave = true;
		}

		/**
		 * 点击事件，跳转相应的广告界面
		 */
		load.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap opens the ad page only when the skip layout is visible, meaning an image
				// loaded, and adUrl is set; moveToNextFund runs first, then the ad activity
				// starts.
				if (relaLayoutTime.getVisibility() == View.VISIBLE
						&& !CommonUtils.isNull(adUrl)) {
					
					moveToNextFund();
					Intent intent = new Intent();
					intent.setClass(Splash.this,
							AdvertisementWebViewActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("title", adInfotitle);
					bundle.putString("url", adUrl);
					bundle.putString("news_pid", adInfoId);

					intent.putExtras(bundle);
					Splash.this.startActivity(intent);
					isLeave = true;
				} else {
					moveToNextFund();
					isLeave = true;
				}
			}
		});

	}

	/**
	 * 获取广告界面的url
	 */
	private Handler getServerDataHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			String requestString = (String) msg.obj;

			// An empty reply moves on at once through myHandler, without waiting for the fallback.
			if (!CommonUtils.isNull(requestString)) {
				getUrl(requestString);

			} else {
				myHandler.sendEmptyMessage(0);
			}
		};
	};

	Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Runs moveToNextFund only once, whether triggered by the 3-second delay, the offline
			// path or an empty reply.
			if (isNotNet) {
				isNotNet = false;
				moveToNextFund();

				isLeave = true;
			}
		};
	};

	/**
	 * 
	 * 跳过广告显示读秒跳转
	 * 
	 */
	private class TimeCountDownTask extends AsyncTask<Void, Void, Boolean> {
		/**
		 * Seconds left; the posted text reads this field when the Runnable runs.
		 */
		int limit_time = 0;;
		TextView timeView = null;

		TimeCountDownTask(TextView timeView, int time) {
			this.timeView = timeView;
			this.limit_time = time;
		}

		@Override
		protected Boolean doInBackground(Void... params) {

			// Counts down from the given value, updating the text on the view's thread each
			// second, so a start of 3 ends after about 3 seconds.
			while (limit_time > 0) {
				try {
					timeView.post(new Runnable() {

						@Override
						public void run() {
							timeView.setText("跳过广告（" + limit_time + "秒）");
						}
					});
					Thread.sleep(1000);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				limit_time--;
			}
			// Navigates from the task's worker thread only if no tap or fallback has already left.
			if (!isLeave) {
				moveToNextFund();
				isLeave = true;
			}
			return null;
		}

	}

}
