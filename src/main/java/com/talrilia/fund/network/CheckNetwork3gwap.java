/*
 * Warns the user when the active mobile connection uses the 3gwap access point. startCheck runs
 * checkNetwork on a new thread, which reads the active NetworkInfo and the telephony network type.
 * When the type is one of the five listed 3G types and the extra info equals "3gwap" ignoring
 * case, it posts message 0 to mHandler. The handler then shows a dialog on its own thread,
 * offering either to open the APN settings or to cancel. Exceptions in both steps are swallowed,
 * so a failed check or dialog shows nothing.
 */
package com.talrilia.fund.network;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;

/**
 * 通知用户更换接入点
 */
public class CheckNetwork3gwap {
	private Context context;
	private TelephonyManager phoneMgr;
	private AlertDialog.Builder builder;
	
	/**
	 * 消息循环更新界面
	 */
	public  Handler mHandler = new Handler() {
		// The no-argument Handler binds to the Looper of the thread that builds this object, so
		// the dialog is shown on that thread, not on the checking thread.
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 0: {
					showNetworkInfoDialog();
					break;
				}
			}
		}
	};
	
	public CheckNetwork3gwap(Context context, TelephonyManager phoneMgr) {
		this.context = context;
		this.phoneMgr = phoneMgr;
	}
	
	public void startCheck() {
		new Thread(new Runnable(){
            public void run() {
            	checkNetwork();
            }
		}).start();
	}
	
	/**
	 * 通知用户更改接入点
	 */
	private void checkNetwork() {
		try{
			ConnectivityManager cm=(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info=cm.getActiveNetworkInfo();
			// Does nothing when there is no active or available network or when no
			// TelephonyManager was given.
			if (info!=null&&info.isAvailable()&&phoneMgr!=null) {
				int networkType=phoneMgr.getNetworkType();
					String extraInfo=info.getExtraInfo();
					if ((networkType==TelephonyManager.NETWORK_TYPE_UMTS
							||networkType==TelephonyManager.NETWORK_TYPE_HSDPA
							||networkType==TelephonyManager.NETWORK_TYPE_EVDO_0
							||networkType==TelephonyManager.NETWORK_TYPE_EVDO_A
							||networkType==TelephonyManager.NETWORK_TYPE_HSPAP)
							&&extraInfo!=null
							&&!"".equals(extraInfo)
							&&"3gwap".equalsIgnoreCase(extraInfo)) {
						Message msg=new Message();
						msg.what=0;
						mHandler.sendMessage(msg);
					}
			}
		}catch(Exception e){ 
		}
	}
	
	/**
	 * 显示对话框
	 */
	private void showNetworkInfoDialog() {
		try{
			// The builder is created once and reused; each later message sets the same title,
			// message and buttons again and shows a new dialog.
			if(builder == null){
				builder = new AlertDialog.Builder(context);
			}
			builder.setTitle("提示");
			builder.setMessage("您的网络接入点为3gwap,建议您切换到3gnet,以便更好的使用海川基金服务,谢谢!");
			builder.setPositiveButton("网络设置",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Opens the system APN settings screen through its intent action, then
							// closes the dialog.
							context.startActivity(new Intent("android.settings.APN_SETTINGS"));
							dialog.dismiss();
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		}catch(Exception e){
		}
	}
}
