/*
 * Fills the news detail page template. The asset "detail_tj.html" is read once and cached.
 * processHtmlTemplate replaces each {{...}} tag with the caller's value, or "" when none is given.
 * It also swaps "_240x180" for "_480x360" in the result, e.g. "pic_240x180.jpg" becomes
 * "pic_480x360.jpg".
 */
package com.talrilia.fund.util;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * 资讯页面模版处理
 * 
 * 
 */
public class HtmlTemplateUtils {
	public static final String TAG_THEME = "{{theme}}";
	public static final String TAG_FONT = "{{fontClass}}";
	public static final String TAG_TITLE = "{{title}}";
	public static final String TAG_TIME = "{{ptime}}";
	public static final String TAG_SOURCE = "{{source}}";
	public static final String TAG_BODY = "{{body}}";
	/**
	 * Cached after the first load; a failed read caches "" or a partial text, because only null
	 * triggers a reload.
	 */
	private static String htmlTemplate = null;
	/**
	 * Every tag defaults to "", so unfilled placeholders are removed, not left in the page.
	 */
	private static HashMap<String, String> DEFAULT_TAG_VALUES = new HashMap<String, String>();
	static {
		DEFAULT_TAG_VALUES.put(TAG_THEME, "");
		DEFAULT_TAG_VALUES.put(TAG_FONT, "");
		DEFAULT_TAG_VALUES.put(TAG_TITLE, "");
		DEFAULT_TAG_VALUES.put(TAG_TIME, "");
		DEFAULT_TAG_VALUES.put(TAG_SOURCE, "");
		DEFAULT_TAG_VALUES.put(TAG_BODY, "");
	}

	public static String processHtmlTemplate(Activity activity,HashMap<String, String> tagValues) {

		if (htmlTemplate == null) {
			htmlTemplate = getHtmlTemplate(activity);
		}
		String content = new String(htmlTemplate);

		content = content.replace(TAG_THEME, getValue(tagValues, TAG_THEME));
		content = content.replace(TAG_FONT, getValue(tagValues, TAG_FONT));
		content = content.replace(TAG_TITLE, getValue(tagValues, TAG_TITLE));
		content = content.replace(TAG_TIME, getValue(tagValues, TAG_TIME));
		content = content.replace(TAG_SOURCE, getValue(tagValues, TAG_SOURCE));
		// The size swap runs over the whole page after the body is inserted, not only over the
		// body value.
		content = content.replace(TAG_BODY, getValue(tagValues, TAG_BODY)).replace("_240x180", "_480x360");

		System.out.println(content);
		return content;
	}

	/**
	 * Lines are joined without line breaks; an IOException is ignored and whatever was read is
	 * returned.
	 */
	private static String getHtmlTemplate(Activity activity) {
		StringBuilder buffer = new StringBuilder();
		try {
			InputStream is = activity.getAssets().open("detail_tj.html");
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader rd = new BufferedReader(isr);
			String line = "";
			while ((line = rd.readLine()) != null) {
				buffer.append(line);
			}
			rd.close();
			isr.close();
			is.close();
		} catch (IOException e) {
		}
		return buffer.toString();
	}

	/**
	 * A null or empty map, or a missing key, falls back to the default "".
	 */
	private static String getValue(HashMap<String, String> variables, String tagKey) {
		if (variables == null || variables.size() == 0) {
			return DEFAULT_TAG_VALUES.get(tagKey);
		}
		return variables.get(tagKey) == null ? DEFAULT_TAG_VALUES.get(tagKey) : variables.get(tagKey);
	}
}
