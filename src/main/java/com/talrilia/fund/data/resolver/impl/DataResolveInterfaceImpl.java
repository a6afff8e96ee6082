/*
 * Turns raw request responses into typed lists, choosing the conversion by the request ID a
 * DataPackage carries. getData switches on Android string-resource IDs, hands the package to one
 * private helper and returns that helper's list. Helpers read the payload in one of three ways: as
 * JSON text, as XML text given to a handler class either directly or through a byte stream, or as
 * a String[][] of rows. Many helpers return null when nothing usable arrived. Any exception that
 * escapes a helper is logged in getData and becomes an empty list. A successful login check also
 * saves the user's identity and cookies in shared preferences.
 */
package com.talrilia.fund.data.resolver.impl;

import com.talrilia.fund.R;
import com.talrilia.fund.activity.basic.ActivityRequestContext;
import com.talrilia.fund.activity.basic.SharedPreferencesManager;
import com.talrilia.fund.com.CommonUtils;
import com.talrilia.fund.com.data.request.DataPackage;
import com.talrilia.fund.com.data.request.FundDataPackage;
import com.talrilia.fund.com.data.request.GradeDataPackage;
import com.talrilia.fund.com.data.request.LatestNetDataPackage;
import com.talrilia.fund.com.data.request.MultiSnapShotPackage;
import com.talrilia.fund.com.data.request.SearchPackage;
import com.talrilia.fund.com.data.request.ValuationTrendPackage;
import com.talrilia.fund.data.resolver.DataResolveInterface;
import com.talrilia.fund.util.JSONUtils;
import com.talrilia.fund.util.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 数据解析类，按请求ID把返回数据转换为列表
 */
public class DataResolveInterfaceImpl implements DataResolveInterface
{

	public static final String COMPARTA = ";";
	public static final String COMPARTB = ",";

	@Override
	public DataPackage getRequestPackage(ActivityRequestContext requestParam)
	{
		if (requestParam != null)
		{
			switch (requestParam.getRequestID()) {

			default:
				break;
			}
		}

		return null;
	}

