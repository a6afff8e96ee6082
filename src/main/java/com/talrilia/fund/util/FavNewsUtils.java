/*
 * Keeps the favourite-news list in memory and reads the server's result codes. A static list holds
 * the favourites. parseServerFavNews replaces it from a server response, and the add and delete
 * methods keep entries unique by id, ignoring case. The is... helpers compare a server reply,
 * ignoring case, against the fixed codes.
 */
package com.talrilia.fund.util;

import android.text.TextUtils;

import com.talrilia.fund.data.resolver.impl.NewsContentDataContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 收藏列表、收藏处理函数
 * 
 */
public class FavNewsUtils {

	/**
	 * Server replies that parseServerFavNews handles as plain codes instead of JSON.
	 */
	private static final String NODATA = "NODATA";
	private static final String NOTLOGIN = "NOTLOGIN";

	// 后台返回结果标识
	private static final String ADSUCCESS = "ADSUCCESS";
	private static final String DLTSUCCESS = "DLTSUCCESS";
	private static final String ADEXCEED = "ADEXCEED";
	private static final String ADFAIL = "ADFAIL";
	private static final String DLTFAIL = "DLTFAIL";

	/**
	 * Static shared list; getFavNewsArray returns this same list, not a copy.
	 */
	private static List<NewsContentDataContext> favNewsArray = new ArrayList<NewsContentDataContext>();

	/**
	 * Empty or null results give false instead of failing.
	 */
	public static boolean isAdSuccess(String result) {
		return TextUtils.isEmpty(result) ? false : ADSUCCESS.equalsIgnoreCase(result);
	}

	public static boolean isAdFull(String result) {
		return TextUtils.isEmpty(result) ? false : ADEXCEED.equalsIgnoreCase(result);
	}

	public static boolean isNotLogin(String result) {
		return TextUtils.isEmpty(result) ? false : NOTLOGIN.equalsIgnoreCase(result);
	}

	public static boolean isDltSuccess(String result) {
		return TextUtils.isEmpty(result) ? false : DLTSUCCESS.equalsIgnoreCase(result);
	}

	/**
	 * 验证该资讯是否已经被收藏了
	 */
	public static boolean isFavNews(String newsid) {
		boolean flag = false;
		for (NewsContentDataContext favNews : favNewsArray) {
			if (favNews.getId().equalsIgnoreCase(newsid)) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	/**
	 * Adds only when no entry has the same id; duplicates and exceptions give false.
	 */
	public static boolean addFavNews(NewsContentDataContext addFavNews) {
		try {
			if (!isFavNews(addFavNews.getId())) {
				return favNewsArray.add(addFavNews);
			}
		} catch (Exception e) {

		}
		return false;
	}

	/**
	 * Returning right after remove means the loop never keeps iterating over the list it changed.
	 */
	public static boolean delFavNews(NewsContentDataContext delFavNews) {
		try {
			for (NewsContentDataContext favNews : favNewsArray) {
				if (favNews.getId().equalsIgnoreCase(delFavNews.getId())) {
					return favNewsArray.remove(favNews);
				}
			}
		} catch (Exception e) {

		}
		return false;
	}

	public static void clearFavNews() {
		favNewsArray.clear();
	}

	public static List<NewsContentDataContext> getFavNewsArray() {
		return favNewsArray;
	}

	/**
	 * "NODATA" clears the list. "NOTLOGIN" and "ADSUCCESS" leave it as is. Anything else is parsed
	 * as a JSON array of {newsid, newstime, newstitle}. A parse error keeps the old list, but an
	 * error partway through leaves the list cleared and only partly refilled. Entries with an
	 * empty id are skipped.
	 */
	public static void parseServerFavNews(String body) {
		if (TextUtils.isEmpty(body)) {
			return;
		}

		try {
			if (NODATA.equalsIgnoreCase(body)) {
				favNewsArray.clear();
			} else if (NOTLOGIN.equalsIgnoreCase(body) || ADSUCCESS.equalsIgnoreCase(body)) {

			} else {
				JSONArray jArray = new JSONArray(body);
				favNewsArray.clear();
				for (int ii = 0; ii < jArray.length(); ii++) {
					JSONObject jObject = jArray.getJSONObject(ii);
					NewsContentDataContext favNews = new NewsContentDataContext();
					favNews.setId(jObject.getString("newsid"));
					favNews.setNewsTime(jObject.getString("newstime"));
					favNews.setTitle(jObject.getString("newstitle"));
					if (!TextUtils.isEmpty(favNews.getId())) {
						favNewsArray.add(favNews);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
