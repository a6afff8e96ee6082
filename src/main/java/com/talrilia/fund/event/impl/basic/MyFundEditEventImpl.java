/*
 * Handles fund-sync results for any SystemBasicActivity. A successful add, state 1, queues
 * COMMAND_GET_MYGOODS for the current user. That response then fills the shared syncFundIDMap,
 * mapping stock code to server id. Toasts appear only when the activity is a MyFundEditActivity,
 * through one static Toast that is reused via setText.
 */
package com.talrilia.fund.event.impl.basic;

import android.app.Activity;
import android.widget.Toast;

import com.talrilia.fund.MyFundEditActivity;
import com.talrilia.fund.R;
import com.talrilia.fund.activity.basic.SystemBasicActivity;
import com.talrilia.fund.com.data.request.MyGoodsListPackage;
import com.talrilia.fund.data.resolver.impl.MyGoodsListDataContext;
import com.talrilia.fund.data.resolver.impl.MyGoodsManageDataContext;
import com.talrilia.fund.util.LogUtils;
import com.talrilia.fund.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;

public class MyFundEditEventImpl {
	private SystemBasicActivity mActivity;
	public static Toast syntoast;

	@SuppressWarnings("unchecked")
	public  void onDataRefeshHandle(Activity activity, int requestID, int state,
			ArrayList<?> dataList,boolean isRefresh) {
		mActivity = (SystemBasicActivity) activity;
		// Both dialogs are closed for every response, whatever the request id.
		mActivity.closeDialog(0);
		mActivity.closeDialog(1);
		boolean isShowSynToast = false;
		if(mActivity instanceof MyFundEditActivity){
			isShowSynToast = true;
		}
				if(R.string.COMMAND_ADD_MYGOODS == requestID){
					
					// The Toast is created once, with the first activity as its context. Later
					// results change its text instead of stacking new toasts.
					if(syntoast==null){ 
						syntoast = Toast.makeText(activity, "", Toast.LENGTH_SHORT);
						}
					mActivity.closeDialog(1);
					Utility.isSyn = false;
					
					if(dataList != null&&!dataList.isEmpty()){
						MyGoodsManageDataContext mmdc = (MyGoodsManageDataContext) dataList.get(0);
						int add_State = mmdc.getState();
						LogUtils.d("mystocksyn", "add_State:"+add_State);
						if(add_State==1){ //add success
							if(isShowSynToast){
							syntoast.setText("我的基金已成功同步到网站，网站刷新有延迟，5分钟后即可在网站上查看到同步的基金");
							syntoast.show();
							}
							// 重新获取服务器上的基金列表
							MyGoodsListPackage mp = new MyGoodsListPackage(R.string.COMMAND_GET_MYGOODS, Utility.userinfo.getUserid());
							mActivity.addRequestToRequestCache(mp);
						}else if(add_State==0){
							if(isShowSynToast){
							syntoast.setText(mmdc.getMessage());
							syntoast.show();
							}
						}else{  //add error
							if(isShowSynToast){
							syntoast.setText(mmdc.getMessage());
							syntoast.show();
							}
						}
					}else{

						if(isShowSynToast){
						// A null or empty add result shows a generic retry message.
						syntoast.setText("请稍后再试");
						syntoast.show();
						}
					}
				}else if(requestID == R.string.COMMAND_GET_MYGOODS){
					
					if(dataList!=null && !dataList.isEmpty()){
						if(Utility.getInstance().syncFundIDMap == null){
							Utility.getInstance().syncFundIDMap = new HashMap<String, String>();
						}
						ArrayList<MyGoodsListDataContext> myGoodList = (ArrayList<MyGoodsListDataContext>) dataList;
						for(int i = 0;i<myGoodList.size();i++){
							MyGoodsListDataContext mdc = myGoodList.get(i);
							String code = mdc.getStockCode();
							String id = mdc.getId();
							// Codes of two characters or fewer are skipped. Otherwise the first
							// two characters are removed, so "XX000001" is keyed as "000001". For
							// duplicate codes the first id seen is kept and never overwritten.
							if(code!=null&&code.length()>2){
								//去掉前缀
								code = code.substring(2);
								if(!Utility.getInstance().syncFundIDMap.containsKey(code)){
									Utility.getInstance().syncFundIDMap.put(code,id);
								}
							}
						}
					}
				}
			
		}
}
