/*
 * Wraps a full-screen popup window holding a title, a grid of icon-and-text cells and a bottom
 * button, all inflated from one layout. Construction inflates the views and installs listeners
 * that dismiss the popup on any cell or button tap. It then hands the optional item list to
 * setGridData, which builds the grid adapter on the first non-null data and refills it afterwards.
 * Each list entry is a map that the adapter reads under the keys item_image and item_text.
 * Night-mode colors are applied only when a caller invokes onNightModeChange, which also makes the
 * adapter rebind the visible cells.
 */
package com.talrilia.ui.component;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrilia.fund.R;
import com.talrilia.fund.util.ThemeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PopGridView {
	private Context mContext;
	private View mRootView;
	private TextView mTextView;
	private GridView mGridView;
	private Button mButton;

	private LinearLayout bottom;

	private PopupWindow mPopWindow;

	public PopGridView(Context context) {
		// A null list leaves the grid without an adapter until setGridData receives a non-null
		// list.
		this(context, null);
	}

	public PopGridView(Context context, List<HashMap<String, Object>> list) {
		this.mContext = context;
		createView();
		setViewClickListener();
		setGridData(list);
	}

	public boolean isShowing() {
		return this.mPopWindow == null ? false : mPopWindow.isShowing();
	}

	public void dismiss() {
		if (mPopWindow != null) {
			mPopWindow.dismiss();
		}
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		if (mPopWindow != null) {
			mPopWindow.showAtLocation(parent, gravity, x, y);
		}
	}

	private void createView() {
		mRootView = LayoutInflater.from(mContext).inflate(R.layout.pop_grid, null);
		bottom = (LinearLayout) mRootView.findViewById(R.id.bottom);
		mTextView = (TextView) mRootView.findViewById(R.id.pop_grid_title);
		mGridView = (GridView) mRootView.findViewById(R.id.pop_grid_gridView);
		mButton = (Button) mRootView.findViewById(R.id.pop_grid_bottom_button);
		// Sized to fill the parent in both directions; it is made focusable right after, which
		// overrides the false passed here.
		mPopWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, false);
		mPopWindow.setOutsideTouchable(true);
		mPopWindow.setFocusable(true);
		mPopWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
	}

	private void setViewClickListener() {
		// These default listeners only close the popup. setOnItemClickListener replaces the grid
		// one, so a replacement that should close the popup must call dismiss itself.
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				dismiss();
			}
		});

		mButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public View getRootView() {
		return mRootView;
	}

	public TextView getTextView() {
		return mTextView;
	}

	public GridView getGridView() {
		return mGridView;
	}

	public Button getButton() {
		return mButton;
	}

	public void setTitle(CharSequence text) {
		mTextView.setText(text);
	}

	/**
	 * A null list is ignored and keeps the current cells. The first non-null list is held by the
	 * new adapter as the same object. Later lists are copied into that held list after it is
	 * cleared, so the list first passed is changed in place.
	 */
	public void setGridData(List<HashMap<String, Object>> list) {
		if (list != null) {
			// The cast throws ClassCastException if other code set a different adapter through
			// getGridView.
			PopGridAdapter adapter = (PopGridAdapter) mGridView.getAdapter();
			if (adapter == null) {
				adapter = new PopGridAdapter(mContext, list);
				mGridView.setAdapter(adapter);
			} else {
				adapter.setData(list);
			}
		}
	}

	public void setCancelTitle(CharSequence text) {
		mButton.setText(text);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		mGridView.setOnItemClickListener(onItemClickListener);
	}

	/**
	 * Not called by this class itself, so the popup keeps its layout colors until a caller invokes
	 * it; the title, the button text and every cell use the same color index.
	 */
	public void onNightModeChange(boolean isNight) {
		bottom.setBackgroundColor(ThemeUtils.getColor(mContext, 34, isNight));
		mTextView.setTextColor(ThemeUtils.getColor(mContext, 35, isNight));
		mButton.setTextColor(ThemeUtils.getColor(mContext, 35, isNight));
		mButton.setBackgroundResource(ThemeUtils.getDrawableRes(33, isNight));

		// Skipped while no data has been set, because the adapter is created only on the first
		// non-null list.
		PopGridAdapter adapter = (PopGridAdapter) mGridView.getAdapter();
		if (adapter != null) {
			adapter.onNightModeChange(isNight);
		}
	}

	public class PopGridAdapter extends BaseAdapter {

		private List<HashMap<String, Object>> mData;
		private LayoutInflater mInflater;
		private boolean isNight = false;

		/**
		 * Keeps the given list by reference rather than copying it.
		 */
		public PopGridAdapter(Context context, List<HashMap<String, Object>> list) {
			this.mData = list;
			this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return mData.size();
		}

		public Object getItem(int position) {
			return mData.get(position);
		}

		/**
		 * Ids are simply positions, so they do not stay attached to an entry across setData calls.
		 */
		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			return createViewFromResource(position, convertView, parent, R.layout.pop_grid_item);
		}

		public void setData(List<HashMap<String, Object>> list) {
			if (this.mData == null) {
				this.mData = new ArrayList<HashMap<String, Object>>();
			}
			// Clears and refills the held list rather than replacing it, then notifies the grid so
			// it rebinds its cells.
			this.mData.clear();
			this.mData.addAll(list);
			notifyDataSetChanged();
		}

		private View createViewFromResource(int position, View convertView, ViewGroup parent, int resource) {
			View v;
			// Reuses the recycled cell when the grid provides one; otherwise it inflates a new
			// cell, using the parent only for layout params and without attaching it.
			if (convertView == null) {
				v = mInflater.inflate(resource, parent, false);
			} else {
				v = convertView;
			}
			bindView(position, v);
			return v;
		}

		private void bindView(int position, View view) {
			// The holder is cached in the view's tag on the first bind, so later binds of a
			// recycled cell skip the findViewById lookups.
			GridItemHolder itemHolder = (GridItemHolder) view.getTag();
			if (itemHolder == null) {
				itemHolder = new GridItemHolder();
				itemHolder.itemImage = (ImageView) view.findViewById(R.id.pop_gird_item_image);
				itemHolder.itemText = (TextView) view.findViewById(R.id.pop_gird_item_text);
				view.setTag(itemHolder);
			}

			Map<String, ?> dataSet = mData.get(position);
			// A null map leaves a recycled cell showing its previous image and text. item_image
			// must hold an Integer resource id and item_text a non-null value, otherwise the cast
			// or toString throws.
			if (dataSet != null) {
				itemHolder.itemText.setTextColor(ThemeUtils.getColor(mContext, 35, isNight));
				itemHolder.itemImage.setImageResource((Integer) dataSet.get("item_image"));
				itemHolder.itemText.setText(dataSet.get("item_text").toString());
			}
		}

		class GridItemHolder {
			ImageView itemImage;
			TextView itemText;
		}

		public void onNightModeChange(boolean isNight) {
			this.isNight = isNight;
			// Rebinding the visible cells is how the new text color reaches them, since bindView
			// reads isNight each time.
			notifyDataSetChanged();
		}
	}
}
