/*
 * Static holder for an application Context, an Activity and a SystemBasicLocalDataService, plus
 * helpers that turn arrays of resource ids into lists of texts or views. The text helpers read the
 * stored context, so setAppContext, or getMultResourceObjectToAcvity, which overwrites it, must
 * run before them. The stored references live as long as the class stays loaded.
 */
package com.talrilia.fund.com;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.talrilia.fund.service.basic.SystemBasicLocalDataService;
import com.talrilia.fund.util.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ResourceManagerUtils {
	private static Context context ;
	private static Activity activity ;
	//基础服务本地数据服务变量
	private static SystemBasicLocalDataService localService;

	/**
	 * Only static members; no instances are created.
	 */
	private ResourceManagerUtils(){}

	public static SystemBasicLocalDataService getLocalService() {
		return localService;
	}

	public static void setLocalService(SystemBasicLocalDataService localService) {
		ResourceManagerUtils.localService = localService;
	}

	public static void setAppContext(Context appContext){
		ResourceManagerUtils.context = appContext ;
	}

	public static Context getAppContext(){
		return ResourceManagerUtils.context ;
	}
	
	
	
	public static Activity getActivity() {
		return activity;
	}

	public static void setActivity(Activity activity) {
		ResourceManagerUtils.activity = activity;
	}

	/**
	 * 【功能】得到多个ID对应的对象结果
	 * @param resourceIdArray ID列表
	 * @return object 对象集合
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList getMultResourceObject(int[] resourceIdArray){
		ArrayList viewListResult ;
		int arrayLength ;
		int arrayIndex ;
		CharSequence tempViewObj ;

		// Null or empty input returns null, not an empty list.
		if(resourceIdArray == null){
			return null ;
		}

		if((arrayLength = resourceIdArray.length) == 0){
			return null ;
		}

		viewListResult = new ArrayList() ;

		for(arrayIndex = 0 ;arrayIndex < arrayLength ; arrayIndex++){
			try{
				LogUtils.d("getMultResourceObject","get Resource ID : 0x" + Integer.toHexString(resourceIdArray[arrayIndex])) ;
				// Uses the shared static context. Any failure, such as an unknown id, discards the
				// partial list and returns null.
				tempViewObj = context.getResources().getText(resourceIdArray[arrayIndex]) ;
				viewListResult.add(tempViewObj) ;
			}catch (Exception ex){
				return null ;
			}
		}
		return viewListResult ;
	}

	/**
	 * 【功能】得到多个ID对应的对象结果
	 * @param viewArray ID列表
	 * @param activity Array所在Activity
	 * @return object 对象集合
	 * @throws ApplicationException 应用程序异常
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList getMultResourceObjectToAcvity(int[] viewArray,Activity activity)throws ApplicationException{
		ArrayList viewListResult ;
		int arrayLength ;
		int arrayIndex ;
		View tempViewObj ;

		if(viewArray == null){
			return null ;
		}

		if((arrayLength = viewArray.length) == 0){
			return null ;
		}

		viewListResult = new ArrayList() ;

		// Replaces the shared context for all later calls to the other helpers.
		ResourceManagerUtils.setAppContext(activity) ;

		for(arrayIndex = 0 ;arrayIndex < arrayLength ; arrayIndex++){
			try{
				// An id not present in the activity's layout makes findViewById return null, which
				// is added as a null entry rather than failing.
				tempViewObj = activity.findViewById(viewArray[arrayIndex]) ;
				viewListResult.add(tempViewObj) ;
			}catch (Exception ex){
				LogUtils.e("getMultResourceObjectToAcvity",ex.getMessage().toString()) ;
				return null ;
			}
		}
		return viewListResult ;
	}
	
	/*
	 * 返回股票基本配置信息
	 */
	public static List getStockBaseInfoToList(int stockBaseInfoResName){
		
		// Reads through the shared context, so setAppContext must have been called first.
		String [] tempStockBaseInfoArray = context.getResources().getStringArray(stockBaseInfoResName);
	    // The list is fixed-size and backed by the resource array; adding or removing entries
	    // throws.
	    List<String> stockBaseInfoArray=Arrays.asList(tempStockBaseInfoArray);
	    return stockBaseInfoArray ;
	    
	}

}
