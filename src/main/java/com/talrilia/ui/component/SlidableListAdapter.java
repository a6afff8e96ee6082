/*
 * Abstract base on SystemBasicAdapter for lists whose rows and header are SlidableListItem views;
 * subclasses supply the row and header layout ids, and row ids are simply positions.
 */
package com.talrilia.ui.component;

import android.content.Context;
import android.widget.ListView;

import com.talrilia.fund.activity.basic.SystemBasicAdapter;

import java.util.List;

public abstract class SlidableListAdapter extends SystemBasicAdapter {
	protected Context mContext;
	protected SlidableListItem headView;
	protected SlidableListView slidableListView;
	/**
	 * No code here assigns headView or hasData, so the getters return null and false unless a
	 * subclass sets them.
	 */
	protected boolean hasData;

	public SlidableListAdapter(Context context, List<?> data, ListView listView) {
		super(context, data, listView);
		this.mContext = context;

	}

	/**
	 * The two constructors that do not take a plain ListView pass null to the superclass and then
	 * call setViewsProperty; the ListView constructor does not make that call.
	 */
	public SlidableListAdapter(Context context, List<?> data) {
		super(context, data, null);
		this.mContext = context;
		this.setViewsProperty();
	}

	public SlidableListAdapter(Context context, List<?> data, SlidableListView listView) {
		super(context, data, null);
		this.mContext = context;
		this.slidableListView = listView;
		this.setViewsProperty();
	}

	/**
	 * listitem布局
	 */
	public abstract int getItemLayoutID();

	/**
	 * listhead布局
	 */
	public abstract int getHeadLayoutID();

	@Override
	public long getItemId(int position) {
		return position;
	}

	public SlidableListItem getSlidableListHead() {
		return headView;
	}

	public boolean hasData() {
		return hasData;
	}
}
