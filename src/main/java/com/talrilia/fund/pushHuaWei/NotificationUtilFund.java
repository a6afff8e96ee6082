/*
 * Builds and posts news notifications that open NewsPushDetailActivtiy. Both showNotify methods
 * pick the Builder or the older field-based construction by SDK level and post under a counter
 * that rises after every post; the PushEntity variant first checks and updates a static list of
 * recent news IDs persisted as a comma string. getNotification instead keeps one cached
 * notification with a custom layout whose sound follows the ringer mode. The manager, cached
 * notification and counter are static and shared by all callers in the process.
 */
package com.talrilia.fund.pushHuaWei;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.widget.RemoteViews;

import com.talrilia.fund.NewsPushDetailActivtiy;
import com.talrilia.fund.R;
import com.talrilia.fund.activity.basic.SharedPreferencesManager;
import com.talrilia.fund.data.entity.PushEntity;
import com.talrilia.fund.util.LogUtils;
import com.talrilia.fund.util.Util;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Vector;

public class NotificationUtilFund{
	private static Context mContext;
	/**
	 * Created lazily by whichever of getNotification or showNotify runs first, then reused.
	 */
	private static NotificationManager mNotificationManager;

	/**
	 * Single notification reused by every getNotification call, which rewrites its time, ticker
	 * and sound each time.
	 */
	private static Notification mNotification;
	private static final int notifyid = 10011;
    /**
     * Next notification ID and PendingIntent request code; each post uses it and then increments
     * it, so 110022, 110023 and so on appear as separate entries instead of replacing one another.
     */
    private static int NOTIFY_ID_NEWS = 110022;
    /**
     * Recent news IDs for the PushEntity showNotify; a different object from
     * MyPushReceiver.pushNewsIDS.
     */
    public static Vector<String> pushNewsIDS=new Vector<String>();
    /**
     * When false, setAlarmParams removes the sound in normal ringer mode.
     */
    public static boolean isOpenPushAlert=true;
	
	
	    /**
	     * 创建通知
	     * @param context
	     * @param contentTitle
	     * @param contentText
	     * @param contentIntent
	     * @return
	     */
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		private static Notification buildNewNotification(Context context,String contentTitle,String contentText,PendingIntent contentIntent) {  
	        // Builder path used on API 11 and later; auto-cancel dismisses the entry when tapped,
	        // and the text doubles as the ticker.
	        Notification.Builder builder = new Notification.Builder(context);  
	        builder.setAutoCancel(true);  
	        builder.setDefaults(Notification.DEFAULT_SOUND);  
	        builder.setSmallIcon(R.drawable.logo);  
	        builder.setWhen(System.currentTimeMillis());  
	        builder.setTicker(contentText);  
	        builder.setContentTitle(contentTitle);  
	        builder.setContentText(contentText);
	        builder.setContentIntent(contentIntent);  
	          
	        return builder.getNotification();
		}
		
		private static Notification buildNotification(Context context,String contentTitle,String contentText,PendingIntent contentIntent) {  
			// Path for releases before API 11, setting the same fields directly on a Notification.
			Notification notification = new Notification();
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.defaults |= Notification.DEFAULT_SOUND;
			notification.icon=R.drawable.logo;
	        notification.when = System.currentTimeMillis();
	        notification.tickerText = contentText;
	        notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent); 
	          
