/*
 * Lays out one row of a two-part table: a fixed column block and a horizontally scrollable block.
 * Both blocks are found by id in a layout inflated from layoutID and added as this view's only
 * child. The scrollable columns are the children of the first child of scrollLayout. Callers can
 * measure how far that block overflows, give each column a share of the screen width, and attach
 * one touch listener to every leaf view in both blocks.
 */
package com.talrilia.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talrilia.fund.R;

public class SlidableListItem extends LinearLayout {
	protected LinearLayout fixLayout;
	protected LinearLayout fixView;
	protected LinearLayout scrollLayout;
	protected LinearLayout scrollView;
	protected Context mContext;
	public View parentView;
	/**
	 * Stays 0 when the single-argument constructor is used.
	 */
	private int layoutID;

	public SlidableListItem(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	public SlidableListItem(Context context, int layoutID) {
		super(context);
		this.mContext = context;
		this.layoutID = layoutID;
		init();
	}

	public SlidableListItem(Context context, AttributeSet attrs, int layoutID) {
		super(context, attrs);
		this.mContext = context;
		this.layoutID = layoutID;
		init();
	}

	protected void init() {
		// Failures are swallowed silently and leave the fields null; the public methods below
		// dereference fixLayout or scrollLayout, so the layout must contain both ids.
		try {
			LayoutInflater mInflater = LayoutInflater.from(mContext);
			parentView = mInflater.inflate(layoutID, null);
			fixLayout = (LinearLayout) parentView.findViewById(R.id.fixLayout);
			scrollLayout = (LinearLayout) parentView.findViewById(R.id.scrollLayout);
			this.addView(parentView);
		} catch (Exception e) {

		}
	}

	/**
	 * 计算可滚动宽度
	 */
	public int totalToScrollWidth() {
		// Widths come from the last layout pass, so this returns 0 before the views are laid out.
		// Example: visible columns 120, 80 and 100 in a 200-wide scrollLayout give 300 - 200 =
		// 100. Gone or invisible columns do not count, and content narrower than the viewport
		// yields 0.
		LinearLayout firstView = (LinearLayout) scrollLayout.getChildAt(0);
		View view;
		int length = firstView.getChildCount();
		int total = 0;
		for (int i = 0; i < length; i++) {
			view = firstView.getChildAt(i);
			if (view.getVisibility() == View.VISIBLE) {
				total += view.getWidth();
			}
		}
		total -= scrollLayout.getWidth();
		if (total <= 0)
			total = 0;
		return total;
	}

	/**
	 * 返回ListHead可滚动视图
	 */
	public View getScrollableView() {
		return scrollLayout;
	}

	/**
	 * 设置listhead触摸滚动监听
	 */
	public void setChildViewOntouchListener(View.OnTouchListener onTouchListener) {
		setChildViewListener(fixLayout, onTouchListener);
		setChildViewListener(scrollLayout, onTouchListener);
	}

	/**
	 * 循环设置listhead触摸滚动监听
	 */
	private void setChildViewListener(ViewGroup view, View.OnTouchListener onTouchListener) {
		// Recurses into nested groups and sets the listener only on leaf views, not on the groups
		// themselves.
		View viewTemp;
		ViewGroup v;
		int length = view.getChildCount();
		for (int i = 0; i < length; i++) {
			viewTemp = view.getChildAt(i);
			if (viewTemp instanceof ViewGroup) {
				v = (ViewGroup) viewTemp;
				setChildViewListener(v, onTouchListener);
			} else {
				viewTemp.setOnTouchListener(onTouchListener);
			}
		}
	}

	/**
	 * 按比例分配控件宽度
	 * 
	 * @param rate
	 *            宽度占比
	 * @param sWidth
	 *            屏幕宽度
	 */
	public void setChildViewWidth(float rate[], int sWidth) {
		// rate needs one entry per column, fixed columns first and then the scrollable ones; if
		// the count differs, no width changes.
		View childView[] = new View[rate.length];
		int fixLength = fixLayout.getChildCount();
		LinearLayout firstView = (LinearLayout) scrollLayout.getChildAt(0);
		int scrollLength = firstView.getChildCount();
		if (childView.length == fixLength + scrollLength) {
			for (int i = 0; i < fixLength; i++) {
				childView[i] = fixLayout.getChildAt(i);
			}
			for (int i = 0; i < scrollLength; i++) {
				childView[i + fixLength] = firstView.getChildAt(i);
			}
			for (int i = 0; i < childView.length; i++) {
				// Each width is truncated toward zero: rate 0.3 with sWidth 1080 gives 324, and
				// 0.333 gives 359. Heights match the parent.
				childView[i].setLayoutParams(new LayoutParams((int) (rate[i] * sWidth), LayoutParams.MATCH_PARENT));
			}
		}
	}
}
