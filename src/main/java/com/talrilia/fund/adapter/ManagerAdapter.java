/*
 * Binds a list of EntityData records to rows inflated from the manageritems_layout name. Each row
 * shows the manager name, schoolage, post start and end dates and introduction. The items list is
 * cast to an ArrayList of EntityData at construction and read by position in getView. callTel
 * passes a number to Utility.dial with the stored activity.
 */
package com.talrilia.fund.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.fund.activity.basic.SystemBasicAdapter;
import com.talrilia.fund.data.resolver.impl.EntityData;
import com.talrilia.fund.util.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * 基金经理适配器
 */

public class ManagerAdapter extends SystemBasicAdapter {
	private ViewHolder holder = null;
	private ArrayList<EntityData> listData = null;
	private Activity activiy = null;

	class ViewHolder {
		TextView managerName;
		TextView schoolage;
		TextView poststartdate;
		TextView postenddate;
		TextView introduction;
		LinearLayout managerHight;
	}

	/**
	 * The items must be an ArrayList of EntityData and the context must be an Activity, or the
	 * casts here throw.
	 */
	public ManagerAdapter(Context context, List<?> items, ListView listView) {
		super(context, items, listView);
		activiy = (Activity) context;
		listData = (ArrayList<EntityData>) items;
	}

	@Override
	public String setLayoutName() {
		return "manageritems_layout";
	}

	@Override
	public void setViewsProperty() {

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Any exception while binding is printed, and the view is still passed on even if it is
		// only partly bound.
		try {
			int layoutID = getResourceId("layout", this
					.getLayoutRoot(setLayoutName()));
			if (convertView == null) {
				convertView = mInflater.inflate(layoutID, null);
				// 换肤 Map缓存View
				viewHashMapObj = getViewInLayout(convertView);
				holder = new ViewHolder();

				// 基金经理
				holder.managerName = (TextView) viewHashMapObj
						.get("managerName");
				// 学历
				holder.schoolage = (TextView) viewHashMapObj.get("schoolage");
				// 任职开始时间
				holder.poststartdate = (TextView) viewHashMapObj
						.get("poststartdate");
				// 任职结束时间
				holder.postenddate = (TextView) viewHashMapObj
						.get("postenddate");
				// 从业经历
				holder.introduction = (TextView) viewHashMapObj
						.get("introduction");
				// 经理简介布局
				holder.managerHight = (LinearLayout) viewHashMapObj
						.get("managerHight");
				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();

			EntityData data = listData.get(position);
			// 基金经理
			holder.managerName.setText(data.getManagerName());
			// 学历
			holder.schoolage.setText(data.getSchoolage());
			// 任职开始时间
			holder.poststartdate.setText(data.getPoststartdate());
			// 任职结束时间
			holder.postenddate.setText(data.getPostenddate());

			// 从业经历
			String str = data.getIntroduction();
			// 按每行23字估算行数
			int letters = str.length() / 23;
			// Height estimate: the introduction length divided by 23, plus 3 lines when the list
			// has two or more entries or plus 2 for a single entry, times 39 pixels per line. For
			// example, 100 characters in a list of three gives (4 + 3) * 39 = 273.
			LinearLayout.LayoutParams params = null;
			if (listData.size() >= 2) {
				letters += 3;
				params = new LinearLayout.LayoutParams(Utility.screenWidth,
						letters * 39);

			} else {
				letters += 2;
				params = new LinearLayout.LayoutParams(Utility.screenWidth,
						letters * 39);

			}
			holder.introduction.setText(str);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// The returned view comes from the base class's getView, which is given the view bound
		// here.
		return super.getView(position, convertView, parent);
	}

	/**
	 * 拨打电话
	 */
	public void callTel(String tel) {
		// Does nothing when no activity is stored.
		if (activiy != null)
			Utility.dial(activiy, tel);
	}

}
