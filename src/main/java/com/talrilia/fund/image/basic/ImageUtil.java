/*
 * Static helpers for a fund quote and chart display. They map signed values to rise, fall or level
 * colors and to arrow drawables, strip leading signs, and put "--" in place of missing values.
 * Other helpers format scaled longs as prices, percentages or 万/亿 volumes and reformat
 * yyyyMMddHHmm strings. Trading sessions, given as HHMM start/end pairs, are turned into minute
 * offsets by findIndex and calcTimeLineNums, both through getTimeSpanLenght. screenType buckets
 * Utility.systemHeight into classes, and getRTMidLineHieght and getKLMidLineHieght use those
 * classes to size chart gaps.
 */
package com.talrilia.fund.image.basic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import com.talrilia.fund.R;
import com.talrilia.fund.com.CommonUtils;
import com.talrilia.fund.com.ResourceManagerUtils;
import com.talrilia.fund.util.Utility;

/**
 * 类名称：ImageUtil
 * 类描述：图像工具类
 */
public class ImageUtil {
  /**
   * 实时 K线 指标图各类型定义 INDEX 中
   */
  public class DrawType { 
    /**
     * Chart kinds that TimeImageView switches on; getDrawType maps request time types onto some of
     * them, and RT_DEFAULT (0) is also the fallback there.
     */
    public final static int HK_RT = 10; // 只股票 港股 实时
    public final static int STOCKFUTURES_RT = 11;// 股指期货 仿港股
    public final static int RT_DEFAULT = 0; // 大盘 基金 实时
    public final static int KL_DEFAULT = 1; // 单只股票 K线
    public final static int RT_VALUATION = 12; // 估值 实时
    public final static int RT_FST = 13;
  }
  
  // 画布和fontsize的分配:根据屏幕大小,拆分drawRect
  public final static int screenH320 = 1; // 分辨率高320以下
  /**
   * Screen classes returned by screenType, which returns -1 for heights that fall in none of its
   * bands.
   */
  public final static int screenH400 = 2; // 分辨率高320-400
  public final static int screenH480 = 3; // 分辨率高400-480
  public final static int screenH800 = 4; // 分辨率高800-960
  public final static int screenH960 = 5; // 分辨率高800-960

  
  /**
   * Shared by getStringWeight only, which sets its text size on every call so a width never
   * depends on an earlier call.
   */
  private static Paint paint = new Paint();

  /**
   * HORIZONTAL_LINE is the number of scale labels TimeImageView draws and the length it assumes
   * for netValueScaleStr and amplitudeStr; with 7 the middle label is index 3.
   */
  public static int VERTICAL_LINE = 0;
  public static int HORIZONTAL_LINE = 7;
  public static final int GAP_HEIGHT = 0;

  
  /**
   * The BOTTOM value 2 also serves as the doubling factor in getRTMidLineHieght.
   */
  public static final int KL_BOTTOM = 2; // 大盘，主要指标下方，大盘的KL 为了和Volume 等的底线画齐
  public static final int RT_BOTTOM = 2; // 大盘，主要指标下方，大盘的RT一类 为了和Volume 等的底线画齐
  
  /**
   * RT_HEAD is the 4 px added to the mid line for the screenH400 class.
   */
  public static final int KL_HEAD = 4; // KL 在上部空1
  public static final int RT_HEAD = 4; // RT 在上部空1
  
  

  /**实时图多日，实时图，分钟线及以上*/
  public static final String  STOCKRT="stockRT";
  /**K线类型：日，周，月*/
  public static final String  STOCKKL="stockKL";
  /**多日线*/
  public static final String  DPRT="dpRT";
  /**
   * The unsuffixed colors alias the underscore versions, so changing colorLevel_ or colorFall_
   * changes both names.
   */
  public final static int colorLevel_ = 0xFF383838;//分时线|分时数字
  public final static int colorFall_ = 0xFF1E6A0C;//绿色
  public final static int colorLevel = colorLevel_;//平盘
  public final static int colorFall = colorFall_;//绿色
  public final static int colorRise = 0xFF982D26;//红色
  
