/*
 * Binds each EntityData row of a contact list to a recycled row view holding a name, up to two
 * tappable phone numbers and an address. getView finds the layout by name through the base adapter
 * and caches the four TextViews in a ViewHolder stored as the view tag. It then fills them from
 * listData at the same position. Tapping a number reads it back from the view's tag and passes it
 * to callTel, which dials through the owning activity.
 */
package com.talrilia.fund.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.fund.NewFundDetailActivity;
import com.talrilia.fund.activity.basic.SystemBasicAdapter;
import com.talrilia.fund.com.CommonUtils;
import com.talrilia.fund.data.resolver.impl.EntityData;
import com.talrilia.fund.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class DireScalAdapter extends SystemBasicAdapter {

	private ViewHolder holder = null;

	private NewFundDetailActivity activiy;
	private ArrayList<EntityData> listData;
	private int sourceId;

	public DireScalAdapter(Context context, List<?> it, ListView lv,
			int resourceid) {
		super(context, it, lv);
		// Both casts mean the context must be a NewFundDetailActivity and the list an ArrayList of
		// EntityData, or construction throws ClassCastException.
		activiy = (NewFundDetailActivity) context;
		listData = (ArrayList<EntityData>) it;
		sourceId = resourceid;
	}

	@Override
	public String setLayoutName() {
		return "diresal_layout";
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
				holder.direname = (TextView) viewHashMapObj.get("direname");
				holder.phone01 = (TextView) viewHashMapObj.get("direphone01");
				holder.phone02 = (TextView) viewHashMapObj.get("direphone02");
				holder.adress = (TextView) viewHashMapObj.get("diradress");
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			EntityData entry = listData.get(position);
			holder.direname.setText(entry.getDirename());
			String telStr = entry.getDirephone();
			// Both phone views are blanked and their listeners removed first, because a recycled
			// row may still carry the previous entry's number and click handler.
			holder.phone01.setText("");
			holder.phone01.setTag("");
			holder.phone01.setOnClickListener(null);
			holder.phone02.setText("");
			holder.phone02.setTag("");
			holder.phone02.setOnClickListener(null);
			if (!CommonUtils.isNull(telStr)) {
				// 多个号码以"、"分隔
				if (telStr.contains("、")) {
					// Only the first two parts are shown: "123、456、789" puts 123 in phone01 and
					// 456 in phone02, and 789 is dropped.
					String[] tels = telStr.split("、");
					holder.phone01.setText(tels[0]);
					holder.phone01.setTag(tels[0]);
					holder.phone01.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							String phone = v.getTag().toString();
							if(phone != null && !phone.equals(""))
								callTel(phone);
						}
					});
					holder.phone02.setText(tels[1]);
					holder.phone02.setTag(tels[1]);
					holder.phone02.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							String phone = v.getTag().toString();
							if(phone != null&&!phone.equals(""))
								callTel(phone);
						}
					});
				} else {
					holder.phone01.setText(telStr);
					holder.phone01.setTag(telStr);
					holder.phone01.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							String phone = v.getTag().toString();
							if(phone != null&&!phone.equals(""))
								callTel(phone);
						}
					});
				}
			}
			holder.adress.setText(entry.getDiradress());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any exception while binding is only printed, and the row is still handed to the base
		// class getView, whose result is what the list receives.
		return super.getView(position, convertView, par);
	}
	
	/**
	 * Does nothing when no activity was captured; otherwise it hands the number to Utility.dial
	 * together with the activity.
	 */
	public void callTel(String tel) {
		if(activiy != null)
			Utility.dial(activiy, tel);
	}

	class ViewHolder {
		TextView direname;
		TextView phone01;
		TextView phone02;
		TextView adress;
	}
}