	/**
	 * The same payload means different things for different IDs, so adding a request type means
	 * adding a case here and a helper below. The result can be a typed list, or null when the
	 * package is null or a helper found nothing usable. It is an empty list when the ID matches no
	 * case or the helper threw.
	 */
	@Override
	public ArrayList<?> getData(DataPackage dataPackage)
	{
		// Starts as an empty list so that the default case and the catch block both hand back an
		// empty list rather than null; a helper's own result, null included, replaces it.
		ArrayList<?> list = new ArrayList<Object>();

		// A missing package yields null, which callers can tell apart from the empty list returned
		// for unknown IDs or failures.
		if (dataPackage == null)
		{
			return null;
		}

		try
		{

			// Each case label is a string-resource ID from R, used here purely as a request code.
			switch (dataPackage.getRequestID())
			{
				case R.string.COMMAND_CHECK_LOGIN:
					list = getCheckLoginResult(dataPackage.getRequestID(), dataPackage);
					break;
				case R.string.COMMAND_LOGIN:
					list = (arrayLogin(dataPackage.getRequestID(), dataPackage));
					break;
				case R.string.COMMAND_REG:
					list = (arrayRisgest(dataPackage.getRequestID(), dataPackage));
					break;
				case R.string.COMMAND_FEEDBACK:
					list = getFeedbackResult(dataPackage.getRequestID(), dataPackage);
					break;
				case R.string.COMMAND_BUYCONTACT:
					list = getBuyResult(dataPackage.getRequestID(), dataPackage);
					break;
				case R.string.COMMAND_NEWS:
					list = getNewsResult(dataPackage.getRequestID(), dataPackage);
					break;
				case R.string.COMMAND_NEWSDETAIL:
					list = getNewsDetailResult(dataPackage.getRequestID(), dataPackage);
					break;
				// Returned at once instead of assigned; the outcome matches the assign-and-break
				// cases, since only the return follows the switch.
				case R.string.COMMAND_LATESTNET:
					return arrayLatestNetList(dataPackage.getRequestID(), dataPackage);
				case R.string.COMMAND_NEWFUND:
					list = getNewFundResult(dataPackage.getRequestID(), dataPackage);
					break;
				case R.string.COMMAND_NEWFUNDDETAIL:
					list = getNewFundDetailResult(dataPackage.getRequestID(), dataPackage);
					break;
				case R.string.COMMAND_NEWFUNDDIRE:
					list = getNewFundDireResult(dataPackage.getRequestID(), dataPackage);
					break;
				case R.string.COMMAND_NEWFUNDAGENT:
					list = getNewFundAgentResult(dataPackage.getRequestID(), dataPackage);
					break;
				case R.string.COMMAND_FUND_GRADE:
					list = arrayFundGradeList(dataPackage.getRequestID(), dataPackage);
					break;
				case R.string.COMMAND_MY_FUND:
					list = arrayFundList(dataPackage.getRequestID(), dataPackage);
					break;
				// The push variant of news detail uses the same XML handler as COMMAND_NEWSDETAIL,
				// so both responses must share one format.
				case R.string.COMMAND_NEWSDETAILPUSH:
					list = getNewsDetailResult(dataPackage.getRequestID(), dataPackage);
					break;
				// Loading more news reuses the first-page news parser.
				case R.string.COMMAND_NEWSMORE:
					list = getNewsResult(dataPackage.getRequestID(), dataPackage);
					break;
				case R.string.COMMAND_NEWSZHONGCANGGU:
					list = getSingleZhongCangGuResult(dataPackage.getRequestID(), dataPackage);
					break;
				case R.string.COMMAND_FUNDHANGYE:
					list = getHangYeResult(dataPackage.getRequestID(), dataPackage);
					break;
				case R.string.COMMAND_BOND:
					list = getBondResult(dataPackage.getRequestID(), dataPackage);
					break;
				case R.string.COMMAND_ZHONGBOND:
					list = getZhongBondResult(dataPackage.getRequestID(), dataPackage);
					break;
				// Both IDs carry a String[][] payload, which is converted row by row into
				// StockDataContext beans.
				case R.string.COMMAND_PMD_MARK:
				case R.string.COMMAND_LAYOUT_LOCALSEARCH:
					return arrayToLocalSearchBeanList(dataPackage.getRequestID(), dataPackage);
				case R.string.COMMAND_NETVALUE_TREND:
					list = arrayNetValueList(dataPackage.getRequestID(), dataPackage);
					break;
				// The first page and the "more" pages of a fund's news share one parser, and the
				// next pair does the same for notices.
				case R.string.COMMAND_SINGLEINFORMORE:
				case R.string.COMMAND_SINGLEINFOR:
					list = arrayInforList(dataPackage.getRequestID(), dataPackage);
					break;
				case R.string.COMMAND_SINGLENOTICEMORE:
				case R.string.COMMAND_SINGLENOTICE:
					list = arrayInforNoceList(dataPackage.getRequestID(), dataPackage);
					break;
				case R.string.COMMAND_SINGLENOTICEDETAIL:
					list = arrayNotceDetailList(dataPackage.getRequestID(), dataPackage);
					break;
				case R.string.COMMAND_SINGLEGRADE:
					list = arraySingleGradeList(dataPackage.getRequestID(), dataPackage);
					break;
				case R.string.COMMAND_SINGLEGRADEGK:
					list = arraySingleGKList(dataPackage.getRequestID(), dataPackage);
					break;
				case R.string.COMMAND_MANAGERINFOR:
					list = arrayManagerInforList(dataPackage.getRequestID(), dataPackage);
					break;
				case R.string.COMMAND_MANAGERPJ:
					list = arrayManagerPJList(dataPackage.getRequestID(), dataPackage);
					break;
				case R.string.COMMAND_VALUATION_TREND:
					list = arrayValuationList(dataPackage.getRequestID(), dataPackage);
					break;
				case R.string.COMMAND_ZCGM:
					list = arrayZCGMList(dataPackage.getRequestID(), dataPackage);
					break;
				case R.string.COMMAND_FEBD:
					list = arrayFEBDList(dataPackage.getRequestID(), dataPackage);
					break;
				case R.string.COMMAND_GET_MYGOODS:
					list = arrayMyGoods(dataPackage.getRequestID(), dataPackage);
					break;
				case R.string.COMMAND_ADD_MYGOODS:
					list = getMyGoodsManageResult(dataPackage.getRequestID(), dataPackage);
					break;
				case R.string.COMMAND_DEL_MYGOODS:
				// Removing a followed item and online feedback both return the raw response text,
				// unparsed.
				case R.string.COMMAND_FEEDBACK_ONLINE:
					list = getFeedBackResponse(dataPackage.getRequestID(), dataPackage);
					break;
				case R.string.COMMAND_SINGLEFENHONG:
					list = getFenHongResult(dataPackage.getRequestID(), dataPackage);
					break;
				case R.string.COMMAND_INCOME_GUIDE:
					list = arrayIncomeGuideList(dataPackage.getRequestID(), dataPackage);
					break;
				case R.string.COMMAND_NEWSDETAIL_IMGANDTEXT:
				case R.string.COMMAND_LISHI_TUISONG:
					list = getXmlDataContext(dataPackage.getRequestID(), dataPackage);
					break;
				case R.string.COMMAND_NEWS_COMMENT_LIST:
					list = getNewsComments(dataPackage.getRequestID(), dataPackage);
					break;
				case R.string.COMMAND_REPLY_COMMENT:
					list = getReplyCommentResult(dataPackage.getRequestID(), dataPackage);
					break;
				// Each of the three collection requests returns the trimmed response text as a
				// single element, leaving interpretation to the caller.
				case R.string.COMMAND_NEWS_GET_COLLECTION:
					list = getDefaultResult(dataPackage.getRequestID(), dataPackage);
					break;
				case R.string.COMMAND_NEWS_ADD_COLLECTION:
					list = getDefaultResult(dataPackage.getRequestID(), dataPackage);
					break;
				case R.string.COMMAND_NEWS_DEL_COLLECTION:
					list = getDefaultResult(dataPackage.getRequestID(), dataPackage);
					break;
				case R.string.COMMAND_FEEDBACK_REPLY:
					list = getFeedBackResponse(dataPackage.getRequestID(), dataPackage);
					break;
				case R.string.COMMAND_FEEDBACK_LEAVEMESSAGE:
					list = getFeedBackResponse(dataPackage.getRequestID(), dataPackage);
					break;
				case R.string.COMMAND_FEEDBACK_GETISREAD:
					list = getFeedBackResponse(dataPackage.getRequestID(), dataPackage);
					break;
				case R.string.NEWS_COMMAND_SHARE_NEWS:
					list = getShareNewsData(dataPackage.getRequestID(), dataPackage);
					break;
				default:
					break;
			}
		}
		catch (Exception e)
		{
			// Every exception a helper throws ends up here, whether it comes from malformed JSON,
			// a missing key, a failed cast of the payload or an XML parse error. Only its message
			// is logged. Because the failing assignment never completed, the empty list from the
			// top is returned.
			LogUtils.e("getData erro", e.getMessage());
		}
		return list;
	}

	/**
	 * Wraps the response text, unparsed, in a one-element list, or gives null when
	 * CommonUtils.isNull judges the text empty. The payload is cast to String, so any other
	 * payload type throws ClassCastException and getData then returns an empty list.
	 */
	private ArrayList<String> getFeedBackResponse(int requestID, DataPackage dataPackage)
			throws Exception
	{
		ArrayList<String> stillLoad = new ArrayList<String>();
		String responseData = (String) dataPackage.getData();
		if (CommonUtils.isNull(responseData))
		{
			stillLoad = null;
		}
		else
		{
			stillLoad.add(responseData);
		}
		return stillLoad;
	}

	/**
	 * Converts with String.valueOf instead of a cast, so a non-String payload does not throw here.
	 * Surrounding whitespace is trimmed from the single element.
	 */
	private ArrayList<String> getDefaultResult(int requestID, DataPackage dataPackage)
			throws Exception
	{
		ArrayList<String> list = new ArrayList<String>();
		String responseData = String.valueOf(dataPackage.getData());
		if (CommonUtils.isNull(responseData))
		{
			return null;
		}
		else
		{
			list = new ArrayList<String>(1);
			list.add(responseData.trim());
		}
		return list;
	}

