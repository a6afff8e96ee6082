/*
 * Turns an XML string of news items into a list of NewsContentDataContext objects using an
 * XmlPullParser. Both getNewsContentList overloads take element 0 of the given list as an
 * XmlDataContext. When its XML is not empty, they reset the static tag names and hand the XML to
 * parse. parse walks the pull events: an opening news tag starts a new object, and known child
 * tags inside it fill fields from their trimmed text. The closing news tag appends the object, and
 * the closing doc tag ends the loop. The tag-name fields are static and shared by every caller.
 */
package com.talrilia.fund.util;

import com.talrilia.fund.com.CommonUtils;
import com.talrilia.fund.data.resolver.impl.NewsContentDataContext;
import com.talrilia.fund.data.resolver.impl.XmlDataContext;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * @Description 资讯新闻内容解析器
 * @Package com.talrilia.fund.util
 * @Filename NewsContentDataContextParseUtil.java
 * 
 */
public class NewsContentDataContextParseUtil {
	/**
	 * 资讯数据根节点
	 */
	private static final String rootElementName = "doc";
	/**
	 * 资讯新闻标签
	 */
	private static String itemElementName = "news";
	/**
	 * 资讯新闻url
	 */
	private static final String urlElementName = "url";
	
	/**
	 * Tag whose trimmed text becomes the item id.
	 */
	private static final String idElementName = "id";

	
	/**
	 * 资讯新闻来源作者
	 */
	private static final String mediaElementName = "media";
	/**
	 * 资讯新闻时间
	 */
	private static String timeElementName = "date";
	
	/**
	 * Second tag that also fills newsTime. Each tag just calls setNewsTime, so if an item has both
	 * date and time, whichever comes later in the XML wins.
	 */
	private static String timeElementName_ = "time";
	
	/**
	 * 资讯新闻标题
	 */
	private static final String titleElementName = "title";
	/**
	 * 资讯新闻内容
	 */
	private static final String contentElementName = "content";
	/**
	 * 资讯新闻图片
	 */
	private static final String picUrlElementName = "picture";
	/**
	 * 发布地点
	 */
	private static final String placeElementName="place";
	
	
	/**
	 * 解析数据上下文中的资讯新闻
	 * 
	 * @param datacontexts
	 *            数据源
	 * @return 对应datacontext对象集合
	 */
	public static ArrayList<NewsContentDataContext> getNewsContentList(
			ArrayList<?> datacontexts) {
		// Stays null when element 0 is null or carries empty XML, so callers must handle a null
		// result.
		ArrayList<NewsContentDataContext> newsList = null;
		// An empty list throws IndexOutOfBoundsException here, and an element of another type
		// throws ClassCastException; neither is caught.
		XmlDataContext datacontext = (XmlDataContext) datacontexts.get(0);
		if (datacontext != null&&!CommonUtils.isNull(datacontext.getXml())) {
			// itemElementName is a non-final static shared by all callers, so it is reset before
			// each parse.
			itemElementName = "news";
			newsList = parse(datacontext.getXml());
		}
		return newsList;
	}
	
	/**
	 * 解析数据上下文中的资讯新闻
	 * 
	 * @param datacontexts
	 *            数据源
	 * @return 对应datacontext对象集合
	 */
	public static ArrayList<NewsContentDataContext> getNewsContentList(
			ArrayList<?> datacontexts,int reuqestID) {
		ArrayList<NewsContentDataContext> newsList = null;
		XmlDataContext datacontext = (XmlDataContext) datacontexts.get(0);
		if (datacontext != null&&!CommonUtils.isNull(datacontext.getXml())) {
			itemElementName = "news";
			// Unlike the one-argument overload, this one also resets the time tag name to date
			// before parsing.
			timeElementName = "date";
			newsList = parse(datacontext.getXml());
		}
		return newsList;
	}
	
