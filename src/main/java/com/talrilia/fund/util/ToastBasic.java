/*
 * Shows short on-screen messages through three shared static Toast objects: toast for general
 * messages, toast2 for the service variant, and toast3 for a custom-layout message. The text-only
 * show methods reuse whatever toast was last built by an init or showToast(Context, …) call, so
 * one of those must run first. showToast(String), showToast(int) and showToastService swallow the
 * failure if it has not run, while showToastLocal and setToastLocation do not catch it.
 * toastContext records the last context passed in and is read only by closeToast.
 */
package com.talrilia.fund.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.fund.R;
import com.talrilia.fund.activity.basic.SystemBasicActivity;

/**
 * 提示框类
 * 
 */
public class ToastBasic {
	
	
	private static Context toastContext;
	public static Toast toast;
	public static Toast toast2;
	public static Toast toast3;
	
	
	/**
	 * 在底部显示toast提示
	 * 
	 */
	public static void showToastLocal(String content) {
		toast.setText(content);
		toast.setGravity(Gravity.BOTTOM, 0, 0);
		toast.show();
	}
	
	/**
	 * 初始化Toast，显示时长为Toast.LENGTH_SHORT
	 * 
	 * @param context
	 */
	public static void initToast(Context context) {
		toastContext = context;
		// Created once; later calls only update toastContext, whereas the two-argument initToast,
		// showToast(Context, …) and popBaiscToast replace toast each time.
		if (toast == null)
			toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
	}
	
	
	/**
	 * 初始化服务中使用的Toast
	 * 
	 * @param context
	 */
	public static void initToastService(Context context) {
		toast2 = Toast.makeText(context, "", Toast.LENGTH_SHORT);

	}


	/**
	 * 初始化Toast，nType为显示时长
	 * 
	 * @param context
	 * @param nType
	 */
	public static void initToast(Context context, int nType) {
		toastContext = context;
			toast = Toast.makeText(context, "", nType);
	}
	
	
	public static void showToast(Context context, String text, int nType) {
		toastContext = context;
		toast = Toast.makeText(context, text, nType);
		toast.show();
	}

	public static void showToast(Context context, int text, int nType) {
		toastContext = context;
		toast = Toast.makeText(context, text, nType);
		toast.show();
	}


	public static void showToast(String content) {
		try {
			toast.setText(content);
			toast.show();
		} catch (Exception e) {
		}
	}

	
	/**
	 * 用服务中使用的Toast显示提示
	 * 
	 * @param content
	 */
	public static void showToastService(String content) {
		try {
			toast2.setText(content);
			toast2.show();
		} catch (Exception e) {
		}
	}
	
	public static void showToast(int resId) {
		try {
			toast.setText(resId);
			toast.show();
		} catch (Exception e) {
		}
	}
	
	public static void closeToast() {
		// Cancels only when toast exists and the last recorded context is a SystemBasicActivity;
		// otherwise the call does nothing.
		if (!(toast == null || toastContext == null || !(toastContext instanceof SystemBasicActivity))) {
			try {
				toast.cancel();
			} catch (Exception e) {
			}
		}
	}

	public static void closeSelfToast() {
		if (toast3 != null) {
			try {
				toast3.cancel();
				// Clearing the field makes the next popSelfToastView build a fresh Toast.
				toast3 = null;
			} catch (Exception e) {
			}
		}
	}

	public static void setToastLocation(int gravity) {
		toast.setGravity(gravity, 0, 0);
	}
	
	
	public static void popSelfToastView(Context ct, final String showText) {
		SpannableString spannStr = new SpannableString(showText);
		// Text size is 30, or 20 when Utility.screenWidth is 320 or less; AbsoluteSizeSpan treats
		// the value as pixels.
		int showTextSize = 30;
		if (Utility.screenWidth <= 320) {
			showTextSize = 20;
		}
		spannStr.setSpan(new AbsoluteSizeSpan(showTextSize), 0, showText
				.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		LayoutInflater inflater = (LayoutInflater) ct
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View toastRoot = inflater.inflate(R.layout.my_toast, null);
		// Alpha 200 of 255 leaves the layout background slightly see-through; a new view is
		// inflated on every call while toast3 is reused.
		toastRoot.getBackground().setAlpha(200);
		if (toast3 == null) {
			toast3 = new Toast(ct);
		}
		toast3.setView(toastRoot);
		TextView tv = (TextView) toastRoot.findViewById(R.id.toast_view);
		tv.setText(spannStr);
		toast3.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 20);
		toast3.show();
	}

	public static void popBaiscToast(Context ct, String text, int len) {
		toast = Toast.makeText(ct,text,len);
		toast.show();
	}
	
	
	
}
