/*
 * Binds each row of a dividend list to a layout with three text views, and reuses inflated rows
 * through a holder kept in the view's tag. Row data comes from the EntityData list handed to the
 * constructor. The isOpen flag picks which two date fields fill the first two text views, and any
 * null or empty field shows "--".
 */
package com.talrilia.fund.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.fund.SingleMoreItemsActivity;
import com.talrilia.fund.activity.basic.SystemBasicAdapter;
import com.talrilia.fund.data.resolver.impl.EntityData;

import java.util.ArrayList;
import java.util.List;

/**
 * 分红送配适配器
 *
 */
public class AbonusAdapter extends SystemBasicAdapter{
	
	
	/**
	 * Caches the three text views that are looked up once per inflated row, so recycled rows skip
	 * the lookup by name.
	 */
	class ViewHolder{
		TextView xrgivedate,matchdate,distplan;
	}
	
	private ViewHolder holder = null;
	private SingleMoreItemsActivity activity;
	public ArrayList<EntityData> listdata;
	/**
	 * Only compared with 0 in getView; any other value selects the second pairing of date fields.
	 */
	private int isOpen;
	
	/**
	 * The context must be a SingleMoreItemsActivity and the list an ArrayList of EntityData, or
	 * the casts throw ClassCastException.
	 */
	public AbonusAdapter(Context context,List<?> baseCustomData,ListView mListView,int isOpen)
	{
		super(context, baseCustomData, mListView);
		activity = (SingleMoreItemsActivity)context;
		listdata = (ArrayList<EntityData>) baseCustomData;
		this.isOpen = isOpen;
	}

	@Override
	public String setLayoutName() {
		return "singleabonus_layout";
	}
	
	
	@Override
	public void setViewsProperty() {
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try{
		// Resolves the layout resource id by name from setLayoutName on every call, before
		// deciding whether to inflate.
		int layoutId = getResourceId("layout", getLayoutRoot(setLayoutName()));
		if(convertView ==null)
		{	
			convertView = mInflater.inflate(layoutId, null);
			
			// 在layout中查找相应控件，并放入集合
			viewHashMapObj = getViewInLayout(convertView);
			holder = new ViewHolder();
			holder.xrgivedate = (TextView)viewHashMapObj.get("xrgivedate");
			holder.matchdate = (TextView)viewHashMapObj.get("matchdate");
			holder.distplan = (TextView)viewHashMapObj.get("distplan");			
			convertView.setTag(holder);
		}else
		{
			holder = (AbonusAdapter.ViewHolder)convertView.getTag();
		}

		EntityData tempInfo = listdata.get(position);
		if(tempInfo != null)
		{
			// With isOpen 0 the first view shows the register date and the second shows the
			// xrgivedate value. Otherwise the first shows xrgivedate and the second shows the
			// match date, so the same view ids hold different fields depending on this flag.
			if(isOpen == 0) {
				if(tempInfo.getRegisterdate() != null && !tempInfo.getRegisterdate().equals("")){
					holder.xrgivedate.setText(tempInfo.getRegisterdate());
				}else{ holder.xrgivedate.setText("--"); }

				if(tempInfo.getXrgivedate() != null && !tempInfo.getXrgivedate().equals("")){
					holder.matchdate.setText(tempInfo.getXrgivedate());
				}else{ holder.matchdate.setText("--"); }
			} else {
				if(tempInfo.getXrgivedate() != null && !tempInfo.getXrgivedate().equals("")){
					holder.xrgivedate.setText(tempInfo.getXrgivedate());
				}else{ holder.xrgivedate.setText("--"); }

				if(tempInfo.getMatchdate() != null && !tempInfo.getMatchdate().equals("")){
					holder.matchdate.setText(tempInfo.getMatchdate());
				}else{ holder.matchdate.setText("--"); }
			}

			if(tempInfo.getDistplan() != null && !tempInfo.getDistplan().equals("")){
				holder.distplan.setText(tempInfo.getDistplan());
			}else{ holder.distplan.setText("--"); }
		}

		}catch(Exception e)
		{
			// Any failure, such as a position past the end of the list, is printed, and the row is
			// still handed to the superclass as it stands.
			e.printStackTrace();
		}
		return super.getView(position, convertView, parent);
	}
	
	
}
