/*
 * Maps server responses given as string arrays onto StockDataContext objects. Each private int
 * array lists, in response order, which StockID field each array position fills, and
 * RETURN_KEY_MAP ties a request ID to one such list. The static block registers only
 * R.string.COMMAND_PMD_MARK, with the 15-field RETURN_ZXG_STOCK_IDS layout. arrayToBean and
 * StockDataContext's parcel code both look up this map, so changing a layout changes both the
 * array length accepted and the parcel format.
 */
package com.talrilia.fund.data.resolver.impl;

import com.talrilia.fund.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 类说明: 股票多数据类型解析模板
 */
public class StockDataContextParseUtil {

	/** 股票信息 **/
	private static final int[] RETURN_STOCK_IDS = { StockID.STOCK_INNERCODE,
			StockID.STOCK_MARK, StockID.STOCK_CODE, StockID.STOCK_NAME,
			StockID.NEWPRICE, StockID.RISE, StockID.MARKUP,
			StockID.TURNOVER_RATIO, StockID.VOLUME, StockID.TURNOVER,
			StockID.VOLUME_RATE, StockID.RISE_SPEED, StockID.AMPLITUDE,StockID.LASTPRICE};

	/**自选股**/
	private static final int[] RETURN_ZXG_STOCK_IDS =
		{ StockID.STOCK_INNERCODE, StockID.STOCK_MARK, StockID.STOCK_CODE,
		 StockID.STOCK_NAME, StockID.NEWPRICE, StockID.RISE, StockID.MARKUP,
		 StockID.TURNOVER_RATIO, StockID.VOLUME, StockID.TURNOVER,
		 StockID.VOLUME_RATE, StockID.RISE_SPEED, StockID.AMPLITUDE,
		 StockID.LASTPRICE,StockID.INDEX};
	
	/**自选股期货**/
	private static final int[] RETURN_STOCKFUTURES_IDS = {
		 StockID.STOCK_INNERCODE, StockID.STOCK_MARK, StockID.STOCK_CODE,
	     StockID.STOCK_NAME, StockID.NEWPRICE, StockID.RISE, StockID.MARKUP,
	     StockID.OPENINTERESTVOL, StockID.INCREASEVOL,StockID.CLOSESETTLEMENT,
	     StockID.BUYPRICE,StockID.SELLPRICE,StockID.BUYVOL,StockID.SELLVOL,
	     StockID.VOLUME,
	     StockID.MIXPRICE,StockID.MINPRICE
	};
	


	/** 搜索股票返回数据 STOCK_MARK,STOCK_INNERCODE,STOCK_NAME,STOCK_CODE **/
	private static final int[] RETURN_SEARCH_STOCK_IDS = {
			StockID.STOCK_INNERCODE, StockID.STOCK_MARK, StockID.STOCK_CODE,
			StockID.STOCK_NAME };

	/** K线股票信息 **/
	private static final int[] RETURN_KLINE_IDS = { StockID.STOCK_INNERCODE,
			StockID.STOCK_MARK, StockID.STOCK_CODE, StockID.STOCK_NAME,
			StockID.NEWPRICE, StockID.RISE, StockID.MARKUP, StockID.MIXPRICE,
			StockID.OPENPRICE, StockID.MINPRICE, StockID.LASTPRICE,
			StockID.TOTAL_VOLUME, StockID.TIMESTAMP};

	/** K线实时分时股票信息 **/
	private static final int[] RETURN_RT_IDS = { StockID.STOCK_INNERCODE,
			StockID.STOCK_MARK, StockID.STOCK_CODE, StockID.STOCK_NAME,
			StockID.NEWPRICE, StockID.RISE, StockID.MARKUP, StockID.MIXPRICE,
			StockID.OPENPRICE, StockID.MINPRICE, StockID.LASTPRICE,
			StockID.TURNOVER_RATIO, StockID.VOLUME, StockID.TURNOVER,
			StockID.VOLUME_RATE, StockID.TOTAL_VOLUME, StockID.TOTAL_TURNOVER,
			StockID.PE_RATIO, StockID.CIRCULATION };
	/** K线实时分时期货信息 **/
	private static final int[] RETURN_STOCKFUTURES_RT_IDS = {
		StockID.STOCK_INNERCODE, StockID.STOCK_MARK, StockID.STOCK_CODE,
		StockID.STOCK_NAME, StockID.NEWPRICE, StockID.RISE, StockID.MARKUP,
		StockID.MIXPRICE, StockID.OPENPRICE, StockID.MINPRICE,
		StockID.LASTPRICE, StockID.OPENINTERESTVOL, StockID.INCREASEVOL,
		StockID.CLOSESETTLEMENT, StockID.BUYPRICE, StockID.SELLPRICE,
		StockID.BUYVOL, StockID.SELLVOL, StockID.VOLUME };
	/** 实时大盘指数股票信息 **/
	private static final int[] RETURN_RT_ZS_IDS = { StockID.STOCK_INNERCODE,
			StockID.STOCK_MARK, StockID.STOCK_NAME, StockID.STOCK_CODE,
			StockID.NEWPRICE, StockID.RISE, StockID.MARKUP,
			StockID.VOLUME, StockID.TURNOVER, StockID.VOLUME_RATE,
			StockID.CIRCULATION, StockID.BULLISH, StockID.UNCHANGE,
			StockID.BEARISH, StockID.MIXPRICE, StockID.OPENPRICE,
			StockID.MINPRICE, StockID.LASTPRICE };
	/** 请求对应的返回字符串 **/
	public static final Map<Integer, int[]> RETURN_KEY_MAP = new HashMap<Integer, int[]>();

