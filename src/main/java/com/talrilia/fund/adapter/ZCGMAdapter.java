package com.talrilia.fund.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.fund.activity.basic.SystemBasicAdapter;
import com.talrilia.fund.data.entity.ZCGMJD;

import java.util.List;

/**
 * 资产规模Item适配器。The list holds, per report date, a header row (its item is the date and it
 * has no timeJD) followed by that date's rows of item, market value and ratio.
 */
public class ZCGMAdapter extends SystemBasicAdapter {

	/**
	 * Holds the row views so a recycled row skips the view lookup.
	 */
	class ViewHolder {
		View zcgmw;
		TextView item, marketvalue, netvalrate;
	}

	private ViewHolder holder = null;

	public ZCGMAdapter(Context context, List<?> it, ListView lv) {
		super(context, it, lv);
	}

	@Override
	public String setLayoutName() {
		return "zcgmitems_layout";
	}

	@Override
	public void setViewsProperty() {
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			int layoutId = getResourceId("layout", getLayoutRoot(setLayoutName()));
			if (convertView == null) {
				convertView = mInflater.inflate(layoutId, null);
				// 在layout中查找相应控件，并放入集合
				viewHashMapObj = getViewInLayout(convertView);
				holder = new ViewHolder();
				// The row container whose background marks report-date header rows.
				holder.zcgmw = viewHashMapObj.get("zcgmw");
				holder.item = (TextView) viewHashMapObj.get("item");
				holder.marketvalue = (TextView) viewHashMapObj.get("marketvalue");
				holder.netvalrate = (TextView) viewHashMapObj.get("netvalrate");
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// items must hold ZCGMJD objects; a failed cast is caught and printed.
			ZCGMJD zcgm = (ZCGMJD) items.get(position);
			holder.item.setText(zcgm.getItem());
			holder.marketvalue.setText(zcgm.getMarketvalue());
			holder.netvalrate.setText(zcgm.getNetvalrate());
			// 报告期标题行：灰底粗体
			boolean isTitle = zcgm.getTimeJD() == null;
			// Both branches set the background and typeface so that a recycled header row does not
			// carry its grey bold style into a data row.
			holder.zcgmw.setBackgroundColor(isTitle ? 0xffe8e8e8 : 0xffffffff);
			Typeface typeface = isTitle ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
			holder.item.setTypeface(typeface);
			holder.marketvalue.setTypeface(typeface);
			holder.netvalrate.setTypeface(typeface);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.getView(position, convertView, parent);
	}
}
