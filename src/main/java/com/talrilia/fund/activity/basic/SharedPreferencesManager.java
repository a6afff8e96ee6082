/*
 * Persists app settings and login state in Android SharedPreferences, using one named file per
 * concern: push switches, day/night mode, version markers, read-item lists, share-service tokens,
 * font size and similar values. Most methods are static. Each one opens its file and either reads
 * a key with a default or writes through an Editor and commit(), often mirroring the value into
 * static fields of Utility, NotificationUtilFund, WeiboShareLoginActivity or QQZoneUtils so other
 * code reads it from memory. The instance side holds one user's login fields:
 * readSharedPreferences fills them from the "user_infohunt" file, setters change them, and
 * writeSharedPreferences stores them back, so callers read or set before writing.
 */
package com.talrilia.fund.activity.basic;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.talrilia.fund.WeiboShareLoginActivity;
import com.talrilia.fund.com.ResourceManagerUtils;
import com.talrilia.fund.pushHuaWei.NotificationUtilFund;
import com.talrilia.fund.qqzone.QQZoneUtils;
import com.talrilia.fund.sina.AccessToken;
import com.talrilia.fund.sina.Oauth2AccessTokenHeader;
import com.talrilia.fund.sina.Weibo;
import com.talrilia.fund.tencent.OAuthV2;
import com.talrilia.fund.tencent.OAuthV2Client;
import com.talrilia.fund.util.Utility;
import com.tencent.tauth.Tencent;
import com.weibo.sdk.android.Oauth2AccessToken;

import java.util.Calendar;

/**
 * SharedPreferences管理类
 **/

public class SharedPreferencesManager {
	/**
	 * Paired with the stored "sina_token" to build the AccessToken that readWeiboShare hands to
	 * Weibo.getInstance().
	 */
	private static final String CONSUMER_SECRET = "YOUR_SINA_APP_SECRET";

	private static String preferencesFileNameSC = "talrilia_sc"; // 版本号存储的SharedPreferences的文件名称
	private static String preferencesFileUpdateSC = "talrilia_update_sc";
	private static String preferencesCollectId = "collectRead"; // 收藏列表存储的SharedPreferences的文件名称 
	private static String preferencesUserId = "userId"; // uni机制 登陆人
	private static String preferencesPhoneImei = "imei"; // 手机IMEI
	private static String preferencesUserDate = "userDate"; // uni机制 登陆Date

	/**
	 * Holds key "init", the version code written by writeInitPreferencesFile; reading returns 0
	 * when it was never written.
	 */
	private static String initPreferencesFile = "talrilia_initPreferencesFile0";
	/**
	 * File for the read-item ids, kept as one comma-joined string under key "ids".
	 */
	private static String preferencesFileName3 = "fundread_id";
	private static String preferencesFirstUse = "firstUse";
	private static final String preferencesFileNewsPush = "talrilia_fundpush";
	private static final String preferencesTmid = "talrilia_tmid";
	/**
	 * Holds a single timestamp under key "mill", set by writeSharedPreferences4.
	 */
	private static String preferencesFileName4 = "offline_mill";
	private static String preferenceDayNightFile = "day_night_file_fund";
	private static String preferenceMainActivitySet = "main_activity_set";
	/**
	 * Cleared by readSharedPreferences4 when no timestamp is stored; nothing in this class sets it
	 * back to true.
	 */
	public static boolean isHaveMill = true;
	/**
	 * One file for every share-service token, uid, expiry and user name; keys are prefixed
	 * "sina_", "tencent_" or "qqzone_".
	 */
	private static String preferencesFileNameWeiboShare = "weibo_share";

	/**
	 * Used as a file name, not a key: the three push switches live in this file under "push_on",
	 * "zbfh_push_on" and "push_alert_on".
	 */
	private static final String PUSH_ON = "news_push";
	private static final String PUSH_NOTICID = "fund_push_id";

	private String preferencesFileName;
	/**
	 * The login fields below are the in-memory copy of the "user_infohunt" file; they change only
	 * through readSharedPreferences, the setters or initUserInfo, and reach disk only when a
	 * writeSharedPreferences overload runs.
	 */
	private String userName = ""; // 用户名
	private String password = ""; // 密码
	private boolean autoLogin = false; // 是否自动登陆
	private String userToken = ""; // 用户token

	private String snapCookie = "";
	private String stateCookie = "";

	private long userID = 0; // 用户id
	private String mySecurity = ""; // 自选股

	private static final String preferencesFontSize = "talrilia_fontSize";

