/*
 * Holds the fund app's shared state and helpers: static device, screen, version and network
 * fields, three per-instance watch lists reached through the getInstance singleton, and parsing,
 * formatting, preference and HTTP utilities. Each watch-list entry is a "code=name" string whose
 * code may carry a prefix ended by '_'. Fund type 0 selects the close list, 1 the open list, and 2
 * (plus 3 when adding or deleting) the money list; saveMyFund and initMyFund store the lists as
 * reversed comma-joined strings, so the order survives a round trip. Work from other threads
 * reaches the UI through the static handler: showInfo parks the activity and message in static
 * fields before posting, and remarkTimer's countdown posts the rating-dialog message. initInfo or
 * initDeviceInfo must run before getSoftUpdate, whose URL substitutes the device model and screen
 * size.
 */
package com.talrilia.fund.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.talrilia.fund.R;
import com.talrilia.fund.Splash;
import com.talrilia.fund.UserRemarkActivity;
import com.talrilia.fund.activity.basic.SharedPreferencesManager;
import com.talrilia.fund.activity.basic.SystemBasicActivity;
import com.talrilia.fund.com.AlertCommonDialogConfig;
import com.talrilia.fund.com.ApplicationDialogUtils;
import com.talrilia.fund.com.ApplicationException;
import com.talrilia.fund.com.CommonUtils;
import com.talrilia.fund.com.ResourceManagerUtils;
import com.talrilia.fund.com.data.request.HwPushPackage;
import com.talrilia.fund.com.data.request.UserAnalysisDataPackage;
import com.talrilia.fund.com.data.request.UserIDRequestPackage;
import com.talrilia.fund.com.data.request.ZbfhPushPackage;
import com.talrilia.fund.data.entity.LatestNavgData;
import com.talrilia.fund.data.resolver.impl.FundDataContext;
import com.talrilia.fund.data.resolver.impl.User;
import com.talrilia.fund.event.factory.EventInterfaceFactory;
import com.talrilia.fund.network.Network;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class Utility {

	public static int DAYNIGHT_MODE;

	public static final int DOWN_PHOTO_CONTENT_TASK = 3;
	public static final int DOWN_PHOTO_HOME_TASK = 2;
	public static final int DOWN_SCALE_TASK = 1;
	public static final int DOWN_VIDEO_HOME_TASK = 4;

	public static final String START_TIME = "09:25:00";
	public static final String END_TIME = "15:02:00";

	public static final int GRADE_TYPE_CLOSED = 0;
	public static final int GRADE_TYPE_STOCK = 1;
	public static final int GRADE_TYPE_POSITIVE_CONFIG = 2;
	public static final int GRADE_TYPE_RADICAL_CONFIG = 3;
	public static final int GRADE_TYPE_CONSERVATISM_CONFIG = 4;
	public static final int GRADE_TYPE_STANDARD_MIX = 5;
	public static final int GRADE_TYPE_CONSERVATISM_MIX = 6;
	public static final int GRADE_TYPE_COMMON_BOND = 7;
	public static final int GRADE_TYPE_SHORT_BOND = 8;
	public static final int GRADE_TYPE_POSITIVE_BOND = 9;
	public static final int GRADE_TYPE_SAVE_CAPITAL = 10;
	public static final int GRADE_TYPE_MONEY_MARKET = 11;

	public static final int LOGIN_ERROR = -1;
	public static final int LOGIN_SUCCESS = 1;

	public static final int MARKETS_MENU_NUM = 4;
	public static final int NEWS_LIST_LIMIT = 20;
	public static final int NEWS_MENU_NUM = 17;
	public static final int NO_NETWORK = 0;
	public static final int QUOTE_UPDATE_INTERVAL = 10000;
	public static final int RANKINGREQUESTN = 1;
	public static final int RANKINGREQUESTP = 0;
	public static final int RANKS_MENU_NUM = 10;

	public static final int REG_EMPTY_EMAIL = 103;
	public static final int REG_EMPTY_MOBILE = 104;
	public static final int REG_EMPTY_PASSWORD = 102;
	public static final int REG_EMPTY_USERNAME = 101;
	public static final int REG_EXIST_EMAIL = 107;
	public static final int REG_EXIST_MOBILE = 108;
	public static final int REG_EXIST_USERNAME = 105;
	public static final int REG_OTHER_ERROR = 109;
	public static final int REG_SUCCESS = 200;

	public static final byte SEARCHBYNUM = 1;
	public static final byte SEARCHBYSTR = 0;

	public static final int colorBlack = -16777216;
	public static final int colorBlue = -10967055;
	public static final int colorGray = -4535839;
	public static final int colorGreen = -16711936;
	public static final int colorRed = 9973030;
	public static final int colorSearchBlue = -14781211;
	public static final int colorWhite = -1;
	public static final int colorYellow = -16880;

	public static boolean isSubMenuVisible;
	public static int loginType;
	public static int mainActSetFlag;
	public static int mainFlag;
	public static String netWorkType;
	public static int notifyidValue;
	public static PhoneStateListener pl;
	public static FundDataContext selectFund;

	public final static String MY_ACTION = "com.talrilia.action.MY_ACTION";

	/** 系统版本号 * */
	public static int SDKVERSION;

	/**
	 * 获取设备唯一标识（IMEI码）
	 * */
	public static final String PHONEIMEI = "PHONEIMEI";

	/** 手机Mac地址 * */
	public static String MACADD = "";

	/**
	 * Display density from DisplayMetrics, filled by initInfo; it stays 0 until that has run.
	 */
	public static float density = 0.0f;
	
	/** 获取系统当前版本号 VERSIONCODE * */
	public static int VERSIONCODE = 0;

	/** 获取系统当前版本名称 VERSIONNAME* */
	public static String VERSIONNAME;

	public static int PMDno = 0;
	
	public static int heightmiddlearea = 0;

	/** 文字滚动速度 **/
	public static int pmdspeed = 0;
	
	/**文字滚动高度**/
	public static int heightPMD = 0;

	public static int imageFontSize = 0;
	
	
	/** 全局产品标识 **/
	public static final String PROID = "10007";

	/** 全局子产品标识 **/
	public static String PRODUCTID = "1002";

	/** TOKEN **/
	public static final String ICID = "YOUR_ICID";

	/** 操作系统 **/
	public static String OS = "Android";

	/** 渠道号 **/
	public static String CHANNEL = "TalriliaWAP";

	public static String ENTER = "0";// 0 表示不是第一次进入 , 1表示是第一次进入

	/** 移固用户类型 **/
	public static String USER_TOKEN;

	/** 用户唯一标识 **/
	public static String USERKEY;// 第一次进入的时候生成的唯一标识 对以第一次安装为标识
	
	public static String SNAPCOOKIE;
	
	/** 登录状态**/
	public static String LOGINSTATECOOKIE;


	public static String tmid;

	/** 客户端自动下载开关 **/
	public static boolean isStartDownBoo = false;

	/** 自动是否开始同步流程 **/
	public static boolean isSyn = false;

	/** 是否打开定时拉取产品补丁 **/
	public static boolean isGetGoodsBoo = false;

	/** 是否打开PUSH **/
	public static boolean isOpenPush = true;

	/** 是否打开指标封护PUSH **/
	public static boolean isOpenZbfhPush = true;

	/** 是否已调用过设置订阅指标服务PUSH **/
	public static boolean isZbfhPush = false;

	/** 是否申请开通华为Push的过程标志 **/
	public static boolean isSendDeviced = true;

	/** 是否显示大图 **/
	public static boolean isShowBigImag = true;

	/** 程序是否第一次安装 1已第一次安装 0不是第一次安装 **/
	public static int firstInstall = 0;

	/** 正常开启应用人过程 0 不正常 1 正常 **/
	public static int splashTag = 1;

	/** 应用启动正常 人升级过程 0 不升级 1升级 **/
	public static int updateTag = 0;

	/** 启动页显示时长 **/
	public static int SPLASH_DISPLAY_LENGHT = 1000;

	/** 屏幕宽度 **/
	public static int systemWidth = 0;

	/** 屏幕高度 **/
	public static int systemHeight = 0;

	/** 屏幕分辨率 **/
	public static String SCREEN;

	/** 手机型号 **/
	public static String DEVICE;

	/** 手机版本 **/
	public static String DEVICEVERSION;

	/** 设备标识 **/
	public static String DEVICEID;

	/** 屏幕尺寸 **/
	public static int screenWidth;// 屏幕宽度
	public static int screenHeight;// 屏幕高度

	/** HTTP **/
	public static int OPTION_NET_HTTP = 0;

	/** WAP代理 **/
	public static int OPTION_NET_CMWAP_PROXY = 1;

	/** 网络连接方式 0 直连 1 WAP代理 -1 其他 **/
	public static int systemConnection = -1;

	/** 新闻，图集内容列表 标题移动 **/
	public static int DEFAULT_MOVETYEP = 0;

	/** 图集内容大图移动 **/
	public static int IMAGE_MOVETYPE = 1;

	/**
	 * Created lazily by getInstance. Only the instance members, the three fund vectors and
	 * syncFundIDMap, live on it; every other field is static.
	 */
	static Utility instance = null;

	public static boolean isDebug = false;
	public static boolean isLive = true;
	public static String NewsListRankingType = "0";
	public static int PHONE_WIDTH = 480;
	public static int PHONE_HEIGHT = 800;
	public static String FeedbackSuccess = "success";
	public static String FeedbackFailed = "failed";
	public static int widthBottomMenuButton = 96;
	public static int heightBottomMenuButton = 75;
	public static int heightTopbar = 55;
	public static Boolean isHasData = false;
	public static int guideMyStockType = -1;
	public static boolean idFeedBackRead = false;
	public static User userinfo = null;
	public static boolean isSendUpdateRequest = false;

	/** 键盘字母 **/
	public static final String[][] keyChar = {
			{ "Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P" },
			{ "A", "S", "D", "F", "G", "H", "J", "K", "L" },
			{ "Z", "X", "C", "V", "B", "N", "M" } };

	/** 键盘数字 **/
	public static final String[][] keyNum = { { "500", "1", "2", "3" },
			{ "184", "4", "5", "6" }, { "16", "7", "8", "9" },
			{ "000", "00", "0", "删除" }, { "abc", "隐藏", "清空", "确定" } };

	public static boolean PhoneStatBoo = false;

	public static String FundBalanceTreasureCode = "000198";

	public static String FundBalanceTreasureName = "(余额宝)";

	/** 自选基金列表 **/
	public Vector<String> openFundVector = new Vector<String>();

	/**
	 * Like openFundVector, closeFundVector and moneyFundVector hold "code=name" strings.
	 * closeFundVector is used for fund type 0, openFundVector for type 1, and moneyFundVector for
	 * type 2 and, in addStockRecent and deleteStockRecent, type 3.
	 */
	public Vector<String> closeFundVector = new Vector<String>();

	public Vector<String> moneyFundVector = new Vector<String>();

	public Map<String, String> syncFundIDMap = new HashMap<String, String>();

	public static boolean isNetWork = false;

	public static final int STOCK_TYPE_OPEN_FUND = 11;

	public static final int STOCK_TYPE_CLOSE_FUND = 3;

	// 开放基金
	public static final int FUND_TYPE_OPEN = 1;

	// 货币基金
	public static final int FUND_TYPE_MONEY = 2;

	// 封闭基金
	public static final int FUND_TYPE_CLOSE = 0;

	// 理财产品
	public static final int FUND_TYPE_FINANCE = 3;

	// 账户
	public static final int FUND_TYPE_ACCOUNT = 4;

	public static DialogBasic dialog = new DialogBasic();

	public static String ip;

	public static String area;

	/**
	 * Synchronized, so two threads calling at the same moment cannot each create an instance and
	 * end up editing different fund vectors.
	 */
	public static synchronized Utility getInstance() {
		if (instance == null) {
			instance = new Utility();
		}
		return instance;
	}

	/**
	 * 读到流
	 * 
	 * @param dataurl
	 * @return
	 */
	public static InputStream getDataStream(String dataurl) {
		// Returns the open body stream only for an HTTP 200 response. Any other status, a
		// malformed URL or an I/O error yields null, so callers must null-check the result and
		// close any stream they receive. A 30 s connect timeout is set.
		InputStream inStream = null;
		try {
			URL infoUrl = new URL(dataurl);
			URLConnection connection = infoUrl.openConnection();
			connection.setConnectTimeout(30 * 1000);
			HttpURLConnection urlCon = (HttpURLConnection) connection;
			// getResponseCode sends the request; the cast above assumes an http or https URL.
			if (urlCon.getResponseCode() == 200) {
				inStream = urlCon.getInputStream();
			}
		} catch (MalformedURLException e) {
		} catch (IOException e) {
		}
		return inStream;
	}

	/**
	 * 判断是否存在该股票
	 * 
	 * @param code
	 * @param fundType
	 * @return
	 */
	public boolean isHaveStock(String code, int fundType) {
		// Compares code with each entry's code part, the text before the first '='. When the entry
		// contains '_', it also compares code with the text after the first '_' of that part, so
		// "x_000001=Fund" matches both "x_000001" and "000001". Only types 0, 1 and 2 are mapped;
		// any other type, or a null or empty code, returns false.
		boolean found = false;
		Vector<String> tempVector = null;
		switch (fundType) {
		case 0:
			tempVector = closeFundVector;
			break;
		case 1:
			tempVector = openFundVector;
			break;
		case 2:
			tempVector = moneyFundVector;
			break;
		}
		if (tempVector == null || code == null
				|| "".equals(code)) {
			return found;
		}
		for (int ii = 0; ii < tempVector.size(); ii++) {
			String temp = tempVector.elementAt(ii);
			String codeTemp = null;
			String[] strArray = temp.split("=");
			if (strArray != null && strArray.length > 0) {
				codeTemp = strArray[0];
			}
			if (codeTemp != null && temp.contains("_")) {
				String tempData = codeTemp.substring(codeTemp.indexOf("_") + 1);
				if (code.equals(tempData)) {
					return true;
				}
			}
			if (code.equals(codeTemp)) {
				return true;

			}
		}
		return found;
	}

	/**
	 * 添加基金
	 * 
	 * @param code
	 * @param fundType
	 * @param name
	 * @param limitBoo
	 *            限制个数
	 * @return
	 */
	public String addStockRecent(String code, int fundType, String name,
			boolean limitBoo) {
		// Returns a status text, not a boolean. "添加失败" comes back for a null or empty code, an
		// unmapped type or any exception. "已有本只股票" comes back when the exact code part is already
		// in the target list, and "添加成功" otherwise. Types 2 and 3 share moneyFundVector.
		String s = "添加失败";
		try {
			if (code == null || "".equals(code)) {
				return "添加失败";
			}
			Vector<String> tempVector = null;
			// The two other fund types the code is deleted from before it is added.
			// deleteStockRecent removes the first match in each, so the add moves the fund out of
			// the other two lists.
			int delFundType01 = -1;
			int delFundType02 = -1;
			switch (fundType) {
			case 0:
				tempVector = closeFundVector;
				delFundType01 = 1;
				delFundType02 = 2;
				break;
			case 1:
				tempVector = openFundVector;
				delFundType01 = 0;
				delFundType02 = 2;
				break;
			case FUND_TYPE_MONEY:
			case FUND_TYPE_FINANCE:
				tempVector = moneyFundVector;
				delFundType01 = 1;
				delFundType02 = 0;
				break;
			default:
				break;
			}
			if (tempVector == null) {
				return "添加失败";
			}
			// The duplicate check compares the whole code part before '=' and skips the '_' suffix
			// matching that isHaveStock and deleteStockRecent use. Here "x_001" and "001"
			// therefore count as different codes.
			for (int ii = 0; ii < tempVector.size(); ii++) {
				String temp = tempVector.elementAt(ii);
				String codeTemp = null;
				String[] strArray = temp.split("=");
				if (strArray != null && strArray.length > 0) {
					codeTemp = strArray[0];
				}
				if (code.equals(codeTemp)) {
					return "已有本只股票";
				}
			}

			// 删除该基金在其他基金种的信息，添加到本基金当中
			// 如：将其添加到理财产品当中，需要将改基金在开放基金与货币基金当中删除
			deleteStockRecent(code, delFundType01);
			deleteStockRecent(code, delFundType02);

			// limitBoo caps the list at ten entries. Without it the entry is simply appended, and
			// with it a list shorter than ten is appended to as well.
			if (!limitBoo) {
				tempVector.addElement(code + "=" + name);
			} else {
				if (tempVector.size() < 10) {
					tempVector.addElement(code + "=" + name);

				} else if (tempVector.size() == 10) {
					// A full list of ten drops its element 0: every element moves down one slot
					// and the new entry takes the last slot. [e0..e9] becomes [e1..e9, new], and
					// the size stays ten.
					for (int i = 0; i < tempVector.size() - 1; i++) {
						tempVector.setElementAt(tempVector.elementAt(i + 1), i);
					}
					tempVector.setElementAt(code + "=" + name, tempVector
							.size() - 1);
					return "添加成功";
				}
			}
			return "添加成功";
		} catch (Exception e) {
		}
		return s;
	}

	/**
	 * 删除客户端基金对应信息
	 * 
	 * @param fundCode
	 * @param fundType
	 * @return
	 */
	public boolean deleteStockRecent(String fundCode, int fundType) {
		// Removes only the first entry whose code part, or the text after that part's first '_',
		// equals fundCode, and then returns true. It returns false for a null or empty code, an
		// unmapped type or no match. Types 2 and 3 both map to moneyFundVector.
		boolean found = false;
		if (fundCode == null || "".equals(fundCode)) {
			return found;
		}
		Vector<String> tempVector = null;
		switch (fundType) {
		case 0:
			tempVector = closeFundVector;
			break;
		case 1:
			tempVector = openFundVector;
			break;
		case FUND_TYPE_MONEY:
		case FUND_TYPE_FINANCE:
			tempVector = moneyFundVector;
			break;
		default:
			break;
		}
		if (tempVector == null) {
			return found;
		}

		for (int ii = 0; ii < tempVector.size(); ii++) {
			String temp = tempVector.elementAt(ii);
			String codeTemp = null;
			String[] strArray = temp.split("=");
			if (strArray != null && strArray.length > 0) {
				codeTemp = strArray[0];
			}
			if (codeTemp != null && codeTemp.contains("_")) {
				String tempData = codeTemp.substring(codeTemp.indexOf("_") + 1);
				if (fundCode.equals(tempData)) {
					// Returning straight after the removal keeps the index loop from skipping the
					// element that shifts into slot ii.
					tempVector.remove(temp);
					return true;
				}
			}
			if (fundCode.equals(codeTemp)) {
				tempVector.remove(temp);
				return true;
			}
		}
		return found;
	}

	/**
	 * 移动最新净值数据
	 * 
	 * @param from
	 * @param to
	 * @param vector
	 */
	public static void swapStockRecentItemself(int from, int to,
			Vector<LatestNavgData> vector) {
		// Moves one item with from and to counted from the end of the vector. The list is
		// reversed, the item is taken out at from and inserted at to, and the list is reversed
		// back. For [a,b,c,d] with from 0 and to 2, the reversed [d,c,b,a] becomes [c,b,d,a],
		// which reverses to [a,d,b,c]. Out-of-range indices make remove or add throw.
		if (vector == null || vector.size() <= 0) {
			return;
		}
		Collections.reverse(vector);
		LatestNavgData strObj = vector.remove(from);
		vector.add(to, strObj);
		Collections.reverse(vector);
		return;
	}

	/**
	 * 移动自选列表
	 * 
	 * @param from
	 * @param to
	 * @param vector
	 */
	public static void swapStockRecentItem(int from, int to,
			Vector<String> vector) {
		// Same end-counted move as swapStockRecentItemself, applied to a string watch list. The
		// getters in this class read those lists from last element to first.
		if (vector == null || vector.size() <= 0) {
			return;
		}
		Collections.reverse(vector);
		String strObj = vector.remove(from);
		vector.add(to, strObj);
		Collections.reverse(vector);
		return;
	}

	/**
	 * 读取本地自选基金的记录
	 * 
	 * @param vector
	 * @return
	 */
	public static String getFundStr(Vector<String> vector) {
		// Builds a comma-separated code list from the last element to the first. It drops each
		// name after '=' and any prefix up to the first '_', so ["a_001=X","002=Y"] gives
		// "002,001". Empty strings are skipped and the trailing comma is cut off. An empty vector
		// returns null, and the vector itself must not be null.
		String s = null;
		StringBuffer sb = new StringBuffer();
		if (vector.size() > 0) {
			for (int ii = vector.size() - 1; ii >= 0; ii--) {
				String elementStr = vector.elementAt(ii);
				if (!"".equals(elementStr)) {
					String codeTemp = null;
					String[] strArray = elementStr.split("=");
					if (strArray != null && strArray.length > 0) {
						codeTemp = strArray[0];
					}
					if (codeTemp != null && codeTemp.contains("_")) {
						codeTemp = codeTemp.substring(codeTemp.indexOf("_") + 1);
					}
					if (!CommonUtils.isNull(codeTemp)) {
						sb.append(codeTemp);
					}
					sb.append(",");
				}
			}
			if (sb.length() > 0) {
				s = sb.substring(0, sb.length() - 1);
			}
			return s;
		}
		return s;
	}

	/**
	 * 取得自选股代码字符串表示
	 * 
	 * @param vector
	 * @return
	 */
	public static String getFundInfoString(Vector<String> vector) {
		// Joins the full "code=name" entries, last element first, with commas. saveMyFund stores
		// this reversed string and initMyFund reverses it again on load, so the order round-trips.
		// Empty entries are skipped, and an empty vector gives null.
		String s = null;
		StringBuffer sb = new StringBuffer();
		if (vector.size() > 0) {
			for (int ii = vector.size() - 1; ii >= 0; ii--) {
				String elementStr = vector.elementAt(ii);
				if (!"".equals(elementStr)) {
					sb.append(elementStr);
					sb.append(",");
				}
			}
			if (sb.length() > 0) {
				s = sb.substring(0, sb.length() - 1);
			}
			return s;
		}
		return s;
	}

	/**
	 * 本地自选基金的有效数据
	 * 
	 * @param fundType
	 * @return
	 */
	public List<FundDataContext> getFundDataList(int fundType) {
		// Turns a watch list into FundDataContext objects in reverse order. The code comes from
		// the part before '=' (any '_' prefix kept) and the name from the part after it. Only
		// types 0, 1 and 2 are mapped; any other type, or an empty list, returns null rather than
		// an empty list.
		Vector<String> vector = null;
		switch (fundType) {
		case 0:
			vector = closeFundVector;
			break;
		case 1:
			vector = openFundVector;
			break;
		case FUND_TYPE_MONEY:
			vector = moneyFundVector;
			break;
		default:
			break;
		}
		if (vector != null && vector.size() > 0) {
			List<FundDataContext> list = new ArrayList<FundDataContext>();
			for (int ii = vector.size() - 1; ii >= 0; ii--) {
				String elementStr = vector.elementAt(ii);
				if (!"".equals(elementStr)) {
					FundDataContext fdc = new FundDataContext();
					fdc.setFundType(fundType);
					String[] strArray = elementStr.split("=");
					if (strArray != null && strArray.length > 0) {
						fdc.setFundcode(strArray[0]);
					}
					if (strArray != null && strArray.length > 1) {
						fdc.setFundname(strArray[1]);
					}
					list.add(fdc);
				}
			}
			return list;
		}
		return null;
	}

	/**
	 * 存储本地自选股代码
	 * 
	 * @param activity
	 * @param shareProName
	 * @param saveContent
	 */
	public static void saveStockRecent(Activity activity, String shareProName,
			String saveContent) {
		// Stores saveContent under the key shareProName + "_STR" inside a preferences file that is
		// also named shareProName. commit writes synchronously before returning.
		SharedPreferences sp = activity.getSharedPreferences(shareProName, 0);
		sp.edit().putString(shareProName + "_STR", saveContent).commit();
	}

	/**
	 * 存储软件公告标识
	 * 
	 * @param activity
	 */
	public static void saveSoftNotice(Activity activity) {
		// Marks the notice as seen by writing "1"; getSoftNotice reports "0" until this has run.
		SharedPreferences sp = activity.getSharedPreferences(
				"talrilia_softnotice", 0);
		sp.edit().putString("softnotice", "1").commit();
	}

	/**
	 * 获取软件公告标识
	 * 
	 * @param activity
	 */
	public static String getSoftNotice(Activity activity) {
		String updateData = "0";

		SharedPreferences sp = activity.getSharedPreferences(
				"talrilia_softnotice", 0);
		if (sp != null) {
			updateData = sp.getString("softnotice", "0");
		}
		return updateData;

	}

	/**
	 * 记录运行次数并保存是否显示评分对话框
	 * 
	 * @param activity
	 */
	public static void saveUserRemarkFlag(Activity activity, boolean isShow) {

		// Counts runs in "runNum", which reads as 1 when missing and is written back only while
		// the incremented value is at most 3, so it stops at 3. The first call stores 2, the
		// second 3, and the third computes 4 and leaves 3. isShow is stored on every call.
		SharedPreferences sp = activity.getSharedPreferences(
				"talrilia_remark_info", 0);
		if (sp != null) {
			int runNum = sp.getInt("runNum", 1);
			runNum++;
			if (runNum > 3) {
			} else {
				sp.edit().putInt("runNum", runNum).commit();
			}
			sp.edit().putBoolean("isShow", isShow).commit();
		}
	}

	/**
	 * 记录运行次数，最多记到指定次数
	 * 
	 * @param activity
	 */
	public static void saveUserRemarkFlag(Activity activity) {
		// Advances the same capped run counter as the two-argument overload and leaves isShow
		// untouched.
		SharedPreferences sp = activity.getSharedPreferences(
				"talrilia_remark_info", 0);
		if (sp != null) {
			int runNum = sp.getInt("runNum", 1);
			runNum++;
			if (runNum > 3) {

			} else {
				sp.edit().putInt("runNum", runNum).commit();
			}
		}
	}

	/**
	 * 读取本地设备记录软件打分情况
	 * 
	 * @param activity
	 * @return
	 */
	public static boolean getUserRemarkFlag(Activity activity) {
		// True only when the count has reached 3 and isShow is not false. A fresh install with
		// neither key reads runNum 1 and returns false.
		boolean result = false;
		SharedPreferences sp = activity.getSharedPreferences(
				"talrilia_remark_info", 0);
		if (sp != null) {
			int runNum = sp.getInt("runNum", 1);
			boolean isShow = sp.getBoolean("isShow", true);
			if (isShow && runNum >= 3) {
				result = true;
			} else {
				result = false;
			}
		}
		return result;
	}

	/**
	 * Countdown start for remarkTimer, counted in one-second ticks.
	 */
	private final static int remarkTime = 180;
	private static final int RUN_NUM = 3;
	/**
	 * Holds the running countdown task. A non-null value means a countdown is in progress, which
	 * stops remarkTimer from scheduling a second one.
	 */
	private static TimerTask aaTimerTask;

	private final static int REMARK_MES = 1;
	/**
	 * Created when the class loads and bound to that thread's looper, so dialog and toast code
	 * runs there and not on the caller's thread. what 0 shows the network notice using the
	 * activity and message fields that showInfo sets just before sending; REMARK_MES opens the
	 * rating dialog.
	 */
	public static Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 网络错误对话框
				showCustomeDialog(activity, message);
				break;
			case REMARK_MES:
				userRemarkDialog();
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 字符串分割 转换为数组
	 * 
	 * @param source
	 *            源字符串
	 * @param split
	 *            分割字符串
	 * @param isSplitEmptyStr
	 *            是否要加入分割间的空字符串
	 * @return
	 */
	public static String[] split(String source, String split,
			boolean isSplitEmptyStr) {
		// Cuts source at each occurrence of split. Empty pieces before, between or after
		// separators are kept as "" only when isSplitEmptyStr is true. "a,,b" on "," gives [a, b]
		// or [a, "", b], and "a," gives [a] or [a, ""]. A null or empty source returns null.
		if (source != null && !source.equals("")) {
			String tempStr = source;
			Vector<String> v = new Vector<String>();

			while (true) {
				int splitIndex = tempStr.indexOf(split);
				if (splitIndex != -1) {
					String elementA = tempStr.substring(0, splitIndex);

					if (elementA != null && !elementA.equals("")) {
						v.addElement(elementA);
					} else if (isSplitEmptyStr) {
						v.addElement("");
					}

					// Advancing by split.length() rather than by one lets multi-character
					// separators work; "a::b" on "::" yields [a, b].
					tempStr = tempStr.substring(splitIndex + split.length());
				} else {
					break;
				}
			}

			if (tempStr != null && !tempStr.equals("")) {
				v.addElement(tempStr);
			} else if (isSplitEmptyStr) {
				v.addElement("");
			}

			String[] strs = new String[v.size()];
			v.copyInto(strs);
			return strs;
		} else {
			return null;
		}
	}

	public static final int SOFTNOTICEDIALOG = 100;

	/** 网络连接提示 */
	public static Toast netToast = null;

	public static boolean ISCONNECTED = true;
	/**
	 * 显示自定义提示框
	 * 
	 * @param activity
	 * @param message
	 */
	public static void showCustomeDialog(Activity activity, String message) {
		// Outside Splash, or inside Splash once Splash.isCheckNetwork is set, only a short toast
		// is shown. The single netToast is made on first use; later calls cancel it and show that
		// same toast again, with the text it was created with. Dialog ids 0 and 1 are removed
		// first, so an earlier dialog does not stay on top.
		if (activity instanceof Splash == false
				|| (activity instanceof Splash && Splash.isCheckNetwork)) {
			ISCONNECTED = true;
			if (netToast == null) {
				netToast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
			} else {
				netToast.cancel();
			}
			activity.removeDialog(0);
			activity.removeDialog(1);
			netToast.show();
			return;
		}
		// A Splash that has not yet finished its network check gets a two-button dialog instead.
		// Button handlers are named as method strings, with the activity passed in a map. If the
		// event object cannot be obtained, the exception is ignored and the dialog is built
		// without it.
		ApplicationDialogUtils dialogUtils = new ApplicationDialogUtils();
		AlertCommonDialogConfig alertConfig = new AlertCommonDialogConfig();
		alertConfig.setTitle("提示信息");
		alertConfig.setMessage(message);
		alertConfig.setYesButton("连接");
		alertConfig.setNoButton("取消");
		alertConfig.setMessage("当前没有可用网络,请检查网络设置");
		alertConfig.setYesButtonClickName("onClickOK");
		HashMap<String, Object> viewHashMapObj = new HashMap<String, Object>();
		viewHashMapObj.put("activity", activity);
		alertConfig.setYesButtonClickMethodParam(viewHashMapObj);
		if (activity instanceof Splash) {
			alertConfig.setNoButtonClickName("onClickNO");
			alertConfig.setNoButtonClickMethodParam(viewHashMapObj);
		}
		try {
			alertConfig.setEventClickobj(EventInterfaceFactory
					.getDialogInterface());
		} catch (ApplicationException e) {
		}
		dialogUtils.createCustomDialog(alertConfig, activity);
	}

	public static Activity activity = null;
	public static String message = "";

	/**
	 * Hands the activity and message to the handler through the static activity and message
	 * fields, so both must be assigned before sendMessage. A second call before the handler runs
	 * replaces them. A null or finishing activity sends nothing.
	 */
	public static void showInfo(Activity activity, String message,
			int what) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		Utility.activity = activity;
		Utility.message = message;
		Message msg = new Message();
		msg.what = what;
		handler.sendMessage(msg);
	}

	/**
	 * 检查网络状态
	 * 
	 * @param activity
	 * @return
	 */
	public static boolean checkNetwork(Activity activity,
			TelephonyManager phoneMgr) {
		// Returns true for any available active network and records the connection mode in
		// systemConnection. Wi-Fi sets OPTION_NET_HTTP. A GPRS, EDGE or CDMA radio whose APN extra
		// info is "3gwap" or "cmwap" sets OPTION_NET_CMWAP_PROXY, and any other mobile case sets
		// -1. With no network, or on mobile without a TelephonyManager, it returns false and
		// systemConnection keeps its previous value.
		ConnectivityManager cm = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {
			// 连接的是Wifi
			if (info.getTypeName().equalsIgnoreCase("WIFI")) {
				systemConnection = OPTION_NET_HTTP;
				return true;
			} else {
				if (phoneMgr == null) {
					return false;
				}
				int networkType = phoneMgr.getNetworkType();
				String extraInfo = info.getExtraInfo();
				if (networkType == TelephonyManager.NETWORK_TYPE_GPRS
						|| networkType == TelephonyManager.NETWORK_TYPE_EDGE
						|| networkType == TelephonyManager.NETWORK_TYPE_CDMA) {
					if (extraInfo != null && !"".equals(extraInfo)) {
						if ("3gwap".equalsIgnoreCase(extraInfo)
								|| "cmwap".equalsIgnoreCase(extraInfo)) {
							systemConnection = OPTION_NET_CMWAP_PROXY;
							return true;
						}
					}
				}
				systemConnection = -1;
				return true;
			}
		} else {
			return false;
		}
	}

	/**
	 * 获取股票文本颜色代码
	 * 
	 * @param text
	 * @return
	 */
	public static int getStockTextColor(String text) {
		// Returns a direction rather than a colour. A nonzero value with "+" or no sign gives 1, a
		// nonzero value with "-" gives -1, and zero, empty or unparsable text gives 0. For example
		// "+1.25" gives 1, "-0.3" gives -1, and "0.00" and "--" give 0.
		int emBeckGround = 0;
		if (text == null || TextUtils.isEmpty(text)) {
			return emBeckGround;
		}
		if (text.startsWith("+")) {
			String ss = text.substring(1);
			float tempf = 0;
			try {
				tempf = Float.parseFloat(ss);
			} catch (Exception e) {
			}
			if (tempf != 0) {
				emBeckGround = 1;
			}
		} else if (text.startsWith("-")) {
			String ss = text.substring(1);
			float tempf = 0;
			try {
				tempf = Float.parseFloat(ss);
			} catch (Exception e) {
			}
			if (tempf != 0) {
				emBeckGround = -1;
			}
		} else {
			float tempf = 0;
			try {
				tempf = Float.parseFloat(text);
			} catch (Exception e) {
			}
			if (tempf != 0) {
				emBeckGround = 1;
			}
		}
		return emBeckGround;
	}

	/**
	 * 检测SD卡是否有5MB空间，没有会提示
	 * 
	 * @return
	 */
	public static boolean isAvaiableSpace(Activity activity) {
		// Computes free external storage in whole megabytes, available blocks times block size
		// divided by 1,048,576, so 4,194,303 free bytes rounds down to 3 MB. Under 5 MB, or an
		// unmounted card, shows a long warning toast and returns false. Otherwise the toast
		// reports the free size and the method returns true. It must be called on a thread that
		// can show toasts.
		boolean ishasSpace = false;
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			String sdcard = Environment.getExternalStorageDirectory().getPath();
			StatFs statFs = new StatFs(sdcard);
			long blockSize = statFs.getBlockSize();
			long blocks = statFs.getAvailableBlocks();
			// Both factors are long, so the byte product does not overflow on large cards.
			long availableSpare = (blocks * blockSize) / (1024 * 1024);
			if (availableSpare < 5) {
				Toast.makeText(activity, "sd卡可用空间小于5MB,可能会安装失败。",
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(activity, "sd卡可用空间" + availableSpare + "MB",
						Toast.LENGTH_LONG).show();
				ishasSpace = true;
			}

		} else {
			Toast.makeText(activity, "sd卡不可用,可能会安装失败。", Toast.LENGTH_LONG).show();
		}
		return ishasSpace;
	}

	/**
	 * 手机内部存储空间
	 */
	public static void isSpace() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long AllSize = stat.getBlockCount();
		long availableBlocks = stat.getAvailableBlocks();
		long freeMb = ((availableBlocks * blockSize) / 1024) / 1024;
		long totalMb = ((AllSize * blockSize) / 1024) / 1024;
	}

	/**
	 * Starts a once-per-second countdown from remarkTime on a new Timer thread. The task first
	 * runs at once, and timeCount reaches -1 after 181 runs. The 182nd run, about 181 seconds in,
	 * cancels the task and, if getUserRemarkFlag allows, posts REMARK_MES so handler shows the
	 * dialog on its own thread. A call while a countdown is running does nothing.
	 */
	public static void remarkTimer() {
		int interval = 1000;
		if (interval != 0) {
			if (aaTimerTask == null) {
				int period = interval;
				Timer aTimer = new Timer();
				aaTimerTask = new TimerTask() {
					int timeCount = remarkTime;

					public void run() {
						if (timeCount < 0) {
							aaTimerTask.cancel();
							// Cleared before the message is posted, so remarkTimer can start a
							// fresh countdown once this one has fired.
							aaTimerTask = null;
							timeCount = remarkTime;
							boolean isShowRemarkDialog = getUserRemarkFlag(ResourceManagerUtils
									.getActivity());
							if (isShowRemarkDialog) {
								Message msg = Message.obtain();
								msg.what = REMARK_MES;
								handler.sendMessage(msg);
							}
						} else {
							timeCount--;
						}
					}
				};
				aTimer.schedule(aaTimerTask, 0, period);
			}
		}
	}

	/**
	 * 用户行为分析接口
	 * 
	 * @param switchValue
	 * @param activity
	 */
	public static void sendUserAnalysisRequest(final int switchValue,
			Activity activity) {
		// switchValue 0 sends analysis type 0 only when SharedPreferencesManager.isTrace2 is
		// false, then calls writeSharedPreferencesUserDate2. Any other value first makes sure
		// USERKEY exists: it is read from preferences, and if empty, ENTER becomes "1" and a
		// user-id request is sent and its result stored. Type 1 is then sent and recorded. Every
		// exception, network failures included, is swallowed, so callers cannot tell whether
		// anything was sent.
		try {
			if (switchValue == 0) {
				boolean openUserLogonTag = SharedPreferencesManager
						.isTrace2(activity);
				if (!openUserLogonTag) {
					UserAnalysisDataPackage UserAnalysisPackage = new UserAnalysisDataPackage(
							R.string.COMMAND_USERANALYSIS, 0);
					Network.processPackage(UserAnalysisPackage);
					SharedPreferencesManager
							.writeSharedPreferencesUserDate2(activity);
				}
			} else {
				boolean isTrace = SharedPreferencesManager.isTrace(activity);
				if (!isTrace) {
					USERKEY = SharedPreferencesManager
							.readPreferencesUserId(activity);
					if (USERKEY == null || "".equals(USERKEY)) {
						ENTER = "1";
						UserIDRequestPackage userIDPackage = new UserIDRequestPackage(
								R.string.COMMAND_USERID_REQUEST);
						Network.processPackage(userIDPackage);
						USERKEY = (String) userIDPackage.getData();
						SharedPreferencesManager
								.writePreferencesUserId(activity);
					} else {
						ENTER = "0";
					}
					// When no user key could be obtained, nothing is sent and
					// writeSharedPreferencesUserDate is not called.
					if (USERKEY != null && !"".equals(USERKEY)) {
						UserAnalysisDataPackage UserAnalysisPackage = new UserAnalysisDataPackage(
								R.string.COMMAND_USERANALYSIS, 1);
						Network.processPackage(UserAnalysisPackage);
						SharedPreferencesManager
								.writeSharedPreferencesUserDate(activity);
					}
				}
			}
		} catch (Exception e) {
		}

	}

	// 最新净值设置
	public static final String LATESTNET_KIND_KFS = "KFS";
	public static final String LATESTNET_KIND_GPX = "GPX";
	public static final String LATESTNET_KIND_PZX = "PZX";
	public static final String LATESTNET_KIND_ZQX = "ZQX";
	public static final String LATESTNET_KIND_BBX = "BBX";
	public static final String LATESTNET_KIND_ETF = "ETF";
	public static final String LATESTNET_KIND_LOF = "LOF";
	public static final String LATESTNET_KIND_QDII = "QDII";
	public static final String LATESTNET_KIND_FOF = "FOF";
	public static final String LATESTNET_KIND_LJX = "LJX";
	public static final String LATESTNET_KIND_CXX = "CXX";
	public static final String LATESTNET_KIND_ZSX = "ZSX";
	public static final String LATESTNET_KIND_HBX = "HBX";
	public static final String LATESTNET_KIND_CXLCX = "CXLCX";
	public static final String LATESTNET_KIND_FBS = "FBS";

	/**
	 * Ordered display settings for the latest-NAV lists, one LatestNavgData per kind. Filled by
	 * initLatestNetNavg and written back by saveLatestNetNavg.
	 */
	public static Vector<LatestNavgData> latestNavgVector = new Vector<LatestNavgData>();

	/**
	 * 初始化最新净值数据
	 * 
	 * @param activity
	 */
	public void initLatestNetNavg(Activity activity) {
		// Rebuilds latestNavgVector from the stored string "KIND,name,show;KIND,name,show;...".
		// The vector is emptied first, so a repeated call does not duplicate entries.
		String shareName = "latestNavg";
		String fieldName = "latestNavg_str";
		SharedPreferences sp = activity
				.getSharedPreferences(shareName, 0);
		String tempStr = "";
		if (sp != null) {
			tempStr = sp.getString(fieldName, "");
		}
		if (latestNavgVector == null) {
			latestNavgVector = new Vector<LatestNavgData>();
		}
		latestNavgVector.removeAllElements();
		// With nothing stored, the fifteen default kinds are used in this order, all with show 1.
		if (CommonUtils.isNull(tempStr)) {
			StringBuffer sb = new StringBuffer();
			sb.append(LATESTNET_KIND_KFS + "," + "开放式" + "," + 1).append(";");
			sb.append(LATESTNET_KIND_GPX + "," + "股票型" + "," + 1).append(";");
			sb.append(LATESTNET_KIND_PZX + "," + "配置型" + "," + 1).append(";");
			sb.append(LATESTNET_KIND_ZQX + "," + "债券型" + "," + 1).append(";");
			sb.append(LATESTNET_KIND_BBX + "," + "保本型" + "," + 1).append(";");
			sb.append(LATESTNET_KIND_ETF + "," + "ETF" + "," + 1).append(";");
			sb.append(LATESTNET_KIND_LOF + "," + "LOF" + "," + 1).append(";");
			sb.append(LATESTNET_KIND_QDII + "," + "QDII" + "," + 1).append(";");
			sb.append(LATESTNET_KIND_FOF + "," + "FOF" + "," + 1).append(";");
			sb.append(LATESTNET_KIND_LJX + "," + "联接" + "," + 1).append(";");
			sb.append(LATESTNET_KIND_CXX + "," + "创新型" + "," + 1).append(";");
			sb.append(LATESTNET_KIND_ZSX + "," + "指数型" + "," + 1).append(";");
			sb.append(LATESTNET_KIND_HBX + "," + "货币型" + "," + 1).append(";");
			sb.append(LATESTNET_KIND_CXLCX + "," + "创新理财" + "," + 1).append(";");
			sb.append(LATESTNET_KIND_FBS + "," + "封闭式" + "," + 1);
			tempStr = sb.toString();
		}
		String[] array = tempStr.split(";");
		if (array == null || array.length <= 0) {
			return;
		}
		for (int i = 0; i < array.length; i++) {
			if (CommonUtils.isNull(array[i])) {
				continue;
			}
			// Records without exactly three comma fields are skipped. An unparsable show flag
			// becomes 0, so "ETF,ETF,x" loads as hidden.
			String[] arrayTemp = array[i].split(",");
			if (arrayTemp != null && arrayTemp.length == 3) {
				int show = 0;
				try {
					show = Integer.parseInt(arrayTemp[2]);
				} catch (NumberFormatException e) {
				}
				latestNavgVector.add(new LatestNavgData(arrayTemp[0],
						arrayTemp[1], show));
			}

		}
	}

	/**
	 * 保存最新净值设置
	 * 
	 * @param activity
	 */
	public static void saveLatestNetNavg(Activity activity) {
		// Writes the same "kind,name,show" records joined by ';', dropping the final ';', so
		// initLatestNetNavg reads them back. A null or empty vector leaves the stored value
		// unchanged. Kind and name must not contain ',' or ';', because those characters separate
		// fields and records.
		String shareName = "latestNavg";
		String fieldName = "latestNavg_str";
		StringBuffer sb = new StringBuffer();
		if (latestNavgVector == null || latestNavgVector.size() == 0) {
			return;
		}
		for (int i = 0; i < latestNavgVector.size(); i++) {
			LatestNavgData ld = latestNavgVector.get(i);
			if (ld == null) {
				continue;
			}
			sb.append(ld.getKind()).append(",").append(ld.getName()).append(",")
					.append(ld.getIsShow()).append(";");
		}
		if (sb.length() < 1) {
			return;
		}
		String saved = sb.substring(0, sb.length() - 1);
		SharedPreferences sp = activity.getSharedPreferences(shareName, 0);
		sp.edit().putString(fieldName, saved).commit();
	}

	/**
	 * 初始化基金列表
	 * 
	 * @param activity
	 */
	public void initMyFund(Activity activity) {
		// Loads the three watch lists from the "myfundlist" file under the keys openFundStr_STR,
		// closeFundStr_STR and moneyFundStr_STR. Each value is split on commas and added from last
		// piece to first, undoing the reversal in getFundInfoString: a stored "c,b,a" becomes [a,
		// b, c]. Each vector is cleared before filling, and empty pieces are dropped.
		String shareName = "myfundlist";
		String openFundStr = "openFundStr";
		String closeFundStr = "closeFundStr";
		String moneyFundStr = "moneyFundStr";

		SharedPreferences sp = activity
				.getSharedPreferences(shareName, 0);
		if (sp != null) {
			String tempStr = sp.getString(openFundStr + "_STR", "");
			if (openFundVector == null) {
				openFundVector = new Vector<String>();
			}
			openFundVector.removeAllElements();
			if (!CommonUtils.isNull(tempStr)) {
				String[] tempArray = tempStr.split(",");
				if (tempArray != null && tempArray.length != 0) {
					for (int i = tempArray.length - 1; i >= 0; i--) {
						if (tempArray[i] != null
								&& !"".equals(tempArray[i])) {
							openFundVector.addElement(tempArray[i]);
						}
					}
				}
			}

			tempStr = sp.getString(closeFundStr + "_STR", "");
			if (closeFundVector == null) {
				closeFundVector = new Vector<String>();
			}
			closeFundVector.removeAllElements();
			if (!CommonUtils.isNull(tempStr)) {
				String[] tempArray = tempStr.split(",");
				if (tempArray != null && tempArray.length != 0) {
					for (int i = tempArray.length - 1; i >= 0; i--) {
						if (tempArray[i] != null
								&& !"".equals(tempArray[i])) {
							closeFundVector.addElement(tempArray[i]);
						}
					}
				}
			}

			tempStr = sp.getString(moneyFundStr + "_STR", "");
			if (moneyFundVector == null) {
				moneyFundVector = new Vector<String>();
			}
			moneyFundVector.removeAllElements();
			if (!CommonUtils.isNull(tempStr)) {
				String[] tempArray = tempStr.split(",");
				if (tempArray != null && tempArray.length != 0) {
					for (int i = tempArray.length - 1; i >= 0; i--) {
						if (tempArray[i] != null
								&& !"".equals(tempArray[i])) {
							moneyFundVector.addElement(tempArray[i]);
						}
					}
				}
			}

		}
	}

	/**
	 * Writes a "flag" value of "1" and then the three lists through getFundInfoString, each in its
	 * own commit, to the file and keys initMyFund reads. Entry text must not contain commas,
	 * because commas separate the entries in storage.
	 */
	public void saveMyFund(Activity activity) {
		String shareName = "myfundlist";
		String openFundStr = "openFundStr";
		String closeFundStr = "closeFundStr";
		String moneyFundStr = "moneyFundStr";

		SharedPreferences sp = activity
				.getSharedPreferences(shareName, 0);
		sp.edit().putString("flag", "1").commit();

		sp.edit().putString(openFundStr + "_STR",
				getFundInfoString(openFundVector)).commit();

		sp.edit().putString(closeFundStr + "_STR",
				getFundInfoString(closeFundVector)).commit();

		sp.edit().putString(moneyFundStr + "_STR",
				getFundInfoString(moneyFundVector)).commit();
	}

	/**
	 * 获取网络图片
	 * 
	 * 
	 */
	public static Bitmap getUrlBitmap(String url) {
		// Downloads and decodes the image on the calling thread. It returns null for a malformed
		// URL, an I/O error, or data BitmapFactory cannot decode.
		URL imageUrl = null;
		Bitmap bitmap = null;

		try {
			imageUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return bitmap;
		}

		try {
			HttpURLConnection conn = (HttpURLConnection) imageUrl
					.openConnection();
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
			conn.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	/**
	 * 长整型转化为固定格式时间
	 * 
	 * @param mili
	 * @return
	 */
	public static String formatMiliLongToString(Long mili) {
		// Formats a millisecond timestamp as HH:mm:ss in the fixed zone GMT+08:00, whatever the
		// device zone. 3,600,000 ms, one hour after the epoch, gives "09:00:00". Null or 0 returns
		// "00:00:00" directly.
		if (mili == null || 0 == mili) {
			return "00:00:00";
		}
		Date date = new Date(mili);
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");

		format.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));

		return format.format(date);
	}

	/**
	 * Time of the last refresh in epoch milliseconds, set by setMill. It is 0 until then, so
	 * getMill called before any setMill measures from the epoch.
	 */
	public static long MILL;

	/**
	 * 获取距离上次刷新时间
	 */
	public static String getMill() {
		// Elapsed time since MILL, worded by getTime; 150,000 ms gives "上次刷新时间：2分钟前".
		long mill = System.currentTimeMillis();
		mill = mill - MILL;
		return "上次刷新时间：" + getTime(mill);
	}

	/**
	 * 设置刷新时间
	 */
	public static void setMill(Context context) {

		// The context is not used; only the current time is stored.
		MILL = System.currentTimeMillis();

	}

	/**
	 * 转换时间格式
	 * 
	 * @param time
	 * @return
	 */
	public static String getTime(long time) {

		// Buckets the elapsed milliseconds by whole seconds with integer division: under 60 s
		// gives "刚刚", under an hour gives minutes, under a day gives hours, and anything longer
		// gives days. 3,599,999 ms is 3599 s and gives "59分钟前"; 90,000,000 ms is 25,000 s and
		// gives "6小时前". Negative input also lands in the first bucket.
		String timeStr;
		time = time / 1000;
		if (time < 60) {
			timeStr = "刚刚";
		} else if (time >= 60 && time < 60 * 60) {
			timeStr = (time / 60) + "分钟前";
		} else if (time >= 60 * 60 && time < 60 * 60 * 24) {
			timeStr = (time / 3600) + "小时前";
		} else {
			timeStr = (time / (3600 * 24)) + "天前";
		}
		return timeStr;
	}

	/**
	 * 存储软件更新数据
	 * 
	 * @param updateData
	 */
	public static void saveSoftUpdateData(Context context, String updateData) {
		// Stored in its own "talrilia_softupdate" file under the key "softupdate", which
		// getSoftUpdateData reads back.
		SharedPreferences sp = context.getSharedPreferences(
				"talrilia_softupdate", 0);
		sp.edit().putString("softupdate", updateData).commit();
	}

	/**
	 * 获取软件更新数据
	 * 
	 * @param activity
	 */
	public static String getSoftUpdateData(Activity activity) {
		// When the key is missing, the default is the four-letter text "null", not a null
		// reference. Callers therefore need to check for that text as well as for null.
		String updateData = null;
		SharedPreferences sp = activity.getSharedPreferences(
				"talrilia_softupdate", 0);
		if (sp != null) {
			updateData = sp.getString("softupdate", "null");
		}
		return updateData;
	}

	/**
	 * Unlike the three-argument split, keeps every empty piece: "a,,b" gives [a, "", b], ",a"
	 * gives ["", a], and "a," gives [a, ""]. A null or empty source returns null. A null or empty
	 * separator returns the source as the only element, which also keeps the indexOf loop from
	 * spinning on an empty separator.
	 */
	public static String[] split(String source, String split) {
		if (Utility.isNull(source)) {
			return null;
		}
		if (Utility.isNull(split)) {
			return new String[] { source };
		}
		Vector<String> vector = new Vector<String>();
		int begin = 0;
		int spl = 0;
		while ((spl = source.indexOf(split, begin)) != -1) {
			vector.add(source.substring(begin, spl));
			begin = spl + split.length();
		}
		if (begin <= source.length()) {
			vector.add(source.substring(begin));
		}
		String[] result = new String[vector.size()];
		return vector.toArray(result);
	}

	/**
	 * 判断字符串是否是空串
	 * 
	 * @param checkStr
	 * @return
	 */
	public static boolean isNull(String checkStr) {
		// Only null and the zero-length string count as empty; whitespace such as " " returns
		// false.
		boolean result = false;
		if (checkStr == null) {
			result = true;
		} else if (checkStr.length() == 0) {
			result = true;
		}
		return result;
	}

	/**
	 * 转换成utf-8编码的字符串
	 * 
	 * @param source
	 *            属性字节
	 * @return 返回字符串
	 * @throws Exception
	 */
	public static String toUTF8Str(byte[] source) throws Exception {
		// A null array gives null. The checked Exception only wraps an unsupported-charset error,
		// and every Java platform supports UTF-8.
		try {
			return source != null ? new String(source, "UTF-8") : null;
		} catch (UnsupportedEncodingException e) {
			throw new Exception("Unsupported UTF8 Encoding Exception" + e);
		}
	}

	/**
	 * 转换成gbk编码的字符串
	 * 
	 * @param source
	 *            属性字节
	 * @return 返回字符串
	 * @throws Exception
	 */
	public static String toGBKStr(byte[] source) throws Exception {
		// GBK is not among the charsets every Java platform must support, so the wrapped exception
		// can actually occur here.
		try {
			return source != null ? new String(source, "GBK") : null;
		} catch (UnsupportedEncodingException e) {
			throw new Exception("Unsupported GBK Encoding Exception" + e);
		}
	}

	/**
	 * 转换成UTF-8编码的字符串
	 * 
	 * @param source
	 *            属性字节
	 * @return 返回字符串
	 * @throws Exception
	 */
	public static String toUTFStr(byte[] source) throws Exception {
		// Decodes exactly as toUTF8Str does.
		try {
			return source != null ? new String(source, "UTF-8") : null;
		} catch (UnsupportedEncodingException e) {
			throw new Exception("Unsupported GBK Encoding Exception" + e);
		}
	}

	/**
	 * Email格式
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isEmail(String str) {
		String reg = "^([a-zA-Z0-9_\\.\\-])+\\@(([a-zA-Z0-9\\-])+\\.)+([a-zA-Z0-9]{2,4})+$";
		return str.matches(reg);
	}

	/**
	 * 手机号码格式
	 * 
	 * @param mobiles
	 * @return
	 */
	public static boolean isMobileNO(String mobiles) {
		// Accepts exactly 11 digits that start with 13x, with 15x except 154, or with 180 or
		// 185-189. "13812345678" and "18512345678" pass; "15412345678" and "18112345678" fail. A
		// null argument throws NullPointerException.
		String reg = "^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";
		return mobiles.matches(reg);
	}

	/**
	 * 从URL获取文件名
	 * 
	 * @param url
	 * @return
	 */
	public static String getFileNameFromUrl(String url) {
		// Returns the text after the last '/', e.g. "b.apk" for ".../a/b.apk". Without a slash,
		// lastIndexOf gives -1 and the whole string is returned; a URL ending in '/' gives "".
		if (TextUtils.isEmpty(url)) {
			return "";
		}
		return url.substring(url.lastIndexOf("/") + 1);
	}

	/**
	 * Last font size read or stored; storeFontSize only ever sets 16, 20, 24 or 28. All three font
	 * methods update it.
	 */
	public static int fontSize = 20;

	public static String getFontSizeChinese(Context context) {
		// Reads "font_size" from SET_INFO with "20" as the default and updates fontSize. It then
		// maps 16, 20, 24 and 28 to 小, 中, 大 and 超大; any other size returns null. If the stored
		// text does not parse, fontSize keeps its previous value and that value is mapped instead.
		String fontSizeNum = "20";
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				SET_INFO, 0);
		try {
			fontSizeNum = sharedPreferences.getString("font_size", "20");
			fontSize = Integer.parseInt(fontSizeNum);
		} catch (NumberFormatException e) {
			e.printStackTrace();

		}
		// Copies the value into Util.fontSize, so both fields hold the same size afterwards.
		Util.fontSize = fontSize;

		String c;
		switch (fontSize) {
		case 16:
			c = "小";
			break;
		case 20:
			c = "中";
			break;
		case 24:
			c = "大";
			break;
		case 28:
			c = "超大";
			break;
		default:
			c = null;
			break;
		}

		return c;
	}

	/** 设置的参数 **/
	public static final String SET_INFO = "set_info";

	/**
	 * Index 0-3 selects 16, 20, 24 or 28, and any other index stores 20. The preference is
	 * committed before fontSize is updated, so the two agree afterwards.
	 */
	public static void storeFontSize(Context context, int index) {
		SharedPreferences preferences = context.getSharedPreferences(SET_INFO,
				Context.MODE_PRIVATE);
		String fontValue;
		switch (index) {
		case 0:
			fontValue = "16";
			break;
		case 1:
			fontValue = "20";

			break;
		case 2:
			fontValue = "24";

			break;
		case 3:
			fontValue = "28";
			break;
		default:
			fontValue = "20";
			break;
		}
		preferences.edit().putString("font_size", fontValue).commit();
		fontSize = Integer.parseInt(fontValue);
	}

	/**
	 * 获取存储的字体信息
	 * 
	 * @param context
	 * @return
	 */
	public static int getFontSize(Context context) {
		// A missing key defaults to the current fontSize, so with nothing stored the cached value
		// is returned unchanged. Unlike getFontSizeChinese, a stored value that does not parse
		// throws NumberFormatException to the caller.
		SharedPreferences preferences = context.getSharedPreferences(SET_INFO,
				Context.MODE_PRIVATE);
		String size = preferences.getString("font_size", String
				.valueOf(fontSize));
		fontSize = Integer.parseInt(size);
		return fontSize;
	}

	/**
	 * Shows the rating dialog on ResourceManagerUtils.getActivity(), which is why remarkTimer
	 * reaches it through handler instead of its timer thread. The R.string.afterremark button
	 * leaves the stored flags untouched, so a later countdown can offer the dialog again. The
	 * other two buttons store isShow false.
	 */
	public static void userRemarkDialog() {
		if (ResourceManagerUtils.getActivity().isFinishing())
			return;
		AlertDialog.Builder builder = new AlertDialog.Builder(ResourceManagerUtils.getActivity());

		builder.setMessage(R.string.remarkinfo);
		builder.setPositiveButton(R.string.afterremark,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
					}
				});

		builder.setNeutralButton(R.string.goremark,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						// The cast requires the current activity to be a SystemBasicActivity. A
						// market: VIEW intent is tried first; if startActivity throws, for example
						// ActivityNotFoundException when nothing handles the URI, it falls back to
						// UserRemarkActivity. Either path stores isShow false.
						SystemBasicActivity tempActivity = (SystemBasicActivity)ResourceManagerUtils.getActivity();
						try {
							Intent intent = new Intent(
									"android.intent.action.VIEW");
							intent.setData(Uri
									.parse("market://details?id=com.talrilia.fund"));
							tempActivity.startActivity(intent);
							saveUserRemarkFlag(ResourceManagerUtils
									.getActivity(), false);
						} catch (Exception e) {
							tempActivity.moveNextActivity(
									UserRemarkActivity.class, null,
									Utility.DEFAULT_MOVETYEP);
							saveUserRemarkFlag(ResourceManagerUtils
									.getActivity(), false);
						}

					}
				});
		builder.setNegativeButton(R.string.noremark,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						saveUserRemarkFlag(ResourceManagerUtils.getActivity(),
								false);
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * 根据listview子项的高度修改listview的高度
	 * 
	 * @param listView
	 * @param height0 子项的高度
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView,
			int height0) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		// listAdapter.getCount()返回数据项的数目
		if (listAdapter != null) {
			// Sizes the list to show every row without scrolling, assuming each row is height0
			// pixels high. The total is the row count times height0, plus one divider between each
			// pair of rows, so five 40 px rows with 1 px dividers give 204. Nothing changes when
			// there is no adapter.
			int totalHeight = 0;
			for (int i = 0; i < listAdapter.getCount(); i++) {
				totalHeight += height0;
			}
			// listView.getDividerHeight()获取子项间分隔符占用的高度
			// params.height最后得到整个ListView完整显示需要的高度
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight
					+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			listView.setLayoutParams(params);
		}
	}

	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		// listAdapter.getCount()返回数据项的数目
		if (listAdapter != null) {
			// Same sizing, except each row is built through getView with no view to reuse and
			// measured with spec 0, which is UNSPECIFIED, for both width and height. The real
			// heights are summed instead of a fixed height.
			int totalHeight = 0;
			for (int i = 0; i < listAdapter.getCount(); i++) {
				// 获取listview的每一个item
				View listItem = listAdapter.getView(i, null, listView);
				// 计算子项View 的宽高
				listItem.measure(0, 0);
				// 统计所有子项的总高度
				int height = listItem.getMeasuredHeight();
				totalHeight += height;
			}
			// listView.getDividerHeight()获取子项间分隔符占用的高度
			// params.height最后得到整个ListView完整显示需要的高度
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight
					+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			listView.setLayoutParams(params);
		}
	}

	/**
	 * 使用隐藏的电话类，去拨打电话
	 */
	public static void dial(Activity activiy, String number) {
		// Reaches the telephony object through reflection. TelephonyManager's declared
		// getITelephony method is made accessible and invoked, then dial(String) on the returned
		// object is invoked with number. If the method is missing or access is refused, the stack
		// trace is printed and nothing is dialled; failures of the call itself are printed as
		// well.
		Class<TelephonyManager> telephonyClass = TelephonyManager.class;
		Method getITelephonyMethod = null;
		try {
			getITelephonyMethod = telephonyClass
					.getDeclaredMethod("getITelephony");
			// 私有化函数也能使用的关键
			getITelephonyMethod.setAccessible(true);
		} catch (SecurityException e) {
			e.printStackTrace();
			return;
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			return;
		}
		try {
			TelephonyManager tManager = (TelephonyManager) activiy
					.getSystemService(Context.TELEPHONY_SERVICE);
			// 获取ITelephony对象
			Object iTelephony = getITelephonyMethod.invoke(tManager);
			// getDeclaredMethod searches only the runtime class of iTelephony itself, not its
			// superclasses.
			Method dial = iTelephony.getClass().getDeclaredMethod("dial",
					String.class);
			dial.invoke(iTelephony, number);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取基金吧链接
	 * 
	 * @param stockcode
	 * @param count
	 * @param token
	 * @return
	 */
	public static String getBolgUrl(String stockcode, String count, String token) {
		// Builds the forum URL on a fixed host. stockcode is URL-encoded in gb2312, token and
		// count are appended as given, and css is always 1. If encoding fails, the exception is
		// printed and whatever text was built so far is returned.
		StringBuffer sbf = new StringBuffer();
		try {
			sbf.append("http://").append("t.fundportal.example")
					.append("/rest/mobileclient.aspx").append("?kw=")
					.append(URLEncoder.encode(stockcode, "gb2312")).append(
							"&token=").append(token).append("&count=").append(
							count).append("&css=").append(1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sbf.toString();
	}

	/**
	 * 公共部分的BOLG URL
	 * 
	 * @param stockcode
	 * @param token
	 * @return
	 */
	public static String getPubBolgUrl(String stockcode, String token) {
		// Same as getBolgUrl, but on the mobilepub path and without a count parameter.
		StringBuffer sbf = new StringBuffer();
		try {
			sbf.append("http://").append("t.fundportal.example")
					.append("/rest/mobilepub.aspx").append("?kw=")
					.append(URLEncoder.encode(stockcode, "gb2312")).append(
							"&token=").append(token).append("&css=").append(1);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return sbf.toString();

	}

	/**
	 * 字符串格式化
	 * 
	 * @param str
	 * @param len
	 * @return
	 */
	public static String formatStr(String str, int len) {
		// Pads or cuts the digits after the first '.' to exactly len, without rounding: ("1.5", 3)
		// gives "1.500" and ("1.23456", 2) gives "1.23". A value with no '.' such as "12" is
		// returned unchanged, and null or empty gives "".
		if (CommonUtils.isNull(str)) {
			str = "";
			return str;
		}
		// String.split drops trailing empty strings, so "1." counts as having no fraction and
		// returns "1".
		String[] args = str.split("\\.");
		if (args == null || args.length == 0) {
			str = "";
			return str;
		}
		if (args.length == 1) {
			str = args[0];
			return str;
		}
		String s1 = args[1];
		if (s1.length() >= len) {
			s1 = s1.substring(0, len);
		} else {
			for (int i = s1.length(); i < len; i++) {
				s1 += "0";
			}
		}

		str = args[0] + "." + s1;
		return str;
	}

	/**
	 * 四舍五入
	 * 
	 * @param str
	 * @param len
	 * @return
	 */
	public static String strRound(String str, int len) {
		// Rounds half up to len places with BigDecimal, then passes the text through formatStr
		// because doubleValue drops trailing zeros. ("2.345", 2) rounds to 2.35; ("2.5", 2) comes
		// back from the double as 2.5 and is padded to "2.50". Null, empty, or text that
		// Double.parseDouble rejects gives "".
		if (CommonUtils.isNull(str)) {
			str = "";
			return str;
		}
		try {
			Double.parseDouble(str);
		} catch (NumberFormatException e) {
			str = "";
			return str;
		}
		BigDecimal b = new BigDecimal(str);
		str = String.valueOf(b.setScale(len, BigDecimal.ROUND_HALF_UP)
				.doubleValue());
		str = Utility.formatStr(str, len);
		return str;
	}

	/**
	 * Maps fund type 0 to STOCK_TYPE_CLOSE_FUND and both 1 and 2 to STOCK_TYPE_OPEN_FUND; any
	 * other type gives -1.
	 */
	public static int getStockType(int fundType) {
		int stockType = -1;
		switch (fundType) {
		case 0:
			stockType = Utility.STOCK_TYPE_CLOSE_FUND;
			break;
		case 1:
			stockType = Utility.STOCK_TYPE_OPEN_FUND;
			break;
		case 2:
			stockType = Utility.STOCK_TYPE_OPEN_FUND;
			break;
		default:
			break;
		}
		return stockType;
	}

	/**
	 * 检测网络变化状态
	 * 
	 * @param context
	 * @return
	 */
	public static boolean CheckNetwork(Context context) {
		// True only when an active network exists and reports itself available. Unlike
		// checkNetwork, it needs no TelephonyManager and does not touch systemConnection.
		boolean flag = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm.getActiveNetworkInfo() != null) {
			flag = cm.getActiveNetworkInfo().isAvailable();
		}
		return flag;
	}

	/**
	 * Cached telephony service, set by initDeviceInfo or initInfo and reused by later calls.
	 */
	public static TelephonyManager phoneMgr = null;

	/**
	 * 初始化机器系统信息
	 */
	public static void initDeviceInfo(Context context) {
		// Fetches the telephony service once. Whenever DEVICE, DEVICEID or DEVICEVERSION is empty,
		// it refills all three, with DEVICE taken from Build.MODEL minus spaces, so "AB 12"
		// becomes "AB12". Without a telephony service, the id and model become empty strings and
		// DEVICEVERSION keeps its old value.
		if (phoneMgr == null) {
			Object objTemp = context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (objTemp != null && objTemp instanceof TelephonyManager) {
				phoneMgr = (TelephonyManager) objTemp;
			}
		}

		if (CommonUtils.isNull(DEVICE) || CommonUtils.isNull(DEVICEID)
				|| CommonUtils.isNull(DEVICEVERSION)) {
			if (phoneMgr != null) {
				DEVICEID = phoneMgr.getDeviceId();
				DEVICE = android.os.Build.MODEL;
				DEVICE = DEVICE.replace(" ", "");
				DEVICEVERSION = android.os.Build.VERSION.RELEASE;
			} else {
				DEVICEID = "";
				DEVICE = "";
			}
		}
	}
	
	/**
	 * 当前时间转换为固定格式的时间
	 * 
	 * @return
	 */
	public static String getFormatTime() {
		// Current time as yyyy-MM-dd HH:mm:ss in the device's default zone, not the fixed zone
		// formatMiliLongToString uses.
		Long mili = System.currentTimeMillis();
		if (0 == mili || mili == null) {
			return "";
		}
		Date date = new Date(mili);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(date);
	}

	/**
	 * 系统信息初始化
	 */
	public static void initInfo(Activity activity) {
		// Fills the static device fields, skipping any group that is already set: device id and
		// model, screen size and density, channel and version, and the Wi-Fi MAC address.
		if (CommonUtils.isNull(DEVICE) || CommonUtils.isNull(DEVICEID)) {
			Object objTemp = activity
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (objTemp != null && objTemp instanceof TelephonyManager) {
				phoneMgr = (TelephonyManager) objTemp;
			}
			if (phoneMgr != null) {
				DEVICEID = phoneMgr.getDeviceId();
				DEVICE = android.os.Build.MODEL;
				DEVICE = DEVICE.replace(" ", "");
			} else {
				DEVICEID = "";
				DEVICE = "";
			}
		}
		// SCREEN is width*height in pixels, e.g. "720*1280". systemWidth and systemHeight also
		// fill the SCREEN placeholder in getSoftUpdate.
		if (CommonUtils.isNull(SCREEN)) {
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			systemWidth = dm.widthPixels;
			systemHeight = dm.heightPixels;
			density = dm.density;				
			SCREEN = systemWidth + "*" + systemHeight;
		}
		// CHANNEL starts non-empty, so this block runs while VERSIONNAME is unset, and it then
		// replaces CHANNEL with the manifest's channel meta-data entry minus spaces. If the
		// application has no meta-data bundle, reading it fails on null. The generic catch then
		// leaves VERSIONNAME and VERSIONCODE unset, so the block runs again on the next call.
		if (CommonUtils.isNull(CHANNEL) || CommonUtils.isNull(VERSIONNAME)) {
			PackageManager manager = activity.getPackageManager();
			try {
				ApplicationInfo appInfo = activity.getPackageManager()
						.getApplicationInfo(activity.getPackageName(),
								PackageManager.GET_META_DATA);
				CHANNEL = appInfo.metaData.getString("UMENG_CHANNEL");
				if (CHANNEL != null) {
					CHANNEL = CHANNEL.replace(" ", "");
				}
				PackageInfo info = null;
				info = manager.getPackageInfo(activity.getPackageName(), 0);
				VERSIONNAME = info.versionName;
				VERSIONCODE = info.versionCode;
			} catch (PackageManager.NameNotFoundException e) {

			} catch (Exception e) {
			}
		}
		// Each ':' of the MAC address becomes "%3A", its URL-encoded form, ready for a query
		// string. If getMacAddress returns null, the replace throws and MACADD becomes empty.
		if (CommonUtils.isNull(MACADD)) {
			// 获取本机物理地址
			WifiManager wifi = (WifiManager) activity
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			if (info != null) {
				try {
					MACADD = info.getMacAddress().replaceAll(":", "%3A");
				} catch (Exception e) {
					MACADD = "";
				}
			}
		}
	}

	/**
	 * Toast消息提醒，监听SDK14以下java.lang.RuntimeException: This Toast was not created with
	 * Toast.makeText()
	 */
	public static void toastCancel(Toast toast) {
		// Cancels the toast when SDKVERSION is still 0 (unset) or below 14; on level 14 and above
		// it does nothing.
		if (SDKVERSION == 0) {
			toast.cancel();
			return;
		}
		try {
			if (SDKVERSION < 14) {
				toast.cancel();
			}
		} catch (Exception e) {
			toast.cancel();
		}
	}

	/**
	 * 检测手机是否联网
	 * 
	 * @return 是否联网
	 */
	public static boolean isNetworkConnected() {
		// Defaults to true: with no current activity, or a finishing one, it reports connected
		// without checking. Otherwise it returns false when there is no active network or that
		// network is not available.
		boolean result = true;
		Activity activity = ResourceManagerUtils.getActivity();
		if (activity == null || activity.isFinishing()) {
			return result;
		}
		ConnectivityManager cm = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isAvailable()) {
			result = false;
		}
		return result;

	}
	
	/**
	 * 当前时间转化为固定格式时间
	 * 
	 * @return
	 */
	public static String formatMiliLongToStringDate() {
		// Current time as HH:mm:ss in the device's default zone, whereas formatMiliLongToString
		// fixes GMT+08:00.
		Long mili=System.currentTimeMillis();
		if (0 == mili || mili == null) {
			return "";
		}
		Date date = new Date(mili);
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");		
		return format.format(date);
	}
	/**
	 * Builds a ZbfhPushPackage from the device token, user id, user name and status and sends it
	 * with Network.processPackage. Any exception is discarded, so a failure is silent.
	 */
	public static void requestHuaWeiZBFHPush(final String userid,final String username,final String devicetoken,final int status){
		ZbfhPushPackage zpp = new ZbfhPushPackage(
				R.string.COMMAND_ZBFH_PUSH, devicetoken,userid,username,status);
		try {
			Network.processPackage(zpp);
		} catch (Exception e) {

		}
	}
	
	/**
	 * Sends an HwPushPackage carrying the device token and the badge, alert and sound values. The
	 * response data is read into a local, but the method returns null in every case; a failure is
	 * only printed.
	 */
	public static String requestPush(String devicetoken,String pushbadge,String pushalert,String pushsound){		
		HwPushPackage op=new HwPushPackage(R.string.COMMAND_HWPUSH, devicetoken, pushbadge,pushalert,pushsound);		
		try {
			Network.processPackage(op);
			String data=(String)op.getData();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;	
		
	}
	
	/**
	 * 检查软件更新信息
	 * @param url
	 * @return 下载地址，不是apk地址时返回null
	 */
	public static String getSoftUpdate(String url) {
		// Expands the URL template after removing spaces: LEVEL becomes SDKVERSION, MACHINE
		// becomes DEVICE, and SCREEN becomes width_height. With 19, "AB12" and 720×1280,
		// "u?l=LEVEL&m=MACHINE&s=SCREEN" becomes "u?l=19&m=AB12&s=720_1280". This runs before the
		// try, so a null url or DEVICE throws NullPointerException to the caller.
		String urlStr = url.replace(" ", "").replace("LEVEL",
				String.valueOf(SDKVERSION)).replace("MACHINE", DEVICE).replace(
				"SCREEN", systemWidth + "_" + systemHeight);
		HttpURLConnection conn = null;
		URL urlPath = null;
		InputStream is = null;
		DataInputStream dis = null;
		try {
			urlPath = new URL(urlStr);
			conn = (HttpURLConnection) urlPath.openConnection();
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setInstanceFollowRedirects(true);
			conn.setConnectTimeout(15 * 1000);// 设置超时时间
			conn.setReadTimeout(15 * 1000);
			conn.setRequestProperty("Accept", "*/*");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			conn.setRequestMethod("GET");
			int code = conn.getResponseCode();
			// Only a 200 response is read. The body is decoded as GBK and must be JSON whose data
			// array's first object has a down_url ending in .apk or .APK; otherwise null is
			// returned.
			if (HttpURLConnection.HTTP_OK == code) {
				is = conn.getInputStream();
				dis = new DataInputStream(is);
				byte[] data = getData(dis);
				String responseData = new String(data, "gbk");
				String downUrl = parseUrl(responseData);
				if (downUrl != null
						&& (downUrl.endsWith(".apk") || downUrl.endsWith(".APK"))) {
					return downUrl;
				}
				return null;
			} else {
				return null;
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Streams and connection are closed on every path, including the returns inside the
			// try; errors while closing are ignored.
			try {
				if (dis != null) {
					dis.close();
				}
				if (is != null) {
					is.close();
				}
				if (conn != null) {
					conn.disconnect();
				}
			} catch (Exception e) {
			}
		}
		return null;
	}
	private static byte[] getData(DataInputStream is) throws Exception {
		// Reads to end of stream in 4 KB chunks and returns every byte. read gives -1 only at the
		// end, so a short read simply loops again.
		byte[] temp = new byte[4 * 1024];
		ByteArrayOutputStream bos = new ByteArrayOutputStream(temp.length);
		int size = 0;
		while ((size = is.read(temp)) != -1) {
			bos.write(temp, 0, size);
		}
		return bos.toByteArray();
	}
	
	/**
	 * Expects {"data":[{"down_url":...}]} and takes down_url from the first element. A missing
	 * key, an empty array or non-JSON text makes org.json throw JSONException, which turns into
	 * null.
	 */
	private static String parseUrl(String responseData) {
		String result;
		try {
			JSONObject jsonObject = new JSONObject(responseData);
			result = jsonObject.getJSONArray("data").getJSONObject(0).getString(
					"down_url");
		} catch (JSONException e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}
}
