/*
 * Shows each list item as text in one TextView per row, reusing rows through the view's tag.
 */
package com.talrilia.fund.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.fund.R;
import com.talrilia.fund.activity.basic.SystemBasicAdapter;

import java.util.List;

/**
 * 单只基金"更多"页的栏目列表，每行一个栏目名称。
 */
public class SingleMoreAdapter extends SystemBasicAdapter {

	public SingleMoreAdapter(Context context, List<?> it, ListView lv) {
		super(context, it, lv);
	}

	@Override
	public String setLayoutName() {
		return null;
	}

	@Override
	public void setViewsProperty() {
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView item;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.singlemoreitem, parent, false);
			item = (TextView) convertView.findViewById(R.id.items);
			// The tag holds the TextView itself instead of a holder object.
			convertView.setTag(item);
		} else {
			item = (TextView) convertView.getTag();
		}
		// String.valueOf shows any item type through its toString, and a null item as "null".
		item.setText(String.valueOf(items.get(position)));
		// The row is returned directly, not through the superclass getView.
		return convertView;
	}
}
