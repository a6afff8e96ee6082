/*
 * Binds each purchase-channel row to a layout showing the legal name, URL and service text, and
 * makes the service text dial its content when tapped. Rows reuse inflated views through a holder
 * kept in the tag. Dialing goes through callTel to Utility.dial with the owning activity.
 */
package com.talrilia.fund.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.fund.BuyContactActivity;
import com.talrilia.fund.activity.basic.SystemBasicAdapter;
import com.talrilia.fund.data.resolver.impl.EntityData;
import com.talrilia.fund.util.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * 购买渠道适配器
 *
 */
public class BuyContactAdapter extends SystemBasicAdapter{
	
	
	class ViewHolder{
		TextView legalname,url,service;
	}
	
	private ViewHolder holder = null;
	/**
	 * Set by casting the constructor's context, so the adapter must be created from a
	 * BuyContactActivity.
	 */
	private BuyContactActivity activity;
	public ArrayList<EntityData> listdata;
	
	public BuyContactAdapter(Context context,List<?> baseCustomData,ListView mListView)
	{
		super(context, baseCustomData, mListView);
		activity = (BuyContactActivity)context;
		listdata = (ArrayList<EntityData>) baseCustomData;
	}
	
	
	@Override
	public String setLayoutName() {
		return "buycontactitem_layout";
	}
	
	
	@Override
	public void setViewsProperty() {
	}

	
	/**
	 * Only forwards to the superclass.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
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
			holder.legalname = (TextView)viewHashMapObj.get("legalname");
			holder.url = (TextView)viewHashMapObj.get("url");
			holder.service = (TextView)viewHashMapObj.get("service");
			convertView.setTag(holder);
		}else
		{
			holder = (ViewHolder)convertView.getTag();
		}


		EntityData tempInfo = listdata.get(position);
		holder.legalname.setText(tempInfo.getLegalname());
		holder.url.setText(tempInfo.getUrl());
		holder.service.setText(tempInfo.getService());
		
		// The service text is stored as the view's tag and the listener is set again on every
		// bind. A recycled row therefore dials the number of the row it currently shows, not the
		// one it was inflated for.
		holder.service.setTag(tempInfo.getService());
		holder.service.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Object tag = v.getTag();
				// Null or empty tags are ignored, so a row without a service value does nothing
				// when tapped.
				String phone1String = tag != null ? tag.toString() : null;
				if(phone1String != null && !phone1String.equals("")){
					callTel(phone1String);
				}
			}
			
		});

		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return super.getView(position, convertView, parent);
	}
	// 拨打电话
		public void callTel(String tel)
		{
			// activity is null only if the constructor received a null context; in that case the
			// tap is ignored.
			if(activity != null){
				Utility.dial(activity, tel);
			}
		}
	
	
}
