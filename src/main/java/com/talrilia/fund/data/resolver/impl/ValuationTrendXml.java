/*
 * Turns an XML string into a list of ValuationTrendDataContext, with one entry for each "mindata"
 * element, using an XmlPull parser. The values of Date, rateFee, lckRate, Buy, Fixinvest,
 * unitnetvalue and status are held in local variables as they are read. Each of these values must
 * therefore come before the mindata elements it should apply to. setValue derives each entry's
 * change and percentage amplitude from the mindata value against the last unit net value. An
 * exception stops parsing and returns the entries built so far, or null if START_DOCUMENT was
 * never reached.
 */
package com.talrilia.fund.data.resolver.impl;

import com.talrilia.fund.com.CommonUtils;
import com.talrilia.fund.util.Utility;

import java.io.StringReader;
import java.text.NumberFormat;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ValuationTrendXml {
	public static ArrayList<ValuationTrendDataContext> parse(String xmlStr,
			int requestID) {

		StringReader read = null;
		ArrayList<ValuationTrendDataContext> list = null;
		ValuationTrendDataContext ctx = null;

		try {

			read = new StringReader(xmlStr);

			XmlPullParserFactory pullFactory = XmlPullParserFactory.newInstance();
			XmlPullParser mXmlPullParser = pullFactory.newPullParser();

			mXmlPullParser.setInput(read);

			int eventType = mXmlPullParser.getEventType();

			String name = null;
			String date = null;
			// Starts at 0 and keeps its last successfully parsed value, so a malformed
			// unitnetvalue leaves the previous one in force.
			float unitnetvalue = 0;
			// Becomes 1 only when the status text is exactly "OPEN" (case-sensitive), and 0 for
			// any other text.
			int state = 0;

			String subscribeFull = null;
			String subscribeLack = null;
			String tradeBuy = null;
			String tradePledge = null;

			String unitnetvalue_str = null;

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					list = new ArrayList<ValuationTrendDataContext>();
					break;
				case XmlPullParser.START_TAG:
					name = mXmlPullParser.getName();
					// The "data" tag carries no text that is read here, so it is skipped.
					if ("data".equals(name)) {
						break;
					}
					if ("Date".equals(name)) {
						date = mXmlPullParser.nextText();
					} else if ("rateFee".equals(name)) {
						subscribeFull = mXmlPullParser.nextText();
					} else if ("lckRate".equals(name)) {
						subscribeLack = mXmlPullParser.nextText();
					} else if ("Buy".equals(name)) {
						tradeBuy = mXmlPullParser.nextText();
					} else if ("Fixinvest".equals(name)) {
						tradePledge = mXmlPullParser.nextText();
					} else if ("unitnetvalue".equals(name)) {
						unitnetvalue_str = mXmlPullParser.nextText();
						if (!CommonUtils.isNull(unitnetvalue_str)) {
							try {
								unitnetvalue = Float.parseFloat(unitnetvalue_str);
							} catch (Exception e) {
							}
						}
					} else if ("status".equals(name)) {
						String states = mXmlPullParser.nextText();
						if ("OPEN".equals(states)) {
							state = 1;
						} else {
							state = 0;
						}
					} else if ("mindata".equals(name)) {
						// Each mindata element creates a new context that copies the values read
						// so far.
						ctx = new ValuationTrendDataContext(requestID);
						ctx.setEnddate(date);
						String minData_str = mXmlPullParser.nextText();
						// Unparsable mindata text falls back to 0.
						float minData = 0;
						try {
							minData = Float.parseFloat(minData_str);
						} catch (Exception e) {
						}
						setValue(ctx, minData, unitnetvalue);
						ctx.setState(state);

						try {
							// An empty or missing fee rate becomes "--", while Buy and Fixinvest
							// below default to "0".
							ctx.setSubscribeFull(null != subscribeFull
									&& !subscribeFull.equalsIgnoreCase("") ? subscribeFull
									: "--");
							ctx.setSubscribeLack(null != subscribeLack
									&& !subscribeLack.equalsIgnoreCase("") ? subscribeLack
									: "--");
							ctx.setTradeBuy(null != tradeBuy
									&& !tradeBuy.equalsIgnoreCase("") ? tradeBuy
									: "0");
							ctx.setTradePledge(null != tradePledge
									&& !tradePledge.equalsIgnoreCase("") ? tradePledge
									: "0");
						} catch (Exception e) {
						}

						// The list is non-null here because the parser reports START_DOCUMENT
						// first, which creates it.
						list.add(ctx);
					}
					break;
				case XmlPullParser.END_TAG:

					break;
				}
				// After nextText the parser sits on the element's END_TAG, so next() moves past
				// it.
				eventType = mXmlPullParser.next();
			}
		} catch (Exception e) {

		} finally {
			if (read != null)
				read.close();
		}
		return list;
	}

	/**
	 * Stores both values and derives the change and the amplitude. For example, minData 1.2345
	 * against lastNetValue 1.2 gives a change of about 0.0345 and an amplitude of about 2.875.
	 */
	private static void setValue(ValuationTrendDataContext ctx, float minData,
			float lastNetValue) {

		if (ctx != null) {
			ctx.setLastNetValue(lastNetValue);
			ctx.setMindata(minData);

			float change = minData - lastNetValue;
			// The default-locale NumberFormat keeps at most 4 fraction digits and may add grouping
			// separators before Utility.formatStr is applied.
			NumberFormat nf = NumberFormat.getNumberInstance();
			nf.setMaximumFractionDigits(4);
			String nfChange = nf.format(change);
			nfChange = Utility.formatStr(String.valueOf(nfChange), 4);
			ctx.setChange(nfChange);

			float amplitude = (change / lastNetValue) * 100;
			String nfAmplitude;
			// Only positive amplitudes get an explicit "+"; a negative one keeps the minus sign
			// from String.valueOf, and zero gets no sign.
			if (amplitude > 0) {
				nfAmplitude = "+"
						+ Utility.formatStr(String.valueOf(amplitude), 2) + "%";
			} else {
				nfAmplitude = Utility.formatStr(String.valueOf(amplitude), 2)
						+ "%";
			}
			ctx.setAmplitude(nfAmplitude);
		}
	}
}
