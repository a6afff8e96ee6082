/*
 * Sends one push-statistics request. Each of the eight string arguments is URL-encoded as UTF-8
 * and packed with the push command id into a PushStatisticsPackage. The package is sent
 * synchronously through Network.processPackage, and the decoded reply is printed. getInstance
 * hands out one lazily created shared instance.
 */
package com.talrilia.fund.util;

import com.talrilia.fund.R;
import com.talrilia.fund.network.Network;

import java.net.URLEncoder;

/**
 * 推送统计类
 */
public class PushStatistics {
	static PushStatistics instance = null; 
	
	/**
	 * synchronized so that two threads calling it first at the same time still get a single
	 * instance.
	 */
	public static synchronized PushStatistics getInstance(){
		if(instance==null){
			instance = new PushStatistics();
		}
		return instance;
	}
	/**
	 * 发送推送专用统计消息，各参数经URL编码后提交
	 */
	public void addStatistiscs(String action,String clientid,String deviceuid,String devicemodel,String deviceos,String deviceversion,String devicetime,String source) {
		try {
			// URLEncoder.encode throws on a null argument, which the catch below swallows, so
			// nothing is sent. A space becomes a plus sign, so "a b" goes out as a+b.
			PushStatisticsPackage psp=new PushStatisticsPackage(R.string.COMMAND_FUND_PUSH,URLEncoder.encode(action,"UTF-8"),URLEncoder.encode(clientid,"UTF-8"),URLEncoder.encode(deviceuid,"UTF-8"),URLEncoder.encode(devicemodel,"UTF-8"),URLEncoder.encode(deviceos,"UTF-8"),URLEncoder.encode(deviceversion,"UTF-8"),URLEncoder.encode(devicetime,"UTF-8"),URLEncoder.encode(source,"UTF-8"));
			Network.processPackage(psp);
			// getData turns the reply bytes into a String, hence the cast.
			String result=(String)psp.getData();
			System.out.print("result====="+"事件统计返回结果================"+result);
		} catch (Exception e) {
			e.printStackTrace();
		}

		
	}
}
