/*
 * Holds a five-level quote as one delimited string, together with the request ID it answers, and
 * splits it into a table on demand. The Creator, the private constructor and writeToParcel move
 * requestID and then stockOffer, in that order, through a Parcel.
 */
package com.talrilia.fund.data.resolver.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.talrilia.fund.com.CommonUtils;

import java.io.Serializable;

/**
 *	股票五档数据解析容器
 */
public class StockOfferDataContext implements Serializable {
	public static final String COMPARTA = ";";
	public static final String COMPARTB = ",";

	private int requestID;
	private String stockOffer;

	public StockOfferDataContext(int requestID_) {
		requestID = requestID_;
	}

	/**
	 * Parcelable接口
	 */
	public static final Parcelable.Creator<StockOfferDataContext> CREATOR = new Parcelable.Creator<StockOfferDataContext>() {

		@Override
		public StockOfferDataContext createFromParcel(Parcel source) {
			return new StockOfferDataContext(source);
		}

		@Override
		public StockOfferDataContext[] newArray(int size) {
			return new StockOfferDataContext[size];
		}
	};

	public static Parcelable.Creator<StockOfferDataContext> getCreator() {
		return CREATOR;
	}

	private StockOfferDataContext(Parcel source) {
		requestID = source.readInt();
		stockOffer = source.readString();
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(requestID);
		dest.writeString(stockOffer);
	}

	/**
	 * Splits the stored string on COMPARTA into rows and each row on COMPARTB into cells, so the
	 * outer array has one entry per row piece. Returns null when CommonUtils.isNull accepts the
	 * string or when split returns null.
	 */
	public String[][] getStockOffer() {
		 String[][]d =null;
		if(!CommonUtils.isNull(stockOffer)){
			String[] tempSplit = CommonUtils.split(stockOffer, COMPARTA);
			if(tempSplit != null){
				d = new String[tempSplit.length][];
				for (int ii=0;ii< d.length;ii++){
					d[ii] = CommonUtils.split(tempSplit[ii],COMPARTB);
				}
			}
		}
		return d;
	}

	public void setStockOffer(String stockOffer) {
		this.stockOffer = stockOffer;
	}




}