	static {
		// The key is an Android string resource ID used as the request ID. The order of the value
		// array must match the field order in that request's response, and its length fixes the
		// array length arrayToBean accepts.
		RETURN_KEY_MAP.put(R.string.COMMAND_PMD_MARK, RETURN_ZXG_STOCK_IDS);

	}

	/**
	 * 返回字符串转化对应的DateContext对象
	 * 
	 * @param requestID
	 *            请求ID
	 * @param data
	 *            返回字符串
	 * @return 对应的DateContext对象
	 */
	public static StockDataContext arrayToBean(int requestID, String[] data) {
		int[] returnIDS = RETURN_KEY_MAP.get(requestID);
		// Each of these three cases returns null rather than a partly filled object. A 14- or
		// 16-element array for the 15-field registered layout is rejected.
		if (returnIDS == null || data == null
				|| returnIDS.length != data.length) {
			return null;
		}
		int len = returnIDS.length;
		// The new context keeps requestID so that it can look up the same layout later when it is
		// parcelled.
		StockDataContext context = new StockDataContext(requestID);
		// Positions pair one-to-one: for the registered layout data[0] goes to STOCK_INNERCODE,
		// data[4] to NEWPRICE and data[14] to INDEX, where "1" is stored as index 0.
		for (int ii = 0; ii < len; ii++) {
			context.setAttributeByID(returnIDS[ii], data[ii]);
		}
		return context;
	}

	/**
	 * 股票数据字段ID
	 */
	public class StockID {
		/**
		 * These IDs are used as switch labels in StockDataContext, so every value handled there
		 * must stay distinct. Several IDs, such as TIMESTAMP, TOTAL_VOLUME, PE_RATIO and BULLISH,
		 * have no case in StockDataContext: setAttributeByID stores nothing for them and
		 * getAttributeByID returns null.
		 */
		public static final int STOCK_INNERCODE = 1;
		public static final int STOCK_MARK = 2;
		public static final int STOCK_CODE = 3;
		public static final int STOCK_NAME = 4;

		// 现价
		public static final int NEWPRICE = 5;
		// 涨跌额
		public static final int RISE = 6;
		// 涨跌幅
		public static final int MARKUP = 7;
		// 换手率
		public static final int TURNOVER_RATIO = 8;
		// 股票数量
		public static final int VOLUME = 9;
		// 成交额
		public static final int TURNOVER = 16;
		// 量比
		public static final int VOLUME_RATE = 17;
		// 涨速
		public static final int RISE_SPEED = 18;
		// 振幅
		public static final int AMPLITUDE = 19;
		// 开盘价
		public static final int OPENPRICE = 20;
		// 平均价
		public static final int MIXPRICE = 21;
		// 最低价
		public static final int MINPRICE = 22;
		// 昨收
		public static final int LASTPRICE = 23;

		// 时间戳
		public static final int TIMESTAMP = 24;
		// 总手
		public static final int TOTAL_VOLUME = 25;

		// 市盈率
		public static final int PE_RATIO = 33;
		// 总值
		public static final int TOTAL_TURNOVER = 32;
		// 流通值
		public static final int CIRCULATION = 34;

		// 上涨家数
		public static final int BULLISH = 36;

		// 持平家数
		public static final int UNCHANGE = 35;
		// 下跌家数
		public static final int BEARISH = 37;

		// 持仓量
		public static final int OPENINTERESTVOL = 38;
		// 增仓量
		public static final int INCREASEVOL = 39;
		// 结算价
		public static final int CLOSESETTLEMENT = 40;
		// 买入价
		public static final int BUYPRICE = 41;
		// 卖出价
		public static final int SELLPRICE = 48;
		// 买入量
		public static final int BUYVOL = 49;
		// 卖出量
		public static final int SELLVOL = 50;
		// 排序索引
		public static final int INDEX = 51;
	}


}
