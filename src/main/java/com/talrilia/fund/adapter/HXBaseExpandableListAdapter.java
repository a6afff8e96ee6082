/*
 * Generic base for two-level expandable lists. Group items come from one list, and children are
 * kept as one List per group, indexed by group position. getGroupView and getChildView inflate the
 * group or child layout only when no recycled view is supplied. They then hand the view and its
 * data to the abstract bindGroupView or bindChildView that subclasses implement. addAll replaces
 * or appends a group's children under a lock and then asks the list to redraw.
 */
package com.talrilia.fund.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class HXBaseExpandableListAdapter<E> extends
		BaseExpandableListAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private int mGroupLayoutId;
	private int mChildLayoutId;
	private final Object mLock = new Object();
	private List<?> mGroupData;
	private List<List<E>> mChildData;

	public HXBaseExpandableListAdapter(Context context, int groupLayoutId, int childLayoutId, List<?> groupData,
			List<List<E>> childData) {
		mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mGroupLayoutId = groupLayoutId;
		mChildLayoutId = childLayoutId;
		mGroupData = groupData;
		// Without child data, each group gets its own empty list, so getChildrenCount returns 0
		// and addAll has a list to fill; groupData must therefore be non-null.
		mChildData = childData == null ? getEmptyChildData(groupData)
				: childData;
	}

	public HXBaseExpandableListAdapter(Context context, int groupLayoutId, int childLayoutId, List<?> groupData) {
		this(context, groupLayoutId, childLayoutId, groupData, null);
	}

	List<List<E>> getEmptyChildData(List<?> groupData) {
		int count = groupData.size();
		List<List<E>> emptyChildData = new ArrayList<List<E>>();
		for (int ii = 0; ii < count; ii++) {
			emptyChildData.add(new ArrayList<E>());
		}
		return emptyChildData;
	}

	public void addAll(int groupPosition, List<E> childData) {
		addAll(groupPosition, childData, true);
	}

	/**
	 * A groupPosition outside 0 to getGroupCount()-1 is ignored without error, yet
	 * notifyDataSetChanged still runs; with clear set, the group's children are replaced rather
	 * than appended.
	 */
	public void addAll(int groupPosition, List<E> childData, boolean clear) {
		synchronized (mLock) {
			if (groupPosition >= 0 && groupPosition < getGroupCount()) {
				if (clear) {
					mChildData.get(groupPosition).clear();
				}

				mChildData.get(groupPosition).addAll(childData);
			}
		}

		// Notification happens after the lock is released, so observers called from it do not run
		// while mLock is held.
		notifyDataSetChanged();
	}

	public Context getContext() {
		return mContext;
	}

	public List<?> getGroupData() {
		return mGroupData;
	}

	public List<List<E>> getChildData() {
		return mChildData;
	}

	public int getGroupCount() {
		return mGroupData.size();
	}

	public int getChildrenCount(int groupPosition) {
		return mChildData == null ? 0 : mChildData.get(groupPosition).size();
	}

	public Object getGroup(int groupPosition) {
		return mGroupData.get(groupPosition);
	}

	public E getChild(int groupPosition, int childPosition) {
		return mChildData == null ? null : mChildData.get(groupPosition).get(
				childPosition);
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Ids are plain positions, so a child id is unique only within its own group.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean hasStableIds() {
		return true;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View v;
		if (convertView == null) {
			// Inflating against parent with attachToRoot false gives the view the parent's layout
			// params without adding it, leaving placement to the list.
			v = mInflater.inflate(mGroupLayoutId, parent, false);
		} else {
			v = convertView;
		}

		bindGroupView(v, getGroup(groupPosition), groupPosition, isExpanded);

		return v;
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View v;
		if (convertView == null) {
			v = mInflater.inflate(mChildLayoutId, parent, false);
		} else {
			v = convertView;
		}

		bindChildView(v, getChild(groupPosition, childPosition), groupPosition, childPosition, isLastChild);

		return v;
	}

	public abstract void bindGroupView(View view, Object data,
			int groupPosition, boolean isExpanded);

	public abstract void bindChildView(View view, E e,
			int groupPosition, int childPosition, boolean isLastChild);

}
