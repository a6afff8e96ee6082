/*
 * Gathers app-wide static state and stateless helpers: settings flags, the news font size, refresh
 * timestamps and widget intent action names, plus text, time, encoding, network and device
 * helpers. Several methods share state through fields. setMill or setVideoPhotoMill store a
 * timestamp that getMill or getVideoPhotoMill turn into an elapsed label via getTime, and
 * initDeviceInfo fills device fields on Utility. Font changes flow from getFontPoi, which reads
 * Utility.fontSize, through setNewsFont, which writes both fontSize fields, to getFontClassName,
 * whose result is passed to the page's changeFont script.
 */
package com.talrilia.fund.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.talrilia.fund.R;
import com.talrilia.fund.activity.basic.SharedPreferencesManager;
import com.talrilia.fund.com.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

/*
 * 工具类
 */
public class Util {
	
	public final static int QUOTE_UPDATE_INTERVAL = 10000;// 行情页面实时更新间隔
	
	public static boolean isNetWork = false;
	public static boolean isDebug = false; // 提交外网是设置为false
	public static boolean isLive = true; // 对应上面true外网，false测试环境


	public static String VERSIONNAME; // 当前版本号
	
    public static String DeviceId= "";
	
	public static int PHONE_WIDTH = 480;
	public static int PHONE_HEIGHT = 800;
	

	public final static String MY_ACTION ="com.talrilia.action.MY_ACTION";
	
	/* <!-- 下载任务 --> */
	public static final int DOWN_SCALE_TASK = 1;
	public static final int DOWN_PHOTO_HOME_TASK = 2; // 首页下载推送任务
	public static final int DOWN_PHOTO_CONTENT_TASK = 3; // 单条内容下载推送任务
	public static final int DOWN_VIDEO_HOME_TASK = 4; // 首页下载视频任务
	
	public final static int FONT_SIZE_SUPER_BIG = 28;   // 超大字体
	public final static int FONT_SIZE_BIG = 24;         // 大字体
	public final static int FONT_SIZE_MIDDLE = 20;      // 中字体
	public final static int FONT_SIZE_SMALL = 16;       // 小字体
	
	/**
	 * 菜单所占的个数
	 */
	public final static int NEWS_MENU_NUM = 17;
	public final static int MARKETS_MENU_NUM = 4;
	public final static int RANKS_MENU_NUM = 10;
	
	
	
	public final static String NEWS_TITLE_ACTION = "com.talrilia.action.NEWS_TITLE_ACTION";
	public final static String NEWS_TITLE_PUSH_ACTION = "com.talrilia.action.NEWS_PUSH_TITLE_ACTION";
	public final static String SPECIAL_NEWS_TITLE_ACTION = "com.talrilia.action.SPECIAL_NEWS_TITLE_ACTION";

	
	/**
	 * 每页多少个新闻
	 */
	public final static int NEWS_LIST_LIMIT = 20;
	
	
	public final static int SPLASH_DISPLAY_LENGHT = 3000; // 欢迎界面显示时间 毫秒
	
	
	/**
	 * The local part allows letters, digits, underscore, dot or hyphen. It is followed by one or
	 * more dot-terminated labels, then a final group of two to four alphanumerics that may repeat;
	 * matches() requires the whole string to fit.
	 */
	public static boolean isEmail(String str) {
		String reg = "^([a-zA-Z0-9_\\.\\-])+\\@(([a-zA-Z0-9\\-])+\\.)+([a-zA-Z0-9]{2,4})+$";
		return str.matches(reg);
	}
	
	//手机号码验证
	public static boolean isMobileNO(String mobiles) {
		/*
		第一位为1，第二位为3、5或8，共11位
		*/
		String telRegex = "^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";
		// Accepts eleven digits that start with 13 and any third digit, 15 and any third digit
		// except 4, or 18 with 0 or 5–9 as the third digit.
		return mobiles.matches(telRegex); 
	}	

