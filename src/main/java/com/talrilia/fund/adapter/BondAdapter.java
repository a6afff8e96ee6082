/*
 * Binds each row of a bond holding list to a layout with three text views, showing the item name,
 * market value and net value rate from an EntityData list. Inflated rows are reused through a
 * holder stored in the view tag.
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
 * 债券Item适配器
 *
 */
public class BondAdapter extends SystemBasicAdapter{

	/**
	 * Holds the views found once per inflated row, so recycled rows skip the lookup.
	 */
	class ViewHolder{
		TextView item,marketvalue,netvalrate;
	}
	
	private ViewHolder holder = null;
	private SingleMoreItemsActivity activity;
	public ArrayList<EntityData> listdata;
	
	/**
	 * The context must be a SingleMoreItemsActivity and the list an ArrayList of EntityData, or
	 * construction throws ClassCastException.
	 */
	public BondAdapter(Context context,List<?> baseCustomData,ListView mListView)
	{
		super(context, baseCustomData, mListView);
		activity = (SingleMoreItemsActivity)context;
		listdata = (ArrayList<EntityData>) baseCustomData;
	}

	@Override
	public String setLayoutName() {
		return "bonditems_layout";
	}
	
	
	@Override
	public void setViewsProperty() {
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try{
		int layoutId = getResourceId("layout", getLayoutRoot(setLayoutName()));
		if(convertView ==null)
		{	
			convertView = mInflater.inflate(layoutId, null);
			
			// 在layout中查找相应控件，并放入集合
			viewHashMapObj = getViewInLayout(convertView);
			holder = new ViewHolder();
			holder.item = (TextView)viewHashMapObj.get("item");
			holder.marketvalue = (TextView)viewHashMapObj.get("marketvalue");
			holder.netvalrate = (TextView)viewHashMapObj.get("netvalrate");
			convertView.setTag(holder);
		}else
		{
			holder = (ViewHolder)convertView.getTag();
		}

		// Values are set as given, with no "--" placeholder for blanks. A null entry throws inside
		// the try, the error is printed, and the row is returned unchanged.
		EntityData tempInfo = listdata.get(position);
		holder.item.setText(tempInfo.getBonditem());
		holder.marketvalue.setText(tempInfo.getBondmarketvalue());
		holder.netvalrate.setText(tempInfo.getNetvalrate());

		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return super.getView(position, convertView, parent);
	}
	
	
}
