/*
 * Maps numeric request IDs to server addresses and sends the requests. processPackage reads the ID
 * from a DataPackage and picks a prefix from the static Utility.systemConnection: either the CMWAP
 * proxy prefix, or an http/https scheme plus a host constant. It then appends a path constant or
 * literal and hands the URL and package to a new HttpClient, choosing the call from the package's
 * request method. An ID with no case throws before any network call. getUrl is a separate lookup
 * that returns only the host constant for an ID, or null, and never reads the connection type.
 */
package com.talrilia.fund.network;

import android.util.Log;

import com.talrilia.fund.R;
import com.talrilia.fund.Splash;
import com.talrilia.fund.WeiboShareLoginActivity;
import com.talrilia.fund.activity.basic.SharedPreferencesManager;
import com.talrilia.fund.com.CommonUtils;
import com.talrilia.fund.com.ResourceManagerUtils;
import com.talrilia.fund.com.data.request.DataPackage;
import com.talrilia.fund.util.Utility;

/**
 * 網域配置
 */
public class Network {
	/** WapServer地址 */
	public static final String WAPSERVER_URL = "info.wiapi.fundportal.example";
	/** CMWAP接入点代理地址，只能用作http短连接 */
	public static final String CMWAP_PROXY = "http://10.0.0.172";
	/** 最新版本細節 */
	public static final String UPDATE_URL = "wiapi.fundportal.example";
	/**
	 * Host-only value with the same string as UPDATE_URL; like the other host constants it carries
	 * no scheme, which processPackage adds itself.
	 */
	public static final String WIAPI_URL = "wiapi.fundportal.example";
	/** 登入及註冊 */
	public static final String LOGINANDREG_URL = "reg.fundportal.example";
	/** 老用户登陆检查 */
	public static final String CHECK_LOGIN_URL = "reg.tool.fundportal.example";
	/**
	 * Host for COMMAND_USERANALYSIS, joined with the path /mobile/log.aspx; it holds the same
	 * string as LOGINANALYSIS.
	 */
	public static final String LOG_URL = "app.utrack.fundportal.example";
	/** 登录分析 */
	public static final String LOGINANALYSIS = "app.utrack.fundportal.example";
	/**
	 * Path appended after the LOGINANALYSIS host for COMMAND_LOGINANALYSIS; it starts with "/"
	 * because the host constant has no trailing slash.
	 */
	public static final String LOGINANALYSIS_URL = "/pubinterface/io/fileinterface.aspx";
	public static final String BLOG_URL = "t.fundportal.example";
	/**
	 * Unlike most host constants this one carries a path segment after the host, so in the direct
	 * branch the page names are appended after it with an extra "/" separator.
	 */
	public static final String MYGOODS_URL = "mymoney.tool.fundportal.example/2012/interface";
	/**
	 * Host used only for COMMAND_PMD_MARK in both methods, where processPackage follows it with
	 * /v3/select.
	 */
	public static final String STOCK_URL = "quote.wiapi.fundportal.example";
	public static final String HK_STOCK_URL = "hkquote.wiapi.fundportal.example";
	public static final String FUTURES_URL = "ftquote.wiapi.fundportal.example";
	public static final String TRADE_URL = "https://trade.m.fundportal.example/ftrade/";
	/**
	 * Also a full prefix with scheme and trailing slash, unlike the bare hosts used in the switch
	 * below.
	 */
	public static final String ZHANGBEN_URL = "http://m.fundportal.example/";
	/** 用户反馈（用户建议、在线留言、留言客服） */
	public static final String TEST_FEEDBACK = "test.wiapi.fundportal.example";
	/**
	 * Feedback paths are appended to the TEST_FEEDBACK host; this one has no query, while the
	 * three below select the operation through an action query parameter.
	 */
	public static final String FEEDBACK_GETISREADE = "/feedbackv2.php";
	public static final String FEEDBACK_ADDREPLY = "/feedbackv2.php?action=addReply";
	public static final String FEEDBACK_ADDONLINEMESSAGE = "/feedbackv2.php?action=addOnlineMessage";
	public static final String FEEDBACK_ADDLEAVEMESSAGE = "/feedbackv2.php?action=addLeaveMessage";
	