	/**
	 * Uses the application context from ResourceManagerUtils, so it needs no Context argument. The
	 * name must be non-null because trim() is called, and surrounding spaces are ignored. Any
	 * other name leaves all fields unchanged.
	 */
	public void readSharedPreferences(String preferencesFileName) // 读取SharedPreferences文件
	{

		if ("user_infohunt".equals(preferencesFileName.trim())) {
			SharedPreferences sp = ResourceManagerUtils.getAppContext().getSharedPreferences("user_infohunt",
					Context.MODE_PRIVATE); // 读取SharedPreferences文件
			userName = sp.getString("USERNAME", ""); // 读取StringValue值
			// The stored value is encrypted; decrypt turns a missing or empty value into "".
			password = decrypt(sp.getString("PASSWORD", "")); // 读取StringValue值
			// A missing key yields true, so a user with no saved record counts as auto-login.
			autoLogin = sp.getBoolean("AUTOLOGIN", true); // 读取autoLogin值
			userToken = sp.getString("USERTOKEN", ""); // 读取userToken值
			userID = sp.getLong("USERID", 0); // 读取userID值
			snapCookie = sp.getString("SNAPCOOKIE", "");
			stateCookie = sp.getString("STATECOOKIE", "");
			// Keeps the shared display name in step with the user just loaded.
			WeiboShareLoginActivity.talrilia_name = userName;
		} else if ("mysecurity_info".equals(preferencesFileName.trim())) {
			SharedPreferences sp = ResourceManagerUtils.getAppContext()
					.getSharedPreferences("mysecurity_info", Context.MODE_PRIVATE);
			// Only this overload loads the "mysecurity_info" file; the Context overload below
			// handles user info only.
			mySecurity = sp.getString("MYSECURITY", "");
		}
	}

	public String getSnapCookie() {
		return snapCookie;
	}

	public String getStateCookie() {
		return stateCookie;
	}

	/*
	 * 读写日夜间模式
	 */
	public static void readDayNightMode(Context context) {
		SharedPreferences sp = context.getSharedPreferences(preferenceDayNightFile, Context.MODE_PRIVATE);
		// The mode is stored as text and parsed back; with nothing stored the default "1" gives
		// mode 1.
		String result = sp.getString("daynightmode", "1");
		Utility.DAYNIGHT_MODE = Integer.valueOf(result);

	}

	public static void writeDayNightMode(Context context, int modeFlag) {
		SharedPreferences sp = context.getSharedPreferences(preferenceDayNightFile, Context.MODE_PRIVATE);// 创建操作SharedPreferences文件对象
		SharedPreferences.Editor editor = sp.edit(); // 获取SharedPreferences编辑器
		// Written as text, e.g. 2 becomes "2", which is the form readDayNightMode parses.
		editor.putString("daynightmode", modeFlag + "");
		// commit() writes synchronously on the calling thread, and its boolean result is ignored
		// here and in the other writers.
		editor.commit(); // 写入磁盘

	}

	/**
	 * The reverse of readSharedPreferences(String): it writes the current fields to the file
	 * matching the name, and any other name writes nothing.
	 */
	public void writeSharedPreferences(String preferencesFileName) {

		if ("user_infohunt".equals(preferencesFileName.trim())) { // 若传入的文件名是user_infohunt

			SharedPreferences spUser = ResourceManagerUtils.getAppContext()
					.getSharedPreferences("user_infohunt", Context.MODE_PRIVATE); // 创建user_infohunt.xml文件
			SharedPreferences.Editor editor = spUser.edit(); // 获取userInfo编辑器
			editor.putString("USERNAME", userName); // 写入用户名信息
			// If encryption throws, encrypt returns "" and an empty password is stored.
			editor.putString("PASSWORD", encrypt(password)); // 写入密码信息
			editor.putBoolean("AUTOLOGIN", autoLogin); // 写入自动登陆信息
			editor.putLong("USERID", userID); // 写入用户id信息
			editor.putString("USERTOKEN", userToken); // 写入用户Token信息
			editor.putString("SNAPCOOKIE", snapCookie);
			editor.putString("STATECOOKIE", stateCookie);
			// Set before commit, so the in-memory name changes even if the disk write fails.
			WeiboShareLoginActivity.talrilia_name = userName;
			editor.commit(); // 写入磁盘

		} else if ("mysecurity_info".equals(preferencesFileName.trim())) {
			SharedPreferences spSecurity = ResourceManagerUtils.getAppContext()
					.getSharedPreferences("mysecurity_info", Context.MODE_PRIVATE); // 创建mysecurity_info.xml文件
			SharedPreferences.Editor editor = spSecurity.edit(); // 获取mysecurity编辑器
			editor.putString("MYSECURITY", mySecurity); // 写入自选股信息
			editor.commit(); // 写入磁盘
		}
	}

	// 用来存放开启关闭推送的标记
	public static void writeNewsPushFlag(Context context) {
		SharedPreferences pushSf = context.getSharedPreferences(PUSH_ON, Context.MODE_PRIVATE);
		// Persists the switch currently held in Utility.isOpenPush, so callers set that field
		// first and then call this.
		pushSf.edit().putBoolean("push_on", Utility.isOpenPush).commit();
	}