	/**
	 * Parses a JSON reply-to-comment response. Only status 1 yields a list, holding one
	 * ReplyCommentContext filled from revdata's msg and isshow and from the seven fields of its
	 * nested data object. Status 0, any other status and empty text all give null.
	 */
	private ArrayList<ReplyCommentContext> getReplyCommentResult(int requestID,
			DataPackage dataPackage) throws Exception
	{
		String responseData = String.valueOf(dataPackage.getData());
		ArrayList<ReplyCommentContext> list;
		if (CommonUtils.isNull(responseData))
		{
			return null;
		}
		else
		{
			JSONObject jObject = new JSONObject(responseData);
			list = new ArrayList<ReplyCommentContext>();
			ReplyCommentContext replyCommentContext = new ReplyCommentContext();
			// getInt throws when "status" is missing or not numeric, which aborts the whole method
			// and leaves getData returning an empty list.
			int status = jObject.getInt("status");
			replyCommentContext.setStatus(status);
			if (status == 0)
			{
				return null;
			}
			else if (1 == status)
			{
				// revdata is fetched with getString and parsed again as its own JSON object. Every
				// key read below is mandatory: if msg, isshow or any data field is missing, a
				// JSONException is thrown.
				String revdataValue = jObject.getString("revdata");
				JSONObject revdataObject = new JSONObject(revdataValue);
				String msg = revdataObject.getString("msg");
				String isshow = revdataObject.getString("isshow");
				JSONObject dataObject = revdataObject.getJSONObject("data");
				String id = dataObject.getString("id");
				String userid = dataObject.getString("userid");
				String username = dataObject.getString("username");
				String posttime = dataObject.getString("posttime");
				String poststr = dataObject.getString("poststr");
				String logo = dataObject.getString("logo");
				String postip = dataObject.getString("postip");
				replyCommentContext.setMsg(msg);
				replyCommentContext.setIsshow(isshow);
				replyCommentContext.setId(id);
				replyCommentContext.setUserid(userid);
				replyCommentContext.setUsername(username);
				replyCommentContext.setPosttime(posttime);
				replyCommentContext.setPoststr(poststr);
				replyCommentContext.setLogo(logo);
				replyCommentContext.setPostip(postip);
				list.add(replyCommentContext);
			}
			else
			{
				return null;
			}
		}
		return list;
	}

	/**
	 * Parses the comment list of a news item. The top-level JSON holds status and a revdata
	 * string. revdata holds paging numbers, the comment count and two arrays: top5articledata for
	 * hot comments and articledata for ordinary ones. Only status 1 produces a list, with a single
	 * NewsCommentContext carrying both comment lists.
	 */
	private ArrayList<NewsCommentContext> getNewsComments(int requestID, DataPackage dataPackage)
			throws Exception
	{
		String responseData = String.valueOf(dataPackage.getData());
		ArrayList<NewsCommentContext> list;
		if (CommonUtils.isNull(responseData))
		{
			return null;
		}
		else
		{
			JSONObject jObject = new JSONObject(responseData);
			list = new ArrayList<NewsCommentContext>();
			NewsCommentContext newsCommentContext = new NewsCommentContext();
			int status = jObject.getInt("status");
			newsCommentContext.setStatus(status);
			// revdata and its msg are read before status is checked. So even a status-0 response
			// must carry a parseable revdata with msg, or a JSONException reaches getData instead
			// of null being returned.
			String revdata = jObject.getString("revdata");
			if (CommonUtils.isNull(revdata))
				return null;
			JSONObject CommentContext = new JSONObject(revdata);
			String msg = CommentContext.getString("msg");
			newsCommentContext.setMsg(msg);
			if (status == 0)
			{
				return null;
			}
			else if (status == 1)
			{
				int pagesize = CommentContext.getInt("pagesize");
				int pagenum = CommentContext.getInt("pagenum");
				int commentcount = CommentContext.getInt("commentcount");
				newsCommentContext.setPagesize(pagesize);
				newsCommentContext.setPagenum(pagenum);
				newsCommentContext.setCommentcount(commentcount);
				String top5articledatavalue = CommentContext.getString("top5articledata");
				String articledata = CommentContext.getString("articledata");
				// The flag marks each entry's classification: 1 for the hot comments, 0 for the
				// ordinary ones. Either list handed to the context can be null when its array text
				// is empty, "null" or an empty array.
				ArrayList<CommentCotentEntity> top5articledata = getCommentCotents(
						top5articledatavalue, 1);
				ArrayList<CommentCotentEntity> articledatas = getCommentCotents(articledata, 0);
				newsCommentContext.setHotComments(top5articledata);
				newsCommentContext.setNomalComments(articledatas);
				list.add(newsCommentContext);
			}
			else
				return null;
		}
		return list;
	}

	/**
	 * Builds one CommentCotentEntity per element of the JSON array text, tagging each with flag.
	 * It returns null, not an empty list, when there are no elements. Every key is read with
	 * getString or getInt, so a single element lacking any key throws and no list is produced at
	 * all.
	 */
	private ArrayList<CommentCotentEntity> getCommentCotents(String jsonValue, int flag)
			throws Exception
	{
		// The literal text "null" is treated the same as an empty value: there are no comments of
		// this kind.
		if (CommonUtils.isNull(jsonValue) || "null".equals(jsonValue))
			return null;
		JSONArray data = new JSONArray(jsonValue);
		if (data == null || data.length() == 0)
		{
			return null;
		}
		ArrayList<CommentCotentEntity> al = new ArrayList<CommentCotentEntity>();

		for (int i = 0; i < data.length(); i++)
		{
			String username = data.getJSONObject(i).getString("username");
			int ispraise = data.getJSONObject(i).getInt("ispraise");
			String id = data.getJSONObject(i).getString("id");
			String content = data.getJSONObject(i).getString("content");
			String userid = data.getJSONObject(i).getString("userid");
			String postip = data.getJSONObject(i).getString("postip");

			String parentid = data.getJSONObject(i).getString("parentid");
			String poststr = data.getJSONObject(i).getString("poststr");
			String parentuserid = data.getJSONObject(i).getString("parentuserid");
			String posttime = data.getJSONObject(i).getString("posttime");
			int praisecount = data.getJSONObject(i).getInt("praisecount");

			String parentusername = data.getJSONObject(i).getString("parentusername");
			String logo = data.getJSONObject(i).getString("logo");
			CommentCotentEntity ce = new CommentCotentEntity();
			ce.setComment_Classification(flag);
			ce.setUsername(username);
			ce.setIspraise(ispraise);
			ce.setId(id);
			ce.setContent(content);
			ce.setUserid(userid);
			ce.setPostip(postip);
			ce.setParentid(parentid);
			ce.setPoststr(poststr);
			ce.setParentuserid(parentuserid);
			ce.setPosttime(posttime);
			ce.setPraisecount(praisecount);
			ce.setParentusername(parentusername);
			ce.setLogo(logo);
			al.add(ce);
		}
		return al;
	}

