/*
 * Holds one row of stock quote fields as strings, keyed by the integer field IDs in
 * StockDataContextParseUtil.StockID, and moves it between Android components as a Parcelable.
 * Values arrive through setAttributeByID, which is how StockDataContextParseUtil.arrayToBean fills
 * it, and are read back with getAttributeByID. The requestID chosen at construction selects,
 * through RETURN_KEY_MAP, which fields are written to and read from a Parcel, so both directions
 * use the same list in the same order. index and total travel separately at the end of the parcel.
 */
package com.talrilia.fund.data.resolver.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.talrilia.fund.data.resolver.impl.StockDataContextParseUtil.StockID;

/**
 *	股票数据解析容器
 */
public class StockDataContext implements Parcelable {
	/**
	 * 股票唯一ID
	 */
	private String stock_innercode;
	/**
	 * 股票市场代码
	 */
	private String stock_mark;
	/**
	 * 股票代码
	 */
	private String stock_code;
	/**
	 * 股票名称
	 */
	private String stock_name;
	/**
	 * 股票现价
	 */
	private String newprice;
	/**
	 * 涨跌额
	 */
	private String rise;
	/**
	 * 涨跌幅
	 */
	private String markup;
	/**
	 * 换手率
	 */
	private String turnover_ratio;
	/**
	 * 股票数量
	 */
	private String volume;
	/**
	 * 成交额
	 */
	private String turnover;
	/**
	 * 量比
	 */
	private String volume_rate;
	/**
	 * 涨速
	 */
	private String rise_speed;
	/**
	 * 振幅
	 */
	private String amplitude;
	/**
	 * 开盘价
	 */
	private String openprice;
	/**
	 * 平均价
	 */
	private String mixPrice;
	/**
	 * 最低价
	 */
	private String minPrice;
	/**
	 * 昨收
	 */
	private String lastPrice;
	/**
	 * 持仓量
	 */
	public String openInterestVol;
	/**
	 * 增仓量
	 */
	public String increaseVol;
	/**
	 * 结算价
	 */
	public String closeSettlement;
	/**
	 * 买入价
	 */
	public String buyPrice;
	/**
	 * 卖出价
	 */
	public String sellPrice;
	/**
	 * 买入量
	 */
	public String buyVol;
	/**
	 * 卖出量
	 */
	public String sellVol;
	/**
	 *  排序索引
	 */
	private int index;

	/**
	 * 用于判断解析的何类型数据
	 */
	private int requestID;
	
	/**
	 * 请求对应的服务器回调总条数
	 */
	private int total;
	
	/**
	 * requestID must be a key of RETURN_KEY_MAP before the object is parcelled, because
	 * writeToParcel looks up its field list there.
	 */
	public StockDataContext(int requestID_) {
		requestID = requestID_;
	}
	

	/**
	 * Stores the raw string under the field named by ID. An ID with no case here leaves the object
	 * unchanged.
	 */
	public void setAttributeByID(int ID, String value) {
		switch (ID) {
		case StockID.AMPLITUDE:
			amplitude = value;
			break;
		case StockID.CLOSESETTLEMENT:
			closeSettlement = value;
			break;
		case StockID.INCREASEVOL:
			increaseVol = value;
			break;
		case StockID.OPENINTERESTVOL:
			openInterestVol = value;
			break;
		case StockID.BUYPRICE:
			buyPrice = value;
			break;
		case StockID.SELLPRICE:
			sellPrice = value;
			break;
		case StockID.BUYVOL:
			buyVol = value;
			break;
		case StockID.SELLVOL:
			sellVol = value;
			break;
		case StockID.STOCK_CODE:
			stock_code = value;
			break;
		case StockID.STOCK_INNERCODE:
			stock_innercode = value;
			break;
		case StockID.STOCK_MARK:
			stock_mark = value;
			break;
		case StockID.STOCK_NAME:
			stock_name = value;
			break;
		case StockID.NEWPRICE:
			newprice = value;
			break;
		case StockID.RISE:
			rise = value;
			break;
		case StockID.MARKUP:
			markup = value;
			break;
		case StockID.RISE_SPEED:
			rise_speed = value;
			break;
		case StockID.TURNOVER_RATIO:
			turnover_ratio = value;
			break;
		case StockID.VOLUME:
			volume = value;
			break;
		case StockID.TURNOVER:
			turnover = value;
			break;
		case StockID.VOLUME_RATE:
			volume_rate = value;
			break;
		case StockID.MIXPRICE:
			mixPrice = value;
			break;
		case StockID.OPENPRICE:
			openprice = value;
			break;
		case StockID.MINPRICE:
			minPrice = value;
			break;
		case StockID.LASTPRICE:
			lastPrice = value;
			break;
		// INDEX arrives one-based and is stored zero-based: "3" becomes 2. Any value
		// Integer.parseInt rejects, null included, becomes 0.
		case StockID.INDEX:
			int ii;
			try{
				ii = Integer.parseInt(value) -1;
			}catch(Exception e){
				ii = 0;
			}
			index = ii;
			break;
		}
	}

