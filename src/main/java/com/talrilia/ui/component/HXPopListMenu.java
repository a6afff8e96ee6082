/*
 * Shows a titled list of strings in a focusable popup window and reports which row was tapped,
 * together with a caller-set integer tag. The constructor inflates the content through
 * buildPopView, which wires the list adapter and the item-click listener. Every show method first
 * reads the current night mode and recolors the views before displaying. A row tap, or a tap on
 * the root that no child consumes, dismisses the popup, and only row taps reach the
 * OnPopItemClickListener.
 */
package com.talrilia.ui.component;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrilia.fund.R;
import com.talrilia.fund.adapter.HXBaseAdapter;
import com.talrilia.fund.util.ThemeUtils;

import java.util.List;

public class HXPopListMenu {
	private PopupWindow mPopupWindow;
	private Context mContext;
	/**
	 * Passed unchanged to the listener with each row tap; stays -1 until setTag is called.
	 */
	private int mTag = -1;
	private View mPopView;
	private TextView mTextView;
	private ListView mListView;
	private PopListAdapter mAdapter;

	private OnPopItemClickListener mOnPopItemClickListener;

	public HXPopListMenu(Context context, int width, int height) {
		mContext = context;
		// buildPopView reads mContext, so mContext must be assigned before this call.
		mPopupWindow = new PopupWindow(buildPopView(), width, height);
		// Outside touches combined with a background drawable let a tap outside the window dismiss
		// it, and being focusable lets the popup take focus.
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x60000000));
	}

	public void showAsDropDown(View anchor) {
		// The theme is reapplied on every show, so a night-mode switch made while the menu was
		// hidden takes effect on the next display.
		onNightModeChange(ThemeUtils.getMode(mContext));
		mPopupWindow.showAsDropDown(anchor);
	}

	public void showAsDropDown(View anchor, int xoff, int yoff) {
		onNightModeChange(ThemeUtils.getMode(mContext));
		mPopupWindow.showAsDropDown(anchor, xoff, yoff);
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		onNightModeChange(ThemeUtils.getMode(mContext));
		mPopupWindow.showAtLocation(parent, gravity, x, y);
	}

	public boolean isShowing() {
		return mPopupWindow.isShowing();
	}

	public void dismiss() {
		mPopupWindow.dismiss();
	}

	public void setTag(int tag) {
		mTag = tag;
	}

	public void setTitle(String title) {
		mTextView.setText(title);
	}

	public void setItems(List<String> items) {
		mAdapter.addAll(items, true);
		// Scrolls back to the first row so a reused menu does not open at its previous scroll
		// position.
		mListView.setSelection(0);
	}

	public void setOnPopItemClickListener(OnPopItemClickListener listener) {
		mOnPopItemClickListener = listener;
	}

	private View buildPopView() {
		// Inflated without a parent, so the popup's size comes from the PopupWindow constructor
		// arguments.
		mPopView = LayoutInflater.from(mContext).inflate(R.layout.pop_list_menu, null);
		mPopView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		mTextView = (TextView)mPopView.findViewById(R.id.pop_title);
		mListView = (ListView)mPopView.findViewById(R.id.pop_list);
		// mOnItemClickListener is a field initializer, which Java runs before the constructor
		// body, so it is already non-null here even though it is declared at the end of the class.
		mListView.setOnItemClickListener(mOnItemClickListener);
		mAdapter = new PopListAdapter(mContext, R.layout.pop_list_menu_item);
		mListView.setAdapter(mAdapter);
		return mPopView;
	}

	private void onNightModeChange(boolean isNight) {
		// Any exception silently aborts the remaining theming steps, and the popup still shows
		// with whatever colors were already set.
		try {
			Resources res = mContext.getResources();
			mPopView.findViewById(R.id.pop_parent).setBackgroundColor(ThemeUtils.getColor(res, 0, isNight));
			mPopView.findViewById(R.id.pop_title_div).setBackgroundColor(isNight ? 0xFF292929 : 0xFFD7D7D7);
			mListView.setDivider(ThemeUtils.getDrawable(res, 4, isNight));
			mListView.setDividerHeight(2);
			mListView.setSelector(ThemeUtils.getDrawableRes(31, isNight));
			// Only records the flag; rows take the new text color the next time the list binds
			// them.
			mAdapter.onNightModeChange(isNight);
		}catch(Exception e){
		}
	}

	public interface OnPopItemClickListener {
		public void onPopItemClick(int tag, int position);
	}

	class PopListAdapter extends HXBaseAdapter<String> {
		boolean isNight;

		public PopListAdapter(Context context, int itemResId) {
			super(context, itemResId);
		}

		public void onNightModeChange(boolean isNight) {
			this.isNight = isNight;
		}

		@Override
		public void bindView(int position, View view) {
			TextView tv = (TextView)view;
			// The row layout's root must be a TextView, because the whole row view is cast to one.
			tv.setTextColor(isNight ? 0xFF999999 : 0xFF333333);
			tv.setText(getItem(position));
		}
	}

	AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The popup is dismissed before the callback runs; with no listener set, a row tap
			// only closes the menu.
			mPopupWindow.dismiss();
			if(mOnPopItemClickListener != null) {
				mOnPopItemClickListener.onPopItemClick(mTag, position);
			}
		}
	};
}
