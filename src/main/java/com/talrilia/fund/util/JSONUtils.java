/*
 * Turns JSON text or org.json objects into Lists of Maps and reads string values. The String
 * overloads parse the text and pass it to the JSONArray and JSONObject overloads. Errors are
 * printed and give null or partial results instead of being thrown.
 */
package com.talrilia.fund.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json解析函数
 * 
 */
public class JSONUtils {
	/**
	 * Returns null when the text is not a JSON array.
	 */
	public static List<Map<String, Object>> getList(String jsonString) {
		List<Map<String, Object>> list = null;
		try {
			JSONArray jarray = new JSONArray(jsonString);
			list = getList(jarray);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * If an element is not an object, the list built so far is returned, holding only the earlier
	 * maps.
	 */
	public static List<Map<String, Object>> getList(JSONArray jsonArray) {
		List<Map<String, Object>> list = null;
		try {
			list = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jobject = jsonArray.getJSONObject(i);
				list.add(getMap(jobject));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Null if the key is missing or not an array.
	 */
	public static List<Map<String, Object>> getList(JSONObject jsonObj,
			String key) {
		List<Map<String, Object>> list = null;
		try {
			JSONArray jsonArray = jsonObj.getJSONArray(key);
			list = getList(jsonArray);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public static Map<String, Object> getMap(String jsonString) {
		Map<String, Object> map = null;
		try {
			JSONObject jobject = new JSONObject(jsonString);
			map = getMap(jobject);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * Values are stored as org.json returns them, so nested objects stay as JSONObject or
	 * JSONArray, not Maps.
	 */
	public static Map<String, Object> getMap(JSONObject jsonObj) {
		Map<String, Object> map = null;
		try {
			Iterator<String> it = jsonObj.keys();
			map = new HashMap<String, Object>();
			while (it.hasNext()) {
				String key = it.next();
				Object value = jsonObj.get(key);
				map.put(key, value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * Null for invalid JSON or a missing key; getString turns a non-string value into its string
	 * form.
	 */
	public static String getValue(String jsonString, String key) {
		String v = null;
		try {
			JSONObject jobject = new JSONObject(jsonString);
			v = jobject.getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return v;
	}

	/**
	 * Checks has(key) first, so a missing key or null object gives null without an exception.
	 */
	public static String getValue(JSONObject jsonObj, final String key) {
		if (jsonObj != null && jsonObj.has(key)) {
			try {
				return jsonObj.getString(key);
			} catch (JSONException e) {
				return null;
			}
		} else {
			return null;
		}
	}

}
