/*
 * Lists LatestNavgData entries as rows of a name and a visible icon, and lets callers delete or
 * reorder them. getView fills a row cached through ViewHolder, marks the entry with setIsShow(1)
 * and passes the row on to the superclass getView; remove and changePosition change items and
 * refresh the list.
 */
package com.talrilia.fund.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.fund.R;
import com.talrilia.fund.activity.basic.SystemBasicAdapter;
import com.talrilia.fund.data.entity.LatestNavgData;
import com.talrilia.fund.util.ToastBasic;

import java.util.List;

public class CustomAdapter extends SystemBasicAdapter {

	private LayoutInflater mInflater;
	private Context contextthis;

	ViewHolder holder = null;

	public CustomAdapter(Context context, List<?> items, ListView listView) {

		super(context, items, listView);

		this.contextthis = context;

		mInflater = LayoutInflater.from(contextthis);

		ToastBasic.initToast(contextthis);
	}

	@Override
	public String setLayoutName() {

		return "customitem_layout";
	}

	@Override
	public void setViewsProperty() {

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			if (convertView == null) {

				convertView = mInflater.inflate(R.layout.customitem, null);

				holder = new ViewHolder();

				holder.customName = (TextView) convertView.findViewById(R.id.customName);

				holder.icon = (ImageView) convertView.findViewById(R.id.icon);

				convertView.setTag(holder);

			} else {

				holder = (ViewHolder) convertView.getTag();

			}
		} catch (Exception e) {
		}
		if (items == null || items.size() >= position) {
			LatestNavgData lnd = (LatestNavgData) items.get(position);

			String customName = lnd.getName().toString();

			lnd.getIsShow();

			holder.customName.setText(customName);

			holder.icon.setVisibility(View.VISIBLE);

			// 设置为可显示
			lnd.setIsShow(1);

			// The superclass receives the filled row, and the view it returns is what the list
			// shows.
			convertView = super.getView(position, convertView, parent);
		}
		return convertView;
	}

	public int getCount() {

		return items.size();
	}

	public Object getItem(int position) {

		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {

		TextView customName;

		ImageView icon;
	}

	public void remove(int position) {

		items.remove(position);
		this.notifyDataSetChanged();
	}

	/**
	 * The target index counts positions after the removal: with [A, B, C], changePosition(0, 2)
	 * gives [B, C, A]. Only from is range-checked.
	 */
	public void changePosition(int from, int to) {
		if (items != null && items.size() > from) {
			Object obj = items.remove(from);
			items.add(to, obj);
			this.notifyDataSetChanged();
		}
	}
	/**
	 * Same move on a list the caller passes in, without refreshing this adapter.
	 */
	public void changedataSoure(int from, int to, List<LatestNavgData> lt){
		if (lt != null && lt.size() > from) {
			LatestNavgData obj = lt.remove(from);
			lt.add(to, obj);
		}
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}
