/*
 * Holds upgrade details from the server: the request id from the constructor, then version name,
 * version code and download address as strings. versionCode is kept as text, so any numeric
 * comparison must parse it first.
 */
package com.talrilia.fund.data.resolver.impl;

import java.io.Serializable;

/**
 * @description 软件升级信息类
 */
public class SoftwareUpdateDataContext implements Serializable {
	private static final long serialVersionUID = 1L;
	private int requestID;
	private String versionName;
	private String versionCode;
	private String softurl;// 下载地址

	public SoftwareUpdateDataContext(int requestID) {
		this.requestID = requestID;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public void setSofturl(String softurl) {
		this.softurl = softurl;
	}
}
