/*
 * Shows one row per IncomeGuideDataContext with a name and four rise rates, colouring each rate by
 * its sign. getView inflates incomeguideitem directly by resource id rather than by layout name.
 * It caches the five TextViews in a ViewHolder and sends each rate string through
 * setTextViewValue. Missing values are replaced by "--" before display.
 */
package com.talrilia.fund.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.fund.R;
import com.talrilia.fund.activity.basic.SystemBasicAdapter;
import com.talrilia.fund.com.CommonUtils;
import com.talrilia.fund.data.resolver.impl.IncomeGuideDataContext;

import java.util.List;

public class IncomeGuideAdapter extends SystemBasicAdapter {

	/** LayoutInflater 对象 */
	private LayoutInflater mInflater;
	private ColorStateList cslRed;
	private ColorStateList cslGreen;
	private ColorStateList cslBlack;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            Context 对象
	 * @param it
	 *            Everything you put in this list is showed in the listview
	 * @param lv
	 *            A instance of ListView
	 */
	public IncomeGuideAdapter(Context context, List<?> it, ListView lv) {
		super(context, it, lv);
		mInflater = LayoutInflater.from(context);
		Resources res = context.getResources();
		// The three colour lists are loaded once here, so binding a row only assigns them.
		cslRed = res.getColorStateList(R.color.color_drgable_listview_red);
		cslGreen = res.getColorStateList(R.color.color_drgable_listview_green);
		cslBlack = res.getColorStateList(R.color.color_drgable_listview_code);
	}

	class ViewHolder {

		TextView stock_nameTv;
		TextView weekriserateTv;
		TextView monthriserateTv;
		TextView month3riserateTv;
		TextView thisyearrateTv;
	}

	@Override
	public String setLayoutName() {
		// Returns null because getView never looks its layout up by name.
		return null;
	}

	@Override
	public void setViewsProperty() {

	}

	@Override
	public View getView(int position, View convertView, ViewGroup par) {
		ViewHolder holder;
		try {
			if (convertView == null) {
				convertView = mInflater
						.inflate(R.layout.incomeguideitem, null);
				holder = new ViewHolder();
				holder.stock_nameTv = (TextView) convertView
						.findViewById(R.id.stock_name);
				holder.weekriserateTv = (TextView) convertView
						.findViewById(R.id.weekriserate);
				holder.monthriserateTv = (TextView) convertView
						.findViewById(R.id.monthriserate);
				holder.month3riserateTv = (TextView) convertView
						.findViewById(R.id.month3riserate);
				holder.thisyearrateTv = (TextView) convertView
						.findViewById(R.id.thisyearrate);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// A position beyond the item list, or a null item, leaves the recycled row's previous
			// text untouched.
			if (items != null && items.size() > position) {
				IncomeGuideDataContext tmpFund = (IncomeGuideDataContext) items.get(position);
				if (tmpFund != null) {
					String str = tmpFund.getStock_name();
					if (CommonUtils.isNull(str)) {
						str = "--";
					}
					holder.stock_nameTv.setText(str);
					// A rate replaced by "--" cannot be parsed as a number in setTextViewValue, so
					// it ends up in the black "--" branch.
					str = tmpFund.getWeekriserate();
					if (CommonUtils.isNull(str)) {
						str = "--";
					}
					setTextViewValue(holder.weekriserateTv, str);
					str = tmpFund.getMonthriserate();
					if (CommonUtils.isNull(str)) {
						str = "--";
					}
					setTextViewValue(holder.monthriserateTv, str);
					str = tmpFund.getMonth3riserate();
					if (CommonUtils.isNull(str)) {
						str = "--";
					}
					setTextViewValue(holder.month3riserateTv, str);
					str = tmpFund.getThisyearrate();
					if (CommonUtils.isNull(str)) {
						str = "--";
					}
					setTextViewValue(holder.thisyearrateTv, str);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The inflated row is returned directly, not through the base class getView.
		return convertView;
	}

	/**
	 * Strips every "%" and parses the rest as a float: "2.5%" shows as "+2.5%" in red, "+2.5%"
	 * keeps its single sign, "-1.2%" stays as given in green, and "0.00%" becomes "0.00" in black.
	 */
	private void setTextViewValue(TextView tv, String text) {
		if (CommonUtils.isNull(text)) {
			tv.setTextColor(cslBlack);
			tv.setText("--");
		} else {
			String temStr = text.replaceAll("%", "");
			try {

				float f = Float.parseFloat(temStr);
				if (f > 0) {
					tv.setTextColor(cslRed);
					if (!text.startsWith("+")) {
						tv.setText("+" + text);
					} else {
						tv.setText(text);
					}
				} else if (f < 0) {
					tv.setTextColor(cslGreen);
					tv.setText(text);
				} else if (f == 0) {
					tv.setTextColor(cslBlack);
					tv.setText("0.00");
				}
			} catch (NumberFormatException nfe) {
				// Text that is not a number, such as "--", is shown as "--" in black.
				tv.setTextColor(cslBlack);
				tv.setText("--");
			}
		}
	}

}
