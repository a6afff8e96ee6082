/*
 * Fills a list row from each EntityData with its profname and rate strings, reusing recycled rows
 * through a ViewHolder kept in the view tag. The layout is found by name through the base adapter.
 * Any failure while binding is only printed, and the row still goes through the base class
 * getView.
 */
package com.talrilia.fund.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.fund.SingleMoreItemsActivity;
import com.talrilia.fund.activity.basic.SystemBasicAdapter;
import com.talrilia.fund.data.resolver.impl.EntityData;

import java.util.ArrayList;
import java.util.List;

public class HangYeAdapter extends SystemBasicAdapter {

	private ViewHolder holder = null;

	private SingleMoreItemsActivity activity;
	public ArrayList<EntityData> listdata;

	public HangYeAdapter(Context context, List<?> it, ListView lv) {
		super(context, it, lv);
		// The context must be a SingleMoreItemsActivity and the list an ArrayList of EntityData,
		// since both are cast here.
		activity = (SingleMoreItemsActivity) context;
		listdata = (ArrayList<EntityData>) it;
	}

	@Override
	public String setLayoutName() {
		return "hangyeites_layout";
	}

	@Override
	public void setViewsProperty() {
	}

	@Override
	public View getView(int position, View convertView, ViewGroup par) {
		try {
			int layoutResID = getResourceId("layout",
					this.getLayoutRoot(this.setLayoutName()));
			if (convertView == null) {
				convertView = mInflater.inflate(layoutResID, null);
				viewHashMapObj = this.getViewInLayout(convertView);
				holder = new ViewHolder();
				holder.profname = (TextView) viewHashMapObj.get("profname");
				holder.rate = (TextView) viewHashMapObj.get("rate");
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Rows are read from listdata, the list given to the constructor, at the same position
			// the list view asks for.
			EntityData entry = listdata.get(position);
			holder.profname.setText(entry.getProfname());
			holder.rate.setText(entry.getRate());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.getView(position, convertView, par);
	}

	class ViewHolder {
		TextView profname;
		TextView rate;
	}
}
