/*
 * Binds each row of heavy stock holdings (stock name, held amount and share of net value) from an
 * EntityData item into views that the SystemBasicAdapter helpers find by name in the
 * "postionitems_layout" layout. The filled row then goes through the superclass getView.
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
 * 重仓股Item适配器：股票名称、持股数量、占净值比
 */
public class PostionAdapter extends SystemBasicAdapter {

	class ViewHolder {
		TextView stockname, curramount, astnetrate;
	}

	/**
	 * Reassigned on every getView before the row is filled.
	 */
	private ViewHolder holder = null;

	public PostionAdapter(Context context, List<?> it, ListView lv) {
		super(context, it, lv);
	}

	@Override
	public String setLayoutName() {
		return "postionitems_layout";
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
				holder.stockname = (TextView) viewHashMapObj.get("stockname");
				holder.curramount = (TextView) viewHashMapObj.get("curramount");
				holder.astnetrate = (TextView) viewHashMapObj.get("astnetrate");
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Any failure here, such as an item that is not an EntityData, is printed and the row
			// is still returned.
			EntityData tempInfo = (EntityData) items.get(position);
			holder.stockname.setText(tempInfo.getStockname());
			holder.curramount.setText(tempInfo.getCurramount());
			holder.astnetrate.setText(tempInfo.getAstnetrate());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.getView(position, convertView, parent);
	}
}