	/***
	 * 从url里获得文件名
	 * @param url
	 * @return
	 */
	public static String getFileNameFromUrl(String url){
		
		// Returns the text after the last slash, e.g. "a/b/c.apk" gives "c.apk"; without a slash
		// lastIndexOf is -1, so the whole string comes back, and null or empty input gives "".
		return (url==null ||"".equals(url) ?"":url.substring(url.lastIndexOf("/")+1));	
	}
	
	
/**
 * Offline mode restores MILL from SharedPreferencesManager.readSharedPreferences4; otherwise it
 * stamps the current time. getMill measures elapsed time from this value.
 */
public static void setMill(Context c, boolean isOffline) {
    	if(isOffline)
    		Util.MILL = SharedPreferencesManager.readSharedPreferences4(c);
    	else
    		Util.MILL = System.currentTimeMillis();
	}
	
	
	
	public static long MILL;

	public static String formatMiliLongToString(Long mili) {
		// Null or zero short-circuits to a fixed placeholder. For example, 3600000 ms is one hour
		// after the epoch, 01:00 UTC, and formats as "09:00:00" in the fixed zone.
		if (mili == null || 0 == mili)
			return "00:00:00";
		Date date = new Date(mili);
		SimpleDateFormat formatDate = new SimpleDateFormat("HH:mm:ss");
		// Times here are shown in the fixed zone GMT+08:00.
		TimeZone time = TimeZone.getTimeZone("GMT+08:00");
		formatDate.setTimeZone(time);
		String datetime = formatDate.format(date);
		return datetime;
	}
	
	
	public static String formatPushTime(String time){
		String start_date = "";
		try {
			SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// Trims and parses the full date-time, then keeps only hour and minute, so a time part
			// of "08:30:45" yields "08:30"; a parse failure or null input is caught and "" is
			// returned.
			java.util.Date datetime = formatDate.parse(time.trim());
			SimpleDateFormat f = new SimpleDateFormat("HH:mm");
			start_date  = f.format(datetime);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return start_date;
	}
	
	/**
	 * 
	 * 格式化成日期加时间，没有年
	 * @param mili
	 * @return
	 */
	public static String formatMiliLongToStringDate(Long mili) {
		if (mili == null || 0 == mili)
			return "00-00 00:00";
		Date date = new Date(mili);
		// Unlike formatMiliLongToString, no zone is set here, so the device default time zone
		// applies.
		SimpleDateFormat formatDate = new SimpleDateFormat("MM-dd HH:mm");
		String datetime = formatDate.format(date);
		return datetime;
	}
	
	
	
	/**
	 * The milliseconds elapsed since MILL go through getTime; if setMill has never run, MILL is 0,
	 * so the difference covers the whole time since the epoch and is shown in days.
	 */
	public static String getMill() {
		long now_m = System.currentTimeMillis();
		long por_m = now_m - Util.MILL;
		return "上次刷新时间：" + Util.getTime(por_m);
	}
	

	
	public static long VIDEOPHOTOMILL;
	/**
	 * Stores the current time as the base for the elapsed label from getVideoPhotoMill.
	 */
	public static void setVideoPhotoMill(Context c) {
		Util.VIDEOPHOTOMILL = System.currentTimeMillis();
	}
	
	public static String getVideoPhotoMill() {
		long now_m = System.currentTimeMillis();
		long por_m = now_m - Util.VIDEOPHOTOMILL;
		return "上次刷新时间：" + Util.getTime(por_m);
	}
	
	/**
	 * Buckets a millisecond span by whole seconds with integer division: under 60 s gives 刚刚, then
	 * minutes, hours, then days. For example, 125000 ms is 125 s and gives "2分钟前", and 7200000 ms
	 * gives "2小时前"; a negative span also lands in the first branch.
	 */
	public static String getTime(long time) {
		String timer = "";
		long timetemp = time / 1000;
		if (timetemp < 60) {
			timer = "刚刚";
		} else if (timetemp >= 60 && timetemp < 3600) {
			timer = timetemp / 60 + "分钟前";
		} else if (timetemp >= 3600 && timetemp < 86400) {
			timer = timetemp / 3600 + "小时前";
		} else {
			timer = timetemp / 86400 + "天前";
		}
		return timer;
	}
	
	/**
	 * 保存版本升级数据
	 * @param context
	 * @param updateData
	 */
	public static void saveSoftUpdateData(Context context, String updateData){
		// Writes under the key softupdate in the private talrilia_softupdate file that
		// getSoftUpdateData reads; commit() writes synchronously.
		SharedPreferences sp = context.getSharedPreferences("talrilia_softupdate", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=sp.edit();
		editor.putString("softupdate", updateData).commit();
	}

	public static String getSoftUpdateData(Activity mainActivity){
		SharedPreferences sp=mainActivity.getSharedPreferences("talrilia_softupdate", Context.MODE_PRIVATE);
		String softUpdateData=null;
		if(sp!=null)
		{
			// A missing key yields the literal text "null", not a null reference; only a null
			// SharedPreferences leaves the result null.
			softUpdateData=sp.getString("softupdate", "null");
		}
		return softUpdateData;
		
	}
	/**
	 * Splits on a literal substring, not a regex, and keeps empty pieces. Null or empty s returns
	 * null, and a null or empty flag returns the string whole in a one-element array.
	 */
	public static String[] split(String s, String flag) {  
        String[] strs = null;  
        if (isNull(s)) {  
            return strs;  
        }  
        if (isNull(flag)) {  
            return new String[] {s};  
        }  
        Vector<String> v = new Vector<String>();  
        int begin = 0;  
        int end = 0;  
        // Each match adds the text before it and moves begin past the separator; e.g. "a,,b,"
        // split on "," gives "a", "", "b" and, from the step below, a trailing "".
        while ((end = s.indexOf(flag, begin)) != -1) {  
            v.add(s.substring(begin, end));  
            begin = end + flag.length();  
        }  
        // begin never passes the end, so this always adds the tail, which is empty when s ends
        // with the separator.
        if (begin <= s.length()) {  
            v.add(s.substring(begin));  
        }  
          
        strs = new String[v.size()];  
        return v.toArray(strs);  
    }  
      
    public static boolean isNull(String s) {  
        if (s == null) {  
            return true;  
        }  
        return  s.length() == 0;  
    }  

    /**
     * True for null, empty, or text made only of whitespace.
     */
    public static boolean isNullEmptyBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * 界面切换动画：新界面从右侧进入，当前界面向左退出
     */
    public static void getAnimationRightLeft(Activity activity) {
        activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
	
	/**
	 * Null data returns null; an unsupported charset is rethrown as a plain Exception carrying the
	 * original message. toGBKStr below does the same with GBK.
	 */
	public static String toUTF8Str(byte[] data) throws Exception {  
        String result = null;  
        try {  
            if (data != null) {  
                result = new String(data, "UTF-8");  
            }  
        } catch (UnsupportedEncodingException e) {  
            throw new Exception("Unsupported UTF8 Encoding Exception" + e);  
        }  
        return result;  
    }  
      
    public static String toGBKStr(byte[] data) throws Exception {  
        String result = null;  
        try {  
            if (data != null) {  
                result = new String(data, "GBK");  
            }  
        } catch (UnsupportedEncodingException e) {  
            throw new Exception("Unsupported GBK Encoding Exception" + e);  
        }  
        return result;  
    }  
    
    public static String NewsListRankingType = "0";// 新闻排行榜类型

    /**
     * 启动广告的模式
     */
    private static final int ADMode = 0;
    

    /**
     * 判断是否需要打开开屏广告
     * @return
     */
    public static boolean isOpenAD(){
    	return false;
    }


    public static int getAndroidSDKVersion() {
    	int version = 0;
        try {
           // Build.VERSION.SDK is the API level as a string; if it cannot be parsed, the stack
           // trace is printed and 0 is returned.
           version = Integer.valueOf(Build.VERSION.SDK);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }
	  
    /**
	 * 初始化联网时的软件，设备，版本等信息
	 * 
	 * @param context
	 */

	public static void initDeviceInfo(Context context) {
		// The TelephonyManager is cached on Utility.phoneMgr and looked up only while that field
		// is null.
		if (Utility.phoneMgr == null) {
			Object objTemp = context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (objTemp != null && objTemp instanceof android.telephony.TelephonyManager) {
				 Utility.phoneMgr  =  (TelephonyManager)objTemp;
			}

		}
		// Returns early once all three device fields are filled, so later calls keep the first
		// values.
		if (!CommonUtils.isNull(Utility.DEVICE)
				&& !CommonUtils.isNull(Utility.DEVICEID)
				&& !CommonUtils.isNull(Utility.DEVICEVERSION)) {
			return;
		}
		if (Utility.phoneMgr != null) {
			Utility.DEVICEID = Utility.phoneMgr.getDeviceId();
			Utility.DEVICE = Build.MODEL;
			// Spaces are stripped from the model name, e.g. "Model X" becomes "ModelX";
			// DEVICEVERSION is set only in this branch.
			Utility.DEVICE = Utility.DEVICE.replace(" ", "");
			Utility.DEVICEVERSION = Build.VERSION.RELEASE;

		} else {
			// Without a TelephonyManager, DEVICEVERSION keeps whatever value it had.
			Utility.DEVICEID = "";
			Utility.DEVICE = "";
		}
		// When no device ID was obtained, Settings.Secure.ANDROID_ID is used instead.
		if (CommonUtils.isNull(Utility.DEVICEID)) {
			Utility.DEVICEID = Settings.Secure.getString(context
					.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
	}
	
	
	 /**
     * 返回登录过的cookie
     * 格式为 userToken=**;SnapCookie=**;LoginStateCookie=**
     *
     * @return
     */
	 public static String getLoginCookie(String userToken,String snapCookie,String loginStateCookie){
         StringBuffer cookie = new StringBuffer("");
         // All three values must be present; if any is missing the result is an empty string
         // rather than a partial cookie, and no trailing semicolon is added.
         if(!CommonUtils.isNull(userToken) && !CommonUtils.isNull(snapCookie) && !CommonUtils.isNull(loginStateCookie)){
        	 cookie.append("userToken").append("=").append(userToken).append(";")
             .append("SnapCookie").append("=").append(snapCookie).append(";")
             .append("LoginStateCookie").append("=").append(loginStateCookie);
         }
         return cookie.toString();
     }
	 
	 public final static String[] titles = new String[]{"头条","新闻","股票","基金","港股","+订阅"};
	 public static int[] ids = new int[]{100234721,100000000,100228599,101767368,100235854,-1};
	 /**
	  * The index order 0–3 matches the result of getFontPoi and the labels in newsFontsInfo, which
	  * setNewsFont relies on.
	  */
	 public static int[] newsFonts = new int[]{Util.FONT_SIZE_SMALL,Util.FONT_SIZE_MIDDLE,Util.FONT_SIZE_BIG,Util.FONT_SIZE_SUPER_BIG};
	 public static String[] newsFontsInfo = new String[]{"小号字体","中号字体","大号字体","超大号字体"};
	 public final static int newsSmallFont = 16;
	 public final static int newsMidFont = 20;
	 public final static int newsBigFont = 24;
	 public final static int newsSuperBigFont = 28;
	 /**
	  * Starts at the middle size; getFontClassName and getFontSizeChinese read this field, while
	  * getFontPoi reads Utility.fontSize.
	  */
	 public static int fontSize = FONT_SIZE_MIDDLE;
	
	 public static boolean isOpenPush = true;//是否打开推送 true为打开  false 关闭
	 
	 public static boolean isWiFiOffline = false;//是否非wifi下离线阅读，false为不离线阅读
	 /**
	  * 当前网络状态
	  */
	 public static boolean isWIFI = true;
	 /**
	  * 是否开启无图浏览模式
	  */
	 public static boolean isOpenNoPhoto = false;
	 /**
	  * 是否开启微博，连接社区，默认为开启
	  */
	 public static boolean isOpenTalriliaWeiBo = true,isOpenSinaWeiBo= true,isOpenQQWeiBo = true,isOpenQQZone = true;

	    
	  /**
	   * 获取当前字体
	   * @return 0、1、2、3
	   */
	public static int getFontPoi(){
		// Maps Utility.fontSize to an index into newsFonts; any value other than the four sizes
		// gives 1, the middle size.
		int poi = 1;
		switch (Utility.fontSize) {
			case FONT_SIZE_SMALL:
				poi=0;
				break;
			case FONT_SIZE_MIDDLE:
				poi=1;
			break;
			case FONT_SIZE_BIG:
				poi=2;
			break;
			case FONT_SIZE_SUPER_BIG:
				poi=3;
			default:
				break;
		}
		return poi;
	}

	

		/**
		 * 根据子项动态设置listView的高度
		 * @param listView
		 */
		public static void setListViewHeightBasedOnChildren(ListView listView) {  
		    // 获取ListView对应的Adapter  
		    ListAdapter listAdapter = listView.getAdapter();   
		    if (listAdapter == null) {  
		        return;  
		    }  
		  
		    int totalHeight = 0;  
		    for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目  
		        View listItem = listAdapter.getView(i, null, listView);  
		        // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height
		        // regardless of the list width.
		        listItem.measure(0, 0); // 计算子项View 的宽高  
		        totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度  
		    }  
		  
		    ViewGroup.LayoutParams params = listView.getLayoutParams();  
		    // Dividers sit only between rows, hence count − 1 of them; e.g. three rows of 100 px
		    // with a 2 px divider give 304.
		    params.height = totalHeight  
		            + (listView.getDividerHeight() * (listAdapter.getCount() - 1));  
		    // listView.getDividerHeight()获取子项间分隔符占用的高度  
		    // params.height最后得到整个ListView完整显示需要的高度  
		    listView.setLayoutParams(params);  
		}
		
		
		
		public static void setNewsFont(int change,WebView webView,Context context){
			int fontIndex = getFontPoi();
			// change is an offset from the current index; e.g. +1 from the middle size (index 1)
			// selects index 2, size 24, shown as 大号字体.
			fontIndex+=change;
			// Below index 0 nothing changes. At or above newsFonts.length the index is clamped,
			// but no size is applied, the page is not updated and no message is shown.
			if(fontIndex<0){
				return;
			}
			if(fontIndex>=newsFonts.length){
				fontIndex=newsFonts.length-1;
			}else{
				Utility.fontSize=newsFonts[fontIndex];
				Util.fontSize=newsFonts[fontIndex];
				System.out.println("getFontClassName()"+Util.getFontClassName());
				// Runs the page's changeFont function with the CSS class name for the new size;
				// the middle size passes an empty string.
				webView.loadUrl("javascript:changeFont('" + Util.getFontClassName() + "')");
				Toast toast=new Toast(context);
			
					
					Toast.makeText(context, newsFontsInfo[fontIndex], Toast.LENGTH_SHORT).show();

			}
			
		}
	public static String getFontClassName() {
			
			switch (fontSize) {
			case FONT_SIZE_SMALL:
				return "font_small";
			case FONT_SIZE_MIDDLE:
				// The middle size and any unknown size both map to an empty class name.
				return "";
			case FONT_SIZE_BIG:
				return "font_large";
			case FONT_SIZE_SUPER_BIG:
				return "font_largex";
			default:
				return "";
				
			}
			
		}
		
		public static String getFontSizeChinese() {
			// Defaults to 中 when fontSize is not one of the four sizes.
			String fontSizeChinese = "中";
			switch (fontSize) {
			case FONT_SIZE_SMALL:
				fontSizeChinese = "小";
				break;
			case FONT_SIZE_MIDDLE:
				fontSizeChinese = "中";
				break;
			case FONT_SIZE_BIG:
				fontSizeChinese = "大";
				break;
			case FONT_SIZE_SUPER_BIG:
				fontSizeChinese = "超大";
				break;
			default:
				break;
			}
			return fontSizeChinese;
		}
		
		/**
		 * 获取系统当前时间
		 */
		public static String getFormatTime() {
			String datetime = "";
			// Formats the current time as year-month-day hour:minute:second in the device default
			// zone.
			Long mili = System.currentTimeMillis();

			if (0 == mili || mili == null) {
				return "";
			} else {
				Date date = new Date(mili);
				SimpleDateFormat formatDate = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				datetime = formatDate.format(date);
			}
			return datetime;
		}
		 public final static String fiveThreeWidgetName = "widget_5x3"; //桌面小控件布局标示
		 public final static String  fourFourWidgetName = "widget_4x4";
		 public final static String fourOneWidgetName = "widget_4x1";
		 public final static String  fourTwoWidgetName = "widget_4x2";
		 public final static String  fourThreeWidgetName = "widget_4x3";

		 /**
		  * 点击新闻推送跳转action
		  */
		 public final static String topicNewsAction_five = "com.talrilia.news.widget.news.topic.action_five"; //桌面小控件推送新闻跳转5x3 
		 public final static String  topicNewsAction_four = "com.talrilia.news.widget.news.topic.action_four";
		 public final static String  topicNewsAction_one = "com.talrilia.news.widget.news.topic.action_one";
		 public final static String  topicNewsAction_two = "com.talrilia.news.widget.news.topic.action_two";
		 public final static String  topicNewsAction_three = "com.talrilia.news.widget.news.topic.action_three";
		 
		 public final static String rightBtnAction = "com.talrilia.news.widget.action.rightBtn";
		 public final static String leftBtnAction = "com.talrilia.news.widget.action.leftBtn";

		 public static List<String> widgetListIds;
		 public static List<String> widgetListTitles;

		  /**
		   * 刷新新闻列表
		   */
		 public final static String refreshNewsAction_4x1 = "com.talrilia.news.widget.action.refresh_4x1";
		 public final static String refreshNewsAction_4x2 = "com.talrilia.news.widget.action.refresh_4x2";
		 public final static String refreshNewsAction_4x3 = "com.talrilia.news.widget.action.refresh_4x3";
		 public final static String refreshNewsAction_4x4 = "com.talrilia.news.widget.action.refresh_4x4";
		 public final static String refreshNewsAction_5x3 = "com.talrilia.news.widget.action.refresh_5x3";
		 /**
		  * 小控件进入首页
		  */
		 public final static String topicBtnAction_5x3 = "com.talrilia.news.widget.topic.action_5x3"; //桌面小控件跳转
		 public final static String topicBtnAction_4x3 = "com.talrilia.news.widget.topic.action_4x3";
		 public final static String topicBtnAction_4x4 = "com.talrilia.news.widget.topic.action_4x4";
		 public final static String topicBtnAction_4x2 = "com.talrilia.news.widget.topic.action_4x2";
		 public final static String topicBtnAction_4x1 = "com.talrilia.news.widget.topic.action_4x1";
		 
		 public static String isStockClose;//股票开闭市状态
			
		/** 
		 * 检测是否有emoji字符 
		 * @param source 
		 * @return 是否含有
		 */  
		  public static boolean containsEmoji(String source) {  
		    // Scans char by char and returns true at the first char that isEmojiCharacter rejects,
		    // so null or empty text gives false.
		    if (CommonUtils.isNull(source)) {  
		          return false;  
		    }  
		          
		    int len = source.length();  
		          
		    for (int i = 0; i < len; i++) {  
		        char codePoint = source.charAt(i);   
		        if (!isEmojiCharacter(codePoint)) {  
		          return true;  
		        }   
		    }  
		    return false;  
		  }   
		    
		  private static  boolean isEmojiCharacter(char codePoint) {    
		    // Returns true for chars to keep: NUL, tab, line feed, carriage return, 0x20–0xD7FF
		    // and 0xE000–0xFFFD. Surrogate halves, which make up characters above 0xFFFF such as
		    // most emoji, return false, as do other control chars.
		    return (codePoint == 0x0) ||  
		        (codePoint == 0x9) ||                               
		        (codePoint == 0xA) ||                               
		        (codePoint == 0xD) ||   
		        ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||   
		        ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||    
		        ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));                                                           
		  }   
		    
		    
		/** 
		 * 过滤emoji 或者 其他非文字类型的字符 
		 * @param source 
		 * @return 
		 */  
		  public static String filterEmoji(String source) {  
		    
		    
		    if(!containsEmoji(source)){  
		        return source;//如果不包含，直接返回  
		    }  
		    StringBuilder buf = null;   
		          
		    int len = source.length();  
		          
		    for (int i = 0; i < len; i++) {  
		        char codePoint = source.charAt(i);   
		          
		        // Keeps only the chars that isEmojiCharacter accepts, so every surrogate half is
		        // dropped; e.g. "ab" followed by a two-char emoji becomes "ab".
		        if (isEmojiCharacter(codePoint)) {  
		            if (buf == null) {  
		                buf = new StringBuilder(source.length());  
		            }   
		                  
		            buf.append(codePoint);   
		        }   
		    }   
		      
		    // When no chars are kept, such as input made only of emoji, the result is an empty
		    // string.
		    if (null == buf) {  
		        return "";  
		    } else {    
		        if (buf.length() == len) {  
		            return source;  
		        } else {    
		            return buf.toString();   
		        }   
		    }   
		      
		  }  
		  
		
		  public static String getNetWorkType(Context context){
			  String type = "";
				ConnectivityManager connectMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
				// Wi-Fi returns "wifi" and mobile returns a radio subtype name. Other connection
				// types, or mobile subtypes not listed, return "", and no active network returns
				// 未知.
				NetworkInfo info = connectMgr.getActiveNetworkInfo();
				if(info != null){
					if(info.getType() == ConnectivityManager.TYPE_WIFI) // 当前使用无线网络
				     return "wifi";
				    if(info.getType() == ConnectivityManager.TYPE_MOBILE) {
						 // 当前使用移动网络
				     switch (info.getSubtype()) {
						case TelephonyManager.NETWORK_TYPE_CDMA:
							return "CDMA";
						case TelephonyManager.NETWORK_TYPE_EDGE:
							return "EDGE";
						case TelephonyManager.NETWORK_TYPE_EHRPD:
							return "EHRPD";
						case TelephonyManager.NETWORK_TYPE_EVDO_0:
							return "EVDO_0";
						case TelephonyManager.NETWORK_TYPE_EVDO_A:
							return "EVDO_A";
						case TelephonyManager.NETWORK_TYPE_EVDO_B:
							return "EVDO_B";
						case TelephonyManager.NETWORK_TYPE_GPRS:
							return "GPRS";
						case TelephonyManager.NETWORK_TYPE_HSDPA:
							return "HSDPA";
						case TelephonyManager.NETWORK_TYPE_HSPA:
							return "HSPA";
						case TelephonyManager.NETWORK_TYPE_HSPAP:
							return "HSPAP";
						case TelephonyManager.NETWORK_TYPE_HSUPA:
							return "HSUPA";
						case TelephonyManager.NETWORK_TYPE_IDEN:
							return "IDEN";
						case TelephonyManager.NETWORK_TYPE_LTE:
							return "LTE";
						case TelephonyManager.NETWORK_TYPE_UMTS:
							return "UMTS";
						case TelephonyManager.NETWORK_TYPE_UNKNOWN:
							return "UNKNOWN";
				     }
				    }
				}else{
				  type = "未知";
				}
				return type;
			  
		  }
		  
		  /**
		   * Walks every interface and returns the first non-loopback IPv4 address as text; IPv6
		   * addresses are skipped, and no match or any exception gives "".
		   */
		  public static String getPhoneIp(){
			  try {
					Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
					while (en.hasMoreElements()) {
						NetworkInterface intf = en.nextElement();
						Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
						while (enumIpAddr.hasMoreElements()) {
							InetAddress inetAddress = enumIpAddr.nextElement();
							if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
								return inetAddress.getHostAddress().toString();
							}
						}
					}
				} catch (Exception ex) {
				}
				return "";
		    }
		  
		  
}
