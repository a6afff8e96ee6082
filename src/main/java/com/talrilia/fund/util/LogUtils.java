/*
 * Wraps android.util.Log so messages print only while Util.isDebug is set. String.valueOf turns a
 * null message into "null" instead of failing.
 */
package com.talrilia.fund.util;

import android.util.Log;

/**
 * 日志工具类，只在调试模式（Util.isDebug）下输出日志
 */
public class LogUtils {

	/**
	 * 是否显示测试版本信息（更多页的调试版本栏），提交外网时为false
	 */
	public static boolean isShowTestVersion = false;

	public static void d(String tag, String msg) {
		if (Util.isDebug) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (Util.isDebug) {
			Log.e(tag, String.valueOf(msg));
		}
	}

	public static void i(String tag, String msg) {
		if (Util.isDebug) {
			Log.i(tag, String.valueOf(msg));
		}
	}
}
