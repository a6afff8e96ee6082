/*
 * Orders FundDataContext items by one numeric column chosen at construction, in either direction.
 * Each compare call picks the string field named by sortType from both items, strips percent signs
 * from the five growth-rate fields, and parses both values to float. Blank or unparsable values
 * count as 0. A requestType of 1 gives descending order and 0 gives ascending; any other value
 * makes every pair compare equal.
 */
package com.talrilia.fund.data.resolver.impl;

import com.talrilia.fund.com.CommonUtils;

import java.util.Comparator;

/**
 * @description 基金排名比较器类
 */
public class FundComparator implements Comparator<FundDataContext> {
	/**
	 * Column codes accepted as sortType; each selects one getter in compare.
	 */
	public static final int FUNDRANKINUNIT = 2;
	public static final int FUNDRANKINTOTAL = 3;
	public static final int FUNDRANKINDAY = 4;
	public static final int FUNDRANKINWEEK = 5;
	public static final int FUNDRANKINMONTH = 6;
	public static final int FUNDRANKINSEASON = 7;
	public static final int FUNDRANKINYEARS = 8;
	public static final int FUNDRANKINMYRIA = 12;
	public static final int FUNDRANKINSEVEN = 13;

	private int sortType;
	private int requestType;
	/**
	 * Scratch values written on each compare call, holding the two raw strings before parsing.
	 */
	private String data1, data2;

	public FundComparator(int sortType, int requestType) {
		this.sortType = sortType;
		this.requestType = requestType;
	}

	@Override
	public int compare(FundDataContext object1, FundDataContext object2) {
		switch (sortType) {
		case FUNDRANKINUNIT:
			data1 = object1.getUnitValue();
			data2 = object2.getUnitValue();
			break;
		case FUNDRANKINTOTAL:
			data1 = object1.getTotalValue();
			data2 = object2.getTotalValue();
			break;
		case FUNDRANKINDAY:
			data1 = object1.getDayGrowthRate();
			data2 = object2.getDayGrowthRate();
			// Example: "1.25%" becomes "1.25", which parses to 1.25f; without stripping,
			// parseFloat would throw and the value would fall back to 0.
			if(data1!=null){
				data1 = data1.replaceAll("%", "");
			}
			if(data2!=null){
				data2 = data2.replaceAll("%", "");
			}
			break;
		case FUNDRANKINWEEK:
			data1 = object1.getWeekGrowthRate();
			data2 = object2.getWeekGrowthRate();
			if(data1!=null){
				data1 = data1.replaceAll("%", "");
			}
			if(data2!=null){
				data2 = data2.replaceAll("%", "");
			}
			break;
		case FUNDRANKINMONTH:
			data1 = object1.getMonthGrowthRate();
			data2 = object2.getMonthGrowthRate();
			if(data1!=null){
				data1 = data1.replaceAll("%", "");
			}
			if(data2!=null){
				data2 = data2.replaceAll("%", "");
			}
			break;
		case FUNDRANKINSEASON:
			data1 = object1.getSeasonGrowthRate();
			data2 = object2.getSeasonGrowthRate();
			if(data1!=null){
				data1 = data1.replaceAll("%", "");
			}
			if(data2!=null){
				data2 = data2.replaceAll("%", "");
			}
			break;
		case FUNDRANKINYEARS:
			data1 = object1.getYearsGrowthRate();
			data2 = object2.getYearsGrowthRate();
			if(data1!=null){
				data1 = data1.replaceAll("%", "");
			}
			if(data2!=null){
				data2 = data2.replaceAll("%", "");
			}
			break;
		case FUNDRANKINMYRIA:
			data1 = object1.getMyriaProfit();
			data2 = object2.getMyriaProfit();
			break;
		case FUNDRANKINSEVEN:
			data1 = object1.getSevenProfitRate();
			data2 = object2.getSevenProfitRate();
			break;
		}
		// Defaults used when a value is null, blank per CommonUtils.isNull, or fails to parse.
		float p1 = 0;
		float p2 = 0;
		if (!CommonUtils.isNull(data1)) {
				try {
					p1 = Float.parseFloat(data1);
				} catch (NumberFormatException e) {

				}
		}
		if (!CommonUtils.isNull(data2)) {
				try {
					p2 = Float.parseFloat(data2);
				} catch (NumberFormatException e) {

				}
		}

		// 1: descending, 0: ascending
		int result = 0;
		// Descending example: p1 = 3.0 and p2 = 1.5 give -1, so the first item is placed ahead.
		if (requestType == 1) {
			if (p1 > p2)
				result = -1;
			else if (p1 < p2)
				result = 1;
		} else if (requestType == 0) {
			if (p1 > p2)
				result = 1;
			else if (p1 < p2)
				result = -1;
		}
		return result;
	}
}
