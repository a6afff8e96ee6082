/*
 * Lists sales agencies, each row with a name and two phone fields, and each field split into at
 * most two numbers that can be tapped. getView builds or reuses a row, and setPhone writes each
 * number into both the text and the tag of its view. One shared listener dials whatever tag the
 * tapped view holds. The context must be a NewFundDetailActivity, which the dial call uses.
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

import java.util.List;

/**
 * 代销机构列表：机构名称和两个可拨打的电话，每个电话最多显示两个号码。
 */
public class SaleAdapter extends SystemBasicAdapter {

	private ViewHolder holder = null;

	private NewFundDetailActivity activity;

	public SaleAdapter(Context context, List<?> it, ListView lv, int resourceid) {
		super(context, it, lv, resourceid);
		// Any other context throws ClassCastException here.
		activity = (NewFundDetailActivity) context;
	}

	@Override
	public String setLayoutName() {
		return "agentsal_layout";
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
				holder.consname = (TextView) viewHashMapObj.get("consname");
				holder.phone1 = (TextView) viewHashMapObj.get("phone1");
				holder.phone1two = (TextView) viewHashMapObj.get("phone1two");
				holder.phone2 = (TextView) viewHashMapObj.get("phone2");
				holder.phone2two = (TextView) viewHashMapObj.get("phone2two");
				// Attached once per new row; the number is read from the tag on each tap, so a
				// recycled row dials its current numbers.
				holder.phone1.setOnClickListener(telListener);
				holder.phone1two.setOnClickListener(telListener);
				holder.phone2.setOnClickListener(telListener);
				holder.phone2two.setOnClickListener(telListener);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			EntityData entry = (EntityData) items.get(position);
			holder.consname.setText(entry.getConsname());
			setPhone(entry.getPhone1(), holder.phone1, holder.phone1two);
			setPhone(entry.getPhone2(), holder.phone2, holder.phone2two);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.getView(position, convertView, par);
	}

	/**
	 * 多个号码以"、"分隔：the first goes to first, the second to second, the rest are dropped.
	 * Recycled rows keep the previous row's numbers, so both fields are blanked first.
	 */
	private void setPhone(String telStr, TextView first, TextView second) {
		first.setText("");
		first.setTag(null);
		second.setText("");
		second.setTag(null);
		// The second field stays hidden unless a second number exists.
		second.setVisibility(View.GONE);
		if (CommonUtils.isNull(telStr)) {
			return;
		}
		// "A、B、C" puts A in first and B in second and drops C; text with no "、" goes whole into
		// first.
		String[] tels = telStr.split("、");
		if (tels.length > 0) {
			first.setText(tels[0]);
			first.setTag(tels[0]);
		}
		if (tels.length > 1) {
			second.setText(tels[1]);
			second.setTag(tels[1]);
			second.setVisibility(View.VISIBLE);
		}
	}

	private View.OnClickListener telListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Object phone = v.getTag();
			// A blank field has a null tag, so tapping it does nothing.
			if (phone != null && !"".equals(phone.toString()))
				Utility.dial(activity, phone.toString());
		}
	};

	class ViewHolder {
		TextView consname;
		TextView phone1;
		TextView phone1two;
		TextView phone2;
		TextView phone2two;
	}
}
