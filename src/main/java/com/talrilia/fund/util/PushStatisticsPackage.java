/*
 * Describes one push-statistics GET request for the shared network layer. The constructor stores a
 * command id and eight string values. getRequestID, headerSize and getRequestMethod answer the
 * base DataPackage's questions. getRequestData joins the values into a query string, and getData
 * turns the received bytes in tempData into a string. Values are appended exactly as stored, so
 * callers encode them first, as PushStatistics does with URLEncoder.
 */
package com.talrilia.fund.util;

import com.talrilia.fund.com.CommonUtils;
import com.talrilia.fund.com.data.request.DataPackage;

/**
 * 推送统计
 */
public class PushStatisticsPackage extends DataPackage {
	/**
	 * 标识推送事件
	 */
	private final static String  TAG_ACTION="action";
	/**
	 * 相应客户端id
	 */
	private final static String TAG_CLIENTID="clientid";
	/**
	 * 设备唯一标识
	 */
	private final static String TAG_DEVICEUID="deviceuid";
	/**
	 * 设备型号
	 */
	private final static String TAG_DEVICEMODEL="devicemodel";
	/**
	 * 设备系统
	 */
	private final static String TAG_DEVICEOS="deviceos";
	/**
	 * 设备版本
	 */
	private final static String TAG_DEVICEVERSION="deviceversion";
	/**
	 * 推送时间值
	 */
	private final static String  TAG_DEVICETIME="devicetime";
	/**
	 * 标示应用
	 */
	private final static String  TAG_SOURCE="source";
	/**
    * 标识符
    */
   public int     requestID;
   /**
    * 推送事件
    */
   public String action;
   
   /**
    * 客户端id
    */
   public String clientid;
   
   /**
    * 设备唯一标识
    */
   public String deviceuid;
 
   /**
    * 设备型号
    */
   public String devicemodel;
   
   
   /**
    * 设备系统
    */
   public String deviceos;
   
   /**
    * 设备版本
    */
   public String deviceversion;
   /**
    * 推送统计时间值
    */
   public String devicetime;
   
   /**
    * 标示应用
    */
   public String source;
   
	/**
	 * 构造函数
	 */
	public PushStatisticsPackage(int requestID, String action,
			String clientid, String deviceuid, String devicemodel, String deviceos,
			String deviceversion, String devicetime, String source) {
		// Runs the DataPackage constructor first, then keeps every argument as given, nulls
		// included.
		super();
		this.requestID = requestID;
		this.action = action;
		this.clientid = clientid;
		this.deviceuid = deviceuid;
		this.devicemodel = devicemodel;
		this.deviceos = deviceos;
		this.deviceversion = deviceversion;
		this.devicetime = devicetime;
		this.source = source;
	}


	/*
	 * (非 Javadoc) 绑定标识符
	 * 
	 * @see com.talrilia.fund.com.data.request.DataPackage#getRequestID()
	 */
	@Override
	public int getRequestID() {
		// Returns the id passed to the constructor; PushStatistics passes the resource id
		// R.string.COMMAND_FUND_PUSH here.
		return requestID;
	}

	/*
	 * (非 Javadoc)设置包头
	 * 
	 * @see com.talrilia.fund.com.data.request.DataPackage#headerSize()
	 */
	@Override
	public int headerSize() {
		// Reports a header size of zero to the base class.
		return 0;
	}

	/*
	 * (非 Javadoc)选择用GET方法进行请求
	 * 
	 * @see com.talrilia.fund.com.data.request.DataPackage#getRequestMethod()
	 */
	@Override
	public String getRequestMethod() {
		// The parameters travel in the query string of a GET request.
		return "GET";
	}

	/*
	 * (非 Javadoc)将请求数据的参数按照指定格式放上去
	 * 
	 * @see com.talrilia.fund.com.data.request.DataPackage#getRequestData()
	 */
	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		// Builds name=value pairs in a fixed order, joined by & with none trailing. For example,
		// action=open, clientid=c1 through source=s gives action=open&clientid=c1&...&source=s. A
		// null field appears as the text null.
		param.append(TAG_ACTION).append("=").append(action).append("&")
		.append(TAG_CLIENTID).append("=").append(clientid).append("&")
		.append(TAG_DEVICEUID).append("=").append(deviceuid).append("&")
		.append(TAG_DEVICEMODEL).append("=").append(devicemodel).append("&")
		.append(TAG_DEVICEOS).append("=").append(deviceos).append("&")
		.append(TAG_DEVICEVERSION).append("=").append(deviceversion).append("&")
		.append(TAG_DEVICETIME).append("=").append(devicetime).append("&")
		.append(TAG_SOURCE).append("=").append(source);
		// trim strips only whitespace at the two ends, never inside values.
		return param.toString().trim();
	}

	/**
	 * 对返回的数据解析
	 * 
	 * @return 返回数据的字符串
	 */
	@Override
	public Object getData() throws Exception {
		// tempData is the inherited field holding the response bytes; the result is a String.
		return CommonUtils.toUTF8Str(tempData);// 将接收到的字节数组转换成字符串
	}
    
	/**
	 * Accessors on the public fields. Setters store values unencoded, and a setter must run before
	 * getRequestData to change the query that is sent.
	 */
	public String getAction() {
		return action;
	}


	public void setAction(String action) {
		this.action = action;
	}


	public String getClientid() {
		return clientid;
	}


	public void setClientid(String clientid) {
		this.clientid = clientid;
	}


	public String getDeviceuid() {
		return deviceuid;
	}


	public void setDeviceuid(String deviceuid) {
		this.deviceuid = deviceuid;
	}


	public String getDevicemodel() {
		return devicemodel;
	}


	public void setDevicemodel(String devicemodel) {
		this.devicemodel = devicemodel;
	}


	public String getDeviceos() {
		return deviceos;
	}


	public void setDeviceos(String deviceos) {
		this.deviceos = deviceos;
	}


	public String getDeviceversion() {
		return deviceversion;
	}


	public void setDeviceversion(String deviceversion) {
		this.deviceversion = deviceversion;
	}


	public String getDevicetime() {
		return devicetime;
	}


	public void setDevicetime(String devicetime) {
		this.devicetime = devicetime;
	}


	public String getSource() {
		return source;
	}


	public void setSource(String source) {
		this.source = source;
	}

	
}
