/*
 * Shows a list of collected news items, each as a title and time row, colouring the title by
 * whether the item is marked read in shared preferences and by the adapter's day or night flag.
 * getView recycles rows through a ViewHolder stored in the view's tag and sets every part's
 * visibility on each bind, since the shared row layout carries parts this list hides.
 * onNightModeChange flips the flag and rebinds all visible rows.
 */
package com.talrilia.fund.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilia.fund.R;
import com.talrilia.fund.activity.basic.SharedPreferencesManager;
import com.talrilia.fund.activity.basic.SystemBasicActivity;
import com.talrilia.fund.data.resolver.impl.NewsContentDataContext;
import com.talrilia.fund.util.ThemeUtils;

import java.util.ArrayList;

/**
 * 我的收藏新闻列表。The adapter wraps the caller's list itself, so the caller changes that list and
 * then calls notifyDataSetChanged.
 */
public class MyCollectionAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<NewsContentDataContext> newsList;
	/**
	 * Starts in day mode; only onNightModeChange changes it.
	 */
	private boolean isNight = false;

	public MyCollectionAdapter(Context context, ArrayList<NewsContentDataContext> newsList) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		this.newsList = newsList;
	}

	@Override
	public int getCount() {
		// A null list shows as empty; getItem still indexes the list directly.
		return newsList == null ? 0 : newsList.size();
	}

	@Override
	public NewsContentDataContext getItem(int position) {
		return newsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// View lookups happen only for new rows; recycled rows reuse the holder kept in their
			// tag.
			convertView = mInflater.inflate(R.layout.newsitme2, parent, false);
			holder = new ViewHolder();
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.itemLayout);
			holder.titleView = (TextView) convertView.findViewById(R.id.newsTitle);
			holder.titleSpaceView = (TextView) convertView.findViewById(R.id.titleSpace);
			holder.abstractView = (TextView) convertView.findViewById(R.id.newsAbstract);
			holder.newsTimeView = (TextView) convertView.findViewById(R.id.newsTime);
			holder.itemMoreView = (TextView) convertView.findViewById(R.id.itemMore);
			holder.divideLine = (ImageView) convertView.findViewById(R.id.divideLine);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		NewsContentDataContext item = getItem(position);
		Resources res = mContext.getResources();
		holder.titleView.setText(item.getTitle());
		// 已读的收藏标题用浅色显示
		if (SharedPreferencesManager.isCollectRead(mContext, item.getId())) {
			holder.titleView.setTextColor(ThemeUtils.getColor(res, ThemeUtils.COLOR_KEY_ITEM_NEWS_READ, isNight));
		} else {
			holder.titleView.setTextColor(ThemeUtils.getColor(res, ThemeUtils.COLOR_KEY_ITEM_NEWS_TITLE, isNight));
		}
		holder.titleSpaceView.setVisibility(View.VISIBLE);
		// Sets the spacer below the title to 10 dp, converted to pixels for the screen density.
		holder.titleSpaceView.getLayoutParams().height = SystemBasicActivity.dip2px(mContext, 10);
		// The abstract, divider and "more" parts are hidden on every bind, so a recycled row never
		// keeps a state from an earlier use of the layout.
		holder.abstractView.setVisibility(View.GONE);
		holder.newsTimeView.setVisibility(View.VISIBLE);
		holder.newsTimeView.setTextColor(ThemeUtils.getColor(res, ThemeUtils.COLOR_KEY_ITEM_NEWS_TIME, isNight));
		holder.newsTimeView.setText(item.getNewsTime());
		holder.divideLine.setVisibility(View.GONE);
		holder.itemLayout.setVisibility(View.VISIBLE);
		holder.itemMoreView.setVisibility(View.GONE);
		return convertView;
	}

	/**
	 * 切换日夜间模式，行在重新绑定时使用新颜色
	 */
	public void onNightModeChange(boolean isNight) {
		this.isNight = isNight;
		notifyDataSetChanged();
	}

	final class ViewHolder {
		LinearLayout itemLayout;// Item总布局
		TextView titleView;// 标题
		TextView titleSpaceView;// 标题后空格
		TextView abstractView;// 摘要
		TextView newsTimeView;// 时间
		TextView itemMoreView;// 加载更多
		ImageView divideLine;// 分割线
	}
}