	// 获取登陆检查结果
	private ArrayList<User> getCheckLoginResult(int requestID, DataPackage dataPackage)
			throws Exception
	{
		// Handles the login-check JSON. When islogin equals "True" in any letter case, a User is
		// built, persisted and returned as the only element. In every other case the result stays
		// null, empty text included.
		String responseData = String.valueOf(dataPackage.getData());
		ArrayList<User> user = null;
		if (CommonUtils.isNull(responseData))
		{
			user = null;
		}
		else
		{
			User otherUserInfo = null;
			JSONObject jObject = new JSONObject(responseData);
			if (jObject.getString("islogin").equalsIgnoreCase("True"))
			{
				otherUserInfo = new User();
				// The username is percent-decoded using GBK, so each %XX escape is read as a GBK
				// byte and a plus sign becomes a space.
				otherUserInfo.setUsername(URLDecoder.decode(jObject.getString("username"), "GBK"));
				otherUserInfo.setUsertoken(JSONUtils.getValue(jObject, "token"));
				otherUserInfo.setUserid(JSONUtils.getValue(jObject, "userid"));
				otherUserInfo.setSnapCookie(JSONUtils.getValue(jObject, "snapCookie"));
				otherUserInfo.setLoginStateCookie(JSONUtils.getValue(jObject, "loginStateCookie"));
				// The session string is assembled after the cookie and token setters because it
				// reads them back through the getters. For snapCookie a, loginStateCookie b and
				// token c it becomes "SnapCookie=a;LoginStateCookie=b;UserToken=c".
				otherUserInfo.setSession("SnapCookie=" + otherUserInfo.getSnapCookie()
						+ ";LoginStateCookie=" + otherUserInfo.getLoginStateCookie() + ";UserToken="
						+ otherUserInfo.getUsertoken());
				otherUserInfo.setState(1);

				// Persisting follows building the User. Long.parseLong throws
				// NumberFormatException for a non-numeric userid. That happens before
				// writeSharedPreferences runs, so getData returns an empty list instead of the
				// user.
				SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager();
				sharedPreferencesManager.setAutoLogin(true);
				sharedPreferencesManager.setUserID(Long.parseLong(otherUserInfo.getUserid()));
				sharedPreferencesManager.setUserName(otherUserInfo.getUsername());
				sharedPreferencesManager.setUserToken(otherUserInfo.getUsertoken());
				sharedPreferencesManager.setSnapCookie(otherUserInfo.getSnapCookie());
				sharedPreferencesManager.setStateCookie(otherUserInfo.getLoginStateCookie());
				// All values set above are written out by this one call, under the name
				// "user_infohunt".
				sharedPreferencesManager.writeSharedPreferences("user_infohunt");
				user = new ArrayList<User>(1);
				user.add(otherUserInfo);
			}
		}
		return user;
	}

	/**
	 * Pulls two values out of tagged text by plain string search. It takes the text between
	 * <is_success> and </is_success>, then the text between <status_code> and </status_code>, in
	 * that order. For "<is_success>true</is_success><status_code>0</status_code>" the list is
	 * ["true", "0"]. A missing closing tag makes indexOf return -1 and substring throw, and so
	 * does a null payload. Either way getData returns an empty list.
	 */
	private ArrayList<String> getShareNewsData(int requestID, DataPackage dataPackage)
			throws Exception
	{
		ArrayList<String> result;
		String responseData = (String) dataPackage.getData();
		result = new ArrayList<String>(1);
		String access_token = responseData.substring(
				responseData.indexOf("<is_success>") + "<is_success>".length(),
				responseData.indexOf("</is_success>"));
		result.add(access_token);
		String real_name = responseData.substring(
				responseData.indexOf("<status_code>") + "<status_code>".length(),
				responseData.indexOf("</status_code>"));
		result.add(real_name);
		return result;
	}

	// 获取分红数据
	private ArrayList<?> getFenHongResult(int requestID, DataPackage dataPackage) throws Exception
	{
		// Hands the response text to SingleFenHongXml.parseFenHong as a string, without wrapping
		// it in a stream as the stream-based helpers below do.
		String result = String.valueOf(dataPackage.getData());
		ArrayList<EntityData> list = null;
		if (result != null)
		{
			SingleFenHongXml handler = new SingleFenHongXml();
			list = handler.parseFenHong(result);
		}
		return list;
	}

	// 份额变动数据
	private ArrayList<?> arrayFEBDList(int requestID, DataPackage dataPackage) throws Exception
	{
		// getBytes encodes the text with the platform default charset, and the handler reads those
		// bytes through a ByteArrayInputStream. The handler's list is returned as-is, and a parse
		// exception propagates to getData.
		String result = String.valueOf(dataPackage.getData());
		ArrayList<EntityData> list = null;
		if (result != null)
		{
			InputStream iFile = new ByteArrayInputStream(result.getBytes());
			PosinFEBDXml handler = new PosinFEBDXml(null, null, null);
			list = handler.parse(iFile);
			iFile.close();
		}
		return list;
	}

	// 资产规模数据
	private ArrayList<?> arrayZCGMList(int requestID, DataPackage dataPackage) throws Exception
	{
		// Asset-scale XML goes through PosionPZCGMXml by the same stream route as arrayFEBDList.
		String result = String.valueOf(dataPackage.getData());
		ArrayList<EntityData> list = null;
		if (result != null)
		{
			InputStream iFile = new ByteArrayInputStream(result.getBytes());
			PosionPZCGMXml handler = new PosionPZCGMXml(null, null, null);
			list = handler.parse(iFile);
			iFile.close();
		}
		return list;
	}

	// 基金经理评价数据
	private ArrayList<?> arrayManagerPJList(int requestID, DataPackage dataPackage) throws Exception
	{
		// Manager-evaluation XML is read by ManagerPJXml through a byte stream.
		String result = String.valueOf(dataPackage.getData());
		ArrayList<EntityData> list = null;
		if (result != null)
		{
			InputStream iFile = new ByteArrayInputStream(result.getBytes());
			ManagerPJXml handler = new ManagerPJXml(null, null, null);
			list = handler.parse(iFile);
			iFile.close();
		}
		return list;
	}

	// 基金经理基本信息数据
	private ArrayList<?> arrayManagerInforList(int requestID, DataPackage dataPackage)
			throws Exception
	{
		// Manager profile XML is read by ManagerInforXml through a byte stream.
		String result = String.valueOf(dataPackage.getData());
		ArrayList<EntityData> list = null;
		if (result != null)
		{
			InputStream iFile = new ByteArrayInputStream(result.getBytes());
			ManagerInforXml handler = new ManagerInforXml(null, null, null);
			list = handler.parse(iFile);
			iFile.close();
		}
		return list;
	}

