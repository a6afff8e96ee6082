/*
 * Handles data and click events for the single-fund screen. Trend results are wrapped in a
 * TrendData and posted to the activity's mHandler with what = 1, and the fund result is posted
 * with what = 2. The favourite toggle opens a confirm dialog whose buttons call onClickOK or
 * onClickNo on this object by name. A local add may queue a server add; its reply fetches the
 * user's saved list, which fills syncFundIDMap, and a later delete reads the server ID from that
 * map. updateFlag blocks a second dialog until a button resets it.
 */
package com.talrilia.fund.event.impl.basic;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrilia.fund.R;
import com.talrilia.fund.SingleActivity;
import com.talrilia.fund.com.AlertCommonDialogConfig;
import com.talrilia.fund.com.ApplicationDialogUtils;
import com.talrilia.fund.com.CommonUtils;
import com.talrilia.fund.com.data.request.MyGoodsAddPackage;
import com.talrilia.fund.com.data.request.MyGoodsDelPackage;
import com.talrilia.fund.com.data.request.MyGoodsListPackage;
import com.talrilia.fund.data.entity.NetValueTrendData;
import com.talrilia.fund.data.entity.TrendData;
import com.talrilia.fund.data.entity.ValuationTrendData;
import com.talrilia.fund.data.resolver.impl.FundDataContext;
import com.talrilia.fund.data.resolver.impl.MyGoodsListDataContext;
import com.talrilia.fund.data.resolver.impl.MyGoodsManageDataContext;
import com.talrilia.fund.data.resolver.impl.NetValueTrendDataContext;
import com.talrilia.fund.data.resolver.impl.ValuationTrendDataContext;
import com.talrilia.fund.util.LogUtils;
import com.talrilia.fund.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 基金前台展示单行的基础页面的Event处理操作
 * @ClassName: SingleIndexEventImpl
 * 
 */
public class SingleIndexEventImpl {
	/**
	 * Overwritten by each data callback and each toggle click, so it refers to the most recent
	 * activity.
	 */
	private SingleActivity sActivity;

	public void onDataRefeshHandle(Activity context, int requestID,
			int dataSourceType, ArrayList<?> resultList, boolean isBasicData) {

		sActivity = (SingleActivity) context;
		// This check closes the dialog without returning, so the request branches below still run
		// with the same list.
		if(null==resultList || resultList.isEmpty()) {
			//没有返回数据，表示这一次的request已结束
			sActivity.closeDialog(0);
		}
		if ( requestID == R.string.COMMAND_NETVALUE_TREND ) {
			//关闭Dialog
			sActivity.closeDialog(0);
			ArrayList<NetValueTrendDataContext> mList =(ArrayList<NetValueTrendDataContext>)resultList;
			// The net value trend is built with 0 and gets no state. The valuation trend below is
			// built with 12 and gets a state.
			TrendData trendData = new NetValueTrendData(0);
			trendData.setData(mList);
			Message msg = Message.obtain();
			msg.obj = trendData;
			msg.what = 1;
			sActivity.mHandler.sendMessage(msg);
		}else if ( requestID==R.string.COMMAND_VALUATION_TREND ) {
			//关闭Dialog
			sActivity.closeDialog(0);
			ArrayList<ValuationTrendDataContext> mList =(ArrayList<ValuationTrendDataContext>)resultList;
			TrendData trendData = new ValuationTrendData(12);
			trendData.setData(mList);
			// The state comes from the first entry; with no entries it defaults to 1.
			if(mList!=null && mList.size()>0) {
				trendData.setState(mList.get(0).getState());
			} else {
				trendData.setState(1);
			}
			Message msg = Message.obtain();
			msg.obj = trendData;
			msg.what = 1;
			sActivity.mHandler.sendMessage(msg);
		}
		if(R.string.COMMAND_ADD_MYGOODS==requestID){
			// Cleared on any add reply, even an empty one, which lets onClickOK queue the next
			// server add. It was set when the add was queued.
			Utility.isSyn = false;
			if(resultList==null||resultList.isEmpty()){
				return;
			}
			MyGoodsManageDataContext mmdc =(MyGoodsManageDataContext)resultList.get(0);
			int add_State=mmdc.getState();
			LogUtils.d("mystocksyn", "add_State:"+add_State);
			
			// State 1 fetches the user's saved list so that the new entry's server ID can be
			// recorded.
			if(add_State==1){//新增状态,获取个股id
				MyGoodsListPackage mp =new MyGoodsListPackage(R.string.COMMAND_GET_MYGOODS,Utility.userinfo.getUserid());
				sActivity.addRequestToRequestCache(mp);
			}
		}else if(R.string.COMMAND_GET_MYGOODS==requestID){
			if(resultList==null||resultList.isEmpty()){
				return;
			}
			if(Utility.getInstance().syncFundIDMap==null){
				Utility.getInstance().syncFundIDMap=new HashMap<String, String>();
			}
			
			ArrayList<MyGoodsListDataContext> myGoodList=(ArrayList<MyGoodsListDataContext>)resultList;
			for(int i=0;i<myGoodList.size();i++){
				MyGoodsListDataContext mdc=myGoodList.get(i);
				String code=mdc.getStockCode();
				String id=mdc.getId();
				// Codes longer than 2 characters drop their first two before being used as a key;
				// for example, an 8-character code keeps its last 6. A key already present keeps
				// its first ID.
				if(code!=null&&code.length()>2){
					code=code.substring(2);
					if(!Utility.getInstance().syncFundIDMap.containsKey(code)){
						Utility.getInstance().syncFundIDMap.put(code, id);
					}
				}
			}
		}else if(R.string.COMMAND_MY_FUND==requestID){
			// Only the first fund entry is posted, and an empty list throws from get(0).
			ArrayList<FundDataContext> mList =(ArrayList<FundDataContext>)resultList;
			FundDataContext fc =mList.get(0);
			Message msg =Message.obtain();
			msg.what =2;
			msg.obj = fc;
			sActivity.mHandler.sendMessage(msg);
		}
	}
	
