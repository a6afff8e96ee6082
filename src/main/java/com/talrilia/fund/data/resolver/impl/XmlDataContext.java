/*
 * Holds a request ID and a raw XML string for that request. It also provides a Parcelable.Creator
 * that rebuilds an instance from a Parcel.
 */
package com.talrilia.fund.data.resolver.impl;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 
 * 类说明 XMLDataContext
 * 
 */
public class XmlDataContext implements Serializable {

	private int requestID;

	private String xmlContent;

	/**
	 * The XML content stays null until setXml is called.
	 */
	public XmlDataContext(int requestID) {
		this.requestID = requestID;
	}

	public int getRequestID() {
		return requestID;
	}

	public void setXml(String XML) {
		this.xmlContent = XML;
	}

	public String getXml() {
		return xmlContent;
	}

	public static Parcelable.Creator<XmlDataContext> getCreator() {
		return CREATOR;
	}

	public static final Parcelable.Creator<XmlDataContext> CREATOR = new Parcelable.Creator<XmlDataContext>() {
		@Override
		public XmlDataContext createFromParcel(final Parcel source) {
			return new XmlDataContext(source);
		}

		@Override
		public XmlDataContext[] newArray(final int size) {
			return new XmlDataContext[size];
		}
	};

	
	/**
	 * Reads the int and then the string, so the Parcel must have been written in that same order.
	 */
	private XmlDataContext(final Parcel source) {
		requestID = source.readInt();
	    xmlContent = source.readString();
	}
}