  /**
   * 方法描述：根据涨跌返回相应颜色
   * @Title utilFuncGetPriceColor
   * @param temp
   * @return int
   */
  public static int utilFuncGetPriceColor(int temp){
    // Positive gives rise color, negative gives fall color, zero keeps the level color.
    int color = colorLevel;
    if(temp > 0){
      color = colorRise;
    }else if(temp < 0){
      color = colorFall;
    }
    return color;
  }
  
  /**
   * 方法描述：根据涨跌返回相应文字数字颜色
   * @Title utilFuncGetPriceColor
   * @param temp
   * @return int
   */
  public static int utilFuncGetPriceColor(String temp){
    int color = colorLevel;
    // Only the first character is tested, so an unsigned positive string such as "1.20" gets the
    // level color, the same as null or empty.
    if(!CommonUtils.isNull(temp)){
      if(temp.startsWith("+")){
        color = colorRise;
      }else if(temp.startsWith("-")){
        color = colorFall;
      }
    }
    return color;
  }
  
  /**
   * 方法描述：根据涨跌返回相应箭头图片
   * @Title utilFuncGetImage
   * @param temp
   * @return int
   */
  public static int utilFuncGetImage(String temp){
    // Returns 0 when there is no leading sign, so callers must treat 0 as "no arrow".
    int image = 0; 
    if(!CommonUtils.isNull(temp)){
      if(temp.startsWith("+")){
        image = R.drawable.arrow_rise;
      }else if(temp.startsWith("-")){
        image = R.drawable.arrow_fall;
      }
    }
    return image;
  }
  
  /**
   * 方法描述：根据涨跌截取相应数值
   * @Title utilFuncGetPriceValue
   * @param temp
   * @return String
   */
  public static String utilFuncGetPriceValue(String temp){
    // Drops one leading sign character, e.g. "+1.23" and "-1.23" both become "1.23"; null or empty
    // becomes "--".
    if(CommonUtils.isNull(temp)){
      temp = "--";
    }else{
      if(temp.startsWith("+")){
        temp = temp.substring(1);
      }else if(temp.startsWith("-")){
        temp = temp.substring(1);
      }
    }
    return temp;
  }
  
  /**
   * 方法描述：根据涨跌截取相应数值,自定义默认值
   * @Title utilFuncGetPriceValue
   * @param data
   * @param defaultString
   * @return String
   */
  public static String utilFuncGetPriceValue(String data, String defaultString){
    // Same sign stripping, but null or empty data yields the caller's defaultString instead of
    // "--".
    String temp = defaultString;
    if(!CommonUtils.isNull(data)){
      if(data.startsWith("+")){
        temp = data.substring(1);
      }else if(data.startsWith("-")){
        temp = data.substring(1);
      }else{
        temp = data;
      }
    }
    return temp;
  }
  
  /**
   * 方法描述：判断这项数值是否有效，如果无数据返回"--"
   * @Title utilFuncGetValue
   * @param value
   * @return String
   */
  public static String utilFuncGetValue(String value){
    if(CommonUtils.isNull(value)){
      value = "--";
    }
    return value;
  }
  
