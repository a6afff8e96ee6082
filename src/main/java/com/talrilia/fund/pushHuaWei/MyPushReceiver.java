/*
 * Handles the push channel's token and message callbacks. A token is saved to preferences and sent
 * to the main activity's handler. A message is parsed as JSON, checked against a static list of
 * recent news IDs, recorded, persisted as a comma string and shown through NotificationUtilFund.
 */
package com.talrilia.fund.pushHuaWei;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.talrilia.fund.MyFundActivity;
import com.talrilia.fund.NewsPushDetailActivtiy;
import com.talrilia.fund.activity.basic.SharedPreferencesManager;
import com.huawei.android.pushagent.PushReceiver;

import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPushReceiver extends PushReceiver  {

    private static final String TAG = MyPushReceiver.class.getSimpleName();
    /**
     * Set from the context passed to onToken and onPushMsg; used by initNewsPushIDS to read preferences.
     */
    private Context context;
    /**
     * Recently shown news IDs, oldest first, shared by all instances in the process and separate
     * from NotificationUtilFund.pushNewsIDS; addNewsPushID never grows it past ten.
     */
    public static Vector<String> pushNewsIDS=new Vector<String>();
    
    
    /**
	 * 接收PUSH通道返回的token
     * 
     * @param context
     * @param token
     *            PUSH通道返回的唯一标识
     */
    @Override
    public void onToken(Context context, String token) {
    	this.context = context;
    	try {
    		// Nothing is stored unless SharedPrefHelper.init has run, but the handler message
    		// below is still sent.
    		if(null != token && token.length()>0 ) {
    	    	SharedPrefHelper.putString(Constant.DEVICE_TOKEN, token);

    				// The activity's handler receives what=0 with the token as obj after one
    				// millisecond; any failure on the way is printed by the catch.
    				Message msg=Message.obtain();
    		    	msg.what=0;
    		    	msg.obj=token;
    		    	MyFundActivity.getInstance().handler.sendMessageDelayed(msg, 1);
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    /**
     * 查看入口Activity是否存在，不存在则要重新启动
     */
    @Override
    public boolean canExit() {
        return false;
    }
    
    @Override
    public void onPushMsg(Context context, byte[] data, String extras) {
        this.context = context;
        try {
        	// Only a non-empty payload is parsed; the empty catch drops any error.
        	String message = new String(data, "UTF-8");
    		if(data != null && data.length  > 0) {
    			parseJson(context, message);
    		}
    		
        } catch (Exception e) {}
    }



	 /**
	  * Expects an "aps" object holding "nid", "alert" and "time"; a missing key or bad JSON only
	  * logs. A new nid is recorded, published through NewsPushDetailActivtiy.pushNewsID, persisted
	  * and shown with the alert text; a repeated one only logs.
	  */
	 private void parseJson(Context context, String strResult) {
		 Log.v("newspushmt","strResult="+strResult);
			try {
				JSONObject obj=new JSONObject(strResult);
				JSONObject subObj=obj.getJSONObject("aps");
				String nid=subObj.getString("nid");
				boolean isNeedShow=isNeedShowNewsPush(nid, pushNewsIDS);
				if(isNeedShow){
					 addNewsPushID(nid, pushNewsIDS);
					 NewsPushDetailActivtiy.pushNewsID=nid;
				     String alert=subObj.getString("alert");
				     subObj.getString("time");
				     
				     SharedPreferencesManager.writeNewsPushIDS(context,getNewsPushIDS(pushNewsIDS));
				  
				     NotificationUtilFund.showNotify(context, alert, 1);
				     
				}else{
					Log.i("newspushmt","已推送，不需要显示");
				}
					
				
			} catch (JSONException e) {
				Log.i("newspushmt","推送数据解析出错");
			}
	}
	 

    
    
    
    /**
     * 添加新闻推送ID到集合中
     */
    public static String addNewsPushID(String pushID, Vector<String> newsPushIDS){
    	// Returns "--" for a null or empty ID, a null list or an exception, otherwise a status
    	// string; only a new ID changes the list. With ten IDs a..j, adding k shifts each entry
    	// down one and writes k last, leaving b..k.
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
	 * 获取推送过的资讯ID
	 */
	public static String getNewsPushIDS(Vector<String> newsPushIDS){
		// Newest first, text up to the first underscore removed, comma-joined: [a, x_b, c] gives
		// "c,b,a"; an empty list gives null rather than an empty string.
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
     * 判断新闻推送ID是否已经显示过
     */
    public static boolean isNeedShowNewsPush(String pushID, Vector<String> newsPushIDS){
    	// True only for a non-empty ID absent from a non-null list, compared by exact string
    	// equality.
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
    
    
    /**
     * 初始化新闻推送IDS
     */
    public void initNewsPushIDS(Vector<String> shopPushIDS){
    	// Uses the context saved by the last callback. Adding the parts last to first undoes
    	// getNewsPushIDS's reversal, so "c,b,a" becomes [a, b, c]; empty parts are skipped.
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
}
