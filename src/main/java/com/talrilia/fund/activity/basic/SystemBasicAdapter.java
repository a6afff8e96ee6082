/*
 * Base list adapter that keeps its own copy of the rows and finds child views by name through
 * reflection over the generated R class. A subclass names a layout with setLayoutName.
 * getViewInLayout reads the string resource of that same name, splits it on commas into view
 * names, resolves each name as an R.id field and maps the name to the view found in convertView.
 * getCount, getItem and getItemId all read the items list, which setitems and removeAll refill or
 * empty.
 */
package com.talrilia.fund.activity.basic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.talrilia.fund.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class SystemBasicAdapter extends BaseAdapter {

	/**
	 * A new list filled from the caller's list, so adding or removing rows in the caller's list
	 * later does not change the adapter.
	 */
	protected List<Object> items;
	protected Context context;
	protected LayoutInflater mInflater;
	protected HashMap<String, View> viewHashMapObj = null; 
	
	protected ListView listView = null;
	
	/**
	 * Set only by the four-argument constructor; the three-argument one leaves it at the int
	 * default of zero.
	 */
	protected int resourceId;
	
	public SystemBasicAdapter(Context ct, List<?> it,ListView lv)
	{
		context = ct;
		mInflater = LayoutInflater.from(ct);
		items = new ArrayList<Object>();
		items.addAll(it);
		listView = lv;
	}
	
	public SystemBasicAdapter(Context ct, List<?> it,ListView lv,int resourseId)
	{
		context = ct;
		mInflater = LayoutInflater.from(ct);
		items = new ArrayList<Object>();
		items.addAll(it);
		listView = lv;
		this.resourceId = resourseId;
	}

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * Empties the rows and notifies, so an attached list redraws with zero rows.
	 */
	public void removeAll() {
		if(items != null)
        	items.clear();
        notifyDataSetChanged();
	}
	
	public int getCount() {
		return items.size();
	}

	/**
	 * Refills the rows from it but does not call notifyDataSetChanged, so the list keeps its old
	 * display until the caller notifies.
	 */
	public void setitems (List<?> it) {
		if (items != null)
			items.clear();
		else
			items = new ArrayList<Object>();
		items.addAll(it);
	}
	
	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * The id is the row position, so an id names a slot rather than a particular item.
	 */
	public long getItemId(int position) {
		return position;
	}
	
	public class ViewHolder{
		
	}

	/**
	 * Returns convertView as given, so a null convertView yields a null row view.
	 */
	public View getView(int position, View convertView, ViewGroup par) {
		return convertView;
	}

	public abstract String setLayoutName();
	
	public abstract void setViewsProperty();
	
	/**
	 * Returns the part of setLayoutName() before the first underscore, e.g. "fund_list_item" gives
	 * "fund".
	 */
	protected String getLayoutRoot(String layoutName){
		return setLayoutName().split("_")[0];
	}
	
	@SuppressWarnings("unchecked")
	protected final int getResourceId(String innerClass, String fieldName) throws Exception {
		try {
			int id = -1;
			
			Class[] classInR = R.class.getClasses(); 
			String innerClassName = R.class.getPackage().getName() + ".R$" + innerClass; 
			Class<?> tempClass;
			for(int ii = 0, numClassInR = classInR.length; ii < numClassInR; ii++) 
			{ 
				tempClass = classInR[ii];
				if( tempClass.getName().equals(innerClassName) )
				{
					try {
						id = tempClass.getField(fieldName).getInt(fieldName);
					} catch (Exception e) {
						throw new Exception("not find R." + innerClass + "." + fieldName);
					}
				}
			} 
			tempClass = null;
			return id;
		} 
		catch (Exception e) {
			throw e;
		}
	}
	
	protected final HashMap<String, View> getViewInLayout(View convertView) throws Exception	{
		
		HashMap<String, View> viewHashMap = null;
		
		try {
			
			// The string resource named after the layout lists the view names, e.g. "title,price"
			// leads to two id lookups.
			int id = getResourceId("string", setLayoutName());
			String[] viewNames = context.getString(id).split(",");
			
			if(viewNames != null && viewNames.length > 0)
			{
				
				viewHashMap = new HashMap<String, View>();
				
				String viewName;
				int viewId;
				View view;
				int viewNum = viewNames.length;
				for(int ii = 0; ii < viewNum; ii++)
				{
					viewName = viewNames[ii];
					
					viewId = getResourceId("id", viewNames[ii]);
					
					// Only names that resolve to an id above zero are searched for in convertView
					// and added to the map.
					if(viewId > 0)
					{
						view = convertView.findViewById(viewId);
						// The tag holds the view's name, so the name can be read back from the
						// view itself.
						view.setTag(viewName);
						
						viewHashMap.put( viewName, view);
					}
				}
			}
		} 
		catch (Exception e) {
			throw e;
		}
		
		return viewHashMap;
	}
}
