/*
 * Follows or unfollows one fixed account on the microblog service using the user's credentials,
 * and reports whether the service said the call succeeded. Each method builds the request URL from
 * the host constant, the action path and the fixed account id. It fetches the reply body with
 * ApiRequest.GetResponse and parses it with a SAX parser driven by ResultHandler into an ApiResult
 * holding a NonRecord. The method returns the parsed is_success flag.
 */
package com.talrilia.fund.talrilia;

import com.talrilia.fund.WeiboShareLoginActivity;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

public class ApiXml {
	private static final String appHost = "https://api.t.microblog.example";
	private static final long followId = 19756563L;
	
	/**
	 * 关注基金终端官方微博
	 * @param account 帐号
	 * @param password 密码
	 * @return true:关注成功 false:关注失败	
	 */
	public static boolean CreateFollow(String account,String password){
		boolean result=false;
		NonRecord apiRecord=new NonRecord();
		String url=appHost+"/follow/create/" + String.valueOf(followId)+ ".xml";
		// NonRecord drops the data block, so only the status fields get filled.
		ApiResult<NonRecord> apiResult=new ApiResult<NonRecord>(apiRecord);
		ResultHandler<NonRecord> resultHandler=new ResultHandler<NonRecord>(apiResult);
		try {
			String apiResultStr= ApiRequest.GetResponse("GET", url,WeiboShareLoginActivity.HEXUNAPPKEY, account, password,null,null);
			// getBytes uses the platform default charset to turn the reply text back into bytes.
			InputSource inputSource = new InputSource( new ByteArrayInputStream(apiResultStr.getBytes()));
			final SAXParserFactory spFactory = SAXParserFactory.newInstance();  
			// 不解析外部实体
			spFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		    SAXParser sParser = spFactory.newSAXParser();
		    sParser.parse(inputSource, resultHandler);
		    // The handler fills the same ApiResult it was given, so this assignment keeps the same
		    // object.
		    apiResult=resultHandler.getApiResult();
		    // A reply without a result\status\is_success element leaves the flag at its default of
		    // false.
		    result=apiResult.getIsSuccess();
		} catch (Exception e) {
			// Any failure in the request or the parse, including a null reply body or a
			// non-numeric record_count, returns false.
			return false;
		} 
		return result;
	}
	
	/**
	 * 取消关注基金终端官方微博
	 * @param account 帐号
	 * @param password 密码
	 * @return true:取消关注成功 false:取消关注失败	
	 */
	public static boolean DestroyFollow(String account,String password){
		boolean result=false;
		NonRecord apiRecord=new NonRecord();
		// Follows the same steps as CreateFollow; only the action path differs.
		String url=appHost+"/follow/destroy/" + String.valueOf(followId)+ ".xml";
		ApiResult<NonRecord> apiResult=new ApiResult<NonRecord>(apiRecord);
		ResultHandler<NonRecord> resultHandler=new ResultHandler<NonRecord>(apiResult);
		try {
			String apiResultStr= ApiRequest.GetResponse("GET", url,WeiboShareLoginActivity.HEXUNAPPKEY, account, password,null,null);
			InputSource inputSource = new InputSource( new ByteArrayInputStream(apiResultStr.getBytes()));
			final SAXParserFactory spFactory = SAXParserFactory.newInstance();  
			// 不解析外部实体
			spFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		    SAXParser sParser = spFactory.newSAXParser();
		    sParser.parse(inputSource, resultHandler);
		    apiResult=resultHandler.getApiResult();
		    result=apiResult.getIsSuccess();
		} catch (Exception e) {
			return false;
		} 
		return result;
	}
	
}
