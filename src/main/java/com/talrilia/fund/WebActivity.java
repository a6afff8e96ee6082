/*
 * Reuses the whole UserRemarkActivity page and changes only the address it loads.
 */
package com.talrilia.fund;

/**
 * 微博网页：发微博需要实名认证时，从微博页打开和讯微博网站进行认证
 */
public class WebActivity extends UserRemarkActivity {
	/**
	 * 微博网站地址（与微博页同一站点）
	 */
	private static final String WEB_URL = "http://t.fundportal.example/";

	@Override
	protected String pageUrl() {
		return WEB_URL;
	}
}
