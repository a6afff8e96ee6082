package com.talrilia.fund.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Flat list adapter holding one list of items; every row is inflated from one layout and
 * subclasses only bind data into it. The flat counterpart of HXBaseExpandableListAdapter.
 */
public abstract class HXBaseAdapter<E> extends BaseAdapter {

	private LayoutInflater mInflater;
	private int mItemLayoutId;
	private final Object mLock = new Object();
	private List<E> mData = new ArrayList<E>();

	public HXBaseAdapter(Context context, int itemLayoutId) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mItemLayoutId = itemLayoutId;
	}

	/**
	 * Replaces (clear true) or appends to the items, then refreshes the view.
	 */
	public void addAll(List<E> data, boolean clear) {
		synchronized (mLock) {
			if (clear) {
				mData.clear();
			}
			// With clear true and null data, the list is emptied. With clear false and null data,
			// nothing changes, but the view is still notified.
			if (data != null) {
				mData.addAll(data);
			}
		}

		notifyDataSetChanged();
	}

	public int getCount() {
		return mData.size();
	}

	/**
	 * There is no bounds check here, so an out-of-range position throws from the list.
	 */
	public E getItem(int position) {
		return mData.get(position);
	}

	/**
	 * Ids are positions, so an item's id changes when addAll replaces or shifts the list.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		if (convertView == null) {
			// Inflating with the parent but without attaching keeps the layout params of the XML
			// root.
			v = mInflater.inflate(mItemLayoutId, parent, false);
		} else {
			// A recycled row is reused as is, so bindView must set every view it touches or old
			// values remain.
			v = convertView;
		}

		bindView(position, v);

		return v;
	}

	/**
	 * This is called for new and recycled rows alike.
	 */
	public abstract void bindView(int position, View view);

}
