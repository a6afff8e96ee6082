/*
 * Handles server replies for the pushed-news detail screen, keyed by request ID. After a login
 * reply it saves the two session cookies to shared preferences and queues a login check. After the
 * check it clears any stored password. Detail replies are passed to the activity by a handler
 * message, and the article is rendered into a WebView from an HTML template. Favourite replies
 * update FavNewsUtils and the activity's save flag. The held pushDetailActivity is set by the
 * detail callbacks and setContent, and the login and favourite cases rely on it.
 */
package com.talrilia.fund.event.impl.basic;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import com.talrilia.fund.NewsPushDetailActivtiy;
import com.talrilia.fund.R;
import com.talrilia.fund.com.CommonUtils;
import com.talrilia.fund.com.ResourceManagerUtils;
import com.talrilia.fund.com.data.request.LoginPackage;
import com.talrilia.fund.data.resolver.impl.EntityData;
import com.talrilia.fund.data.resolver.impl.NewsContentDataContext;
import com.talrilia.fund.data.resolver.impl.NewsDataContext;
import com.talrilia.fund.data.resolver.impl.User;
import com.talrilia.fund.util.FavNewsUtils;
import com.talrilia.fund.util.Filter;
import com.talrilia.fund.util.HtmlTemplateUtils;
import com.talrilia.fund.util.LogUtils;
import com.talrilia.fund.util.NewsContentDataContextParseUtil;
import com.talrilia.fund.util.Util;
import com.talrilia.fund.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsPushDetailImpl {
	/**
	 * Used by the login and favourite cases, which never assign it, so a detail callback or
	 * setContent must have stored it first.
	 */
	private NewsPushDetailActivtiy pushDetailActivity;
	private WebView webView;
	public NewsPushDetailImpl() {
	};

	/**
	 * Switch on requestID; state, isRefresh and the shared msg are not used by any case.
	 */
	public void onDataRefeshHandle(Activity activity, int requestID, int state,
			ArrayList<?> dataList, boolean isRefresh) {
		final Message msg = new Message();
		switch (requestID) {
		case R.string.COMMAND_LOGIN: {
			User user2 = null;
			SharedPreferences loginSp;
			try {
				if (dataList != null && !dataList.isEmpty()) {
					// A User is built only from the first row's fields; extra rows are ignored.
					EntityData ed = (EntityData) dataList.get(0);
					user2 = new User();
					user2.setState(ed.getState());
					user2.setUserid(ed.getUserID());
					user2.setUsername(ed.getUser());
					user2.setUsertoken(ed.getUserToken());
					user2.setLoginStateCookie(ed.getLoginStateCookie());
					user2.setSnapCookie(ed.getSnapCookie());
				}

				// Both cookies must be present before anything is saved or a check is queued;
				// otherwise only the dialog is closed.
				if (user2 != null && !CommonUtils.isNull(user2.getSnapCookie())
						&& !CommonUtils.isNull(user2.getLoginStateCookie())) {
					loginSp = ResourceManagerUtils.getAppContext()
							.getSharedPreferences("user_infohunt", 0);
					SharedPreferences.Editor loginEditor = loginSp.edit();
					loginEditor.putString("SNAPCOOKIE",
							user2.getSnapCookie());
					loginEditor.putString("STATECOOKIE",
							user2.getLoginStateCookie());
					// commit writes at once, so the cookies are stored before the check request is
					// queued.
					loginEditor.commit();
					// The check request carries the cookies as "SnapCookie=S;LoginStateCookie=L".
					LoginPackage pack = new LoginPackage(
							R.string.COMMAND_CHECK_LOGIN, "SnapCookie="
									+ user2.getSnapCookie()
									+ ";LoginStateCookie="
									+ user2.getLoginStateCookie());
					pushDetailActivity.addRequestToRequestCache(pack);
				}
				pushDetailActivity.closeDialog(0);
			} catch (Exception e) {
				e.printStackTrace();
				pushDetailActivity.closeDialog(0);
			}

		}
			break;
		case R.string.COMMAND_NEWSDETAIL: {
			final Message m3 = new Message();
			pushDetailActivity = (NewsPushDetailActivtiy) activity;

			// Only the first row is kept; an empty list posts what = 3, otherwise 2.
			if (dataList.size() <= 0) {
				m3.what = 3;
			} else {
				pushDetailActivity.entityData = (EntityData) dataList.get(0);
				m3.what = 2;
			}
			pushDetailActivity.mhandler.sendMessage(m3);
		}

			break;
		case R.string.COMMAND_NEWSDETAIL_IMGANDTEXT: {
			pushDetailActivity = (NewsPushDetailActivtiy) activity;

			Message m3 = new Message();
			if (dataList.size() <= 0) {
				m3.what = 3;
			} else {
				// A non-empty reply posts what = 4 here, not 2, and the message is sent before the
				// body is parsed and rendered.
				m3.what = 4;
			}
			pushDetailActivity.mhandler.sendMessage(m3);
			ArrayList<NewsContentDataContext> list = NewsContentDataContextParseUtil
					.getNewsContentList(dataList);
			NewsContentDataContext ncdc = list.get(0);
			pushDetailActivity.setNewsDataContext(ncdc);
			// The save toggle starts from the local favourites store, matched by the article id.
			pushDetailActivity.setSave(FavNewsUtils.isFavNews(ncdc.getId()));
			setContent(pushDetailActivity, ncdc.getId(), ncdc.getTitle(),
					ncdc.getNewsTime(), ncdc.getMedia(), ncdc.getContent(),
					ncdc.getPicUrl(), ncdc.getUrl());

		}
			break;
		case R.string.COMMAND_CHECK_LOGIN:
			// A returned user clears the stored PASSWORD value if one is there; an empty stored
			// value is left alone.
			if (dataList != null && !dataList.isEmpty()) {
				User user = (User) dataList.get(0);
				if (user != null) {
					SharedPreferences loginSp = ResourceManagerUtils
							.getAppContext().getSharedPreferences(
									"user_infohunt", 0);
					String pd = loginSp.getString("PASSWORD", "");
					if (!CommonUtils.isNull(pd)) {
						SharedPreferences.Editor loginEditor = loginSp.edit();
						loginEditor.putString("PASSWORD", "");
						loginEditor.commit();
					}
				}
			}
			break;
		case R.string.COMMAND_NEWS_GET_COLLECTION:
			if (dataList != null && dataList.size() > 0) {
				String response = (String) dataList.get(0);
				FavNewsUtils.parseServerFavNews(response);
			}
			break;
		case R.string.COMMAND_NEWS_ADD_COLLECTION:
			onFavNewsAction(pushDetailActivity, requestID, dataList);
			break;
		case R.string.COMMAND_NEWS_DEL_COLLECTION:
			onFavNewsAction(pushDetailActivity, requestID, dataList);
			break;
		default:
			break;
		}
	}

	/**
	 * Reads the reply string from the first element, updates the local favourites store and save
	 * flag, and closes the dialog on every path, including a null or empty list.
	 */
	public void onFavNewsAction(NewsPushDetailActivtiy activity, int requestID,
			ArrayList<?> dataList) {
		if (dataList != null && dataList.size() > 0) {
			String response = (String) dataList.get(0);
			if (requestID == R.string.COMMAND_NEWS_ADD_COLLECTION) {
				boolean isAdSuccess = FavNewsUtils.isAdSuccess(response);
				if (isAdSuccess) {
					FavNewsUtils.addFavNews(activity.newsDataContext);
					Toast.makeText(activity, "已添加收藏", Toast.LENGTH_SHORT)
							.show();
				} else {
					// On a failed add, the over-200 limit toast is checked before the
					// expired-login toast; if neither matches, no toast is shown.
					if (FavNewsUtils.isAdFull(response)) {
						Toast.makeText(activity, "添加超出200条上限",
								Toast.LENGTH_SHORT).show();
					} else if (FavNewsUtils.isNotLogin(response)) {
						Toast.makeText(activity, "用户登录信息过期",
								Toast.LENGTH_SHORT).show();
					}
				}
				activity.setSave(isAdSuccess);
			} else if (requestID == R.string.COMMAND_NEWS_DEL_COLLECTION) {
				boolean isDltSuccess = FavNewsUtils.isDltSuccess(response);
				if (isDltSuccess) {
					FavNewsUtils.delFavNews(activity.newsDataContext);
					Toast.makeText(activity, "已取消收藏", Toast.LENGTH_SHORT)
							.show();
				} else if (FavNewsUtils.isNotLogin(response)) {
					Toast.makeText(activity, "用户登录信息过期", Toast.LENGTH_SHORT)
							.show();
				}
				// The save flag is cleared after a successful delete and stays set after a failed
				// one.
				activity.setSave(!isDltSuccess);
			}
			activity.closeDialog(0);
		} else {
			activity.closeDialog(0);
		}
	}

	/**
	 * HTML is stripped; text over 30 characters is cut to 29 with "..." added, so 31 characters
	 * give 29 plus "...", and null or empty input gives "".
	 */
	private static String getAbstractContent(String content) {
		String abstractContent = "";

		if (!TextUtils.isEmpty(content)) {
			String s = Filter.htmlFilter(content);

			if (s.length() > 30)
				abstractContent = Filter.WeiXinFilter(s.substring(0, 29))
						+ "...";
			else
				abstractContent = Filter.WeiXinFilter(s);
		}
		return abstractContent;
	}

	protected void setContent(NewsPushDetailActivtiy activity, String id,
			String title, String time, String media, String content,
			String picUrl, String url) {
		// Stores the activity, so later login and favourite replies act on this screen.
		pushDetailActivity = activity;
		TextUtils.isEmpty(id);
		String abstractContent = getAbstractContent(content);
		NewsDataContext favNews = new NewsDataContext();
		favNews.setId(id);
		favNews.setTitle(title);
		favNews.setNewsTime(time);
		favNews.setAbstractContent(abstractContent);
		favNews.setImg(picUrl);
		favNews.setUrl(url);
		LogUtils.d("geturl",picUrl);
		HashMap<String, String> tagValues = new HashMap<String, String>();
		// -1 is night mode
		if (Utility.DAYNIGHT_MODE == -1) {
			tagValues.put("{{theme}}", "night");
		} else {
			tagValues.put("{{theme}}", "");
		}
		tagValues.put("{{fontClass}}", Util.getFontClassName());
		tagValues.put("{{title}}", title);
		tagValues.put("{{ptime}}", time);
		tagValues.put("{{source}}", media);
		tagValues.put("{{body}}", content);
		String htmlData = HtmlTemplateUtils.processHtmlTemplate(
				pushDetailActivity, tagValues);
		// The WebView is looked up only once and reused on later calls.
		if (webView == null) {
			webView = (WebView) pushDetailActivity.findViewById(R.id.newsDetail);
		}
		// A null base URL resolves relative links against about:blank, and the HTML is loaded as
		// UTF-8.
		webView.loadDataWithBaseURL(null, htmlData, "text/html", "UTF-8", null);
		pushDetailActivity.closeDialog(0);
	}

}
