/*
 * Lists information items with a time and a title. Items already marked read in
 * SharedPreferencesManager are dimmed, and colours and backgrounds depend on
 * Utility.DAYNIGHT_MODE. Rows come from the base class items list: refreshData replaces its
 * contents, clearData empties it, and the overridden notifyDataSetChanged shows or hides the list
 * view after every change. The constructor's resource id selects which of two named layouts
 * getView inflates.
 */
package com.talrilia.fund.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.fund.R;
import com.talrilia.fund.SingleInformationActivity;
import com.talrilia.fund.activity.basic.SharedPreferencesManager;
import com.talrilia.fund.activity.basic.SystemBasicAdapter;
import com.talrilia.fund.data.resolver.impl.EntityData;
import com.talrilia.fund.util.Utility;

import java.util.List;

public class InforAdapter extends SystemBasicAdapter {

	private ViewHolder holder = null;

	public static final int NORMAL_PIX_VIEW_HEIGHT = 95;
	public static final int SMALL_BIG_PIX_VIEW_HEIGHT = 68;
	public static final int SMALL_PIX_VIEW_HEIGHT = 55;
	public static final int BIG_PIX_VIEW_HEIGHT = 115;

	private SingleInformationActivity activity;

	public InforAdapter(Context context, List<?> it, ListView lv, int resourseId) {
		super(context, it, lv);
		// The context must be a SingleInformationActivity, as it is cast here.
		activity = (SingleInformationActivity) context;
		this.resourceId = resourseId;
	}

	@Override
	public String setLayoutName() {
		// Only the inforinotictems resource picks the notice layout; any other id falls back to
		// inforitems_layout.
		if (resourceId == R.layout.inforinotictems)
			return "inforinotictems_layout";
		return "inforitems_layout";
	}

	@Override
	public void setViewsProperty() {
	}

	/**
	 * Clears first so the new list replaces the old rows; setitems already notifies, so visibility
	 * is updated twice per refresh.
	 */
	public void refreshData(List<?> dataList) {
		if (items != null && items.size() > 0)
			items.clear();
		setitems(dataList);
		notifyDataSetChanged();
	}

	@Override
	public void setitems(List<?> it) {
		// Appends to the existing items; callers wanting replacement go through refreshData.
		items.addAll(it);
		// 设置数据完毕后刷新界面，并按数据量更新listView的可见性
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup par) {
		try {
			int layoutResID = getResourceId("layout",
					this.getLayoutRoot(this.setLayoutName()));
			if (convertView == null) {
				convertView = mInflater.inflate(layoutResID, null);
				viewHashMapObj = this.getViewInLayout(convertView);
				holder = new ViewHolder();
				holder.time = (TextView) viewHashMapObj.get("time");
				holder.title = (TextView) viewHashMapObj.get("title");
				holder.newsgo = (ImageView) viewHashMapObj.get("newsgo");
				holder.newslistrightimgitembg = (LinearLayout) viewHashMapObj
						.get("newslistrightimgitembg");
				holder.item_container = (RelativeLayout) viewHashMapObj.get(
						"item_container");
				holder.divider = (LinearLayout) viewHashMapObj.get("divider");
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			EntityData entry = (EntityData) items.get(position);
			// Read state is looked up by item id on every bind, so marking an item read shows
			// after the next redraw.
			if (SharedPreferencesManager.isRead(context,
					entry.getInforNewsId())) {
				holder.title.setTextColor(0xffbcbbbb);
				holder.newsgo.setBackgroundResource(R.drawable.go_normal0);

				// When DAYNIGHT_MODE is -1, read and unread rows use a separate colour set: read
				// titles are 0xff606060 there and 0xff808080 otherwise, against unread 0xffadadad
				// or black.
				if (Utility.DAYNIGHT_MODE == -1) {
					holder.title.setTextColor(0xff606060);
					holder.time.setTextColor(0xff606060);
				}else{
					holder.title.setTextColor(0xff808080);
					holder.time.setTextColor(0xff808080);
				}
			} else {
				if (Utility.DAYNIGHT_MODE == -1) {
					holder.title.setTextColor(0xffadadad);
					holder.time.setTextColor(0xff606060);
				} else {
					holder.title.setTextColor(Color.BLACK);
					holder.time.setTextColor(0xff808080);
				}
			}

			// Backgrounds are set on every bind, not only at inflation, so a recycled row follows
			// the current DAYNIGHT_MODE.
			if (Utility.DAYNIGHT_MODE == -1) {
				holder.newslistrightimgitembg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.newsitem_yj));
				holder.item_container.setBackgroundDrawable(context
						.getResources().getDrawable(R.drawable.newsitem_yj));
				holder.divider.setBackgroundResource(R.drawable.yj_newsdetaildivider2);
			} else {
				holder.newslistrightimgitembg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.newsitem));
				holder.item_container.setBackgroundDrawable(context
						.getResources().getDrawable(R.drawable.newsitem));
				holder.divider.setBackgroundResource(R.drawable.newsdetaildivider);
			}
			holder.time.setText(entry.getInfoTime());
			holder.title.setText(entry.getInforTitle());

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Binding errors are only printed; the row still goes through the base class getView.
		return super.getView(position, convertView, par);
	}

	public void clearData() {
		if (items != null)
			items.clear();

		notifyDataSetChanged();
	}

	/**
	 * After each refresh the list is shown when it has items; an empty list is hidden but keeps its
	 * space.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// The listView check lets the adapter work without a list view; items itself must be
		// non-null here.
		if (listView != null) {
			if (items.size() > 0) {
				listView.setVisibility(View.VISIBLE);
			} else {
				listView.setVisibility(View.INVISIBLE);
			}
		}
	}

	class ViewHolder {
		LinearLayout newslistrightimgitembg;
		RelativeLayout item_container;
		LinearLayout divider;
		ImageView newsgo;
		TextView title;
		TextView time;
	}
}