  /**
   * 获得rt_data的pe
   * @param value
   */
  public static String getPeratioStr(String value){
    String tempValue = "--";
    // A leading minus means a negative ratio, which is shown as "--", just like a missing value.
    if(CommonUtils.isNull(value) || value.startsWith("-")){
      tempValue = "--";
    }else{
        float tempVlaueF;
        try{
          // A string that fails to parse is returned with its sign stripped. A string that parses
          // to zero ("0", "0.00") becomes "--".
          tempVlaueF = Float.parseFloat(value);
        }catch (Exception e) {
          tempValue = utilFuncGetPriceValue(value);
          return tempValue;
        }
        if(tempVlaueF == 0){
          tempValue = "--";
        }else{
          tempValue = utilFuncGetPriceValue(value);
        }
    }
    return tempValue;
  }
  
/**
 * 方法描述：int转价格
 * @Title utilFuncIntToPrice
 * @param intValue  int类型数值
 * @param numOfdecimalFraction 小数位数
 * @return String
 */
  public static String utilFuncIntToPrice(long intValue,int numOfdecimalFraction){
    // With zero decimals the digits are returned as-is. A negative count is clamped to 0 but
    // continues past this return, so e.g. 123 becomes "123.0".
    if(numOfdecimalFraction == 0){
      String temp = Long.toString(intValue);
      return temp;
    }
    if(numOfdecimalFraction < 0){
      numOfdecimalFraction = 0;
    }
    
    StringBuffer part1 = new StringBuffer();
    int fixValue = 1;
    int i;
    // fixValue is 10^n as an int, so n above 9 exceeds the int range.
    for (i=0;i<numOfdecimalFraction;i++)
        fixValue = fixValue*10;
    if (intValue>=0){
        part1.append(intValue/fixValue).append(".");
    }else{
        // The value is made positive so that the remainder below is non-negative and the minus
        // sign is printed once, e.g. -12345 with 2 decimals gives "-123.45".
        intValue = -intValue;
        part1.append("-").append(intValue/fixValue).append(".");
    }
    StringBuffer part2 = new StringBuffer();
    fixValue = 1;
    for (i=0;i<numOfdecimalFraction;i++)
        fixValue = fixValue*10;
    part2.append(intValue%fixValue);
    // Left-pads the fraction to n digits, e.g. 1205 with 2 decimals gives "12." + "5", padded to
    // "12.05".
    while (part2.length()<numOfdecimalFraction)
        part2.insert(0,'0');
    return part1.toString()+part2.toString();
}

/**
 * 方法描述：十分之几转百分比
 * @Title int2Percentage
 * @param result
 * @return String
 */
public static String int2Percentage(long result){
    // The input is the percentage times 1000, rounded to two decimals on the third. For 12345:
    // pointBefore 12, pointBehind 1234-1200=34, gewei 5 rounds it to 35, giving "12.35%".
    // pointBefore*1000/10 is just pointBefore*100.
    int pointBefore = (int) (Math.abs(result) / 1000);
    int pointBehind = (int) (Math.abs(result) / 10 - pointBefore * 1000 / 10);
    int gewei = (int) (Math.abs(result)) % 10;
    StringBuffer sbf = new StringBuffer(10);
    if (result < 0) {
        sbf.append("-");
    }
    if (gewei >= 5) {
        pointBehind++;
    }
    // A rounding carry into the integer part, e.g. 12995 gives 99+1=100, so the result becomes
    // "13.00%".
    if (pointBehind >= 100) {
        pointBefore++;
        sbf.append(pointBefore).append(".");
        sbf.append("00");
    } else {
        sbf.append(pointBefore).append(".");
        if (pointBehind < 10) {
            sbf.append('0');
        }
        sbf.append(pointBehind);
    }
    sbf.append("%");
    return sbf.toString();
}

/**
 * 方法描述：将long型数字转换成带单位的字符窜
 * @Title utilFuncLongToVol
 * @param intValue
 * @return String
 */
public static String utilFuncLongToVol(long intValue){
    String value = "";
    long intPart=0;
    long decimalPart=0;
    int intWAN = 10000;
    int intYI  = 10000*10000;
    char chUnit = ' ';
    // 亿 branch: two decimals come from the 10^6 and 10^7 digits, and getOver rounds on the 10^5
    // digit. For 123456789: intPart 1, 123%100=23, 1234 ends in 4 so there is no carry, giving
    // "1.23亿".
    if (intValue>=intYI ){
        intPart = intValue/intYI;
        long overPart=intValue/100000;
        decimalPart=intValue/1000000%100+getOver(overPart);
        chUnit = '亿';
    } else if (intValue>=intWAN ){
        intPart = intValue/intWAN;
        long overPart=intValue/10;
        decimalPart=intValue/100%100+getOver(overPart);
        chUnit = '万';
    } else{
        intPart = intValue;
    }
    // 四舍五入进位到整数部分
    if (decimalPart>=100L){
        intPart++;
        decimalPart-=100L;
    }
    StringBuffer sb = new StringBuffer(32);
    sb.append(intPart);
    // Decimals are shown only while the integer part is below 100 and the fraction is non-zero, so
    // 1234567 prints "123万".
    if ((intPart<100L)&&(decimalPart>0)){
        sb.append('.').append(decimalPart<10L?"0":"").append(decimalPart);
    }
    if ( chUnit!=' ') sb.append(chUnit);
    value = sb.toString();
    return value;
}

/**
 * 方法描述：null --> "0"
 * @Title utilFuncString
 * @param obj
 * @return String
 */
public static String utilFuncString(String obj){
  String temp = obj;
  // Null or empty becomes "0"; any other string is returned unchanged.
  if(CommonUtils.isNull(obj)){
    temp = "0";
  }
 return temp;
}

