/*
 * Receives push broadcasts from the JPush SDK and routes each one by its action: a registration ID
 * goes to the main activity's handler, a custom message becomes a local notification, and the
 * other actions are logged or reported back to the SDK. The static pushNewsIDS list and its
 * helpers track news IDs already shown so the same news push is not shown twice. That list holds
 * at most ten IDs, can be saved to shared preferences as a comma-separated string and rebuilt from
 * it. The context field is set on each broadcast, so initNewsPushIDS relies on onReceive having
 * run first on the same instance.
 */
package com.talrilia.fund.pushJG;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.talrilia.fund.MyFundActivity;
import com.talrilia.fund.NewsPushDetailActivtiy;
import com.talrilia.fund.activity.basic.SharedPreferencesManager;
import com.talrilia.fund.pushHuaWei.NotificationUtilFund;
import com.talrilia.fund.util.LogUtils;

import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *          --------------------------------------------
 *          极光接收推送的广播类(注册id，自定义消息的处理)
 *          --------------------------------------------
 */

public class MyJGPushReceiver extends BroadcastReceiver {
   private static final String TAG = MyJGPushReceiver.class.getSimpleName();
    /**
     * Shared by every receiver instance: the news IDs already shown, oldest first, capped at ten
     * by addNewsPushID.
     */
    public static Vector<String> pushNewsIDS=new Vector<String>();
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        this.context = context;
        // printBundle reads every key in the extras, so a broadcast without extras would fail here
        // before any action is checked.
        Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
            // The ID reaches the activity only if it is non-empty and MyFundActivity currently has
            // an instance; otherwise it is dropped without a retry.
            if(regId!=null && regId.length()>0) {
                System.out.println("[MyReceiver] 接收Registration Id ");
                Message msg = Message.obtain();
                // what = 0 tells the activity's handler that obj carries the registration ID
                // string.
                msg.what = 0;
                msg.obj = regId;
                if (MyFundActivity.getInstance() != null) {
                    MyFundActivity.getInstance().handler.sendMessage(msg);
                }
            }
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            processCustomMessage(context, bundle);

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
            // Reports the opened message ID back to JPush so the open is counted; no screen is
            // launched here.
            JPushInterface.reportNotificationOpened(context, bundle.getString(JPushInterface.EXTRA_MSG_ID));

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }


    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // The notification ID is stored as an int, so it is read with getInt; Bundle.getString
            // on the other keys yields null for any value that is not a String.
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

//发送消息到通知栏
    private void processCustomMessage(Context context, Bundle bundle) {
        String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        LogUtils.d("JPush", "message="+message);
// 自定义推送消息点击
        NotificationUtilFund.showNotify(context, message, extras);
    }

    public boolean canExit(){
        return false;
    }

    private  void parseJson(Context context,String strResult){
        //strResult={"aps":{"alert":"这是一条测试短信","time":"20131119144445","type":"12","nid":"88030","Title":"测试新闻"}}
        Log.v("newspushmt","strResult="+strResult);
        try {
            JSONObject resultObj = new JSONObject(strResult);
            JSONObject apsObj=resultObj.getJSONObject("aps");
            String nid=apsObj.getString("nid");
            if(isNeedShowNewsPush(nid,pushNewsIDS)){
                // The ID is added to the shared list before saving, so the persisted string
                // already includes this push.
                addNewsPushID(nid, pushNewsIDS);
                NewsPushDetailActivtiy.pushNewsID= nid;
                String alert=apsObj.getString("alert");
                // The value is discarded, but the call still requires the time key to be present.
                apsObj.getString("time");
                SharedPreferencesManager.writeNewsPushIDS(context, getNewsPushIDS(pushNewsIDS));//保存已推送的新闻ID
                NotificationUtilFund.showNotify(context,alert,1);
            }else{
                Log.i("newspushmt","已推送，不需要显示");
            }
        } catch (JSONException e) {
            Log.i("newspushmt","推送数据解析出错");
        }
    }


    /**
     * Returns a status string rather than a flag, and callers above ignore it. Duplicates are left
     * out; with fewer than ten entries the ID is appended, and at exactly ten every entry shifts
     * one slot left and the ID takes the last slot. For example, [a..j] plus k becomes [b..j,k].
     */
    public static String addNewsPushID(String id,Vector<String> vector) {

        String result="--";
        try {
            if (id == null || "".equals(id) || vector == null) {
                result="--";
            } else if (vector != null) {
                String temp;
                for (int ii = 0; ii < vector.size(); ii++) {
                    temp = vector.elementAt(ii);
                    if (id.equals(temp)) {
                        return "已推送此新闻，不再显示";
                    }
                }
                if (vector.size() < 10) {
                    vector.addElement(id);
                    return "推送此新闻";
                } else {
                    if (vector.size() == 10) {
                        for (int i = 0; i < vector.size() - 1; i++) {
                            vector.setElementAt(vector.elementAt(i + 1), i);
                        }
                        vector.setElementAt(id, vector.size() - 1);
                        return "推送此新闻";
                    } else {
                        return "推送此新闻";
                    }
                }
            }
            return result;
        } catch (Exception e) {
            return result;
        }
    }

    /**
     * Walks from the newest entry to the oldest, keeps the text after the first underscore, and
     * joins the results with commas. For example, ["01_324","02_555"] gives "555,324". Returns
     * null for an empty list.
     */
    public static String getNewsPushIDS(Vector<String> vector){

        StringBuffer sb=new StringBuffer();
        if(vector.size()>0){
            for(int ii=vector.size()-1;ii>=0;ii--){
                String elementStr=vector.elementAt(ii);//取xxx_xxxxx的后部分
                if(!"".equals(elementStr)){
                    if(elementStr.contains("_")){
                        elementStr=elementStr.substring(elementStr.indexOf("_")+1);  //xx_xxxx 如 01_32456
                    }
                    sb.append(elementStr);
                    if(ii!=0){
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
     * True only for a non-empty ID that is not already in a non-null list.
     */
    public static boolean isNeedShowNewsPush(String id, Vector<String> vector){
        boolean result=false;
        if(id==null||"".equals(id)||vector==null){
            result=false;
        }else if(vector!=null){
            String  temp;
            for(int ii=0;ii<vector.size();ii++){
                temp=vector.elementAt(ii);
                if(id.equals(temp)){
                    return result;
                }
            }
            return  true;
        }
        return result;
    }

    public void initNewsPushIDS(Vector<String> vector){

        if(vector==null){
            vector=new Vector<String>();
        }
        // The saved string lists the newest entry first, so the loop below adds its entries in
        // reverse to restore oldest-first order.
        String[] browseStrs= SharedPreferencesManager.readNewsPushIDS(context).split(",");
        if(browseStrs==null||browseStrs.length==0){
            return ;
        }
        // The list is cleared only after the stored string has been read, so any earlier contents
        // are replaced.
        vector.removeAllElements();
        for(int ii=browseStrs.length-1;ii>=0;ii--){
            if(browseStrs[ii]!=null&&!"".equals(browseStrs[ii])){
                vector.addElement(browseStrs[ii]);
            }
        }
    }
}
