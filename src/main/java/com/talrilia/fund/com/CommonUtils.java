/*
 * Static string helpers: empty checks, byte-to-text decoding, upper-casing one character,
 * splitting on a literal separator, picking the first of several picture URLs, and rewriting a
 * matching article URL into a share URL. Several of them return null on empty input instead of
 * throwing.
 */
package com.talrilia.fund.com;

import android.text.TextUtils;

import com.talrilia.fund.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {

	/**
	 * 判断字符串是否为null或空串
	 * @param checkStr
	 * @return
	 */
	public static boolean isNull(String checkStr)
	{
		boolean result = false ;
		// Whitespace counts as content: " " gives false.
		if(checkStr == null)
			result = true ;
		else{
			if(checkStr.length() == 0)
				result = true ;
		}
		return result ;
	}
	/**
	 * 返回byte数据对应的字符串
	 * @param source byte的原始数据
	 * @param encoding 转换编码
	 * @return 返回结果
	 * @throws Exception 不支持的编码
	 */
	public static String toStr(byte[] source,String encoding) throws Exception {
		try {
		// A null array returns null instead of throwing; an unknown encoding name becomes a plain
		// Exception with the name in its text.
		return source == null ? null : new String(source,encoding);
		} catch (UnsupportedEncodingException e) {
			throw new Exception("Unsupported "+encoding+" Encoding Exception"+e);	
		}
	}
	
	public static String upperCaseString(String scr, int index) {
		String s = "超出边界";
		if (index >= scr.length()) {
			LogUtils.d("upperCaseString", s);
		}
		char[] cs = scr.toCharArray();
		// Works on a char copy, so only the character at index changes; for example ("abc", 1)
		// gives "aBc".
		cs[index] = Character.toUpperCase(cs[index]);
		return String.valueOf(cs);
	}
	
	/**
	 * 返回byte数据对应的字符串
	 * @param source byte的原始数据
	 * @return 返回结果
	 * @throws Exception 不支持的编码
	 */
	public static String toUTF8Str(byte[] source) throws Exception {
		try {
			// Same as toStr, with UTF-8 fixed as the encoding.
			return source == null ? null : new String(source,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new Exception("Unsupported UTF8 Encoding Exception"+e);	
		}
	}
	/**
	 * 【功能 】字符串分离
	 * @param source 原字符串
	 * @param split 分隔符号
	 * @return 
	 */
	public static String [] split(String source,String split){
		String[] result = null ;
		Vector<String> vector = null ;
		int index ;
		int startIndex ;

		if(isNull(source)){
			return null ;
		}

		// An empty separator returns the whole source as the only element.
		if(isNull(split)){
			result = new String[1] ;
			result[0] = source ;
			return result ;
		}

		vector = new Vector<String>() ;
		startIndex = 0 ;
		// Matches the separator literally, not as a regex, and skips past each match, so "a,,b"
		// split on "," gives "a", "", "b".
		while((index = source.indexOf(split, startIndex)) != -1){
			vector.add(source.substring(startIndex,index)) ;
			startIndex = index + split.length() ;
		}

		// The rest after the last separator is added, so a trailing separator yields a final empty
		// string: "a," gives "a" and "".
		if(startIndex <= source.length()){
			vector.add(source.substring(startIndex)) ;
		}
		return vector.toArray(new String[vector.size()]) ;
	}
	
	
	public static String getFristPicUrl(String picUrl) {
		
		if(TextUtils.isEmpty(picUrl)){
			return null;
		}
		
		if(!picUrl.startsWith("http://")){
			return null;
		}
		
		String[] imageArr = null;
		String url = picUrl;
		try {

			if (picUrl.contains("|")) {
				imageArr = picUrl.split("\\|");
				
			} else if (picUrl.contains(",")) {
				
				imageArr = picUrl.split(",");
			}
			
			if(imageArr != null && imageArr.length > 0){
				url = imageArr[0];
			}
		} catch (Exception e) {
			url = null;
		}
		
		return url;
	}
	
	
	
	public static String getNewShareUrl(String input) {
		String mUrl = "http://m.newsportal.example/";
		String regex = "http:\\/\\/(.*?)\\.newsportal\\.example(.*?)\\.html";
		// Null, empty or non-matching input returns the base URL alone.
		if (!isNull(input)) {
			Pattern pattern = Pattern.compile(regex);
			Matcher matcher = pattern.matcher(input);
			if (matcher.find()) {
				String ret = null;
				try {
					ret = matcher.group(1) + matcher.group(2);
				} catch (Exception e) {

				}
				if (!isNull(ret)) {
					// Dots are removed from the joined groups, so "m" and "/a/b.c" give "m/a/bc",
					// which is appended to the base followed by ".html".
					ret = ret.replace(".","");
					mUrl = mUrl + ret + ".html";
				}
			}
		
		}
		return mUrl;
	}
}