	// 历史考核数据
	private ArrayList<?> arraySingleGKList(int requestID, DataPackage dataPackage) throws Exception
	{
		// Historical assessment XML is read by SingleGKXml through a byte stream.
		String result = String.valueOf(dataPackage.getData());
		ArrayList<EntityData> list = null;
		if (result != null)
		{
			InputStream iFile = new ByteArrayInputStream(result.getBytes());
			SingleGKXml handler = new SingleGKXml(null, null, null);
			list = handler.parse(iFile);
			iFile.close();
		}
		return list;
	}

	// 单只基金评级数据
	private ArrayList<?> arraySingleGradeList(int requestID, DataPackage dataPackage)
			throws Exception
	{
		// Single-fund rating XML is read by SingleGradeXml through a byte stream.
		String result = String.valueOf(dataPackage.getData());
		ArrayList<EntityData> list = null;
		if (result != null)
		{
			InputStream iFile = new ByteArrayInputStream(result.getBytes());
			SingleGradeXml handler = new SingleGradeXml(null, null, null);
			list = handler.parse(iFile);
			iFile.close();
		}
		return list;
	}

	// 基金公告详情数据
	private ArrayList<?> arrayNotceDetailList(int requestID, DataPackage dataPackage)
			throws Exception
	{
		// Notice-detail XML is read by SingleNoticeItemsXml; it serves COMMAND_SINGLENOTICEDETAIL
		// only.
		String result = String.valueOf(dataPackage.getData());
		ArrayList<EntityData> list = null;
		if (result != null)
		{
			InputStream iFile = new ByteArrayInputStream(result.getBytes());
			SingleNoticeItemsXml handler = new SingleNoticeItemsXml(null, null, null);
			list = handler.parse(iFile);
			iFile.close();
		}
		return list;
	}

	// 单只基金公告列表
	private ArrayList<?> arrayInforNoceList(int requestID, DataPackage dataPackage) throws Exception
	{
		// Serves both the first page and further pages of a fund's notice list.
		String result = String.valueOf(dataPackage.getData());
		ArrayList<EntityData> list = null;
		if (result != null)
		{
			InputStream iFile = new ByteArrayInputStream(result.getBytes());
			SingleNoticeXml handler = new SingleNoticeXml(null, null, null);
			list = handler.parse(iFile);
			iFile.close();
		}
		return list;
	}

	// 单只基金新闻列表
	private ArrayList<?> arrayInforList(int requestID, DataPackage dataPackage) throws Exception
	{
		// Serves both the first page and further pages of a fund's news list.
		String result = String.valueOf(dataPackage.getData());
		ArrayList<EntityData> list = null;
		if (result != null)
		{
			InputStream iFile = new ByteArrayInputStream(result.getBytes());
			SingleInforXml handler = new SingleInforXml(null, null, null);
			list = handler.parse(iFile);
			iFile.close();
		}
		return list;
	}