    /**
     * 执行数据上下文装配
     * @param xmlResult
     * @return
     */
	public static ArrayList<NewsContentDataContext> parse(String xmlResult) {
		// After setInput the first event is START_DOCUMENT, which creates this list. If parsing
		// fails later, the method still returns the items gathered so far.
		ArrayList<NewsContentDataContext> dataarray = null;
		// 标准解析xml数据节点
		StringReader reader = null;
		try {
			reader = new StringReader(xmlResult);
//			解析流程
			XmlPullParserFactory pullFactory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = pullFactory.newPullParser();
			parser.setInput(reader);

			int eventType = parser.getEventType();
			NewsContentDataContext dataContext = null;
			boolean doneParsing = false;
			// True only between an opening and a closing news tag. Child tags met outside an item
			// are skipped, so dataContext is set whenever a setter below runs.
			boolean startEntryElementFlag = false;
			while (eventType != XmlPullParser.END_DOCUMENT && !doneParsing) {
				String elementName = null;
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT: {
					dataarray = new ArrayList<NewsContentDataContext>();
					break;
				}
				case XmlPullParser.START_TAG: {
					elementName = parser.getName();
					// Matching ignores case, so NEWS and News also open an item.
					if (elementName.equalsIgnoreCase(itemElementName)) {
						dataContext = new NewsContentDataContext();
						startEntryElementFlag = true;
					} else {
						if (startEntryElementFlag) {
							if (elementName.equalsIgnoreCase(urlElementName)) {
								// nextText reads the element's text and leaves the parser on that
								// element's END_TAG, which parser.next() then steps past. Because
								// of this, the closing tags of fields never reach the END_TAG
								// branch. For <title> A </title> the stored title is A.
								String text = parser.nextText().trim();
								dataContext.setUrl(text);
							} else if (elementName.equalsIgnoreCase(idElementName)) {
								String text = parser.nextText().trim();
								dataContext.setId(text);
							}else if (elementName.equalsIgnoreCase(mediaElementName)) {
								String text = parser.nextText().trim();
								dataContext.setMedia(text);
							} else if (elementName
									.equalsIgnoreCase(titleElementName)) {
								String text = parser.nextText().trim();
								dataContext.setTitle(text);
							} else if (elementName
									.equalsIgnoreCase(contentElementName)) {
								String text = parser.nextText().trim();
								dataContext.setContent(text);
							} else if (elementName
									.equalsIgnoreCase(timeElementName)) {
								String text = parser.nextText().trim();
								dataContext.setNewsTime(text);
							}else if (elementName
									.equalsIgnoreCase(picUrlElementName)) {
								String text = parser.nextText().trim();
								dataContext.setPicUrl(text);
							}else if (elementName
									.equalsIgnoreCase(placeElementName)) {
								String text = parser.nextText().trim();
								dataContext.setPlace(text);
							}
							
							else if (elementName.equalsIgnoreCase(timeElementName_)) {
								String text = parser.nextText().trim();
								dataContext.setNewsTime(text);
							}

						}
					}
					break;
				}

				case XmlPullParser.END_TAG: {
					elementName = parser.getName();
					// The flag check keeps a closing news tag with no matching opening tag from
					// adding a null entry.
					if (elementName.equalsIgnoreCase(itemElementName)
							&& startEntryElementFlag) {
						dataarray.add(dataContext);
						dataContext = null;
						startEntryElementFlag = false;
					} else if (elementName.equalsIgnoreCase(rootElementName)) {
						if (!doneParsing) {
							// Stops the loop at the closing doc tag, so anything after the root is
							// never read.
							doneParsing = true;
						}
					}
					break;
				}
				}
				eventType = parser.next();
			}
			
				

				
		} catch (Exception e) {
			// Any parse or I/O error is printed and swallowed, and the caller gets the partial
			// list or null.
			e.printStackTrace();
		} finally {
			try {
				if (reader != null)
					reader.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Requests a garbage collection after every parse.
		System.gc();
		return dataarray;
	}

}