  /**
   * 方法描述：画文本，相同的字符到了这，重复的代码都没有了。
   * 
   * @Title drawText
   * @param text
   * @param xPosi
   * @param yPosi
   * @param paint
   * @param canvas void
   */
  public static void drawText(String text, float xPosi, float yPosi, Paint paint, Canvas canvas) {
    // Null or empty text is skipped, so the canvas is never asked to draw it.
    if (null != text && !"".equals(text)) {
      canvas.drawText(text, xPosi, yPosi, paint);
    }
  }

  /**
   * 方法描述：获得文本高度，使用paint方法为了和系统的一致：DesiredWidth。不使用paint而是 特定行高的不走这个方法
   * 
   * @Title getLineHeight
   * @param paint
   * @return int
   */
  public static int getLineHeight(Paint paint) {
    // Font height plus 2 px spacing; TimeImageView uses this as the line pitch for every label.
    return getFontHeight(paint.getFontMetrics()) + 2;
  }

  /**
   * 方法描述：获得文本高度，使用metric方法为了和系统的一致：DesiredWidth。不使用paint而是 特定行高的不走这个方法
   * 
   * @Title getFontHeight
   * @param fontMetrics
   * @return int
   */
  public static int getFontHeight(Paint.FontMetrics fontMetrics) {
    // ascent is negative, so descent minus ascent is the full glyph height, rounded up.
    return (int) Math.ceil((fontMetrics.descent - fontMetrics.ascent));
  }

  /**
   * 方法描述：根据时间计算在分钟中所处位置。（实时图，多日线，分钟，5分，15分等）
   * 
   * @Title findIndex
   * @param tradeTimes
   * @param time
   * @return int
   */
  public static int findIndex(int[][] tradeTimes, int time) {
    // Each tradeTimes row is {startHHMM, endHHMM}. The loop adds up the lengths of earlier
    // sessions until time falls inside one, then adds the offset within it. With
    // {{930,1130},{1300,1500}} and time 1305: 120 + 5 + 0*60 = 125. A time outside every session
    // returns 0.
    int index = 0, timespan = 0;
    for (int i = 0; i < tradeTimes.length; ++i) {
      int[] region = tradeTimes[i];
      if (inTimeSpan(time, region)) {
        int mins = time % 100 - region[0] % 100;
        index = mins + timespan + (time / 100 - region[0] / 100) * 60;
        break;
      }
      timespan += getTimeSpanLenght(region);
    }
    return index;
  }

