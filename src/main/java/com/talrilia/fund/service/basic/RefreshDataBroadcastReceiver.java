/*
 * Receives the result broadcasts sent by the data service and hands each one, by reflection, to
 * the onDataRefeshHandle method of the event handler object that was set. The owner must call
 * setActivityObj and setEventHandleInterface before a broadcast arrives. onReceive unpacks the
 * requestID, state, isRefresh and content extras and passes them, with the stored activity, to
 * dataRefreshHandlerProxy, which looks up and invokes the method.
 */
package com.talrilia.fund.service.basic;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talrilia.fund.com.ApplicationException;
import com.talrilia.fund.util.LogUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * @Description 接收数据服务发来的广播，并通过反射回调事件处理对象的 onDataRefeshHandle 方法
 */
public class RefreshDataBroadcastReceiver extends BroadcastReceiver
{
	// 当前activity对象
	private Activity activityObj = null;
	/**
	 * Any object with a public onDataRefeshHandle(Activity, int, int, ArrayList, boolean) method
	 * will do; it is reached only by reflection, so no interface type is required.
	 */
	private Object eventHandleInterface = null;

	// 设置当前Activity
	public void setActivityObj(Activity activityObj)
	{
		this.activityObj = activityObj;
	}
	
	public void setEventHandleInterface(Object eventHandleInterface) {
		this.eventHandleInterface = eventHandleInterface;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Bundle dataBundle = intent.getExtras();
		// 获取请求编号
		int requestID = dataBundle.getInt("requestID");
		// 获取网络是否出错
		int state = dataBundle.getInt("state");
		
		// Keys must match those the service writes; a missing int extra reads as 0 and a missing
		// boolean as false.
		boolean isRefresh = dataBundle.getBoolean("isRefresh");

		// 获取数据
		ArrayList<?> dataList = (ArrayList<?>) dataBundle.getSerializable("content");

		LogUtils.d("BroadcastReceiver"+Integer.toHexString(requestID), "dataList is null "+(dataList==null));
		
		try {
			// 当前对象引用
			dataRefreshHandlerProxy(activityObj, requestID, state, dataList, isRefresh, eventHandleInterface);
		} catch (ApplicationException e) {
			LogUtils.e("dataRefreshHandlerProxy",e.getMessage());
			
		}
	}

	/**
	 * 数据回调处理方法（代理）
	 * 
	 * @param activityObj
	 *            当前activity对象
	 * @param id
	 *            请求编号
	 * @param state
	 *            请求是否成功
	 * @param dataList
	 *            回调结果
	 * @param isRefresh
	 *            是否为刷新请求
	 * @param eventHandlerObj
	 *            事件处理对象
	 * @throws ApplicationException
	 */
	private void dataRefreshHandlerProxy(Activity activityObj, int id, int state, ArrayList<?> dataList, boolean isRefresh, Object eventHandlerObj) throws ApplicationException
	{
		// 获取当前activity实现的接口
		Class<?> ObjClass = null;

		// 事件处理方法
		java.lang.reflect.Method objMethod = null;

		// getMethod finds only public methods whose parameter list matches exactly, with primitive
		// int and boolean, so a handler declaring Integer or List parameters is not found; that
		// failure is only logged.
		try
		{
			// 获取当前activity实现的接口
			ObjClass = eventHandlerObj.getClass();

			// 事件处理方法
			objMethod = ObjClass.getMethod("onDataRefeshHandle", new Class[]
			{ Activity.class, Integer.TYPE, Integer.TYPE, ArrayList.class, Boolean.TYPE });

			try
			{
				objMethod.invoke(eventHandlerObj, activityObj, id, state, dataList, isRefresh);
			} catch (Exception e)
			{
				// 异常日志
				LogUtils.e("dataRefreshHandlerProxy",e.getMessage());
			}
		} catch (Exception e)
		{
			// 异常日志
			LogUtils.e("dataRefreshHandlerProxy",e.getMessage());
		}
	}
}