	/** 基金news列表 */
	public static final String NEWS_URL = "/news/getlist4.0.php";
	/** 历史推送 */
	public static final String NEWS_LISHITUISONG_URL = "/Api_tipsList.cc"; 
	/**
	 * Host that getUrl returns for COMMAND_LISHI_TUISONG; processPackage builds that request with
	 * NEWSWITHIMG2 as its host.
	 */
	public static final String LISHITUISONG = "wiapi.fundportal.example"; 
	/** 基金news详情 */
	public static final String NEWSDETAIL_URL = "/news/getcont.php";
	/** 新闻列表 */
	public static final String NEWSWITHIMG = "wiapi.fundportal.example";
	/**
	 * Host used in the direct branch for the news list, more-news and history-push requests.
	 */
	public static final String NEWSWITHIMG2 = "wapi.fundportal.example";
	/** 图文直播 */
	public static final String NEWSWITHIMG_URL = "/Api_newsXml_v3.cc";
	/** 图文直播详情 */
	public static final String NEWSDETAIL_IMGANDTEXT = "wiapi.fundportal.example";
	/**
	 * Host used both by processPackage and by getUrl for COMMAND_NEWSDETAIL_IMGANDTEXT, paired
	 * with the path on the next line.
	 */
	public static final String NEWSDETAIL_IMGANDTEXT2 = "wapi.fundportal.example";
	/**
	 * Path for the picture-and-text detail request, appended after NEWSDETAIL_IMGANDTEXT2 or after
	 * the proxy prefix.
	 */
	public static final String NEWSDETAIL_IMGANDTEXT_URL = "/Api_newsDetail.cc";
	/** 新发基金 */
	public static final String NEWSDETAIL_NEWFUND = "/fund/fundiss.php";
	/** 新基金详情 */
	public static final String NEWSDETAIL_NEWFUNDDETAIL = "/fund/buyingguide.php";
	/** 申购渠道 */
	public static final String buy_contact = "/fund/service.php?p=1&c=00";
	/** 基金公司信息 */
	public static final String NEWFUND_DIRE = "/fund/directsale.php";
	/** 基金经理信息 */
	public static final String NEWFUND_AGENT = "/fund/agent.php";
	/** 获取收藏列表 */
	public static final String NEWS_GET_COLLECTION_URL = "/news/collectnews.php?ActionRoller=Download&cid=fund";
	/**
	 * Single host for fetching, adding and deleting news collections; the three paths differ only
	 * in their ActionRoller query value and share cid=fund.
	 */
	public static final String NEWS_GET_COLLECTION = "wiapi.fundportal.example";
	/** 添加收藏列表 */
	public static final String NEWS_ADD_COLLECTION_URL = "/news/collectnews.php?ActionRoller=Add&cid=fund";
	/** 删除收藏列表 */
	public static final String NEWS_DEL_COLLECTION_URL = "/news/collectnews.php?ActionRoller=Delete&cid=fund";
	/** 新闻评论 */
	public static final String NEWS_COMMENT_LIST = "comment.tool.fundportal.example";
	/**
	 * Path for the comment list; reply and praise use the same NEWS_COMMENT_LIST host with their
	 * own paths.
	 */
	public static final String NEWS_COMMENT_LIST_URL = "/Comment/GetComment.do";
	/** 回复评论 */
	public static final String REPLY_COMMENT_URL = "/Comment/PostComment.do";
	/** 评论点赞 */
	public static final String PRAISE_COMMENT_URL = "/Comment/praise.do";
	/** 微博分享 */
	public static final String SHARE_WEIBO = "api.t.fundportal.example";
	/**
	 * 基金四大页面
	 */
	/** 行业基金列表 */
	public static final String NEWFUND_HANGYE = "/fund/fundhi.php";
	/** 混合基金列表 */
	public static final String NEWFUND_BOND = "/fund/fundhb.php";
	/** 中国债券基金列表 */
	public static final String NEWFUND_ZHONGBOND = "/fund/fundhbc.php";
	/** 重仓股基金列表 */
	public static final String NEWFUND_CHONGCANGGU = "/fund/fundhs.php";
	/** 基金字典  */
	public static final String NEWFUND_ASC = "/fund/funddict.php";
	/**
	 * 单基金详情页
	 */
	/** 基金公告信息 */
	public static final String SINGLEFUND_INFORNOTICE = "/search/fundnotice.php";
	/**
	 * Path for COMMAND_SINGLENOTICEDETAIL, distinct from the list path above, which serves both
	 * the notice list and its "more" page.
	 */
	public static final String SINGLEFUND_INFORNOTICEDETAIL = "/fund/notice.php";
	/** 基金公司信息  */
	public static final String SINGLEFUND_MANAGERINFOR = "/fund/fundmgr.php";
	/** 基金评价 */
	public static final String SINGLEFUND_MANAGERPJ = "/fund/fundmp.php";
	/** 买基金信息 */
	public static final String JPUSH = "mtrack.fundportal.example";
	/**
	 * Path for COMMAND_HWPUSH, appended after the JPUSH host.
	 */
	public static final String JPUSH_URL = "/track/ajfund.php";
	/**
	 * Host shared by COMMAND_FUND_PUSH (path /mtrack/track) and COMMAND_ZBFH_PUSH (path
	 * SINGLEFUND_HWPUSH); both carry the same host string as JPUSH.
	 */
	public static final String FUND_PUSH = "mtrack.fundportal.example";
	/** 基金资产规模  */
	public static final String SINGLEFUND_ZJGM = "/fund/fundas.php";
	/** 单位净值走势*/
	public static final String SINGLEFUND_FEBD = "/fund/fundfs.php";
	/** 焕网智赢，获取网址 */
	public static final String SINGLEFUND_HWPUSH = "/track/gfund.php";
	/**单位基金信息  */
	public static final String SINGLEFUND_INFORNEWS = "/search/fundnews.php";
	/** 基金行业评级信息 */
	public static final String SINGLEFUND_SINGLEGRADE = "/fund/getmsr.php";
	/** 单基详评 */
	public static final String SINGLEFUND_SINGLEGRADEGK = "/fund/fundgs.php";
	/** 基金分红信息 */
	public static final String SINGLEFUND_FENHONG = "/fund/dividend.php";
	/**
	 * Dividend path used by COMMAND_SINGLEFENHONG; the switch uses this v2 path, not
	 * SINGLEFUND_FENHONG.
	 */
	public static final String SINGLEFUND_FENHONG_2 = "/fund/dividendv2.php";
	/** 单基详评 */
	public static final String SINGLEFUND_SINGLEGRADEGK2 = "/fund/fundgsv2.php"; 