  private static boolean inTimeSpan(int time, int[] timespan) {
    // Only sessions whose end is after their start can match, so a session that wraps past
    // midnight is counted in lengths but never matched here.
    return (timespan[1] > timespan[0]) && ((time >= timespan[0]) && (time <= timespan[1]));
  }

  /**
   * 方法描述：计算一天的交易时间分钟数。（实时图，多日线，分钟，5分，15分等）
   * 
   * @Title calcTimeLineNums
   * @param tradeTimes
   * @return int
   */
  public static int calcTimeLineNums(int[][] tradeTimes) {
    // Total minutes across all sessions, e.g. {{930,1130},{1300,1500}} gives 120+120=240.
    int num = 0;
    for (int i = 0; i < tradeTimes.length; ++i) {
      int[] region = tradeTimes[i];
      num = num + getTimeSpanLenght(region);
    }
    return num;
  }

  /**
   * 方法描述：获得时间段的分钟数
   * 
   * @Title getTimeSpanLenght
   * @param timespan
   * @return int
   */
  private static int getTimeSpanLenght(int[] timespan) {
    // The hour term absorbs minute borrows: 1045 to 1300 gives 0-45 + 3*60 = 135.
    int rtnValue = timespan[1] % 100 - timespan[0] % 100 + (timespan[1] / 100 - timespan[0] / 100) * 60;
    // A session that crosses midnight gets a day added: 2100 to 0230 gives 30 + (2-21)*60 = -1110,
    // plus 1440 = 330.
    if (timespan[1] < timespan[0]) {
      rtnValue = rtnValue + 24 * 60;
    }
    return rtnValue;
  }

  /**
   * 方法描述：根据申请的数据类型获得要绘制的图类型
   * 
   * @Title getDrawType
   * @param timetype
   * @return int
   */
  public static int getDrawType(int timetype) {
    int drawType = 0;
    // Time types 1–6 and 9 become K-line, 10 and 11 become the HK and futures realtime kinds, and
    // anything else falls to RT_DEFAULT; RT_VALUATION and RT_FST are never returned here.
    switch (timetype) {
    case 1:
    case 2:
    case 3:
    case 4:
    case 5:
    case 6:
    case 9: {
      drawType = DrawType.KL_DEFAULT;
      break;
    }
    case 10: {
      drawType = DrawType.HK_RT;
      break;
    }
    case 11: {
      drawType = DrawType.STOCKFUTURES_RT;
      break;
    }
     
    default: {
      break;
    }
    }
    return drawType;
  }

  /**
   * 方法描述：获得标题
   * 
   * @Title getImageTitle
   * @param timeType
   * @return String
   */
  public static String getImageTitle(int timeType) {
    String title = "";
    return title;
  }

  /**
   * 方法描述：获得文本宽度
   * 
   * @Title getStringWeight
   * @param info
   * @return int
   */
  public static int getStringWeight(String info, int textSize) {
    // Width is truncated to whole pixels.
    paint.setTextSize(textSize);
    return (int) paint.measureText(info);

  }

  /**
   * 方法描述：时间的格式化
   * 
   * @param strdate
   *          格式yyyyMMdd
   * @return
   */
  public static String formatDate(String strdate) {
    String temp = "";
    if(CommonUtils.isNull(strdate)){
      return temp;
    }
    StringBuffer sbf = new StringBuffer(16);
    // Twelve or more characters give "yyyy-MM-dd HH:mm", 8 to 11 give "yyyy-MM-dd", and shorter
    // input gives an empty string.
    if (strdate.length() >= 12) {
      sbf.append(strdate.substring(0, 4)).append("-").append(strdate.substring(4, 6)).append("-")
          .append(strdate.substring(6, 8)).append(" ").append(strdate.substring(8, 10)).append(":")
          .append(strdate.substring(10, 12));
    }
    else if(strdate.length() >= 8 && strdate.length() < 12){
      sbf.append(strdate.substring(0, 4)).append("-").append(strdate.substring(4, 6)).append("-")
      .append(strdate.substring(6, 8));
    }
    temp = sbf.toString().trim();
    return temp;
  }
  
