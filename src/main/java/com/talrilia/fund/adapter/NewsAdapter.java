/*
 * Binds news entries to rows from a layout found by name through the base adapter: title, optional
 * abstract, time and an optional right-hand thumbnail. Colours and backgrounds are chosen on each
 * bind from whether the news id is marked read and from the global DAYNIGHT_MODE, so every
 * recycled row is repainted fully. Thumbnails come from one BasicImageLoader shared by all rows,
 * and late pictures are matched back to rows by a url tag searched in the ListView.
 */
package com.talrilia.fund.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.fund.R;
import com.talrilia.fund.activity.basic.SharedPreferencesManager;
import com.talrilia.fund.activity.basic.SystemBasicAdapter;
import com.talrilia.fund.com.CommonUtils;
import com.talrilia.fund.data.resolver.impl.EntityData;
import com.talrilia.fund.util.Utility;

import java.util.List;

/**
 * 基金新闻列表适配器：标题、摘要、时间，有图片的新闻在右侧显示缩略图；已读新闻标题变浅，并随日夜间模式换色。
 */
public class NewsAdapter extends SystemBasicAdapter {

	private ViewHolder holder = null;

	/**
	 * One loader serves every row of this adapter.
	 */
	private BasicImageLoader imageLoader = new BasicImageLoader();

	public NewsAdapter(Context context, List<?> it, ListView lv) {
		super(context, it, lv);
	}

	@Override
	public String setLayoutName() {
		return "fundnewsitem_layout";
	}

	@Override
	public void setViewsProperty() {
	}

	/**
	 * Replaces all items; callers refresh the list with notifyDataSetChanged.
	 */
	public void refreshData(List<?> dataList) {
		// Empties the current item list before setitems installs the new one.
		if (items != null && items.size() > 0)
			items.clear();
		setitems(dataList);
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
				holder.newslistrightimgitembg = (LinearLayout) viewHashMapObj
						.get("newslistrightimgitembg");
				holder.item_container = (RelativeLayout) viewHashMapObj.get(
						"item_container");
				holder.newsImg = (ImageView) viewHashMapObj.get("newsImg");
				holder.title = (TextView) viewHashMapObj.get("title");
				holder.newsAbstract = (TextView) viewHashMapObj.get("newsAbstract");
				holder.time = (TextView) viewHashMapObj.get("time");
				holder.newsgo = (ImageView) viewHashMapObj.get("newsgo");
				holder.divider = (LinearLayout) viewHashMapObj.get("divider");
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			EntityData entry = (EntityData) items.get(position);
			// Read once per bind, so a mode switch shows on each row as it is rebound.
			boolean isNight = Utility.DAYNIGHT_MODE == -1;
			// Read items are dimmed; a DAYNIGHT_MODE of -1 selects the night palette.
			if (SharedPreferencesManager.isRead(context, entry.getNewsId())) {
				holder.newsgo.setBackgroundResource(R.drawable.go_normal0);
				holder.title.setTextColor(isNight ? 0xff606060 : 0xff808080);
			} else {
				holder.newsgo.setBackgroundResource(R.drawable.go_normal);
				holder.title.setTextColor(isNight ? 0xffadadad : Color.BLACK);
			}
			holder.newsAbstract.setTextColor(isNight ? 0xff606060 : 0xff808080);
			holder.time.setTextColor(isNight ? 0xff606060 : 0xff808080);
			// Backgrounds follow the same mode, so a row recycled across a mode switch gets the
			// matching drawables.
			if (isNight) {
				holder.newslistrightimgitembg.setBackgroundResource(R.drawable.newsitem_yj);
				holder.item_container.setBackgroundResource(R.drawable.newsitem_yj);
				holder.divider.setBackgroundResource(R.drawable.yj_newsdetaildivider2);
			} else {
				holder.newslistrightimgitembg.setBackgroundResource(R.drawable.newsitem);
				holder.item_container.setBackgroundResource(R.drawable.newsitem);
				holder.divider.setBackgroundResource(R.drawable.newsdetaildivider);
			}
			holder.title.setText(entry.getTitle());
			holder.time.setText(entry.getTime());
			String abstractText = entry.getNewsAbstract();
			// An empty abstract collapses with GONE so it takes no space; the else branch makes it
			// VISIBLE again for a recycled row that was hidden.
			if (CommonUtils.isNull(abstractText)) {
				holder.newsAbstract.setVisibility(View.GONE);
			} else {
				holder.newsAbstract.setVisibility(View.VISIBLE);
				holder.newsAbstract.setText(abstractText);
			}
			setImage(holder.newsImg, entry.getImg());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Binding errors are only printed; the row is still passed to the base class's getView,
		// whose result is returned.
		return super.getView(position, convertView, par);
	}

	/**
	 * The thumbnail shows only for news with a picture. The view is tagged with its url, so a
	 * picture that arrives after the row was recycled for another news item is not shown there.
	 */
	private void setImage(ImageView imageView, String url) {
		// Clears the old picture first so a recycled row never shows the previous item's thumbnail
		// while the new one loads.
		imageView.setImageBitmap(null);
		if (CommonUtils.isNull(url)) {
			// A null tag keeps this view out of any later url lookup.
			imageView.setTag(null);
			imageView.setVisibility(View.GONE);
			return;
		}
		imageView.setVisibility(View.VISIBLE);
		imageView.setTag(url);
		// A non-null return is shown straight away; otherwise the callback sets the picture once
		// it arrives.
		Bitmap bitmap = imageLoader.loadBitmap(url, new BasicImageLoader.ImageCallback() {
			@Override
			public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
				if (imageDrawable == null || listView == null) {
					return;
				}
				// Looks the url up across the whole list, so the picture lands on whichever
				// visible row now carries that url, or nowhere.
				ImageView iv = (ImageView) listView.findViewWithTag(imageUrl);
				if (iv != null) {
					iv.setImageBitmap(imageDrawable);
				}
			}
		});
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}

	class ViewHolder {
		LinearLayout newslistrightimgitembg;
		RelativeLayout item_container;
		LinearLayout divider;
		ImageView newsImg;
		ImageView newsgo;
		TextView title;
		TextView newsAbstract;
		TextView time;
	}
}