	// 用来存放开启关闭 中报分红推送的标记
	public static void writeZbfhPushFlag(Context context) {
		SharedPreferences pushSf = context.getSharedPreferences(PUSH_ON, Context.MODE_PRIVATE);
		pushSf.edit().putBoolean("zbfh_push_on", Utility.isOpenZbfhPush).commit();
	}

	// 用来存放是否开启通知
	public static void writePushAlertFlag(Context context) {
		SharedPreferences pushSf = context.getSharedPreferences(PUSH_ON, Context.MODE_PRIVATE);
		pushSf.edit().putBoolean("push_alert_on", NotificationUtilFund.isOpenPushAlert).commit();
	}

	// 用来存放notifyidvalue
	public static void writeNotifieIdFlag(Context context) {
		SharedPreferences pushSf = context.getSharedPreferences(PUSH_NOTICID, Context.MODE_PRIVATE);
		// Stores the current Utility.notifyidValue; readNotifieIdFlag restores it.
		pushSf.edit().putInt("notifyidValue", Utility.notifyidValue).commit();
	}

	public static int readNotifieIdFlag(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PUSH_NOTICID, Context.MODE_PRIVATE);
		// Returns -1 when nothing was stored, and also overwrites Utility.notifyidValue with the
		// value it reads.
		Utility.notifyidValue = sp.getInt("notifyidValue", -1);
		return Utility.notifyidValue;
	}

	// 用来存放推送的总开关 true 为开启 false 为关闭 时的状态
	public static boolean readNewsPushFlag(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PUSH_ON, Context.MODE_PRIVATE);// 通過文件名读取文件
		// Defaults to true, so push stays on until the user turns it off; the result is also
		// cached in Utility.isOpenPush.
		Utility.isOpenPush = sp.getBoolean("push_on", true);
		return Utility.isOpenPush;
	}

	// 用来存放推送的 中报分红 true 为开启 false 为关闭 时的状态 读取
	public static boolean readZbfhPushFlag(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PUSH_ON, Context.MODE_PRIVATE);// 通過文件名读取文件
		// Same default-true rule as the main switch; the value is cached in
		// Utility.isOpenZbfhPush.
		Utility.isOpenZbfhPush = sp.getBoolean("zbfh_push_on", true);
		return Utility.isOpenZbfhPush;
	}

	// 用来存放是否开启通知 true 为开启 false 为关闭 时的状态 读取
	public static boolean readPushAlertFlag(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PUSH_ON, Context.MODE_PRIVATE);// 通過文件名读取文件
		// Default true; the value is cached in NotificationUtilFund.isOpenPushAlert.
		NotificationUtilFund.isOpenPushAlert = sp.getBoolean("push_alert_on", true);
		return NotificationUtilFund.isOpenPushAlert;
	}

	/**
	 * Does the same user-info load as readSharedPreferences(String), but through the given
	 * Context. "mysecurity_info" is not handled here, so mySecurity keeps its current value.
	 */
	public void readSharedPreferences(Context context, String preferencesFileName) // 读取SharedPreferences文件
	{

		if ("user_infohunt".equals(preferencesFileName.trim())) {

			SharedPreferences sp = context.getSharedPreferences("user_infohunt",
					Context.MODE_PRIVATE); // 读取SharedPreferences文件
			userName = sp.getString("USERNAME", ""); // 读取StringValue值
			password = decrypt(sp.getString("PASSWORD", "")); // 读取StringValue值
			userID = sp.getLong("USERID", 0); // 读取userID值
			autoLogin = sp.getBoolean("AUTOLOGIN", true); // 读取autoLogin值
			userToken = sp.getString("USERTOKEN", ""); // 读取userToken值
			snapCookie = sp.getString("SNAPCOOKIE", "");
			stateCookie = sp.getString("STATECOOKIE", "");
			WeiboShareLoginActivity.talrilia_name = userName;
		}
	}

	/**
	 * Blanks the login fields in memory and then on disk through the Context writer. autoLogin is
	 * reset to true, matching the default used when the key is missing.
	 */
	public void initUserInfo(Context context) {
		userToken = "";
		snapCookie = "";
		stateCookie = "";
		userName = "";
		password = "";
		autoLogin = true;
		userID = 0;
		userToken = "";
		writeSharedPreferences(context, "user_infohunt");
	}

	/**
	 * 读取数据 getSharedPreferences(String, int) Retrieve and hold the contents
	 * of the preferences file 'name', returning a SharedPreferences through
	 * which you can retrieve and modify its values
	 * 
	 * getInt(String , int ) Retrieve an int value from the preferences.
	 */
	public static int readSharedPreferences(Context context) {
		SharedPreferences spUser = context.getSharedPreferences(preferencesFileUpdateSC, Context.MODE_PRIVATE);
		// Returns -1 when no version code has been stored yet, so a caller can compare it with
		// Utility.VERSIONCODE to detect a first run or an upgrade.
		int sc = spUser.getInt("sc", -1);
		return sc;
	}

	/**
	 * 写入数据 getSharedPreferences(String, int) Retrieve and hold the contents
	 * of the preferences file 'name', returning a SharedPreferences through
	 * which you can retrieve and modify its values
	 * 
	 * edit() Create a new Editor for these preferences, through which you can
	 * make modifications to the data in the preferences and atomically commit
	 * those changes back to the SharedPreferences object.
	 * 
	 * putInt(String , int) Set an int value in the preferences editor, to be
	 * written back once commit() is called.
	 */
	public static void writeSharedPreferences(Context context) {
		SharedPreferences spUser = context.getSharedPreferences(preferencesFileUpdateSC, Context.MODE_PRIVATE); // 创建hexun_update_sc.xml文件
		SharedPreferences.Editor editor = spUser.edit(); // 获取编辑器
		editor.putInt("sc", Utility.VERSIONCODE); // 写入版本号信息
		editor.commit(); // 写入磁盘
	}

	// 读写初始化时的版本号
	public static int readInitPreferencesFile(Context context) {
		SharedPreferences sp = context.getSharedPreferences(initPreferencesFile, Context.MODE_PRIVATE);
		// Returns 0 until writeInitPreferencesFile has stored a version code.
		int init = sp.getInt("init", 0);
		return init;
	}

	public static void writeInitPreferencesFile(Context context) {
		SharedPreferences spUser = context.getSharedPreferences(initPreferencesFile, Context.MODE_PRIVATE); // 创建hexun_initPreferencesFile0.xml文件
		SharedPreferences.Editor editor = spUser.edit(); // 获取编辑器
		editor.putInt("init", Utility.VERSIONCODE); // 写入版本号信息
		editor.commit(); // 写入磁盘
	}

	// 读写userid
	public static String readPreferencesUserId(Context context) {
		SharedPreferences sp = context.getSharedPreferences(preferencesUserId, Context.MODE_PRIVATE);
		// Returns "" until writePreferencesUserId has stored Utility.USERKEY.
		String userId = sp.getString("userId", "");
		return userId;
	}

	public static void writePreferencesUserId(Context context) {
		SharedPreferences spUser = context.getSharedPreferences(preferencesUserId, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = spUser.edit();
		editor.putString("userId", Utility.USERKEY); // 写入Id信息
		editor.commit(); // 写入磁盘
	}
	
	// 判断今天是否已记录过
	public static boolean isTrace(Context context) {
		// True only when the stored "date" equals today's string from getCurrentDate.
		// writeSharedPreferencesUserDate marks today, and the test turns false again on the next
		// day.
		SharedPreferences sp = context.getSharedPreferences(preferencesUserDate, Context.MODE_PRIVATE);
		String date = sp.getString("date", "");
		return date.equals(getCurrentDate());
	}

	public static void writeSharedPreferencesUserDate(Context context) {
		SharedPreferences spUser = context.getSharedPreferences(preferencesUserDate, Context.MODE_PRIVATE); // 创建userDate.xml文件
		SharedPreferences.Editor editor = spUser.edit(); // 获取编辑器
		editor.putString("date", getCurrentDate()); // 写入当前时间信息
		editor.commit(); // 写入磁盘
	}
	
	// 判断今天是否已第二次记录过
		public static boolean isTrace2(Context context) {
			SharedPreferences sp = context.getSharedPreferences(preferencesUserDate, Context.MODE_PRIVATE);
			// Uses key "date1" in the same file, so the second daily mark is tracked independently
			// of "date".
			String date = sp.getString("date1", "");
			return date.equals(getCurrentDate());
		}

		public static void writeSharedPreferencesUserDate2(Context context) {
			SharedPreferences spUser = context.getSharedPreferences(preferencesUserDate, Context.MODE_PRIVATE); // 创建userDate.xml文件
			SharedPreferences.Editor editor = spUser.edit(); // 获取编辑器
			editor.putString("date1", getCurrentDate()); // 写入当前时间信息
			editor.commit(); // 写入磁盘
		}

	/**
	 * Context-based counterpart of writeSharedPreferences(String) for the user file only;
	 * initUserInfo(Context) relies on it.
	 */
	public void writeSharedPreferences(Context context, String preferencesFileName) { // 写入info信息
		if ("user_infohunt".equals(preferencesFileName.trim())) { // 若传入的文件名是user_infohunt
			SharedPreferences spUser; // 创建user_infohunt.xml文件
			SharedPreferences.Editor editor;
			spUser = context.getSharedPreferences("user_infohunt", Context.MODE_PRIVATE);
			editor = spUser.edit(); // 获取userInfo编辑器
			editor.putString("USERNAME", userName); // 写入用户名信息
			editor.putString("PASSWORD", encrypt(password)); // 写入用户密码信息
			editor.putBoolean("AUTOLOGIN", autoLogin); // 写入自动登陆信息
			editor.putLong("USERID", userID); // 写入用户id信息
			editor.putString("USERTOKEN", userToken); // 写入Token信息
			editor.putString("SNAPCOOKIE", snapCookie);
			editor.putString("STATECOOKIE", stateCookie);
			WeiboShareLoginActivity.talrilia_name = userName;
			editor.commit(); // 写入磁盘
		}
	}

	/**
	 * Any exception from SimpleCrypto is swallowed and the result stays "", so a failed encryption
	 * yields an empty string.
	 */
	private String encrypt(String password) {
		String encryptingCode = "";
		try {
			encryptingCode = SimpleCrypto.encrypt("a", password);
		} catch (Exception e) {

		}
		return encryptingCode;
	}

	private String decrypt(String password) {
		String decryptingCode = "";
		// An empty input skips decryption and gives "", which covers a missing PASSWORD key. On a
		// decryption error the stack trace is printed and "" is returned.
		if (!"".equals(password)) {
			try {
				decryptingCode = SimpleCrypto.decrypt("a", password);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return decryptingCode;
	}

	public static void writeSharedPreferences3(Context context, String id) {
		// Null or empty ids are ignored.
		if (id != null && id.length() > 0) {
			SharedPreferences sp = context.getSharedPreferences(preferencesFileName3, Context.MODE_PRIVATE);
			// Appends with a leading comma and no duplicate check: "" then "5" gives ",5", then
			// "7" gives ",5,7", and writing "5" again adds it a second time.
			String ids = sp.getString("ids", "") + "," + id;
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("ids", ids);
			editor.commit();
		}
	}

	/**
	 * Empties the whole read-id list in one write.
	 */
	public static void writeSharedPreferences31(Context context) {
		SharedPreferences sp = context.getSharedPreferences(preferencesFileName3, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("ids", "");
		editor.commit();
	}

	public static boolean isRead(Context context, String id) {
		boolean result = false;
		if (id != null && id.length() > 0) {
			SharedPreferences sp = context.getSharedPreferences(preferencesFileName3, Context.MODE_PRIVATE);
			String ids = sp.getString("ids", "");
			// Membership is a substring test on the joined string, not a split into separate ids.
			if (ids.contains(id)) {
				result = true;
			}
		}
		return result;
	}
	
	
	/**
	 * Uses the same comma-joined append as writeSharedPreferences3, but in the "collectRead" file,
	 * so the two lists stay apart.
	 */
	public static void writeCollectRead(Context context, String id) {
		if (id != null && id.length() > 0) {
			SharedPreferences sp = context.getSharedPreferences(preferencesCollectId, Context.MODE_PRIVATE);
			String ids = sp.getString("ids", "") + "," + id;
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("ids", ids);
			editor.commit();
		}
	}
	
	/**
	 * Checks the collect list with the same substring test as isRead; null or empty ids give
	 * false.
	 */
	public static boolean isCollectRead(Context context, String id) {
		boolean result = false;
		if (id != null && id.length() > 0) {
			SharedPreferences sp = context.getSharedPreferences(preferencesCollectId, Context.MODE_PRIVATE);
			String ids = sp.getString("ids", "");
			if (ids.contains(id)) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Percent-encodes only "#" and "+", e.g. "a#b+c" becomes "a%23b%2Bc". The password must be
	 * non-null because contains() is called on it.
	 */
	public static String passwordFormat(String password) {
		String formatPassword = password;
		if (formatPassword.contains("#")) {
			formatPassword = formatPassword.replaceAll("#", "%23");
		}
		if (formatPassword.contains("+")) {
			// The plus sign is wrapped in a character class because replaceAll takes a regex, and
			// a bare "+" is a quantifier.
			formatPassword = formatPassword.replaceAll("[+]", "%2B");
		}
		return formatPassword;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isAutoLogin() {
		return autoLogin;
	}

	public void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}

	public long getUserID() {
		return userID;
	}

	public void setUserID(long userID) {
		this.userID = userID;
	}

	public String getMySecurity() {
		return mySecurity;
	}

	public String getUserToken() {
		return userToken;
	}

	public void setSnapCookie(String snapCookie) {
		this.snapCookie = snapCookie;
	}

	public void setStateCookie(String stateCookie) {
		this.stateCookie = stateCookie;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public void setMySecurity(String mySecurity) {
		this.mySecurity = mySecurity;
	}

	private static String getCurrentDate() {
		// Joins year, Calendar.MONTH (zero-based) and day of month with no separators or padding.
		// The result is only compared for equality in isTrace and isTrace2, so it just has to stay
		// the same for one day.
		StringBuffer date = new StringBuffer();
		Calendar c = Calendar.getInstance();// 获得当前日期对象
		String year = Integer.toString(c.get(Calendar.YEAR)); // 获取当前年份
		String month = Integer.toString(c.get(Calendar.MONTH));// 获取当前月份
		String day = Integer.toString(c.get(Calendar.DAY_OF_MONTH));// 获取当前月份的日期号码
		date.append(year).append(month).append(day);
		return date.toString().trim();
	}

	public static int readPreferencesFirstUse(Context context) {
		SharedPreferences sp = context.getSharedPreferences(preferencesFirstUse, Context.MODE_PRIVATE); // 读取SharedPreferences文件
		// The key is spelled "fisrtUse" here and in writePreferencesFirstUse, and both must stay
		// identical. The value is 0 when never written and 1 after it is.
		int fisrtUse = sp.getInt("fisrtUse", 0);
		return fisrtUse;
	}

	public static void writePreferencesFirstUse(Context context) {
		SharedPreferences sp = context.getSharedPreferences(preferencesFirstUse, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("fisrtUse", 1);
		editor.commit();
	}

	public static void writeNewsPushIDS(Context context, String ids) {
		SharedPreferences pushSf = context.getSharedPreferences(preferencesFileNewsPush, Context.MODE_PRIVATE);
		// The ids string is stored exactly as given; readNewsPushIDS returns "" when nothing was
		// stored.
		pushSf.edit().putString("ids", ids).commit();
	}

	public static String readNewsPushIDS(Context context) {
		SharedPreferences sp = context.getSharedPreferences(preferencesFileNewsPush, Context.MODE_PRIVATE);// 通過文件名读取文件
		return sp.getString("ids", "");
	}

	public static void writeNewsPushTmid(Context context, String taken) {
		SharedPreferences pushSf = context.getSharedPreferences(preferencesTmid, Context.MODE_PRIVATE);
		// Stored under key "taken"; readNewsPushTmid returns "" when absent.
		pushSf.edit().putString("taken", taken).commit();
	}

	public static String readNewsPushTmid(Context context) {
		SharedPreferences sp = context.getSharedPreferences(preferencesTmid, Context.MODE_PRIVATE);// 通過文件名读取文件
		return sp.getString("taken", "");
	}

	public static void writeSharedPreferences4(Context context) {
		SharedPreferences sp = context.getSharedPreferences(preferencesFileName4, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Records the current wall-clock time in milliseconds.
		editor.putLong("mill", System.currentTimeMillis());
		editor.commit();
	}

	public static long readSharedPreferences4(Context context) {
		SharedPreferences sp = context.getSharedPreferences(preferencesFileName4, Context.MODE_PRIVATE);
		// The current time doubles as the default, so a return value equal to it signals that no
		// timestamp was stored.
		long milltemp = System.currentTimeMillis();
		long mill = sp.getLong("mill", milltemp);
		if (mill == milltemp) {
			isHaveMill = false;
		}
		return mill;
	}

	/**
	 * Clears the login fields in memory, along with the cached Utility.userinfo and
	 * Utility.USER_TOKEN, before calling the String-based writer.
	 */
	public void initUserInfo() {
		userName = "";
		password = "";
		userToken = "";
		autoLogin = true;
		userID = 0;
		Utility.userinfo = null;
		Utility.USER_TOKEN = "";
		writeSharedPreferences("user_info");
	}

	/**
	 * Type 0 stores the Sina token and type 1 the Tencent token. Type 2 or any other value changes
	 * nothing, though commit() still runs.
	 */
	public static void writeWeiboShare(Context context, int type, String token) {
		SharedPreferences sp = context.getSharedPreferences(preferencesFileNameWeiboShare, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		switch (type) {
		case 0:
			editor.putString("sina_token", token);
			break;
		case 1:
			editor.putString("tencent_token", token);
			break;
		case 2:
			break;
		}
		editor.commit();
	}

	/**
	 * For type 0 it also stores the uid and expiry and copies the uid into
	 * WeiboShareLoginActivity.sina_uid, so readWeiboShare can later restore it as a long.
	 */
	public static void writeWeiboShare(Context context, int type, String token, long uid, long expiresTime) {
		SharedPreferences sp = context.getSharedPreferences(preferencesFileNameWeiboShare, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		switch (type) {
		case 0:
			editor.putString("sina_token", token);
			editor.putLong("sina_uid", uid);
			editor.putLong("sina_expiresTime", expiresTime);
			WeiboShareLoginActivity.sina_uid = uid;
			break;
		case 1:
			editor.putString("tencent_token", token);
			break;
		case 2:
			break;
		}
		editor.commit();
	}

	/**
	 * Only type 3 writes, storing the QQ Zone token, openid and expiry as strings; readWeiboShare
	 * passes the expiry string back unchanged.
	 */
	public static void writeWeiboShare(Context context, int type, String token, String openid, String expiresTime) {
		SharedPreferences sp = context.getSharedPreferences(preferencesFileNameWeiboShare, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		switch (type) {
		case 3:
			editor.putString("qqzone_token", token);
			editor.putString("qqzone_openid", openid);
			editor.putString("qqzone_expiresTime", expiresTime);
			break;
		}
		editor.commit();
	}

	/**
	 * Types 0, 1 and 3 store the display name under their own prefix; type 2 and unknown types
	 * store nothing.
	 */
	public static void writeWeiboUserName(Context context, int type, String name) {
		SharedPreferences sp = context.getSharedPreferences(preferencesFileNameWeiboShare, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		switch (type) {
		case 0:
			editor.putString("sina_username", name);
			break;
		case 1:
			editor.putString("tencent_username", name);
			break;
		case 2:
			break;
		case 3:
			editor.putString("qqzone_username", name);
			break;
		}
		editor.commit();
	}

	/**
	 * Builds a token from "sina_token" and "sina_expiresTime", giving "" and 0 when nothing was
	 * saved.
	 */
	public static Oauth2AccessToken readAccessToken(Context context) {
		Oauth2AccessToken token = new Oauth2AccessToken();
		SharedPreferences pref = context.getSharedPreferences("weibo_share", Context.MODE_APPEND);
		token.setToken(pref.getString("sina_token", ""));
		token.setExpiresTime(pref.getLong("sina_expiresTime", 0));
		return token;
	}

	/**
	 * Restores all three share sessions from the file into static holders: Sina into
	 * Weibo.getInstance(), Tencent into WeiboShareLoginActivity.oAuth, and QQ Zone into a new
	 * QQZoneUtils.mTencent. It must run before any of those holders are used.
	 */
	public static void readWeiboShare(Context context) {
		SharedPreferences sp = context.getSharedPreferences(preferencesFileNameWeiboShare, Context.MODE_PRIVATE);
		String token = sp.getString("sina_token", "");
		WeiboShareLoginActivity.sina_name = sp.getString("sina_username", "");
		try {
			// getLong throws ClassCastException when the key holds a String, so the catch falls
			// back to parsing the string form.
			WeiboShareLoginActivity.sina_uid = sp.getLong("sina_uid", 0);
		} catch (ClassCastException e) {
			// 旧版本以字符串形式保存了uid
			WeiboShareLoginActivity.sina_uid = Long.valueOf(sp.getString("sina_uid", "0"));
		} catch (Exception e) {

		}

		AccessToken accessToken = new AccessToken(token, CONSUMER_SECRET);
		com.talrilia.fund.sina.Utility.setAuthorization(new Oauth2AccessTokenHeader());
		Weibo.getInstance().setAccessToken(accessToken);
		WeiboShareLoginActivity.tencent_name = sp.getString("tencent_username", "");

		// 腾讯设置token
		token = sp.getString("tencent_token", "");
		// A new OAuthV2 is created on each call, replacing any earlier oAuth object before the
		// stored token and openid are parsed into it.
		WeiboShareLoginActivity.oAuth = new OAuthV2(WeiboShareLoginActivity.redirectUri);
		WeiboShareLoginActivity.oAuth.setClientId(WeiboShareLoginActivity.clientId);
		WeiboShareLoginActivity.oAuth.setClientSecret(WeiboShareLoginActivity.clientSecret);
		OAuthV2Client.parseAccessTokenAndOpenId(token, WeiboShareLoginActivity.oAuth);

		// With nothing stored, the QQ Zone name, token and openid read as "" and the expiry as
		// "0".
		QQZoneUtils.qqzone_name = sp.getString("qqzone_username", "");
		// 创建Tencent实例
		QQZoneUtils.mTencent = Tencent.createInstance(QQZoneUtils.QQZONEAPPID, context);
		// 设置access token
		QQZoneUtils.mTencent.setAccessToken(sp.getString("qqzone_token", ""), sp.getString("qqzone_expiresTime", "0"));
		// 设置openId
		QQZoneUtils.mTencent.setOpenId(sp.getString("qqzone_openid", ""));

	}

	/**
	 * Reports whether a credential exists for a type. Types 0, 1 and 3 check the stored token
	 * strings in the share file, type 2 checks the local login, and unknown types return false.
	 */
	public static boolean isHaveToken(Context context, int type) {
		SharedPreferences sp = context.getSharedPreferences(preferencesFileNameWeiboShare, Context.MODE_PRIVATE);
		switch (type) {
		case 0:
			String token = sp.getString("sina_token", "");
			if (token != null && token.length() > 0)
				return true;
			break;
		case 1:
			token = sp.getString("tencent_token", "");
			if (token != null && token.length() > 0)
				return true;
			break;
		case 2:
			// Loads user info through a fresh instance and copies its token into
			// Utility.USER_TOKEN, a side effect of merely checking.
			SharedPreferencesManager spManger = new SharedPreferencesManager();
			spManger.readSharedPreferences("user_infohunt");
			// For this type the non-empty test is made on the stored user name.
			token = spManger.getUserName();
			Utility.USER_TOKEN = spManger.getUserToken();

			if (token != null && token.length() > 0) {

			}
			if (token != null && token.length() > 0)
				return true;
			break;
		case 3:
			token = sp.getString("qqzone_token", "");
			if (token != null && token.length() > 0) {
				return true;
			}
			break;
		}
		return false;

	}

	/**
	 * 读写字体大小设置
	 */
	public static void writeFontSize(Context context, int size) {
		SharedPreferences pushSf = context.getSharedPreferences(preferencesFontSize, Context.MODE_PRIVATE);
		pushSf.edit().putInt("size", size).commit();
	}

	public static int readFontSize(Context context) {
		SharedPreferences sp = context.getSharedPreferences(preferencesFontSize, Context.MODE_PRIVATE);
		// -1 means no font size has been chosen yet.
		return sp.getInt("size", -1);
	}

	/**
	 * 读写首页设置的版本号
	 */
	public static int readMainSetVersion(Activity context) {
		SharedPreferences sp = context.getSharedPreferences(preferenceMainActivitySet, Context.MODE_PRIVATE);
		// The settings version and the main-page id share one file under different keys; both read
		// as 0 when never written.
		int value = sp.getInt("mainsetversion", 0);
		return value;
	}

	public static void writeMainSetVersion(Activity context, int version) {
		SharedPreferences pushSf = context.getSharedPreferences(preferenceMainActivitySet, Context.MODE_PRIVATE);
		pushSf.edit().putInt("mainsetversion", version).commit();
	}

	// 读写首页设置id
	public static int readMainActivitySet(Context context) {
		SharedPreferences sp = context.getSharedPreferences(preferenceMainActivitySet, Context.MODE_PRIVATE);
		// Returns 0 when no main-page id has been stored.
		return sp.getInt("mainAct_id", 0);
	}

	public static void writeMainActivitySet(Context context, int id) {
		SharedPreferences pushSf = context.getSharedPreferences(preferenceMainActivitySet, Context.MODE_PRIVATE);
		pushSf.edit().putInt("mainAct_id", id).commit();
	}

	// 读写首次安装标记

	public static int readFirstInstall(Context context) {
		SharedPreferences sp = context.getSharedPreferences("firstInstall", Context.MODE_PRIVATE);
		// Returns 0 until writeFirstInstall stores a value.
		return sp.getInt("isFirst", 0);
	}

	public static void writeFirstInstall(Context context, int id) {
		SharedPreferences pushSf = context.getSharedPreferences("firstInstall", Context.MODE_PRIVATE);
		pushSf.edit().putInt("isFirst", id).commit();
	}

	public static String readPreferencesPhoneImei(Context context) {
		SharedPreferences sp = context.getSharedPreferences(preferencesPhoneImei, Context.MODE_PRIVATE);
		// Returns "" until writePreferencesPhoenImei stores a value.
		String phoneImei = sp.getString("phoneImei", "");
		return phoneImei;
	}

	public static void writePreferencesPhoenImei(Context context, String iemi) {
		SharedPreferences spUser = context.getSharedPreferences(preferencesPhoneImei, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = spUser.edit();
		editor.putString("phoneImei", iemi); // 写入IMEI信息
		editor.commit(); // 写入磁盘
	}

	// 读写理财客登录信息
	public static void writeLiCaiKeUserLoginSharedPreferences(Context context, String custId, String sessionKey,
			String userName, String phoneNum) {
		// All four login values go into one editor and one commit, so they are written together.
		SharedPreferences spUser = context.getSharedPreferences("licaike_user", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = spUser.edit();
		editor.putString("custId", custId);
		editor.putString("sessionKey", sessionKey);
		editor.putString("userName", userName);
		editor.putString("phoneNum", phoneNum);
		editor.commit(); // 写入磁盘
	}

	public static String getLiCaiKeUserCustId(Context context) {
		SharedPreferences sp = context.getSharedPreferences("licaike_user", Context.MODE_PRIVATE);
		// Returns "" when no login has been stored.
		return sp.getString("custId", "");
	}
}
