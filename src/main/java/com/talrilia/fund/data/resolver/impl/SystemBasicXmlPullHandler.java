/*
 * Pull-parses an XML stream and turns each occurrence of the entry element into one EntityData.
 * parse creates the list at document start and creates entityData when an entry tag opens. It
 * hands every start tag inside the entry to the subclass's setData, then appends the entity when
 * the entry closes. startEntryElementFlag carries that in-entry state from event to event. An
 * updatetime element anywhere is stored in time, and setid is an empty hook called right after
 * each entity is created.
 */
package com.talrilia.fund.data.resolver.impl;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

 /**
  * 类说明: Xml解析的基类 所有对于Xml文件的解析类必须要继承此类
  */
public abstract class SystemBasicXmlPullHandler {

	public ArrayList<EntityData> entityDataList = null;// 相应实体集合
	public EntityData entityData = null;
	public String time;// 数据更新时间
	private Boolean startEntryElementFlag = false;// 开始解析标识
	private String inputEnced = "utf-8";// 输入流的编码格式
	private String kTimeElementName = "updatetime";// 默认更新时间元素节点名称
	private String kStartElementName;// 开始元素节点名称
	private String kEntryElementName;// 数据节点名称

	/**
	 * 抽象方法用于对相应元素进行操作
	 * 
	 * @param str
	 * @param xmlPullParser
	 * @param data
	 */
	public abstract void setData(String str, XmlPullParser xmlPullParser,
			String data);

	/**
	 * 构造函数 继承并实现此抽象类时，必须要给出输入流的编码方式 对应XML的开始节点名称 XML的实体节点名称 这样做是因为大多数情况下，
	 * Xml在解析过程中，他的第一个元素就是记录Xml数据的开始元素，而这个Xml数据的实体节点则是指这些开始元素的子元素，那么把这些信息添加在构造函数中这样就不用每个继承
	 * 此抽象类的类都要写一个区分开始、实体解析逻辑代码块
	 * 
	 * @param InputEnced
	 *            参数：文件编码方式 例如：UTF-8，GB2312 等
	 * @param StartElement
	 *            参数：开始元素节点名称 例如：doc 等
	 * @param Entry
	 *            参数：实体子节点名称例如 data 等
	 */
	public SystemBasicXmlPullHandler(String InputEnced, String StartElement,
			String Entry) {
		// An empty encoding keeps the utf-8 default. Any other value, null included, replaces it
		// and is passed to setInput.
		if (!"".equalsIgnoreCase(InputEnced)) {
			inputEnced = InputEnced;
		}

		kStartElementName = StartElement;
		kEntryElementName = Entry;
	}

	/**
	 * xml解析实现，可以获得解析Xml之后的实体集合
	 * 
	 * @param inStream
	 *            Xml数据流
	 * @return 返回数据实体列表
	 */
	public ArrayList<EntityData> parse(InputStream inStream) {

		try {
			XmlPullParserFactory pullFactory = XmlPullParserFactory
					.newInstance();
			XmlPullParser xmlPullParser = pullFactory.newPullParser();
			xmlPullParser.setInput(inStream, inputEnced);
			int eventType = xmlPullParser.getEventType();
			boolean done = false;
			String data;
			while (XmlPullParser.END_DOCUMENT != eventType && !done) {
				switch (eventType) {
				// 文档开始事件 初始化资源
				case XmlPullParser.START_DOCUMENT:
					entityDataList = new ArrayList<EntityData>();
					break;
				// 元素开始事件解析所有元素
				case XmlPullParser.START_TAG:
					String str = xmlPullParser.getName();
					data = null;

					if (str.equalsIgnoreCase(kTimeElementName)) {
						data = xmlPullParser.nextText();
						time = data;
					}
					if (str.equalsIgnoreCase(kStartElementName)) {
					}
					if (str.equalsIgnoreCase(kEntryElementName)) {
						entityData = new EntityData();
						startEntryElementFlag = true;

						setid(xmlPullParser);

					}

					// Called for the entry tag itself as well as for every nested start tag until
					// the entry closes.
					if (startEntryElementFlag) {
						setData(str, xmlPullParser, null);
					}
					break;
				case XmlPullParser.END_TAG:
					str = xmlPullParser.getName();
					// Only the closing entry tag adds the entity, so an entry cut off by a parse
					// error never reaches the list.
					if (str.equalsIgnoreCase(kEntryElementName)
							&& startEntryElementFlag) {
						entityDataList.add(entityData);
						startEntryElementFlag = false;
					}
					break;
				default:
					break;
				}
				// Leaf elements read by nextText are already on their end tag, so this step moves
				// past it and those END_TAG events never reach the switch.
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
			// Errors are printed, and whatever entityDataList holds is returned. After a failure
			// before the document start event that is its earlier value, which is null for a new
			// handler.
			e.printStackTrace();
		}
		return entityDataList;
	}

	public void setid(XmlPullParser xmlPullParser) {

	}
}
