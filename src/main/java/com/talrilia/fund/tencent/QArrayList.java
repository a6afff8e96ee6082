/*
 * Parameter list that drops any name/value pair whose value fails QStrOperate.hasValue.
 */
package com.talrilia.fund.tencent;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class QArrayList extends ArrayList<NameValuePair> {
	private static final long serialVersionUID = 1L;

	@Override
	public boolean add(NameValuePair object) {
		NameValuePair p = object;
		// Rejected pairs are not stored and add returns false, so optional parameters can be
		// passed in without checking them first.
		if (QStrOperate.hasValue(p.getValue())) {
			return super.add(p);
		} else {
			return false;
		}
	}
}