  /**
   * 方法描述：时间的格式化
   * @param strdate 格式yyyyMMddHH24MI
   * @param type 0:YYYY-MM-DD  1:HH24:MI
   * @return
   */
  public static String formatDate(String strdate, int type){
    String temp = "";
    if(CommonUtils.isNull(strdate)){
      return temp;
    }
    StringBuffer sbf = new StringBuffer(16);
    // Any input shorter than 12 characters yields an empty string, even for type 0. Types 1 and 2
    // both give "HH:mm", and any other type gives an empty string.
    if (strdate.length() >= 12) {
      if(type == 0){
        sbf.append(strdate.substring(0, 4)).append("-").append(strdate.substring(4, 6)).append("-")
           .append(strdate.substring(6, 8));
      }
      else if(type == 1){
        sbf.append(strdate.substring(8, 10)).append(":").append(strdate.substring(10, 12));
      }
      else if(type == 2){
        sbf.append(strdate.substring(8, 10)).append(":").append(strdate.substring(10, 12));
      }
    }
    temp = sbf.toString().trim();
    return temp;
  }

  /**
   * 方法描述：字符串转为long
   * 
   * @Title getFloatToLong
   * @param data
   * @return long
   */
  public static long getFloatToLong(String data) {
    long temp = -1;
    if (CommonUtils.isNull(data)) {
      return temp;
    }
    // Only the first '.' is removed, so the decimal scale is lost: "12.34" becomes 1234 and "12.3"
    // becomes 123. A second '.' makes the parse fail.
    int i = data.indexOf(".");
    if (i != -1) {
      String data1 = data.substring(0, i);
      String data2 = data.substring(i + 1);
      data = new StringBuilder(String.valueOf(data1)).append(data2).toString();
    }
    try {
      // On a parse failure temp keeps -1, the same result as null or empty input.
      temp = Long.parseLong(data);
    }
    catch (NumberFormatException e) {
    }

    return temp;
  }

  public static int getOver(long number) {
    int over = 0;
    // Rounding carry: 1 when the last digit is 5 or more. For a negative number the remainder is
    // negative, so it gives 0.
    int i = (int) (number) % 10;
    if (i >= 5) {
      over = 1;
    }
    return over;
  }

  /**
   * 方法描述：获得实时图中线高度，现在有的机子有顶部文字太大，这个屏幕高度为480的去这边获得，但是现在屏幕高度有800,640，
   * 所以扩展
   * 
   * @Title getRTMidLineHieght
   * @param paint
   * @return int
   */
  public static int getRTMidLineHieght(Paint paint) {
    int MidHieght = 0;
    // Small screens get one line height, the 400 class adds RT_HEAD, and larger classes double it;
    // a -1 class falls to the single-height default.
    switch (screenType()) {
    case ImageUtil.screenH320: {
      MidHieght = getLineHeight(paint);
      break;
    }
    case ImageUtil.screenH400: {
      MidHieght = getLineHeight(paint) + ImageUtil.RT_HEAD;
      break;
    }
    case ImageUtil.screenH480: {
      // 2倍
      MidHieght = getLineHeight(paint) * ImageUtil.RT_BOTTOM;
      break;
    }
    case ImageUtil.screenH800: {
      // 2倍
      MidHieght = getLineHeight(paint) * ImageUtil.RT_BOTTOM;
      break;
    }
    case ImageUtil.screenH960: {
      // 2倍
      MidHieght = getLineHeight(paint) * ImageUtil.RT_BOTTOM;
      break;
    }
    default:
      MidHieght = getLineHeight(paint);
      break;
    }
    return MidHieght;
  }

