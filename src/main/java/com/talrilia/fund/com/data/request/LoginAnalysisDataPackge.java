/*
 * Builds a GET query that reports a customer's login state, and decodes the reply as UTF-8 text.
 * Only custId and logstate come from the caller. proid and icid are fixed text. deviceid and appid
 * are read from Utility's static fields each time getRequestData runs, so they reflect those
 * fields at send time, not at construction.
 */
package com.talrilia.fund.com.data.request;

import com.talrilia.fund.com.CommonUtils;
import com.talrilia.fund.util.Utility;

/**
 *描述: 广告登陆请求
 */
public class LoginAnalysisDataPackge extends DataPackage {
	
	/**
	 * 产品id
	 */
	public static final String PRODID_TAG = "proid";
	
	public static final String ICID_TAG = "icid";
	/**登陆状态*/
	public static final String LOGSTATE_TAG = "logstate";
	
	/**customid*/
	public static final String CUSTID_TAG = "custid";
	/**设备号*/
	public static final String DEVICEID_TAG = "deviceid";
	
	public static final String APPID_TAG = "appid";

	/**
	 * 用户id
	 */
	private String custId;
	/**
	 * 登陆状态
	 */
	private String logstate;
	
	/**
	 * 广告登陆请求参数
	 * @param requestID
	 * @param custId
	 * @param logstate
	 */
	public LoginAnalysisDataPackge(int requestID, String custId,String logstate) {
		super();
		this.requestID = requestID;
		this.custId = custId;
		this.logstate = logstate;
	}

	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestMethod() {
		return "GET";
	}

	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		String userkey = Utility.USERKEY;
		if (CommonUtils.isNull(userkey)) {
			String deviceId = Utility.DEVICEID;
		}
		
		// Parameter order is proid, icid, logstate, custid, deviceid, appid. custId and logstate
		// are appended without URL encoding, so a null value is sent as the text null.
		param
		.append(PRODID_TAG).append("=").append("10007").append("&")
		.append(ICID_TAG).append("=").append("YOUR_ICID_HERE").append("&")
		.append(LOGSTATE_TAG).append("=").append(logstate).append("&")
		.append(CUSTID_TAG).append("=").append(custId).append("&")
		.append(DEVICEID_TAG).append("=").append(Utility.DEVICEID).append("&")
		.append(APPID_TAG).append("=").append(Utility.PRODUCTID);
		return param.toString();
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}

}