	/**
	 * Returns the stored string for ID, or null for an ID with no case or a field never set. INDEX
	 * is returned as the stored zero-based number, so a value set with "3" reads back as "2", not
	 * the original text.
	 */
	public String getAttributeByID(int ID) {
		switch (ID) {
		case StockID.STOCK_CODE:
			return stock_code;
		case StockID.STOCK_INNERCODE:
			return stock_innercode;
		case StockID.STOCK_MARK:
			return stock_mark;
		case StockID.STOCK_NAME:
			return stock_name;
		case StockID.NEWPRICE:
			return newprice;
		case StockID.RISE:
			return rise;
		case StockID.MARKUP:
			return markup;
		case StockID.RISE_SPEED:
			return rise_speed;
		case StockID.TURNOVER_RATIO:
			return turnover_ratio;
		case StockID.VOLUME:
			return volume;
		case StockID.TURNOVER:
			return turnover;
		case StockID.VOLUME_RATE:
			return volume_rate;
		case StockID.MINPRICE:
			return minPrice;
		case StockID.OPENPRICE:
			return openprice;
		case StockID.LASTPRICE:
			return lastPrice;
		case StockID.MIXPRICE:
			return mixPrice;
		case StockID.INCREASEVOL:
			return increaseVol;
		case StockID.OPENINTERESTVOL:
			return openInterestVol;
		case StockID.CLOSESETTLEMENT:
			return closeSettlement;
		case StockID.BUYPRICE:
			return buyPrice;
		case StockID.SELLPRICE:
			return sellPrice;
		case StockID.BUYVOL:
			return buyVol;
		case StockID.SELLVOL:
			return sellVol;
		case StockID.AMPLITUDE:
			return amplitude;
		case StockID.INDEX:
			return String.valueOf(index) ;
		}
		return null;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// requestID goes first so that the reading constructor can look up the same field list
		// before it reads any string.
		dest.writeInt(requestID);
		int[] ids;
		// An unmapped requestID makes ids null, and ids.length then throws NullPointerException.
		ids = StockDataContextParseUtil.RETURN_KEY_MAP.get(requestID);
		for (int ii = 0; ii < ids.length; ii++) {
			dest.writeString(getAttributeByID(ids[ii]));
		}
		// index and total follow the field strings. For a list that contains INDEX, a string copy
		// of index is also written in the loop, but the reader restores index from this int.
		dest.writeInt(index);
		dest.writeInt(total);
	}

	public static Parcelable.Creator<StockDataContext> getCreator() {
		return CREATOR;
	}

	/**
	 * Parcelable接口
	 */
	public static final Parcelable.Creator<StockDataContext> CREATOR = new Creator<StockDataContext>() {
		@Override
		public StockDataContext[] newArray(int size) {
			return new StockDataContext[size];
		}
		
		@Override
		public StockDataContext createFromParcel(Parcel source) {
			return new StockDataContext(source);
		}
	};

	/**
	 * Reads in exactly the order writeToParcel writes: requestID, one string per mapped field,
	 * then index and total.
	 */
	private StockDataContext(Parcel parcel) {
		requestID = parcel.readInt();
		int ii;
		int[] ids;
		ids = StockDataContextParseUtil.RETURN_KEY_MAP.get(requestID);		
		for (ii = 0; ii < ids.length; ii++) {
			setAttributeByID(ids[ii], parcel.readString());
		}
		// This overwrites the value that setAttributeByID derived from the INDEX string. A stored
		// index of 2 is written as "2", read back as 1 by the minus-one rule, and then set back to
		// 2 here.
		index = parcel.readInt();
		total = parcel.readInt();
	}

	/**
	 * 记录行下标
	 * 
	 * @param index
	 *            行下标
	 */
	public void setIndex(int index) {
		this.index = index;
	}
	
	/**
	 * 为了排序所添加的行数据下标位置
	 * @return
	 */
	public int getIndex(){
		return index;
	}


	public int getTotal() {
		return total;
	}


	public void setTotal(int total) {
		this.total = total;
	}
	
}