	// 获取我关注的数据
	private ArrayList<?> arrayMyGoods(int requestID, DataPackage dataPackage)
	{
		// The payload is converted with toString(). A null payload throws NullPointerException
		// there, which is caught and printed, so data keeps its initial value. CommonUtils.isNull
		// then decides between returning null and parsing with MyGoodsListDataContextXml.
		String data = "";
		try
		{
			data = String.valueOf(dataPackage.getData().toString());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return CommonUtils.isNull(data) ? null : MyGoodsListDataContextXml
				.parse(data, requestID);
	}

	// 获取对我的关注操作的返回结果
	private ArrayList<MyGoodsManageDataContext> getMyGoodsManageResult(int requestID,
			DataPackage dataPackage) throws Exception
	{
		// Reads success and message from JSON. If either key is missing, the JSONException is
		// swallowed below and null is returned. success is parsed as an integer:
		// {"success":"1","message":"ok"} gives state 1 and message "ok". A non-numeric value such
		// as "true" throws after the list was created, leaving an empty list rather than null.
		ArrayList<MyGoodsManageDataContext> list = null;
		String responseData = String.valueOf(dataPackage.getData());
		if (CommonUtils.isNull(responseData))
			return null;
		else
		{
			try
			{
				JSONObject isloginJon = new JSONObject(responseData);
				String State = isloginJon.getString("success");
				String message = isloginJon.getString("message");
				list = new ArrayList<MyGoodsManageDataContext>(1);
				MyGoodsManageDataContext gmc = new MyGoodsManageDataContext(requestID);
				// An empty success value leaves the state unset instead of failing the parse.
				if (!CommonUtils.isNull(State))
					gmc.setState(Integer.parseInt(State));
				gmc.setMessage(message);
				list.add(gmc);
			}
			catch (Exception e)
			{
			}
		}
		return list;
	}

	// 获取净值走势走势数据
	private ArrayList<?> arrayNetValueList(int requestID, DataPackage dataPackage)
	{
		// A null payload is handled as in arrayMyGoods; the text is then parsed by
		// NetValueTrendXml with the request ID.
		String data = "";
		try
		{
			data = String.valueOf(dataPackage.getData().toString());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return CommonUtils.isNull(data) ? null : NetValueTrendXml.parse(data, requestID);
	}

	// 获取估值测算走势数据
	private ArrayList<?> arrayValuationList(int requestID, DataPackage dataPackage)
	{
		ArrayList<ValuationTrendDataContext> list = null;
		String data = "";
		try
		{
			data = String.valueOf(dataPackage.getData().toString());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Parses only when the package is a ValuationTrendPackage; any other package type, or an
		// empty payload, gives null.
		if (!CommonUtils.isNull(data) && (dataPackage instanceof ValuationTrendPackage))
		{
			ValuationTrendPackage vtp = (ValuationTrendPackage) dataPackage;
			list = ValuationTrendXml.parse(data, requestID);
		}
		return list;
	}

	/**
	 * Income-guide data follows the arrayNetValueList pattern, using IncomeGuideXml.
	 */
	private ArrayList<?> arrayIncomeGuideList(int requestID, DataPackage dataPackage)
	{
		String data = "";
		try
		{
			data = String.valueOf(dataPackage.getData().toString());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return CommonUtils.isNull(data) ? null : IncomeGuideXml.parse(data, requestID);
	}

	// 获取中证债请求结果
	private ArrayList<?> getZhongBondResult(int requestID, DataPackage dataPackage) throws Exception
	{
		// ZhongBondXml.parseZQ takes the text directly as a string, like the three helpers after
		// it.
		String result = String.valueOf(dataPackage.getData());
		ArrayList<EntityData> list = null;
		if (result != null)
		{
			ZhongBondXml handler = new ZhongBondXml();
			list = handler.parseZQ(result);
		}
		return list;
	}

	// 获取债券/现金走势详情请求结果
	private ArrayList<?> getBondResult(int requestID, DataPackage dataPackage) throws Exception
	{
		// BondXml parses the bond or cash trend text directly as a string.
		String result = String.valueOf(dataPackage.getData());
		ArrayList<EntityData> list = null;
		if (result != null)
		{
			BondXml handler = new BondXml();
			list = handler.parseBondXml(result);
		}

		return list;
	}

	// 获取行业权重详情请求结果
	private ArrayList<?> getHangYeResult(int requestID, DataPackage dataPackage) throws Exception
	{
		// Industry-weight text goes straight to HangYeXml.parsezhongcang.
		String result = String.valueOf(dataPackage.getData());
		ArrayList<EntityData> list = null;
		if (result != null)
		{
			HangYeXml handler = new HangYeXml();
			list = handler.parsezhongcang(result);
		}

		return list;
	}

	// 获取单只重仓构请求结果
	private ArrayList<?> getSingleZhongCangGuResult(int requestID, DataPackage dataPackage)
			throws Exception
	{
		// Heavy-holding text goes straight to ZhongCangGuXml.parsezhongcang.
		String result = String.valueOf(dataPackage.getData());
		ArrayList<EntityData> list = null;
		if (result != null)
		{
			ZhongCangGuXml handler = new ZhongCangGuXml();
			list = handler.parsezhongcang(result);
		}
		return list;
	}

	// 获取代销机构详情请求结果
	private ArrayList<?> getNewFundAgentResult(int requestID, DataPackage dataPackage)
			throws Exception
	{
		// Distributor XML is read by AgentScalXml through a byte stream.
		String result = String.valueOf(dataPackage.getData());
		ArrayList<EntityData> list = null;
		if (result != null)
		{
			InputStream iFile = new ByteArrayInputStream(result.getBytes());
			AgentScalXml handler = new AgentScalXml(null, null, null);
			list = handler.parse(iFile);
			iFile.close();
		}
		return list;
	}

	// 获取发行机构详情请求结果
	private ArrayList<?> getNewFundDireResult(int requestID, DataPackage dataPackage)
			throws Exception
	{
		// Issuer XML is read by DireScalXml through a byte stream.
		String result = String.valueOf(dataPackage.getData());
		ArrayList<EntityData> list = null;
		if (result != null)
		{
			InputStream iFile = new ByteArrayInputStream(result.getBytes());
			DireScalXml handler = new DireScalXml(null, null, null);
			list = handler.parse(iFile);
			iFile.close();
		}
		return list;
	}

	// 获取新基金详情数据返回的结果
	private ArrayList<?> getNewFundDetailResult(int requestID, DataPackage dataPackage)
			throws Exception
	{
		// New-fund detail XML is read by NewfundDetailXml through a byte stream.
		String result = String.valueOf(dataPackage.getData());
		ArrayList<EntityData> list = null;
		if (result != null)
		{
			InputStream iFile = new ByteArrayInputStream(result.getBytes());
			NewfundDetailXml handler = new NewfundDetailXml(null, null, null);
			list = handler.parse(iFile);
			iFile.close();
		}
		return list;
	}

	// 获取新基金请求的数据返回结果
	private ArrayList<?> getNewFundResult(int requestID, DataPackage dataPackage) throws Exception
	{
		// New-fund list XML is read by NewFundXml through a byte stream.
		String result = String.valueOf(dataPackage.getData());
		ArrayList<EntityData> list = null;
		if (result != null)
		{
			InputStream iFile = new ByteArrayInputStream(result.getBytes());
			NewFundXml handler = new NewFundXml(null, null, null);
			list = handler.parse(iFile);
			iFile.close();
		}
		return list;
	}

	// 最新净值列表数据
	private ArrayList<?> arrayLatestNetList(int requestID, DataPackage dataPackage)
	{
		// Parses only for a LatestNetDataPackage, passing its fund kind and page along with the
		// text to LatestNetDataParseUtil. Any other package type, or an empty payload, gives null.
		ArrayList<FundDataContext> list = null;
		String data = "";
		try
		{
			data = String.valueOf(dataPackage.getData().toString());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		if (!CommonUtils.isNull(data) && (dataPackage instanceof LatestNetDataPackage))
		{
			LatestNetDataPackage lp = (LatestNetDataPackage) dataPackage;
			list = LatestNetDataParseUtil.parse(data, requestID, lp.getFundKind(), lp.getPage());
		}
		return list;
	}

	// 评级排行列表数据
	private ArrayList<?> arrayFundGradeList(int requestID, DataPackage dataPackage)
	{
		// Same shape as arrayLatestNetList, but takes the grade kind and page from a
		// GradeDataPackage.
		ArrayList<GradeDataContext> list = null;
		String data = "";
		try
		{
			data = String.valueOf(dataPackage.getData().toString());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		if (!CommonUtils.isNull(data) && (dataPackage instanceof GradeDataPackage))
		{
			GradeDataPackage lp = (GradeDataPackage) dataPackage;
			list = GradeDataContextParseUtil.parse(data, requestID, lp.getGradeKind(), lp.getPage());
		}
		return list;
	}

	// 获取新闻详情的请求结果
	private ArrayList<?> getNewsDetailResult(int requestID, DataPackage dataPackage)
			throws Exception
	{
		// Shared by COMMAND_NEWSDETAIL and COMMAND_NEWSDETAILPUSH; NewsDetailXml reads the text
		// through a byte stream.
		String result = String.valueOf(dataPackage.getData());
		ArrayList<EntityData> arrayList = null;
		if (result != null)
		{
			InputStream iFile = new ByteArrayInputStream(result.getBytes());
			NewsDetailXml handler = new NewsDetailXml(null, null, null);
			arrayList = handler.parse(iFile);
			iFile.close();
		}
		return arrayList;
	}

	// 获取新闻请求的结果
	private ArrayList<?> getNewsResult(int requestID, DataPackage dataPackage) throws Exception
	{
		// Shared by COMMAND_NEWS and COMMAND_NEWSMORE; NewsContactXml reads the text through a
		// byte stream.
		String result = String.valueOf(dataPackage.getData());
		ArrayList<EntityData> list = null;
		if (result != null)
		{
			InputStream iFile = new ByteArrayInputStream(result.getBytes());
			NewsContactXml handler = new NewsContactXml(null, null, null);
			list = handler.parse(iFile);
			iFile.close();
		}
		return list;
	}

	// 获取购买联系列表请求的数据返回结果
	private ArrayList<?> getBuyResult(int requestID, DataPackage dataPackage) throws Exception
	{
		// Purchase-contact XML is read by BuyContactXml through a byte stream.
		String result = String.valueOf(dataPackage.getData());
		ArrayList<EntityData> list = null;
		if (result != null)
		{
			InputStream iFile = new ByteArrayInputStream(result.getBytes());
			BuyContactXml handler = new BuyContactXml(null, null, null);
			list = handler.parse(iFile);
			iFile.close();
		}
		return list;
	}

	// 意见反馈提交返回结果
	private ArrayList<FeedbackDataContext> getFeedbackResult(int requestID, DataPackage dataPackage)
			throws Exception
	{
		// Always returns a one-element list, never null: empty text is replaced by "failed" before
		// being stored as the feedback result. The cast means a non-String payload throws, and
		// getData then returns an empty list.
		ArrayList<FeedbackDataContext> stillLoad;
		String responseData = (String) dataPackage.getData();
		stillLoad = new ArrayList<FeedbackDataContext>(1);
		FeedbackDataContext tmp = new FeedbackDataContext(requestID);
		if (CommonUtils.isNull(responseData))
		{
			responseData = "failed";
		}
		tmp.setFeedBackResult(responseData);
		stillLoad.add(tmp);
		return stillLoad;
	}

	// 意见反馈问题 返回的结果
	private ArrayList<?> arrayProblem(int requestID, DataPackage dataPackage)
	{
		return null;
	}

	// 基金列表数据
	private ArrayList<?> arrayFundList(int requestID, DataPackage dataPackage)
	{
		// Parses only for a FundDataPackage. FundDataParseUtil receives the package's code string
		// first, then the text and the request ID.
		ArrayList<FundDataContext> list = null;
		String data = "";
		try
		{
			data = String.valueOf(dataPackage.getData().toString());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		if (!CommonUtils.isNull(data) && (dataPackage instanceof FundDataPackage))
		{
			FundDataPackage fp = (FundDataPackage) dataPackage;
			list = FundDataParseUtil.parse(fp.getCodeStr(), data, requestID);
		}
		return list;
	}

	// 获取注册请求的返回结果
	private ArrayList<?> arrayRisgest(int requestID, DataPackage dataPackage)
	{
		// Unlike most helpers, it catches every exception itself and prints it, so a failed
		// registration parse yields null from getData rather than an empty list.
		InputStream iFile;
		ArrayList<EntityData> list = null;
		try
		{
			String result = String.valueOf(dataPackage.getData());
			if (result != null)
			{
				iFile = new ByteArrayInputStream(result.getBytes());
				RegistUserInfo handler = new RegistUserInfo();
				list = handler.parse(iFile);
				iFile.close();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return list;
	}

	// 获取登陆请求的返回结果
	private ArrayList<?> arrayLogin(int requestID, DataPackage dataPackage)
	{
		// Errors are caught and printed here, as in arrayRisgest, so a failure yields null. On
		// success the list comes from UserInfoXml reading the text as a stream.
		try
		{
			String result = String.valueOf(dataPackage.getData());
			if (result != null)
			{
				InputStream iFile = new ByteArrayInputStream(result.getBytes());
				UserInfoXml handler = new UserInfoXml();
				ArrayList<EntityData> list = handler.parse(iFile);
				iFile.close();
				return list;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	// 把二维数组数据转化为股票列表Bean
	private ArrayList<?> arrayToLocalSearchBeanList(int requestID, DataPackage dataPackage)
			throws Exception
	{
		// Delegates unchanged to arrayToStockBeanList.
		return arrayToStockBeanList(requestID, dataPackage);
	}

	private ArrayList<StockDataContext> arrayToStockBeanList(int requestID, DataPackage dataPackage)
			throws Exception
	{
		// The payload must already be a String[][] of rows. Any other type throws
		// ClassCastException, which getData turns into an empty list, and null or zero rows give
		// null.
		String[][] tempData = (String[][]) dataPackage.getData();
		ArrayList<StockDataContext> list = null;
		if (tempData == null || tempData.length == 0)
		{
			return null;
		}
		int size = tempData.length;
		list = new ArrayList<StockDataContext>();
		StockDataContext item = null;
		// Total and start index come from a MultiSnapShotPackage or a SearchPackage. For any other
		// package the total stays -1 and the start index 0. Every bean built below receives the
		// same total.
		int totalNum = -1;
		int startIndex = 0;
		if (dataPackage instanceof MultiSnapShotPackage)
		{
			startIndex = ((MultiSnapShotPackage) dataPackage).getStartIndex();
			totalNum = ((MultiSnapShotPackage) dataPackage).getTotal();
		}
		else if (dataPackage instanceof SearchPackage)
		{
			startIndex = ((SearchPackage) dataPackage).getStartIndex();
			totalNum = ((SearchPackage) dataPackage).getTotal();
		}
		// Null or empty rows are skipped, as are rows that StockDataContextParseUtil.arrayToBean
		// rejects with null. The result is therefore an empty list, not null, when no row
		// converts.
		for (int ii = 0; ii < size; ii++)
		{
			if (isEmptyArray(tempData[ii]))
			{
				continue;
			}
			else
			{
				item = StockDataContextParseUtil.arrayToBean(requestID, tempData[ii]);
				if (item != null)
				{
					item.setTotal(totalNum);
				}
				else
				{
					continue;
				}

				// The log tag is the row's position in the full result set: startIndex plus the
				// raw row index, counting skipped rows. With startIndex 20 and row 3 the tag is
				// "23".
				LogUtils.d(String.valueOf(startIndex + ii), item.getAttributeByID(4));
				list.add(item);
			}
		}

		return list;
	}

	// 把返回数据转化为股票报价Bean
	private ArrayList<StockOfferDataContext> arrayToStockOfferBeanList(int requestID,
			DataPackage dataPackage) throws Exception
	{
		String responseData = String.valueOf(dataPackage.getData());
		ArrayList<StockOfferDataContext> list;
		if (CommonUtils.isNull(responseData))
		{
			return null;
		}
		else
		{
			StockOfferDataContext tmp = new StockOfferDataContext(requestID);
			tmp.setStockOffer(responseData);
			list = new ArrayList<StockOfferDataContext>(1);
			list.add(tmp);
		}
		return list;
	}

	/**
	 * Does no parsing: the whole response text, via String.valueOf, goes into one XmlDataContext.
	 * Both image-and-text news detail and push history use this.
	 */
	private ArrayList<XmlDataContext> getXmlDataContext(int requestID, DataPackage dataPackage)
			throws Exception
	{
		ArrayList<XmlDataContext> imageData = new ArrayList<XmlDataContext>(1);
		XmlDataContext tmp = new XmlDataContext(requestID);
		tmp.setXml(String.valueOf(dataPackage.getData()));
		imageData.add(tmp);
		return imageData;
	}

	/**
	 * 获取登陆结果
	 */
	private ArrayList<User> getLoginResult(int requestID, DataPackage dataPackage) throws Exception
	{
		String responseData = String.valueOf(dataPackage.getData());
		ArrayList<User> user = null;
		if (CommonUtils.isNull(responseData))
		{
			user = null;
		}
		else
		{
			User otherUserInfo = new User(dataPackage.getRequestID());
			user = new ArrayList<User>(1);
			int startIndex = responseData.indexOf("<error>");
			if (startIndex != -1)
			{
				int endIndex = responseData.indexOf('<', startIndex + "<error>".length());
				if (endIndex != -1)
					otherUserInfo.setState(Integer.parseInt(responseData.substring(startIndex
							+ "<error>".length(), endIndex)));
				LogUtils.d("getLoginInfo", "error:" + otherUserInfo.getState());

				startIndex = responseData.indexOf("<userid>");
				if (startIndex != -1)
				{
					endIndex = responseData.indexOf('<', startIndex + "<userid>".length());
					if (endIndex != -1)
						otherUserInfo.setUserid(responseData.substring("<userid>".length()
								+ startIndex, endIndex));
					LogUtils.d("getLoginInfo", "userid:" + otherUserInfo.getUserid());

					startIndex = responseData.indexOf("<username>");
					if (startIndex != -1)
					{
						endIndex = responseData.indexOf('<', startIndex + "<username>".length());
						if (endIndex != -1)
						{
							String tmpStr = responseData.substring("<username>".length()
									+ startIndex, endIndex);
							if (tmpStr != null)
							{
								try
								{
									tmpStr = java.net.URLDecoder.decode(tmpStr, "GBK");
								}
								catch (Exception e)
								{
									LogUtils.d("getLoginInfo", "username:decode failed！");
								}
								otherUserInfo.setUsername(tmpStr);
							}
						}
						LogUtils.d("getLoginInfo", "username:" + otherUserInfo.getUsername());
					}

					startIndex = responseData.indexOf("<cookie>");
					if (startIndex != -1)
					{
						endIndex = responseData.indexOf('<', startIndex + "<cookie>".length());
						if (endIndex != -1)
							otherUserInfo.setUsertoken(responseData.substring("<cookie>".length()
									+ startIndex, endIndex));
						LogUtils.d("getLoginInfo", "usertoken:"
								+ (otherUserInfo.getUsertoken() != null ? "***" : null));
					}

					user.add(otherUserInfo);
				}
				else
				{
					otherUserInfo.setState(-1);
					user.add(otherUserInfo);
				}
			}
			else
			{
				otherUserInfo.setState(-1);
				user.add(otherUserInfo);
			}
		}
		return user;
	}

	/**
	 * 获取注册结果
	 */
	private ArrayList<User> getRegisterResult(int requestID, DataPackage dataPackage)
			throws Exception
	{
		String responseData = String.valueOf(dataPackage.getData());
		ArrayList<User> user = null;
		if (CommonUtils.isNull(responseData))
		{
			user = null;
		}
		else
		{
			User otherUserInfo = new User(dataPackage.getRequestID());
			user = new ArrayList<User>(1);
			int startIndex = responseData.indexOf("<state>");
			if (startIndex != -1)
			{
				int endIndex = responseData.indexOf('<', startIndex + "<state>".length());
				if (endIndex != -1)
					otherUserInfo.setState(Integer.parseInt(responseData.substring("<state>"
							.length() + startIndex, endIndex)));
				LogUtils.d("getRegisterInfo", "state:" + otherUserInfo.getState());
				if (otherUserInfo.getState() != 200)
				{
					user.add(otherUserInfo);
				}
				else
				{
					startIndex = responseData.indexOf("<userid>");
					if (startIndex != -1)
					{
						endIndex = responseData.indexOf('<', startIndex + "<userid>".length());
						if (endIndex != -1)
							otherUserInfo.setUserid(responseData.substring("<userid>".length()
									+ startIndex, endIndex));
						LogUtils.d("getRegisterInfo", "userid:" + otherUserInfo.getUserid());
					}

					startIndex = responseData.indexOf("<usertoken>");
					if (startIndex != -1)
					{
						endIndex = responseData.indexOf('<', startIndex + "<usertoken>".length());
						if (endIndex != -1)
							otherUserInfo.setUsertoken(responseData.substring("<usertoken>"
									.length() + startIndex, endIndex));
						LogUtils.d("getRegisterInfo", "usertoken:"
								+ (otherUserInfo.getUsertoken() != null ? "***" : null));
					}
					user.add(otherUserInfo);
				}
			}
			else
			{
				otherUserInfo.setState(109);
				user.add(otherUserInfo);
			}
		}
		return user;
	}

	/**
	 * 获取软件升级信息结果
	 */
	private ArrayList<SoftwareUpdateDataContext> getSoftUpdateResult(int requestID,
			DataPackage dataPackage) throws Exception
	{
		String[] responseData = (String[]) dataPackage.getData();
		ArrayList<SoftwareUpdateDataContext> updateData;
		if (isEmptyArray(responseData))
		{
			updateData = null;
		}
		else
		{
			updateData = new ArrayList<SoftwareUpdateDataContext>(1);
			SoftwareUpdateDataContext tmpData = new SoftwareUpdateDataContext(requestID);
			tmpData.setVersionName(responseData[0]);
			tmpData.setVersionCode(responseData[1]);
			tmpData.setSofturl(responseData[2]);
			updateData.add(tmpData);
		}
		return updateData;
	}

	private ArrayList<FundFlowDataContext> arrayToFundFlowList(int requestID,
			DataPackage dataPackage) throws Exception
	{
		String response = dataPackage.getData().toString();
		ArrayList<FundFlowDataContext> list = null;
		if (response != null && !"".equals(response))
		{
			list = FundFlowDataContextParseUtil.parse(response, requestID);
		}
		return list;
	}

	/**
	 * True for a null reference or a zero-length array; arrayToStockBeanList uses it to skip blank
	 * rows.
	 */
	private static final boolean isEmptyArray(String[] array)
	{
		return array == null || array.length == 0;
	}

}
