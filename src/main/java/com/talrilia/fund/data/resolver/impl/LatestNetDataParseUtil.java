/*
 * Turns a paged XML reply of fund quotes into a list of FundDataContext rows. parse chooses one of
 * two pull-parser loops by the kind code. One loop reads unit and cumulative values with
 * day-to-year growth rates, and the other reads the preprofit and convert7prof fields. Both loops
 * copy the Total and PageCount values already read onto each data entry, number the entries from
 * the page number, and add each entry to the list when its data element closes.
 */
package com.talrilia.fund.data.resolver.impl;

import android.text.TextUtils;

import com.talrilia.fund.util.Utility;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class LatestNetDataParseUtil {

	/**
	 * A kind outside both groups falls through and returns null, so callers cannot tell an unknown
	 * kind from a failed parse by the result alone.
	 */
	public static ArrayList<FundDataContext> parse(String xmlStr,
			int requestID, String kind,int page) {
		ArrayList<FundDataContext> list = null;

		if ("KFS".equals(kind) || "GPX".equals(kind) || "PZX".equals(kind)
				|| "ZQX".equals(kind) || "BBX".equals(kind)
				|| "ETF".equals(kind) || "LOF".equals(kind)
				|| "QDII".equals(kind) || "FOF".equals(kind)
				|| "ZSX".equals(kind) || "LJX".equals(kind)
				|| "CXX".equals(kind) || "FBS".equals(kind)) {

			list = parseCommondFund(xmlStr, requestID, page);

		} else if ("HBX".equals(kind) || "CXLCX".equals(kind)) {

			list = parseMoneyFund(xmlStr, requestID, page);

		}

		return list;
	}


	private static ArrayList<FundDataContext> parseCommondFund(String xmlStr,
			int requestID, int page) {

		ArrayList<FundDataContext> list = null;

		StringReader read = null;

		FundDataContext fdc = null;

		int total = 0;
		int pageCount = 0;

		// Positions are zero-based and assume 30 rows per page. Page 1 starts at 0, and page 3
		// starts at (3-1)*30 = 60, so its entries get 60, 61 and so on. A page of 0 or less gives
		// negative positions.
		int index = (page - 1) * 30;

		try {
			read = new StringReader(xmlStr);

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

			XmlPullParser xmlPullParser = factory.newPullParser();

			xmlPullParser.setInput(read);

			// The parser's first event is START_DOCUMENT, so the list exists before any element is
			// read. Each nextText call leaves the parser on that child's END_TAG, and the next()
			// at the bottom moves past it, so in practice only the END_TAG of data reaches the
			// END_TAG case.
			int eventType = xmlPullParser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {

				String localName = null;

				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:

					list = new ArrayList<FundDataContext>();

					break;
				case XmlPullParser.START_TAG:

					localName = xmlPullParser.getName();

					// Total and PageCount reach only the data entries that start after them; an
					// earlier entry keeps 0. Empty or non-digit text such as -1 or 12.5 leaves the
					// value at 0, and a digit string too long for an int throws into the outer
					// catch.
					if ("Total".equals(localName)) {

						String s = xmlPullParser.nextText();
						if (!TextUtils.isEmpty(s) && TextUtils.isDigitsOnly(s)) {
							total = Integer.parseInt(s);
						}

					} else if ("PageCount".equals(localName)) {

						String p = xmlPullParser.nextText();

						if (!TextUtils.isEmpty(p) && TextUtils.isDigitsOnly(p)) {
							pageCount = Integer.parseInt(p);
						}

					} else if ("data".equals(localName)) {
						// Any data element replaces fdc, so the child elements that follow are
						// written into this new entry.
						fdc = new FundDataContext(requestID);

						fdc.setTotal(total);

						fdc.setPageCount(pageCount);

						// The position is assigned before it is incremented, so the first entry on
						// the page gets exactly the starting index.
						fdc.setIndex(index);

						index += 1;

					} else if ("code".equals(localName)) {

						if (fdc != null)
							fdc.setFundcode(xmlPullParser.nextText());
					} else if ("name".equals(localName)) {

						if (fdc != null)
							fdc.setFundname(xmlPullParser.nextText());
					} else if ("unitnetvalue".equals(localName)) {
						if (fdc != null)
							fdc.setUnitValue(xmlPullParser.nextText());
					} else if ("netvalue".equals(localName)) {
						if (fdc != null)
							fdc.setTotalValue(xmlPullParser.nextText());
					} else if ("dayrate".equals(localName)) {
						if (fdc != null)
							fdc.setDayGrowthRate(xmlPullParser.nextText());
					} else if ("weekrate".equals(localName)) {

						if (fdc != null) {
							fdc.setWeekGrowthRate(xmlPullParser.nextText());
						}
					} else if ("monthrate".equals(localName)) {
						fdc.setMonthGrowthRate(xmlPullParser.nextText());
					} else if ("seasonrate".equals(localName)) {
						fdc.setSeasonGrowthRate(xmlPullParser.nextText());
					} else if ("thisyearrate".equals(localName)) {
						fdc.setYearsGrowthRate(xmlPullParser.nextText());
					} else if ("enddate".equals(localName)) {
						fdc.setTime(xmlPullParser.nextText());

					} else if ("Buy".equals(localName)) {
						fdc.setBuyOK(xmlPullParser.nextText());
					} else if ("Fixinvest".equals(localName)) {
						fdc.setPledgeOK(xmlPullParser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					localName = xmlPullParser.getName();

					// Closing data hands the entry to the list and clears fdc, so the next entry
					// starts fresh at its own data tag.
					if ("data".equals(localName)) {
						if (list != null) {
							
							// The balance-treasure fund gets its product name appended once
							try {
								// For the fund whose code equals Utility.FundBalanceTreasureCode,
								// Utility.FundBalanceTreasureName is appended to the name. The
								// contains check stops a second copy if the reply already has it,
								// and any exception here is dropped so the entry is still added.
								if (fdc != null && fdc.getFundcode() != null
										&& fdc.getFundcode().contentEquals(Utility.FundBalanceTreasureCode)) {
									if(fdc.getFundname() != null && !fdc.getFundname().contains(Utility.FundBalanceTreasureName)  ){
										fdc.setFundname(fdc.getFundname() + Utility.FundBalanceTreasureName);
									}
								}
							} catch (Exception e) {
							}
							
							
							
							list.add(fdc);
							fdc = null;							
						}
					}
					break;
				default:
					break;
				}
				eventType = xmlPullParser.next();
			}
			if (read != null) {
				read.close();
			}

		} catch (Exception e) {

			// Reached on any parse failure. The loop stops, and the method returns the rows
			// finished so far. It returns null when the reader was never built, for example when
			// xmlStr is null and the StringReader constructor throws.
			if (read != null) {
				read.close();
			}
		} finally {

			if (read != null) {
				read.close();
			}
		}

		return list;
	}

	/**
	 * Runs the same loop as parseCommondFund, but a data entry reads preprofit and convert7prof in
	 * place of net values and period growth rates. Total, PageCount, positions, enddate, Buy,
	 * Fixinvest and the name suffix are handled the same way.
	 */
	private static ArrayList<FundDataContext> parseMoneyFund(String xmlStr,
			int requestID, int page) {

		ArrayList<FundDataContext> list = null;

		StringReader read = null;

		FundDataContext fdc = null;

		int total = 0;
		int pageCount = 0;

		int index = (page - 1) * 30;

		try {
			read = new StringReader(xmlStr);

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

			XmlPullParser xmlPullParser = factory.newPullParser();

			xmlPullParser.setInput(read);

			int eventType = xmlPullParser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {

				String localName = null;

				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:

					list = new ArrayList<FundDataContext>();

					break;
				case XmlPullParser.START_TAG:

					localName = xmlPullParser.getName();

					if ("Total".equals(localName)) {

						String s = xmlPullParser.nextText();
						if (!TextUtils.isEmpty(s) && TextUtils.isDigitsOnly(s)) {
							total = Integer.parseInt(s);
						}

					} else if ("PageCount".equals(localName)) {

						String p = xmlPullParser.nextText();

						if (!TextUtils.isEmpty(p) && TextUtils.isDigitsOnly(p)) {
							pageCount = Integer.parseInt(p);
						}

					} else if ("data".equals(localName)) {
						fdc = new FundDataContext(requestID);

						fdc.setTotal(total);

						fdc.setPageCount(pageCount);

						fdc.setIndex(index);

						index += 1;

					} else if ("code".equals(localName)) {

						if (fdc != null)
							fdc.setFundcode(xmlPullParser.nextText());
					} else if ("name".equals(localName)) {

						if (fdc != null)
							fdc.setFundname(xmlPullParser.nextText());
					} else if ("preprofit".equals(localName)) {
						
						if (fdc != null)
							fdc.setMyriaProfit(xmlPullParser.nextText());
							
					} else if ("convert7prof".equals(localName)) {
						
						if (fdc != null)
							fdc.setSevenProfitRate(xmlPullParser.nextText());
					} else if ("enddate".equals(localName)) {
						fdc.setTime(xmlPullParser.nextText());
					} else if ("Buy".equals(localName)) {
						fdc.setBuyOK(xmlPullParser.nextText());
					} else if ("Fixinvest".equals(localName)) {
						fdc.setPledgeOK(xmlPullParser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					localName = xmlPullParser.getName();

					if ("data".equals(localName)) {
						if (list != null) {
							
							// The balance-treasure fund gets its product name appended once
							try {
								if (fdc != null && fdc.getFundcode() != null
										&& fdc.getFundcode().contentEquals(Utility.FundBalanceTreasureCode)) {
									if(fdc.getFundname() != null && !fdc.getFundname().contains(Utility.FundBalanceTreasureName)  ){
										fdc.setFundname(fdc.getFundname() + Utility.FundBalanceTreasureName);
									}
								}
							} catch (Exception e) {
							}
							
							list.add(fdc);
							fdc = null;
						}
					}
					break;
				default:
					break;
				}
				eventType = xmlPullParser.next();
			}
			if (read != null) {
				read.close();
			}

		} catch (Exception e) {

			if (read != null) {
				read.close();
			}
		} finally {

			if (read != null) {
				read.close();
			}
		}

		return list;
	}

}
