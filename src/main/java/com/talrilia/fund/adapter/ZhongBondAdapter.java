/*
 * Binds each row of heavy bond holdings (bond name, market value and share of net value) from an
 * EntityData item into views found by name in "zhongbonditems_layout". The filled row then passes
 * through the superclass getView.
 */
package com.talrilia.fund.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.fund.activity.basic.SystemBasicAdapter;
import com.talrilia.fund.data.resolver.impl.EntityData;

import java.util.List;

/**
 * 重仓债券Item适配器：债券名称、市值、占净值比
 */
public class ZhongBondAdapter extends SystemBasicAdapter {

	class ViewHolder {
		TextView bondname, marketvalue, netvalrate;
	}

	private ViewHolder holder = null;

	public ZhongBondAdapter(Context context, List<?> it, ListView lv) {
		super(context, it, lv);
	}

	@Override
	public String setLayoutName() {
		return "zhongbonditems_layout";
	}

	@Override
	public void setViewsProperty() {
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			// Looked up by name on every call, recycled rows included.
			int layoutId = getResourceId("layout", getLayoutRoot(setLayoutName()));
			if (convertView == null) {
				convertView = mInflater.inflate(layoutId, null);
				// 在layout中查找相应控件，并放入集合
				viewHashMapObj = getViewInLayout(convertView);
				holder = new ViewHolder();
				holder.bondname = (TextView) viewHashMapObj.get("bondname");
				holder.marketvalue = (TextView) viewHashMapObj.get("marketvalue");
				holder.netvalrate = (TextView) viewHashMapObj.get("netvalrate");
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			EntityData tempInfo = (EntityData) items.get(position);
			holder.bondname.setText(tempInfo.getBondname());
			// Market value and ratio come from the Zhong-prefixed getters of EntityData.
			holder.marketvalue.setText(tempInfo.getZhongMarketvalue());
			holder.netvalrate.setText(tempInfo.getZhongNetvalrate());
		} catch (Exception e) {
			// Errors are printed, and the row is returned filled as far as binding got.
			e.printStackTrace();
		}
		return super.getView(position, convertView, parent);
	}
}