  /**
   * 方法描述：K线图中指标图中线高度，K线背景图和指标图中间空位，现在有的机子有顶部文字太大，这个屏幕高度为480的去这边获得，但是 现在屏幕高度有800,640，所以扩展
   * 
   * @Title getKLMidLineHieght
   * @param paint
   * @return int
   */
  public static int getKLMidLineHieght(Paint paint) {
    int MidHieght = 0;
    // Line height plus the periodbtn image height, then 0, 5 or 15 px more by screen class. The
    // resource must decode to a bitmap or nine-patch drawable, otherwise getBitmap returns null.
    MidHieght = getLineHeight(paint) + getBitmap(R.drawable.periodbtn).getHeight();
    switch (screenType()) {
    case ImageUtil.screenH320: {
      break;
    }
    case ImageUtil.screenH400: {
      MidHieght = MidHieght + 5;
      break;
    }
    case ImageUtil.screenH480: {
      MidHieght = MidHieght + 15;
      break;
    }
    case ImageUtil.screenH800: {
      MidHieght = MidHieght + 15;
      break;
    }
    case ImageUtil.screenH960: {
      MidHieght = MidHieght + 15;
      break;
    }
    default:

      break;
    }
    return MidHieght;
  }

  /**
   * 方法描述：图片
   * 
   * @Title getBitmap
   * @return Bitmap
   */
  public static Bitmap getBitmap(int id) {
    // Resolves through the application context that ResourceManagerUtils holds, so that context
    // must already be set.
    Drawable drawable = ResourceManagerUtils.getAppContext().getResources().getDrawable(id);
    Bitmap bm = drawable2Bitmap(drawable);
    return bm;
  }

  /**
   * 方法描述：在矩形中纵坐标中间位置的Y坐标
   * 
   * @Title getInRectMidY
   * @param rect
   * @param textHeight
   * @return int
   */
  public static int getInRectMidY(Rect rect, int textHeight) {
    // Baseline that centers text vertically, e.g. rect 0..100 with textHeight 20 gives 100 - 40 =
    // 60.
    return rect.bottom - (rect.height() - textHeight) / 2;
  }
  
  
  /**
   * 方法描述：根据屏幕高度获得屏幕类型
   * @Title screenType
   * @return int
   */
  public static int screenType(){
    int screenType = -1;
    // Heights from 760 to 799 match none of these bands and return -1. The 800 band tests its
    // upper bound on Utility.screenHeight, not systemHeight.
    if(Utility.systemHeight <= 380){
      screenType = ImageUtil.screenH320;
    }else if(Utility.systemHeight >380 && Utility.systemHeight <=460 ){
      screenType = ImageUtil.screenH400 ;
    }else if(Utility.systemHeight >460 && Utility.systemHeight <760 ){
      screenType = ImageUtil.screenH480 ;
    }else if(Utility.systemHeight >= 800 && Utility.screenHeight <=900 ){
      screenType = ImageUtil.screenH800 ;
    }else if(Utility.systemHeight >900 ){
      screenType = ImageUtil.screenH960 ;
    }
    return screenType;
  }
  
  /**
   * 方法描述：drawable转bitmap，因为stateListDrawable以及xml文件转drawable都对应不同的xml文件，暂时只提供这两个
   * 
   * @Title drawable2Bitmap
   * @return Bitmap
   */
  public static Bitmap drawable2Bitmap(Drawable drawable) {
    Bitmap bitmap = null;
    if (drawable instanceof BitmapDrawable) {
      BitmapDrawable bd = (BitmapDrawable) drawable;
      // For a BitmapDrawable this returns the drawable's own bitmap rather than a new one.
      bitmap = bd.getBitmap();
    }
    else if (drawable instanceof NinePatchDrawable) {
      // A nine-patch is rendered at its intrinsic size into a new bitmap, using ARGB_8888 unless
      // it is opaque. Any other drawable type returns null.
      bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
          drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
      Canvas canvas = new Canvas(bitmap);
      drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
      drawable.draw(canvas);
    }
    return bitmap;
  }


}
