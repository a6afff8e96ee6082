/*
 * Binds new fund entries to rows whose layout is looked up by name through the base adapter,
 * filling six text fields and showing "--" for empty values. New rows collect their views from the
 * base class's view map into a ViewHolder kept in the row's tag; recycled rows read it back.
 */
package com.talrilia.fund.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.fund.activity.basic.SystemBasicAdapter;
import com.talrilia.fund.com.CommonUtils;
import com.talrilia.fund.data.resolver.impl.EntityData;

import java.util.List;

/**
 * 新发基金列表适配器
 */
public class NewFundAdaper extends SystemBasicAdapter {

	/**
	 * Holds the row TextViews so a recycled row skips the view lookup.
	 */
	class ViewHolder {
		TextView fundalias, investtype, investmanner, managername, issuedate, enddate;
	}

	/**
	 * Shared scratch reference; getView reassigns it from a new holder or from the row's tag
	 * before each use.
	 */
	private ViewHolder holder = null;

	public NewFundAdaper(Context context, List<?> it, ListView lv) {
		super(context, it, lv);
	}

	@Override
	public String setLayoutName() {
		return "newfunditem_layout";
	}

	@Override
	public void setViewsProperty() {
	}

	@Override
	public View getView(int position, View convertView, ViewGroup par) {
		try {
			// Resolves the layout id from the name returned by setLayoutName, so that string must
			// match the layout file's name.
			int layoutResID = getResourceId("layout",
					this.getLayoutRoot(this.setLayoutName()));
			if (convertView == null) {
				convertView = mInflater.inflate(layoutResID, null);
				// 在layout中查找相应控件，并放入集合
				viewHashMapObj = this.getViewInLayout(convertView);
				holder = new ViewHolder();
				holder.fundalias = (TextView) viewHashMapObj.get("fundalias");
				holder.investtype = (TextView) viewHashMapObj.get("investtype");
				holder.investmanner = (TextView) viewHashMapObj.get("investmanner");
				holder.managername = (TextView) viewHashMapObj.get("managername");
				holder.issuedate = (TextView) viewHashMapObj.get("issuedate");
				holder.enddate = (TextView) viewHashMapObj.get("enddate");
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			EntityData entry = (EntityData) items.get(position);
			holder.fundalias.setText(getText(entry.getFundalias()));
			holder.investtype.setText(getText(entry.getInvesttype()));
			holder.investmanner.setText(getText(entry.getInvestmanner()));
			holder.managername.setText(getText(entry.getManagername()));
			holder.issuedate.setText(getText(entry.getIssuedate()));
			holder.enddate.setText(getText(entry.getEnddate()));
		} catch (Exception e) {
			// Errors while binding are only printed; the row still goes on to the base class's
			// getView.
			e.printStackTrace();
		}
		// The base class's getView receives the bound row, and its result is what the list shows.
		return super.getView(position, convertView, par);
	}

	/**
	 * Empty values show as "--".
	 */
	private String getText(String value) {
		return CommonUtils.isNull(value) ? "--" : value;
	}
}