	public void onClickAddStockLayout(View view, HashMap<String, Object> viewHashMap){
		sActivity = (SingleActivity)viewHashMap.get("activity");
		// Repeated taps return early until onClickOK or onClickNo clears the flag, so taps do not
		// stack dialogs.
		if(!updateFlag) {
			updateFlag = true;
		} else {
			return;
		}
		// Whether the fund is saved locally picks the dialog: an unsaved fund gets the label "加入"
		// and a saved fund gets "删除". That label later decides the action in onClickOK.
		if(!Utility.getInstance().isHaveStock(sActivity.fundCode, sActivity.fundType)) {
			showCustomeDialog(sActivity,"加入自选基金", sActivity.fundName+"  "+sActivity.fundCode,"加入");
		}else {
			showCustomeDialog(sActivity,"删除自选基金", sActivity.fundName+"  "+sActivity.fundCode,"删除");
		}
	}
	
	private boolean updateFlag = false;
	public void showCustomeDialog(Activity context,String titleStr,String message, String yesBtnName){
		
		ApplicationDialogUtils dialogUtils=new ApplicationDialogUtils();
		AlertCommonDialogConfig alertConfig=new AlertCommonDialogConfig();
		alertConfig.setTitle(titleStr);
		alertConfig.setMessage(message);
		
		// 设置弹出框是否有确定按钮
		alertConfig.setYesButton(yesBtnName);
		// 设置确定按钮响应调用的方法名
		alertConfig.setYesButtonClickName("onClickOK");
		// 设置确定按钮响应方法需要的参数
		Activity activity = context;
		// Both buttons receive this same map, and the callbacks read the activity and the yes
		// label back by key.
		HashMap<String, Object> viewHashMapObj = new HashMap<String, Object>();
		viewHashMapObj.put("activity", activity);
		viewHashMapObj.put("yesBtnName", yesBtnName);
		alertConfig.setYesButtonClickMethodParam(viewHashMapObj);
		alertConfig.setNoButton("取消");
		alertConfig.setNoButtonClickName("onClickNo");
		alertConfig.setNoButtonClickMethodParam(viewHashMapObj);
		try {
			// This object is where the named button methods are looked up. An exception while
			// setting it is swallowed, and the dialog is still created.
			alertConfig.setEventClickobj(this);
		} catch (Exception e) {
			
		}
		dialogUtils.createCustomDialog(alertConfig, activity);
	}
	
	/**
	 * Updates local storage first. The server is contacted only for a logged-in user, meaning a
	 * user state of 1.
	 */
	public void onClickOK(DialogInterface dialog, HashMap<String, Object> viewHashMap){
		SingleActivity activity = (SingleActivity) viewHashMap.get("activity");
		updateFlag = false;
		String fundCode = activity.fundCode;
		int fundType = activity.fundType;
		String fundName = activity.fundName;
		String yesBtnName = viewHashMap.get("yesBtnName").toString();
		if("加入".equals(yesBtnName)) {
			// Only the exact return "添加成功" counts as success. The button then switches to the
			// delete icon and label, and a server add is queued unless isSyn shows one still
			// pending.
			String str = Utility.getInstance().addStockRecent(fundCode, fundType, fundName,
					false);
			if("添加成功".equals(str)) {
				((ImageView)activity.findViewById(R.id.addStock)).setBackgroundResource(R.drawable.deletestock);
				((TextView)activity.findViewById(R.id.add)).setText("删除");
				if(Utility.userinfo!=null&&Utility.userinfo.getState()==1&&!Utility.isSyn){
					MyGoodsAddPackage map = new MyGoodsAddPackage(R.string.COMMAND_ADD_MYGOODS,fundCode,String.valueOf(Utility.getStockType(fundType)),Utility.userinfo.getUsertoken());
					activity.addRequestToRequestCache(map);
					Utility.isSyn = true;
				} 
			}
		} else if("删除".equals(yesBtnName)) {
			boolean boo = Utility.getInstance().deleteStockRecent(fundCode,
					fundType);
			if (boo) {
				((ImageView)activity.findViewById(R.id.addStock)).setBackgroundResource(R.drawable.addstock);
				((TextView)activity.findViewById(R.id.add)).setText("添加");
			} 
			if (boo&&Utility.userinfo!=null&&Utility.userinfo.getState()==1) {//登录
				// The server ID comes from syncFundIDMap, which the COMMAND_GET_MYGOODS reply
				// fills. The delete is queued only when an ID exists for this code.
				String dbId = Utility.getInstance().syncFundIDMap.get(fundCode);
				if (!CommonUtils.isNull(dbId)) {//存在
					MyGoodsDelPackage mdp = new MyGoodsDelPackage(R.string.COMMAND_DEL_MYGOODS,dbId,Utility.userinfo.getUsertoken());
					activity.addRequestToRequestCache(mdp);
				}
			}
		}
	
	}
	
	/**
	 * Clears updateFlag so the toggle can open a dialog again.
	 */
	public void onClickNo(DialogInterface dialog, HashMap<String, Object> viewHashMap){
		updateFlag = false;
		dialog.dismiss();
	}
	
}