	        return notification;
		}
		
		private static Notification getNewsNotification(Context context,String contentTitle,String contentText,int type){
			// No extras are added; the detail screen gets the news ID from the static
			// NewsPushDetailActivtiy.pushNewsID set before posting. PendingIntent.getActivity
			// starts the activity outside any existing activity, which needs NEW_TASK.
			Intent intent = new Intent(context, NewsPushDetailActivtiy.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// A request code that differs per notification keeps each PendingIntent distinct; with
			// FLAG_UPDATE_CURRENT a repeated code would reuse and update the earlier one.
			int requestCode=NOTIFY_ID_NEWS;
			PendingIntent contentIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			Notification notification = null;
			int version = Build.VERSION.SDK_INT;
			if (version >= Build.VERSION_CODES.HONEYCOMB) {
				notification = buildNewNotification(context, contentTitle, contentText, contentIntent);
			} else {
				notification = buildNotification(context, contentTitle, contentText, contentIntent);
			}
			
			return notification;
		}
		
		/**
		 * 通知栏显示
		 * 
		 * @param message
		 *            推送消息
		 */
		public static Notification getNotification(Context context, String message ,int type) {
			// Context, manager and the cached notification are set up only on the first call;
			// later calls reuse them.
			if(mContext == null){
				mContext = context;
			}
			if(mNotificationManager == null){
				mNotificationManager = (NotificationManager)context
						.getSystemService(Context.NOTIFICATION_SERVICE);
			} 
			if(mNotification==null){
				mNotification = new Notification();
				mNotification.icon = context.getApplicationInfo().icon;
				// Custom content view from the pushlayout resource; request code 0 means every
				// call shares one PendingIntent.
				RemoteViews remoteView = new RemoteViews(
						context.getPackageName(), R.layout.pushlayout);
				mNotification.contentView = remoteView;
				Intent intent = new Intent(context, NewsPushDetailActivtiy.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mNotification.contentIntent = PendingIntent.getActivity(context,
						0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
			}
			//根据铃声模式设置该Notification的声音和震动
			setAlarmParams( context, mNotification);
			
			// The same object is returned each time with fresh time and ticker; this method does
			// not post it.
			mNotification.when = System.currentTimeMillis();
			mNotification.tickerText = message;
			return mNotification;
		}

		/**
		 * Posts one news notification with the given alert under the current ID, then advances the
		 * ID; MyPushReceiver calls it for each new nid.
		 */
		public static void showNotify(Context context, String alert,int type) {
			if (mNotificationManager == null) {
				mNotificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
			}
			Notification notification = getNewsNotification(context, "和讯基金", alert, NOTIFY_ID_NEWS);
			mNotificationManager.notify(NOTIFY_ID_NEWS, notification);
			NOTIFY_ID_NEWS++;
		}
		    
	    
	    
	    /**
		 * 系统栏弹出通知
	     * 
	     * @param context
	     *            上下文
	     * @param message
	     *            接收到的推送消息
	     * @param extras
	     *            扩展字段
	     */
		public static void showNotify(Context context, String message, String extras) {
			// Does nothing if PushEntity returns null. Only type 41 is checked for duplicates,
			// loading the saved list first when the in-memory one is empty; other types are always
			// shown, though their ID is still recorded.
			PushEntity pushEntity=PushEntity.createIntance(message, extras);
			if(pushEntity!=null){
				if(pushEntity.getMsg()==41){
					if (pushNewsIDS == null || pushNewsIDS.isEmpty()) {
						initNewsPushIDS(context, pushNewsIDS);
					}
					boolean isNeedShow = NotificationUtilFund.isNeedShowNewsPush(
							pushEntity.getPid(), pushNewsIDS);
					if(!isNeedShow){
						LogUtils.i("newspushmt","已推送，不需要显示");
						return;
					}
				}
				Util.isOpenPush=SharedPreferencesManager.readNewsPushFlag(context);
				NewsPushDetailActivtiy.pushNewsID=String.valueOf(pushEntity.getPid());
				// Recording and persisting the ID lets a later type 41 message with it be skipped,
				// even after the in-memory list is empty and reloaded.
				addNewsPushID(NewsPushDetailActivtiy.pushNewsID,pushNewsIDS);
			     
			     SharedPreferencesManager.writeNewsPushIDS(context,getNewsPushIDS(pushNewsIDS));
			     
				if (mNotificationManager == null) {
					mNotificationManager = (NotificationManager) context
							.getSystemService(Context.NOTIFICATION_SERVICE);
				}
				Notification notification = getNewsNotification(context, "和讯基金", pushEntity.getAlert(), NOTIFY_ID_NEWS);
				mNotificationManager.notify(NOTIFY_ID_NEWS, notification);
				NOTIFY_ID_NEWS++;
			}
			
		}
		
		
		 /**
	     * 获取推送过的资讯ID
	     */
	    public static String getNewsPushIDS(
	    		Vector<String> newsPushIDS){
	    	// Same output as MyPushReceiver's version: newest first, prefix through the first
	    	// underscore removed, so [a, x_b] gives "b,a"; null for an empty list.
	    	StringBuffer sb = new StringBuffer();
	    	if(newsPushIDS.size()>0){//从最后一个元素开始取
	    		for(int ii = newsPushIDS.size()-1; ii >=0; ii--){
	    			String elementStr = newsPushIDS.elementAt(ii);
	    			if(!"".equals(elementStr)){
	    				if(elementStr.contains("_")){
	    					elementStr = elementStr.substring(elementStr.indexOf("_")+1);
	    				}
	    				sb.append(elementStr);
	    				if(ii!=0){//向取出后面的以逗号分隔
	        				sb.append(",");
	        			}
	    			}
	    		}
	    		return sb.toString();
	    	}else{
	    		return null;
	    	}
	    }
		
		
	    /**
	     * 添加新闻推送ID到集合中
	     */
	    public static String addNewsPushID(String pushID, Vector<String> newsPushIDS){
	    	// Keeps at most ten IDs: a new ID is appended below ten and, at exactly ten, entries
	    	// shift down one so index 0 is dropped; duplicates, null or empty IDs and a null list
	    	// leave it unchanged.
	    	String result="--";
	    	try {
				if(pushID == null || "".equals(pushID) || newsPushIDS == null )
					return result;
				else{
					for(int ii = 0;ii < newsPushIDS.size(); ii++){
						String temp = newsPushIDS.elementAt(ii);
						if(pushID.equals(temp)){
							return "已推送此新闻，不再显示";//说明该ID已经存在
						}
					}
					if(newsPushIDS.size() < 10){
						newsPushIDS.addElement(pushID);
						return "推送此新闻";
					}else if(newsPushIDS.size() == 10){
						for(int ii = 0; ii < newsPushIDS.size() - 1; ii++){
							newsPushIDS.setElementAt(newsPushIDS.elementAt(ii + 1), ii);
						}
						
						newsPushIDS.setElementAt(pushID, newsPushIDS.size()-1);
						return "推送此新闻";
					}
					else{
						return "推送此新闻";
					}
				}	
			} catch (Exception e) {
				 
			}
			return result;
		
	    }
		
	    
	    /**
	     * Formats the current time as hours and minutes on a 24-hour clock in the default time
	     * zone, for example 14:05.
	     */
	    public static String formatMiliLongToStringDate() {
	    	 
	    	Long basicDateLong=System.currentTimeMillis();
			  
	    	String espsedTime="";
	    	if(0==basicDateLong || null==basicDateLong){
				return espsedTime;
	    	}
	    	Date date=new Date(basicDateLong);
		    SimpleDateFormat format=new SimpleDateFormat("HH:mm"); 
		    espsedTime=format.format(date);
		    return espsedTime;
		}
	    
	    
		/**
		 * 根据铃声模式设置Notification的声音和震动
		 */
		private static void setAlarmParams(Context mAppContext, Notification notification) {
			
			// Silent and vibrate modes clear both sound and vibration; normal mode keeps default
			// sound only while isOpenPushAlert is true, and vibration is cleared in all three.
			AudioManager volMgr = (AudioManager) mAppContext.getSystemService(Context.AUDIO_SERVICE);
			switch (volMgr.getRingerMode())
			{
				case AudioManager.RINGER_MODE_SILENT:                   //silent mode
					notification.sound = null;
					notification.vibrate = null;
					break;
				case AudioManager.RINGER_MODE_VIBRATE:                  //shake mode
					notification.sound = null;
					notification.vibrate = null;
					break;
				case AudioManager.RINGER_MODE_NORMAL:  //Sound & shake mode
					if(isOpenPushAlert){//如果没有免打扰
						// Writes mNotification rather than the parameter; the only caller passes
						// mNotification, so they are the same object.
						mNotification.defaults |= Notification.DEFAULT_SOUND;
					}else{
						notification.sound = null;
					}
					notification.vibrate = null;
					break;
			}
		}
	    
	    /**
	     * 初始化新闻推送IDS
	     */
	    public static void initNewsPushIDS(Context context,Vector<String> shopPushIDS){
	    	// Clears the given list and refills it from the stored string, last part first, so
	    	// "c,b,a" becomes [a, b, c]; empty parts are skipped.
	    	shopPushIDS = shopPushIDS == null ? new Vector<String>() : shopPushIDS;
			String[] browseStrs = SharedPreferencesManager.readNewsPushIDS(context).split(",");
			if(browseStrs==null || browseStrs.length==0){
				return;
			}else{
				shopPushIDS.removeAllElements();
				for(int ii=browseStrs.length-1;ii>=0;ii--){//向量取出来时是逆向
					if(browseStrs[ii]!=null && !"".equals(browseStrs[ii])){
						shopPushIDS.addElement(browseStrs[ii]);
					}
				}
			}
	    }
	    
	    /**
	     * 判断新闻推送ID是否已经显示过
	     */
	    public static boolean isNeedShowNewsPush(String pushID, Vector<String> newsPushIDS){
	    	// False for a null or empty ID, a null list, or an ID already present; true otherwise.
	    	if(pushID == null || "".equals(pushID) || newsPushIDS == null)
	    		return false;
			else{
				for(int ii = 0;ii < newsPushIDS.size(); ii++){
					String temp = newsPushIDS.elementAt(ii);
					if(pushID.equals(temp)){
						return false;//说明在集合中已经存在,表示不需要再显示
					}
				}
				return true;
			}
	    }

}
