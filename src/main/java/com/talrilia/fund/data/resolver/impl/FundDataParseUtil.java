/*
 * Turns a JSON response into fund records for a comma-separated list of fund codes, keeping the
 * order of the codes. The response is an object keyed by code whose values are themselves JSON
 * text. Each value is parsed and routed by its "kind" to parseCommonFundData or
 * parseMoneyFundData. A code with no entry is looked up in StockBaseInfoTableUtil.stockList
 * through LocalSearchFilter instead. A malformed entry stops the loop, and the records built so
 * far are returned.
 */
package com.talrilia.fund.data.resolver.impl;

import com.talrilia.fund.com.CommonUtils;
import com.talrilia.fund.search.LocalSearchFilter;
import com.talrilia.fund.search.StockBaseInfoTableUtil;
import com.talrilia.fund.util.LogUtils;
import com.talrilia.fund.util.Utility;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 基金数据解析类
 */
public class FundDataParseUtil {

	public static ArrayList<FundDataContext> parse(String codeStr,
			String jsonStr, int requestID) {
		ArrayList<FundDataContext> fundList = null;
		// Null or blank codes give a null result, while invalid JSON gives an empty list, so
		// callers must handle both.
		if (!CommonUtils.isNull(codeStr)) {
			// A duplicate code yields a duplicate record; blank items such as the middle of "a,,b"
			// are skipped below.
			String[] codeArray = codeStr.split(",");
			if (codeArray == null || codeArray.length == 0)
				return fundList;
			fundList = new ArrayList<FundDataContext>();
			JSONObject jObj;
			try {
				jObj = new JSONObject(jsonStr);
			} catch (JSONException e) {
				return fundList;
			}
			try {
				JSONObject jsonTemp;
				String fundCode;
				for (int i = 0; i < codeArray.length; i++) {
					fundCode = codeArray[i];
					if(CommonUtils.isNull(fundCode))
						continue;
					String content = null;
					try {
						// A missing key throws here; the trace is printed and content stays null,
						// which routes the code to the local lookup.
						content = jObj.getString(fundCode);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					FundDataContext fc = null;
					if(CommonUtils.isNull(content)){
						fc = LocalSearchFilter.selectFund(StockBaseInfoTableUtil.stockList, fundCode);
						if(fc!=null)
							fundList.add(fc);
						continue;
					}
					jsonTemp = new JSONObject(content);
					int fundType = jsonTemp.getInt("kind");
					switch (fundType) {
					case 0:
					case 1:
						fc = parseCommonFundData(jsonTemp, requestID, fundType);
						break;
					case 2:
					case 3:
						fc = parseMoneyFundData(jsonTemp, requestID, fundType);
						break;
					// Kinds other than 0 to 3 add nothing.
					default:
						break;
					}
					if(fc!=null)
						fundList.add(fc);
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.e("FundDataParseUtil", e.getMessage());
			}
		}

		return fundList;
	}

	public static FundDataContext parseCommonFundData(JSONObject jsonObj,
			int requestID, int kind) throws JSONException {
		FundDataContext fc = new FundDataContext(requestID);
        fc.setFundType(kind);
		// Each getString throws JSONException on a missing key, and the caller's outer catch then
		// ends its loop.
		fc.setFundcode(jsonObj.getString("code"));
		// If the code matches Utility.FundBalanceTreasureCode ignoring case and the name lacks
		// Utility.FundBalanceTreasureName, that name is appended; otherwise the name is kept as
		// is.
		fc.setFundname(jsonObj.getString("code") != null
				&& jsonObj.getString("code").equalsIgnoreCase(Utility.FundBalanceTreasureCode)
				&& !jsonObj.getString("name").contains(Utility.FundBalanceTreasureName) ? jsonObj
				.getString("name") + Utility.FundBalanceTreasureName
				: jsonObj.getString("name"));
		fc.setUnitValue(jsonObj.getString("unit"));
		fc.setTotalValue(jsonObj.getString("net"));
		fc.setDayGrowthRate(jsonObj.getString("rate"));
		fc.setWeekGrowthRate(jsonObj.getString("week"));
		fc.setMonthGrowthRate(jsonObj.getString("month"));
		fc.setSeasonGrowthRate(jsonObj.getString("season"));
		fc.setYearsGrowthRate(jsonObj.getString("year"));
		fc.setTime(jsonObj.getString("time"));
		// Kind 0 records leave buyOK and pledgeOK null.
		if(kind!=0){
			fc.setBuyOK(jsonObj.getString("buy"));  
			fc.setPledgeOK(jsonObj.getString("fixinvest")); 
		}
		return fc;
	}

	public static FundDataContext parseMoneyFundData(JSONObject jsonObj,
			int requestID, int kind) throws JSONException {
		FundDataContext fc = new FundDataContext(requestID);
        fc.setFundType(kind);
		fc.setFundcode(jsonObj.getString("code"));
		fc.setFundname(jsonObj.getString("code") != null
				&& jsonObj.getString("code").equalsIgnoreCase(Utility.FundBalanceTreasureCode)
				&& !jsonObj.getString("name").contains(Utility.FundBalanceTreasureName) ? jsonObj
				.getString("name") + Utility.FundBalanceTreasureName
				: jsonObj.getString("name"));
		// Money funds map "unit" to myriaProfit and "net" to sevenProfitRate, so the same keys
		// fill different fields by kind.
		fc.setMyriaProfit(jsonObj.getString("unit"));
		fc.setSevenProfitRate(jsonObj.getString("net"));
		fc.setTime(jsonObj.getString("time"));
		fc.setBuyOK(jsonObj.getString("buy"));  
		fc.setPledgeOK(jsonObj.getString("fixinvest")); 
		return fc;
	}
}