	/** 处理request请求 */
	public static void processPackage(DataPackage aPackage) throws Exception {
		// The ID is an R.string resource value used as a command code; since it drives both the
		// switch and the error text, it must match one of the case labels below.
		int requestID = aPackage.getRequestID();
		// Built in two steps, a prefix and then a path; it stays empty when the ID matches no
		// case.
		StringBuffer url = new StringBuffer();

		// Every case repeats the same shape: the proxy prefix under CMWAP, otherwise scheme plus
		// host, then the path. Adding a command means adding it here and, if its host is needed
		// elsewhere, in getUrl.
		switch (requestID) {
		case R.string.COMMAND_USERID_REQUEST:

			// Utility.systemConnection is read on each call, so a change of connection type takes
			// effect on the next request. Under the proxy the host is left out of the URL
			// entirely.
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(CMWAP_PROXY);
			} else {
				url.append("http://").append(UPDATE_URL);
			}
			url.append("/userkey");
			break;
		case R.string.COMMAND_SOFT_UPDATE:// 软件更新
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(CMWAP_PROXY);
			} else {
				url.append("http://").append(UPDATE_URL);
			}
			url.append("/version");
			break;
		case R.string.COMMAND_FEEDBACK:// 问题反馈
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(CMWAP_PROXY);
			} else {
				url.append("http://").append(UPDATE_URL);
			}
			url.append("/feedback");
			break;
		// Both news-list IDs fall through to one URL; in the direct branch they use NEWSWITHIMG2
		// and the Api_newsXml_v3 path rather than NEWS_URL.
		case R.string.COMMAND_NEWS:// 基金news
		case R.string.COMMAND_NEWSMORE:	
			
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(CMWAP_PROXY);
			} else {
				url.append("http://").append(NEWSWITHIMG2);
			}

			url.append(NEWSWITHIMG_URL);
			break;
		// The normal and push-opened news details share one URL, with the host from UPDATE_URL and
		// the path from NEWSDETAIL_URL.
		case R.string.COMMAND_NEWSDETAIL:// 新闻详情
		case R.string.COMMAND_NEWSDETAILPUSH:
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(CMWAP_PROXY);
			} else {
				url.append("http://").append(UPDATE_URL);
			}

			url.append(NEWSDETAIL_URL);
			break;
		case R.string.COMMAND_LATESTNET:// 最新净值
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(CMWAP_PROXY);
			} else {
				url.append("http://").append(UPDATE_URL);
			}

			url.append("/fund/nvlist.php");
			break;
		case R.string.COMMAND_NEWFUND:// 当期基金
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(CMWAP_PROXY);
			} else {
				url.append("http://").append(UPDATE_URL);
			}

			url.append(NEWSDETAIL_NEWFUND);
			break;
		case R.string.COMMAND_NEWFUNDDETAIL:// 基金详情
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(CMWAP_PROXY);
			} else {
				url.append("http://").append(UPDATE_URL);
			}

			url.append(NEWSDETAIL_NEWFUNDDETAIL);
			break;
		case R.string.COMMAND_NEWFUNDDIRE:// 基金公司信息
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(CMWAP_PROXY);
			} else {
				url.append("http://").append(UPDATE_URL);
			}

			url.append(NEWFUND_DIRE);
			break;
		case R.string.COMMAND_NEWFUNDAGENT:// 基金经理
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(CMWAP_PROXY);
			} else {
				url.append("http://").append(UPDATE_URL);
			}

			url.append(NEWFUND_AGENT);
			break;
		case R.string.COMMAND_LAYOUT_LOCALSEARCH:// 基金字典
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(CMWAP_PROXY);
			} else {
				url.append("http://").append(UPDATE_URL);
			}

			url.append(NEWFUND_ASC);
			break;
		case R.string.COMMAND_FUND_GRADE:// 基金评级
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(CMWAP_PROXY);
			} else {
				url.append("http://").append(UPDATE_URL);
			}

			url.append("/fund/msrlist.php");
			break;
		case R.string.COMMAND_NEWSZHONGCANGGU:// 基金重仓股
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(CMWAP_PROXY);
			} else {
				url.append("http://").append(UPDATE_URL);
			}

			url.append(NEWFUND_CHONGCANGGU);
			break;
		case R.string.COMMAND_FUNDHANGYE:// 基金行业
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(CMWAP_PROXY);
			} else {
				url.append("http://").append(UPDATE_URL);
			}

			url.append(NEWFUND_HANGYE);
			break;
		case R.string.COMMAND_BOND:// 混合基金
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(CMWAP_PROXY);
			} else {
				url.append("http://").append(UPDATE_URL);
			}

			url.append(NEWFUND_BOND);
			break;
		case R.string.COMMAND_ZHONGBOND:// 中国债券基金
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(CMWAP_PROXY);
			} else {
				url.append("http://").append(UPDATE_URL);
			}

			url.append(NEWFUND_ZHONGBOND);
			break;
		case R.string.COMMAND_NETVALUE_TREND:// 基金净值走势
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(CMWAP_PROXY);
			} else {
				url.append("http://").append(UPDATE_URL);
			}
			url.append("/fund/fundtrend.php");
			break;
		case R.string.COMMAND_SINGLEINFOR:// 单位基金信息
		case R.string.COMMAND_SINGLEINFORMORE:
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(CMWAP_PROXY);
			} else {
				url.append("http://").append(UPDATE_URL);
			}

			url.append(SINGLEFUND_INFORNEWS);
			break;
		case R.string.COMMAND_SINGLENOTICE:// 基金公告信息
		case R.string.COMMAND_SINGLENOTICEMORE:
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(CMWAP_PROXY);
			} else {
				url.append("http://").append(UPDATE_URL);
			}

			url.append(SINGLEFUND_INFORNOTICE);
			break;
		case R.string.COMMAND_SINGLENOTICEDETAIL:// 基金公告详情
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(CMWAP_PROXY);
			} else {
				url.append("http://").append(UPDATE_URL);
			}

			url.append(SINGLEFUND_INFORNOTICEDETAIL);
			break;
		case R.string.COMMAND_SINGLEGRADE:// 基金评级信息
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(CMWAP_PROXY);
			} else {
				url.append("http://").append(UPDATE_URL);
			}

			url.append(SINGLEFUND_SINGLEGRADE);
			break;
		// This case appends the v2 path SINGLEFUND_SINGLEGRADEGK2, not SINGLEFUND_SINGLEGRADEGK.
		case R.string.COMMAND_SINGLEGRADEGK:// 单基详评
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(CMWAP_PROXY);
			} else {
				url.append("http://").append(UPDATE_URL);
			}

			url.append(SINGLEFUND_SINGLEGRADEGK2);
			break;
		case R.string.COMMAND_MANAGERINFOR:// 基金公司信息
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(CMWAP_PROXY);
			} else {
				url.append("http://").append(UPDATE_URL);
			}
			url.append(SINGLEFUND_MANAGERINFOR);
			break;
		case R.string.COMMAND_MANAGERPJ:// 基金评价
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(CMWAP_PROXY);
			} else {
				url.append("http://").append(UPDATE_URL);
			}
			url.append(SINGLEFUND_MANAGERPJ);
			break;
		case R.string.COMMAND_VALUATION_TREND:// 基金預估值走势
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(CMWAP_PROXY);
			} else {
				url.append("http://").append(UPDATE_URL);
			}
			url.append("/fund/iopv.php");
			break;
		case R.string.COMMAND_ZCGM:// 基金资产规模
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(CMWAP_PROXY);
			} else {
				url.append("http://").append(UPDATE_URL);
			}
			url.append(SINGLEFUND_ZJGM);
			break;
		case R.string.COMMAND_FEBD:
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(CMWAP_PROXY);
			} else {
				url.append("http://").append(UPDATE_URL);
			}
			
			url.append(SINGLEFUND_FEBD);
			break;
		case R.string.COMMAND_GET_MYGOODS:// 获取已添加的商品
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(CMWAP_PROXY);
			} else {
				// MYGOODS_URL has no trailing slash, which is why each of the three goods cases
				// appends "/" before the page name.
				url.append("http://").append(MYGOODS_URL);
			}
			
			url.append("/").append("myStock_Xml.aspx");
			break;
		case R.string.COMMAND_ADD_MYGOODS:// 添加商品
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(CMWAP_PROXY);
			} else {
				url.append("http://").append(MYGOODS_URL);
			}
			
			url.append("/").append("myStockBatchAdd.aspx");
			break;
		case R.string.COMMAND_DEL_MYGOODS:// 删除商品
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(CMWAP_PROXY);
			} else {
				url.append("http://").append(MYGOODS_URL);
			}
			
			url.append("/").append("myStockRemove.aspx");
			break;
		case R.string.COMMAND_SINGLEFENHONG:// 基金分红
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(CMWAP_PROXY);
			} else {
				url.append("http://").append(UPDATE_URL);
			}
			// Appends the v2 dividend path; the older SINGLEFUND_FENHONG constant is not used
			// here.
			url.append(SINGLEFUND_FENHONG_2);
			break;
		case R.string.COMMAND_PMD_MARK:
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(CMWAP_PROXY);
			} else {
				// Quote host from STOCK_URL; the request then goes to its /v3/select path.
				url.append("http://").append(STOCK_URL);
			}
			
			url.append("/v3/select");
			break;
		case R.string.COMMAND_LOGIN:// 用户登陆
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(CMWAP_PROXY);
			} else {
				// Login and registration use https in the direct branch; under CMWAP they get the
				// same proxy prefix as every other request.
				url.append("https://").append(LOGINANDREG_URL);
			}

			url.append("/wapreg/login.aspx");

			break;
		case R.string.COMMAND_REG:// 用户注册
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(CMWAP_PROXY);
			} else {
				url.append("https://").append(LOGINANDREG_URL);
			}

			// Registration shares LOGINANDREG_URL with login and differs only in this path.
			url.append("/hexunclient/mobilereg.aspx");

			break;

		case R.string.COMMAND_MY_FUND:// 我的基金
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(CMWAP_PROXY);
			} else {
				url.append("http://").append(UPDATE_URL);
			}

			url.append("/fund/getnv.php");
			break;
		case R.string.COMMAND_BUYCONTACT:// 申购渠道
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(CMWAP_PROXY);
			} else {
				url.append("http://").append(UPDATE_URL);
			}

			url.append(buy_contact);
			break;
		case R.string.COMMAND_INCOME_GUIDE:// 基金理财收益测算
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(CMWAP_PROXY);
			} else {
				url.append("http://").append(UPDATE_URL);
			}

			url.append("/fund/fundga.php");
			break;
		case R.string.COMMAND_USERANALYSIS:// 用户行为分析
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(CMWAP_PROXY);
			} else {
				url.append("http://").append(LOG_URL);
			}
			url.append("/mobile/log.aspx");
			break;

		case R.string.COMMAND_HWPUSH:// 焕网智赢，获取网址
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(CMWAP_PROXY);
			} else {
				url.append("http://").append(JPUSH);
			}
			url.append(JPUSH_URL);
			break;
		case R.string.COMMAND_FUND_PUSH:// 买基金
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(CMWAP_PROXY);
			} else {
				url.append("http://").append(FUND_PUSH);
			}
			url.append("/mtrack/track");
			break;
		// Same host as COMMAND_FUND_PUSH, but with the path SINGLEFUND_HWPUSH instead of
		// /mtrack/track.
		case R.string.COMMAND_ZBFH_PUSH:
			// CMWAP接入时使用代理地址，否则加上主机地址
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(CMWAP_PROXY);
			} else {
				url.append("http://").append(FUND_PUSH);
			}
			url.append(SINGLEFUND_HWPUSH);
			break;
		case R.string.COMMAND_NEWSDETAIL_IMGANDTEXT:// 图文直播详情
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(CMWAP_PROXY);
			} else {
				url.append("http://").append(NEWSDETAIL_IMGANDTEXT2);
			}

			url.append(NEWSDETAIL_IMGANDTEXT_URL);
			break;
		case R.string.COMMAND_LOGINANALYSIS:
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(CMWAP_PROXY);
			} else {
				url.append("http://").append(LOGINANALYSIS);
			}

			url.append(LOGINANALYSIS_URL);
			break;
		case R.string.COMMAND_CHECK_LOGIN:
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(CMWAP_PROXY);
			} else {
				url.append("http://").append(CHECK_LOGIN_URL);
			}
			// The IMEI is read from stored preferences through the app context, and the MAC from
			// Splash.getMac(), at the moment of the call. Both are concatenated into the path with
			// a fixed fromhost value, as name=value pairs joined by "&".
			url.append("/wapreg/checklogin.aspx" + "&imei="
					+ SharedPreferencesManager.readPreferencesPhoneImei(ResourceManagerUtils.getAppContext()) + "&mac=" + Splash.getMac()
					+ "&fromhost=HX_Mobile_1002");
			break;
		case R.string.COMMAND_LISHI_TUISONG:
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(CMWAP_PROXY);
			} else {
				url.append("http://").append(NEWSWITHIMG2);
			}
			url.append(NEWS_LISHITUISONG_URL);
			break;
		case R.string.COMMAND_NEWS_COMMENT_LIST:
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(CMWAP_PROXY);
			} else {
				url.append("http://").append(NEWS_COMMENT_LIST);
			}
			url.append(NEWS_COMMENT_LIST_URL);
			break;
		case R.string.COMMAND_REPLY_COMMENT:
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(CMWAP_PROXY);
			} else {
				url.append("http://").append(NEWS_COMMENT_LIST);
			}
			url.append(REPLY_COMMENT_URL);
			break;
		case R.string.COMMAND_COMMENT_PRAISE:
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(CMWAP_PROXY);
			} else {
				url.append("http://").append(NEWS_COMMENT_LIST);
			}
			url.append(PRAISE_COMMENT_URL);
			break;
		case R.string.COMMAND_NEWS_GET_COLLECTION:// 获取新闻收藏列表
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(CMWAP_PROXY);
			} else {
				url.append("http://").append(NEWS_GET_COLLECTION);
			}
			url.append(NEWS_GET_COLLECTION_URL);
			break;
		case R.string.COMMAND_NEWS_ADD_COLLECTION:// 添加新闻收藏列表
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(CMWAP_PROXY);
			} else {
				url.append("http://").append(NEWS_GET_COLLECTION);
			}
			url.append(NEWS_ADD_COLLECTION_URL);
			break;
		case R.string.COMMAND_NEWS_DEL_COLLECTION:// 删除新闻收藏列表
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(CMWAP_PROXY);
			} else {
				url.append("http://").append(NEWS_GET_COLLECTION);
			}
			url.append(NEWS_DEL_COLLECTION_URL);
			break;
		case R.string.NEWS_COMMAND_SHARE_NEWS:// 微博分享
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(CMWAP_PROXY);
			} else {
				// Weibo sharing uses https in the direct branch; the path on the next line ends
				// with "?" so that the appKey pair forms the first query parameter.
				url.append("https://").append(SHARE_WEIBO);
			}
			url.append("/article/new.xml?").append("appKey").append("=").append(WeiboShareLoginActivity.HEXUNAPPKEY);
			break;
		case R.string.COMMAND_FEEDBACK_ONLINE:
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(CMWAP_PROXY);
			} else {
				url.append("http://").append(TEST_FEEDBACK);
			}
			// The three posting feedback cases differ only in the action query built into their
			// constants; all use the TEST_FEEDBACK host.
			url.append(FEEDBACK_ADDONLINEMESSAGE);
			
			break;
		case R.string.COMMAND_FEEDBACK_REPLY:
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(CMWAP_PROXY);
			} else {
				url.append("http://").append(TEST_FEEDBACK);
			}
			url.append(FEEDBACK_ADDREPLY);
			break;
		case R.string.COMMAND_FEEDBACK_LEAVEMESSAGE:
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(CMWAP_PROXY);
			} else {
				url.append("http://").append(TEST_FEEDBACK);
			}
			url.append(FEEDBACK_ADDLEAVEMESSAGE);
			break;
		case R.string.COMMAND_FEEDBACK_GETISREAD:
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(CMWAP_PROXY);
			} else {
				url.append("http://").append(TEST_FEEDBACK);
			}
			// Read-state lookup uses the bare feedbackv2.php path without an action parameter.
			url.append(FEEDBACK_GETISREADE);
			break;
		// An unknown ID appends nothing, so the buffer stays empty and the check below throws.
		default:
			break;
		}

		// The ID is reported in hex in the message; for example, an ID of 255 gives "error request
		// 0xff". The exception is raised before any HttpClient is created, so no request is sent.
		if (CommonUtils.isNull(url.toString().trim())) {
			throw new Exception("error request 0x" + Integer.toHexString(requestID));
		}

		// 建立HttpClient处理http协议通讯
		HttpClient httpClient = new HttpClient();

		// The literal comes first in each equals call, so a null request method does not throw but
		// falls through to the POST branch; any unrecognised method string is also sent as POST.
		if ("GET".equals(aPackage.getRequestMethod())) {
			Log.i("Licaike", "====GET.equals(dataPackage.getRequestMethod())==");
			httpClient.httpGet(url.toString(), aPackage);
		} else if ("SHARE".equals(aPackage.getRequestMethod())) {
			/** 调用SharedPreferencesManager 获取用户名  密码*/
			SharedPreferencesManager preferencesManager = new SharedPreferencesManager();
			// The stored user record named user_info is loaded before the getters on the next line
			// are called, so that its name and password can be passed along with the share
			// request.
			preferencesManager.readSharedPreferences("user_info");
			
			// Only the SHARE method sends stored credentials; the URL is the one built above, e.g.
			// the Weibo share URL with its appKey.
			httpClient.httpPostShare(url.toString(), preferencesManager.getUserName(), preferencesManager.getPassword(), aPackage);
		} else if ("HTTPSGET".equals(aPackage.getRequestMethod())) {
			httpClient.httpsGet(url.toString(), aPackage);
		} else {
			// Default path for every other method value, including null, as noted above.
			httpClient.httpPost(url.toString(), aPackage);
		}
	}

	/**
	 * Returns only the host for an ID, with no scheme, path or proxy prefix, and returns null for
	 * an ID not listed. It does not read Utility.systemConnection, so its result is the same on
	 * any connection type.
	 */
	public static String getUrl(int requestId) {
		String url = null;
		// The variable starts as null and only a matching case assigns it, so the default case
		// returns null instead of throwing as processPackage does.
		switch (requestId) {
		
		case R.string.NEWS_COMMAND_SHARE_NEWS:// 微博分享
			url = SHARE_WEIBO;
			break;
		case R.string.COMMAND_PMD_MARK:
			url = STOCK_URL;
			break;
		 
		case R.string.COMMAND_MY_FUND:// 我的基金
		case R.string.COMMAND_SINGLEINFOR:// 单位基金信息
		case R.string.COMMAND_SINGLENOTICE:// 基金公告信息
		case R.string.COMMAND_SINGLENOTICEDETAIL:
		case R.string.COMMAND_SINGLEGRADE:// 基金行业评级信息
		case R.string.COMMAND_MANAGERINFOR:// 基金公司信息
		case R.string.COMMAND_MANAGERPJ:// 基金评价
		case R.string.COMMAND_SINGLEGRADEGK:
		case R.string.COMMAND_SINGLENOTICEMORE:
		case R.string.COMMAND_FEBD:
		case R.string.COMMAND_VALUATION_TREND:// 基金预估值信息
		case R.string.COMMAND_ZCGM:// 基金资产规模
		case R.string.COMMAND_NEWFUND:// 近期基金
		case R.string.COMMAND_NEWFUNDDIRE:
		case R.string.COMMAND_NEWFUNDDETAIL:
		case R.string.COMMAND_NEWFUNDAGENT:
		case R.string.COMMAND_NEWSZHONGCANGGU:// 重仓股
		case R.string.COMMAND_BOND:// 混合
		case R.string.COMMAND_ZHONGBOND:// 中国债券
		case R.string.COMMAND_LAYOUT_LOCALSEARCH:// 基金字典
		case R.string.COMMAND_BUYCONTACT:
		case R.string.COMMAND_FUNDHANGYE:
		case R.string.COMMAND_SINGLEFENHONG:
		case R.string.COMMAND_INCOME_GUIDE:	// 基金理财收益测算		
		case R.string.COMMAND_SINGLEINFORMORE:
		case R.string.COMMAND_SOFT_UPDATE:// 检测软件更新
		case R.string.COMMAND_USERID_REQUEST:
		case R.string.COMMAND_FEEDBACK:// 问题反馈
		case R.string.COMMAND_LATESTNET:
		case R.string.COMMAND_FUND_GRADE:// 基金评级
		case R.string.COMMAND_NEWS:// 基金news
		case R.string.COMMAND_NEWSDETAIL:// 基金news详情
		case R.string.COMMAND_NEWSMORE:
		case R.string.COMMAND_NEWSDETAILPUSH:
			// This fall-through group maps to UPDATE_URL, including COMMAND_NEWS and
			// COMMAND_NEWSMORE, which processPackage sends to NEWSWITHIMG2 in its direct branch.
			url = UPDATE_URL;
			break;
		case R.string.COMMAND_LOGIN:
		case R.string.COMMAND_REG:
			url = LOGINANDREG_URL;
			break; 

		case R.string.COMMAND_NETVALUE_TREND:// 基金净值信息
			// Kept as its own case, with the same UPDATE_URL result as the group above.
			url = UPDATE_URL;
			break;
		
		case R.string.COMMAND_GET_MYGOODS:// 获取已添加的商品
		case R.string.COMMAND_ADD_MYGOODS:// 添加商品
		case R.string.COMMAND_DEL_MYGOODS:// 删除商品
			// Returns MYGOODS_URL, which includes its path segment after the host, so the result
			// is not a bare host for these three IDs.
			url = MYGOODS_URL;
			break;
			
		case R.string.COMMAND_USERANALYSIS:// 用户行为分析
			url = LOG_URL;
			break;

		case R.string.COMMAND_HWPUSH:// 焕网智赢，获取网址
			url = JPUSH;
			break;
		case R.string.COMMAND_FUND_PUSH:// 买基金
		case R.string.COMMAND_ZBFH_PUSH:
			// Both push IDs map to FUND_PUSH, matching the host processPackage uses for them.
			url = FUND_PUSH;
			break;
			
		case R.string.COMMAND_NEWSDETAIL_IMGANDTEXT:// 图文直播详情
			// Uses the second image-text host, the same one processPackage uses in its direct
			// branch.
			url = NEWSDETAIL_IMGANDTEXT2;
			break;
			
		case R.string.COMMAND_LOGINANALYSIS:// 登录分析
			url = LOGINANALYSIS;
			break;
		case R.string.COMMAND_CHECK_LOGIN:// 老用户登陆请求
			url = CHECK_LOGIN_URL;
			break;
		case R.string.COMMAND_LISHI_TUISONG:// 历史推送
			// LISHITUISONG holds the same string as UPDATE_URL.
			url = LISHITUISONG;
			break;
		case R.string.COMMAND_NEWS_COMMENT_LIST: // 新闻评论列表
			// The comment list, reply and praise IDs all resolve to the one comment host.
			url = NEWS_COMMENT_LIST;
			break;
		case R.string.COMMAND_REPLY_COMMENT: // 回复评论
			url = NEWS_COMMENT_LIST;
			break;
		case R.string.COMMAND_COMMENT_PRAISE: // 评论点赞
			url = NEWS_COMMENT_LIST;
			break;
		case R.string.COMMAND_NEWS_GET_COLLECTION:// 获取新闻收藏列表
			// The get, add and delete collection IDs all map to NEWS_GET_COLLECTION, matching
			// processPackage.
			url = NEWS_GET_COLLECTION;
			break;
		case R.string.COMMAND_NEWS_ADD_COLLECTION:// 添加新闻收藏列表
			url = NEWS_GET_COLLECTION;
			break;
		case R.string.COMMAND_NEWS_DEL_COLLECTION:// 删除新闻收藏列表
			url = NEWS_GET_COLLECTION;
			break;
		case R.string.COMMAND_FEEDBACK_ONLINE:
			// All four feedback IDs resolve to TEST_FEEDBACK.
			url = TEST_FEEDBACK;
			break;
		case R.string.COMMAND_FEEDBACK_REPLY:
			url = TEST_FEEDBACK;
			break;
		case R.string.COMMAND_FEEDBACK_LEAVEMESSAGE:
			url = TEST_FEEDBACK;
			break;
		case R.string.COMMAND_FEEDBACK_GETISREAD:
			url = TEST_FEEDBACK;
			break;
		// Unlisted IDs leave url as null, so callers must handle a null result.
		default:
			break;
		}
		return url;
	}
}
