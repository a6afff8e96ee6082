/*
 * Receives server responses for the news screens, keyed by request ID, and hands the results to
 * the activity that asked for them. List pages are appended to the static News.newsList, and the
 * activity's newsMirror is rebuilt with their ids before a handler message is posted. Detail
 * responses fill the detail activity and render the article body into a WebView through an HTML
 * template. Login checks queue a favourites request and register the push token on a background
 * thread. Favourite add and delete replies update FavNewsUtils and the save flag of the last
 * detail activity stored in detailActivity.
 */
package com.talrilia.fund.event.impl.basic;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.talrilia.fund.LoginActivity;
import com.talrilia.fund.News;
import com.talrilia.fund.NewsDetailActivity;
import com.talrilia.fund.NewsPushDetailActivtiy;
import com.talrilia.fund.R;
import com.talrilia.fund.com.CommonUtils;
import com.talrilia.fund.com.data.request.MyNewsCollectionPackge;
import com.talrilia.fund.data.resolver.impl.EntityData;
import com.talrilia.fund.data.resolver.impl.NewsContentDataContext;
import com.talrilia.fund.data.resolver.impl.NewsDataContext;
import com.talrilia.fund.data.resolver.impl.User;
import com.talrilia.fund.pushHuaWei.MyPushReceiver;
import com.talrilia.fund.pushHuaWei.SharedPrefHelper;
import com.talrilia.fund.util.FavNewsUtils;
import com.talrilia.fund.util.Filter;
import com.talrilia.fund.util.HtmlTemplateUtils;
import com.talrilia.fund.util.LogUtils;
import com.talrilia.fund.util.NewsContentDataContextParseUtil;
import com.talrilia.fund.util.Util;
import com.talrilia.fund.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsImpl {
	private News newsAcitvity;
	/**
	 * Holds a reference to the page list most recently passed in for COMMAND_NEWS or
	 * COMMAND_NEWSMORE; it is swapped for the new list on each call.
	 */
	private ArrayList<EntityData> listMore;
	/**
	 * Set by the detail and image-and-text callbacks and by setContent; the favourite add and
	 * delete cases use it, so one of those must have run first.
	 */
	private NewsDetailActivity detailActivity;
	private NewsPushDetailActivtiy pushDetailActivity;
	/**
	 * Looked up once on the first setContent call and reused afterwards, so it stays bound to the
	 * first detail activity's view.
	 */
	private WebView webView;
	public NewsImpl() {
	};

	/**
	 * Dispatches on requestID; state and isRefresh are not read here. Most cases cast activity to
	 * the concrete screen type that sent the request, so a mismatched pair throws
	 * ClassCastException.
	 */
	public void onDataRefeshHandle(Activity activity, int requestID, int state,
			ArrayList<?> dataList, boolean isRefresh) {
		final Message msg = new Message();
		switch (requestID) {
		case R.string.COMMAND_NEWS: {
			newsAcitvity = (News) activity;
			if (newsAcitvity.newsMirror == null) {
				newsAcitvity.newsMirror = new ArrayList<String>();
			} else {
				newsAcitvity.newsMirror.clear();
			}
			if (listMore == null) {
				listMore = new ArrayList<EntityData>();
			}
			if (listMore != null)
				listMore.clear();
			// The field now points at the caller's list rather than a copy.
			listMore = (ArrayList<EntityData>) dataList;

			// An empty page posts what = 3; a non-empty first page posts 1, and the "more" case
			// below posts 4 instead.
			if (listMore.size() <= 0) {
				msg.what = 3;
			} else {
				msg.what = 1;
			}
			// Rows are appended to the shared static list, not swapped in, so earlier pages stay
			// in it.
			if (News.newsList == null) {
				News.newsList = new ArrayList<EntityData>();
			}
			if (listMore.size() > 0) {
				News.newsList.addAll(listMore);
			}

			// The mirror is rebuilt from every accumulated row, so its ids stay in the same order
			// as News.newsList; for example, two earlier rows plus three new ones give five ids.
			newsAcitvity.newsMirror = new ArrayList<String>();
			for (EntityData entity : News.newsList) {
				newsAcitvity.newsMirror.add(entity.getNewsId());
			}
			newsAcitvity.handler.sendMessage(msg);
		}
			break;// 新闻
		case R.string.COMMAND_NEWSDETAIL: {
			final Message m = new Message();
			detailActivity = (NewsDetailActivity) activity;

			// Only the first row is kept as the detail entity; an empty result posts 3 and leaves
			// entityData unchanged.
			if (dataList.size() <= 0) {
				m.what = 3;
			} else {
				detailActivity.entityData = (EntityData) dataList.get(0);
				m.what = 2;
			}
			detailActivity.mhandler.sendMessage(m);
		}
			break;// 新闻详细
		case R.string.COMMAND_NEWSMORE: {
			newsAcitvity = (News) activity;
			if (newsAcitvity.newsMirror == null) {
				newsAcitvity.newsMirror = new ArrayList<String>();
			} else {
				newsAcitvity.newsMirror.clear();
			}
			if (listMore == null) {
				listMore = new ArrayList<EntityData>();
			}
			if (listMore != null)
				listMore.clear();
			listMore = (ArrayList<EntityData>) dataList;
			if (listMore.size() <= 0) {
				msg.what = 3;
			} else {
				msg.what = 4;
			}
			// When News.newsList was null, it is created before this page's rows are added.
			if (News.newsList == null) {
				News.newsList = new ArrayList<EntityData>();
			}
			News.newsList.addAll(listMore);
			newsAcitvity.newsMirror = new ArrayList<String>();
			for (EntityData entity : News.newsList) {
				newsAcitvity.newsMirror.add(entity.getNewsId());
			}
			newsAcitvity.handler.sendMessage(msg);
		}
			break;
		case R.string.COMMAND_NEWSDETAILPUSH: {
			final Message m = new Message();
			pushDetailActivity = (NewsPushDetailActivtiy) activity;

			if (dataList.size() <= 0) {
				m.what = 3;
			} else {
				pushDetailActivity.entityData = (EntityData) dataList.get(0);
				m.what = 2;
			}
			pushDetailActivity.mhandler.sendMessage(m);
		}
			break;
		case R.string.COMMAND_NEWSDETAIL_IMGANDTEXT: {
			detailActivity = (NewsDetailActivity) activity;

			// The handler message is sent before the body is parsed and rendered below.
			Message m3 = new Message();
			if (dataList.size() <= 0) {
				m3.what = 3;
			} else {
				m3.what = 2;
			}
			detailActivity.mhandler.sendMessage(m3);
			ArrayList<NewsContentDataContext> list = NewsContentDataContextParseUtil
					.getNewsContentList(dataList);
			NewsContentDataContext ncdc = list.get(0);
			detailActivity.setNewsDataContext(ncdc);
			if (ncdc != null) {
				// The save toggle starts from the local favourites store, matched by the article
				// id.
				detailActivity.setSave(FavNewsUtils.isFavNews(ncdc.getId()));
			}
			setContent(detailActivity, ncdc.getId(), ncdc.getTitle(),
					ncdc.getNewsTime(), ncdc.getMedia(), ncdc.getContent(),
					ncdc.getPicUrl(), ncdc.getUrl());
		}
			break;
		case R.string.COMMAND_CHECK_LOGIN:
			newsAcitvity = (News) activity;
			User user = null;
			// A null or empty list leaves user null, which clears Utility.userinfo and takes the
			// failure branch.
			if (dataList != null && !dataList.isEmpty()) {
				user = (User) dataList.get(0);
			}
			Utility.userinfo = user;
			if (user == null) {
				newsAcitvity.closeDialog(0);
				LogUtils.d("MyFundEventImpl", "登录失败！跳转到登录界面");
				LoginActivity.isLogin = false;
				Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
				return;
			} else {
				// Only state 1 counts as logged in; -1 and any other value give the same failure
				// toast and dialog close.
				if (Utility.userinfo.getState() == 1) {
					LoginActivity.isLogin = true;
					// The three session values are joined into one string, for example
					// "userToken=T;loginStateCookie=L;snapCookie=S".
					MyNewsCollectionPackge pack = new MyNewsCollectionPackge(
							R.string.COMMAND_NEWS_GET_COLLECTION, "userToken="
									+ Utility.userinfo.getUsertoken()
									+ ";loginStateCookie="
									+ Utility.userinfo.getLoginStateCookie()
									+ ";snapCookie="
									+ Utility.userinfo.getSnapCookie());
					newsAcitvity.addRequestToRequestCache(pack);
					// Push setup runs on a new thread, so this method returns without waiting for
					// registration to finish.
					new Thread() {
						@Override
						public void run() {
							JPushInterface.init(activity);
							Utility.tmid = JPushInterface
									.getRegistrationID(activity);
							// A non-empty registration ID is saved first, so the read below
							// returns it; an empty ID leaves any token saved earlier in place.
							if (!CommonUtils.isNull(Utility.tmid)) {
								SharedPrefHelper.putString("deviceToken",
										Utility.tmid);
							}
							String devicetoken = SharedPrefHelper.getString(
									"deviceToken", "");
							if (!CommonUtils.isNull(devicetoken)) {
								Utility.tmid = devicetoken;
								// With ZBFH push enabled, the last argument is 1 when the user has
								// it switched on and 0 otherwise.
								if (Utility.isZbfhPush) {
									if (Utility.isOpenZbfhPush) {
										Utility.requestHuaWeiZBFHPush(
												Utility.userinfo.getUserid(),
												Utility.userinfo.getUsername(),
												Utility.tmid, 1);
									} else {
										Utility.requestHuaWeiZBFHPush(
												Utility.userinfo.getUserid(),
												Utility.userinfo.getUsername(),
												Utility.tmid, 0);
									}
								}
							} else {
								// With no token from either source, the token is requested from
								// MyPushReceiver instead.
								MyPushReceiver.getToken(newsAcitvity);
							}
						};
					}.start();
				} else if (Utility.userinfo.getState() == -1) {
					newsAcitvity.closeDialog(0);
					LogUtils.d("MyFundEventImpl", "登录失败！跳转到登录界面");
					LoginActivity.isLogin = false;
					Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
				} else {
					newsAcitvity.closeDialog(0);
					LogUtils.d("MyFundEventImpl", "登录失败！跳转到登录界面");
					LoginActivity.isLogin = false;
					Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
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
			// Uses the stored detail activity, not the activity argument.
			onFavNewsAction(detailActivity, requestID, dataList);
			break;
		case R.string.COMMAND_NEWS_DEL_COLLECTION:
			onFavNewsAction(detailActivity, requestID, dataList);
			break;
		default:
			break;
		}
	}

	/**
	 * Reads the server reply from the first element. On success it updates the local favourites
	 * store and shows a toast, then sets the save flag from the result. The dialog is closed on
	 * every path, including an empty or null list.
	 */
	public void onFavNewsAction(NewsDetailActivity activity, int requestID,
			ArrayList<?> dataList) {
		if (dataList != null && dataList.size() > 0) {
			String response = (String) dataList.get(0);
			if (requestID == R.string.COMMAND_NEWS_ADD_COLLECTION) {
				boolean isAdSuccess = FavNewsUtils.isAdSuccess(response);
				if (isAdSuccess) {
					FavNewsUtils.addFavNews(activity.newsDataContext);
					Toast.makeText(activity, "已添加收藏", Toast.LENGTH_SHORT).show();
				} else {
					// A failed add shows the over-200 limit toast or the expired-login toast,
					// checked in that order, or no toast at all.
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
					Toast.makeText(activity, "已取消收藏", Toast.LENGTH_SHORT).show();
				} else if (FavNewsUtils.isNotLogin(response)) {
					Toast.makeText(activity, "用户登录信息过期", Toast.LENGTH_SHORT)
							.show();
				}
				// The flag is the reverse of the delete result: a successful delete clears it, and
				// a failed delete leaves it marked as saved.
				activity.setSave(!isDltSuccess);
			}
			activity.closeDialog(0);
		} else {
			activity.closeDialog(0);
		}
	}

	/**
	 * Strips HTML, then cuts long text to 29 characters plus "...". For example, 40 filtered
	 * characters give the first 29 and "...", while exactly 30 are kept whole. Empty or null input
	 * gives "".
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

	/**
	 * Also stores the given activity in detailActivity, so later favourite replies act on it.
	 */
	protected void setContent(NewsDetailActivity activity, String id,
			String title, String time, String media, String content,
			String picUrl, String url) {
		detailActivity = activity;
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
		// Each key is a placeholder that HtmlTemplateUtils replaces in the template; theme, font
		// class, title, time, source and body are all filled.
		tagValues.put("{{fontClass}}", Util.getFontClassName());
		tagValues.put("{{title}}", title);
		tagValues.put("{{ptime}}", time);
		tagValues.put("{{source}}", media);
		tagValues.put("{{body}}", content);
		String htmlData = HtmlTemplateUtils.processHtmlTemplate(detailActivity,
				tagValues);
		if (webView == null) {
			webView = (WebView) detailActivity.findViewById(R.id.newsDetail);
		}
		// A null base URL makes relative links in the body resolve against about:blank, and the
		// string is loaded as UTF-8 HTML.
		webView.loadDataWithBaseURL(null, htmlData, "text/html", "UTF-8", null);
		detailActivity.closeDialog(0);
	}

}
