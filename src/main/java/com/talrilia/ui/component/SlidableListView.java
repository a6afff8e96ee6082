/*
 * Shows a table whose header row and list rows share one horizontal scroll offset: the header and
 * each visible row are SlidableListItem views whose scrollable part is moved in step. Touches on
 * the header and the list go through onTouch, which feeds a GestureDetector and, for mostly
 * horizontal moves, calls columnDragable to shift every row by the finger's step; other moves fall
 * through to the ListView. A fast release records a speed in onFling, then starts a Timer whose
 * ticks reach a Handler that keeps scrolling until the distance is used up or an edge is hit. Two
 * header arrow images show whether more columns lie left or right.
 */
package com.talrilia.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.talrilia.fund.R;
import com.talrilia.fund.activity.basic.ListViewBasic;
import com.talrilia.fund.util.LogUtils;

import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 用法：开始调用方法 SlidableListView --》 SlidableListAdatper --》 SlidableListItem
 */
public class SlidableListView extends RelativeLayout implements
		View.OnTouchListener, GestureDetector.OnGestureListener {

    // 标签定义
	private int DRAG_STATE_RESET = 0;// 初始化

	private int DRAG_STATE_COLUMN = 1;// 列操作

	private int DRAG_STATE_OUTBOUND = 2;// 越界

    // 变量定义
	private int mMotionX = 0;

	/**
	 * Raw screen coordinates of the last ACTION_DOWN; horizontal and vertical travel are measured
	 * from here.
	 */
	private int mMotionY = 0;

	/**
	 * Raw x of the last horizontal step applied; Integer.MIN_VALUE means no step has been applied
	 * since the finger went down.
	 */
	private int mLastMotionX = 0;

	private int mLastMotionY = 0;

	/**
	 * Set to column once a horizontal drag has moved the rows; ACTION_UP reads it to decide
	 * whether to consume the release.
	 */
	private int mDragState = DRAG_STATE_RESET;

	/**
	 * Platform touch slop in pixels; horizontal travel must exceed it before a column drag starts.
	 */
	private int mTouchSlop;

	/**
	 * 1 selects the ListViewBasic list with pull-to-refresh support; any other value selects a
	 * plain ListView.
	 */
	private int listStyle = 0;

	private AdapterView.OnItemClickListener mOnItemClickListener;

	private ListView mListView;

	private LinearLayout mContentView;

	private LinearLayout mHeaderView;

	private LinearLayout mParentView;

	private Context mContext;

	/**
	 * True when the last column step increased the scroll offset (finger moving left); onFling
	 * uses it to pick the inertia direction.
	 */
	boolean dragableToRight;

	GestureDetector gestureDetector;// 快速滑动

	/**
	 * Extra speed added in onFling, set per touch in onTouch.
	 */
	int subVelocity = 0;

	private int maxScrollWidth;// 最大偏移量

	private ImageView leftArrow;

	private ImageView rightArrow;

	boolean isFast;// 是否快速滑动

	float interLength;// 总的移动距离

	float haveMove ;// 已经移动的距离

	/**
	 * Pixels per 10 ms tick; negative when the inertia moves back toward offset 0.
	 */
	int rate;// 移动的速率

	public Timer aTimer;// 惯性的时间

	public TimerTask aTimerTask;

	/**
	 * Must be set through setAdapter before any touch, since onTouch and columnDragable
	 * dereference it and the arrows found in it.
	 */
	public SlidableListItem mHeaderItem;// 表头

	// 处理惯性逻辑
	private Handler intertiaHand = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Distance is counted before moving: with rate -23 and interLength 1800, the 79th tick
			// brings haveMove to 1817 and stops without moving, so 78 steps of 23 px are made.
			haveMove += Math.abs(rate);

			if (haveMove >= interLength) {
				aTimerTask.cancel();
			} else {
				int itemCount = mListView.getChildCount();
				int scrollX = mHeaderItem.getScrollableView().getScrollX();

				// scrollX is read before this tick's move, so the clamp and the arrow states below
				// reflect the previous position.
				if (scrollX <= 0) {
					// Snaps the header and every visible row to the start and stops both the task
					// and the Timer, ending the fling at the edge.
					mHeaderItem.getScrollableView().scrollTo(0, 0);
					for (int ii = 0; ii < itemCount; ++ii) {
						View viewObj = mListView.getChildAt(ii);
						if (viewObj instanceof SlidableListItem) {
							SlidableListItem itemView = (SlidableListItem) mListView
									.getChildAt(ii);
							if (itemView != null) {
								itemView.getScrollableView().scrollTo(0, 0);
							}
						}
					}
					leftArrow.setBackgroundResource(R.drawable.left_not_glide);
					rightArrow.setBackgroundResource(R.drawable.right_glide);
					aTimerTask.cancel();
					aTimer.cancel();
					return;

				} else if (scrollX >= maxScrollWidth) {

					// Same clamp at the far edge, using the maxScrollWidth captured on
					// ACTION_DOWN.
					mHeaderItem.getScrollableView().scrollTo(maxScrollWidth, 0);
					for (int ii = 0; ii < itemCount; ++ii) {
						View viewObj = mListView.getChildAt(ii);
						if (viewObj instanceof SlidableListItem) {
							SlidableListItem itemView = (SlidableListItem) mListView
									.getChildAt(ii);
							if (itemView != null) {
								itemView.getScrollableView().scrollTo(
										maxScrollWidth, 0);
							}
						}
					}
					leftArrow.setBackgroundResource(R.drawable.left_glide);
					rightArrow.setBackgroundResource(R.drawable.right_not_glide);
					aTimerTask.cancel();
					aTimer.cancel();
					return;
				}
				// Both branches move by rate; its sign, set in onFling, already carries the
				// direction.
				if (!dragableToRight) {
					mHeaderItem.getScrollableView().scrollBy(rate, 0);
					for (int ii = 0; ii < itemCount; ++ii) {
						View viewObj = mListView.getChildAt(ii);
						if (viewObj instanceof SlidableListItem) {
							SlidableListItem itemView = (SlidableListItem) mListView
									.getChildAt(ii);
							if (itemView != null) {
								itemView.getScrollableView().scrollBy(rate, 0);

							}
						}
					}
				} else {
					mHeaderItem.getScrollableView().scrollBy(rate, 0);
					for (int ii = 0; ii < itemCount; ++ii) {
						View viewObj = mListView.getChildAt(ii);
						if (viewObj instanceof SlidableListItem) {
							SlidableListItem itemView = (SlidableListItem) mListView
									.getChildAt(ii);
							if (itemView != null) {
								itemView.getScrollableView().scrollBy(rate, 0);
							}
						}
					}
				}
				leftArrow.setBackgroundResource(R.drawable.left_glide);
				rightArrow.setBackgroundResource(R.drawable.right_glide);

				if (scrollX <= 0) {
					leftArrow.setBackgroundResource(R.drawable.left_not_glide);
				}

				if (scrollX >= maxScrollWidth) {
					rightArrow.setBackgroundResource(R.drawable.right_not_glide);
				}

			}
		}
	};



	public SlidableListView(Context context) {
		super(context);
		mContext = context;
		init();

	}


	public SlidableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// Attribute index 2 of the styleable is read as the list style, default 0; it must be
		// known before init because createContentView chooses the list class from it.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyView);
		listStyle = a.getInteger(2, 0);
		a.recycle();
		init();

	}

	public SlidableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyView);
		listStyle = a.getInteger(2, 0);
		a.recycle();
		init();
	}

	private void init() {
		// The view itself is the listener, so onFling runs inside gestureDetector.onTouchEvent
		// called from onTouch.
		gestureDetector = new GestureDetector(this);
		ViewConfiguration config = ViewConfiguration.get(mContext);
		mTouchSlop = config.getScaledTouchSlop();

		// Vertical stack: the header container on top, the list container filling the rest.
		mParentView = new LinearLayout(mContext);
		mParentView.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		mParentView.setLayoutParams(lp);

		// The header container stays empty until setAdapter supplies the header item.
		mHeaderView = this.createHeaderView();
		mContentView = this.createContentView();

		mParentView.addView(mHeaderView);
		mParentView.addView(mContentView);

		this.addView(mParentView);

	}

	private LinearLayout createHeaderView() {
		LinearLayout headerView = new LinearLayout(mContext);
		headerView.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		headerView.setLayoutParams(lp);

		return headerView;
	}

	/**
	 * Replaces any earlier header with the adapter's header item and routes its touches, and those
	 * of its children, to onTouch.
	 */
	private void addHeaderView(SlidableListAdapter adapter) {

		mHeaderItem = adapter.getSlidableListHead();// 获取头部

		mHeaderItem.setOnTouchListener(this);

		mHeaderItem.setChildViewOntouchListener(this);

		// A long-clickable view returns true from its own onTouchEvent on ACTION_DOWN, so the
		// header keeps receiving the move and up events of the gesture.
		mHeaderItem.setLongClickable(true);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		mHeaderItem.setLayoutParams(lp);

		leftArrow = (ImageView) mHeaderItem.parentView.findViewById(R.id.leftarrow);
		rightArrow = (ImageView) mHeaderItem.parentView
				.findViewById(R.id.rightarrow);

		mHeaderView.removeAllViews();

		mHeaderView.addView(mHeaderItem);

	}

	private LinearLayout createContentView() {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);

		LinearLayout contentView = new LinearLayout(mContext);
		contentView.setLayoutParams(lp);
		// The ListViewBasic list starts hidden; showListView makes it visible.
		if (listStyle == 1) {
			mListView = new ListViewBasic(mContext);
			mListView.setVisibility(View.GONE);
		} else {
			mListView = new ListView(mContext);
		}
		mListView.setLayoutParams(lp);

		mListView.setVerticalScrollBarEnabled(false);

		mListView.setVerticalFadingEdgeEnabled(false);
		mListView.setFadingEdgeLength(0);

		// A transparent cache hint and no scrolling cache keep the list from painting a solid
		// background behind rows while it scrolls.
		mListView.setCacheColorHint(0);
		mListView.setScrollingCacheEnabled(false);

		// Touches on the list reach onTouch first, so a horizontal drag over any row scrolls the
		// columns.
		mListView.setOnTouchListener(this);

		// The divider bitmap is decoded from a raw resource stream and drawn 2 px high.
		InputStream inputStream = getResources().openRawResource(R.drawable.divider);

		BitmapDrawable bmpDraw = new BitmapDrawable(inputStream);

		mListView.setDivider(bmpDraw);
		mListView.setDividerHeight(2);

		contentView.addView(mListView);

		return contentView;
	}

	public void setOnItemClickListener(
			AdapterView.OnItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
		mListView.setOnItemClickListener(mOnItemClickListener);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener onScrollLinstener) {
		mListView.setOnScrollListener(onScrollLinstener);
	}

	/**
	 * The header is installed before the adapter so touch handling can read it; after setListStyle
	 * rebuilds the list, this and the listeners must be set again.
	 */
	public void setAdapter(SlidableListAdapter adapter) {
		this.addHeaderView(adapter);
		mListView.setAdapter(adapter);
	}

	@Override
	public boolean onDown(MotionEvent e) {

		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		float vec = Math.abs(velocityX);
		// Example: a 1500 px/s fling that started on a Button gives vec 2300, so rate is 23 px per
		// tick (negative if moving back toward 0) and interLength is 1800.
		vec = vec + subVelocity;
		if (vec > 500) {
			isFast = true;
			rate = (int) (vec / 100);
			if (!dragableToRight) {

				rate = -rate;
			}
			interLength = vec - 500;
			haveMove = 0;
		} else {
			isFast = false;
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {


	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		return false;
	}

	/**
	 * During drawing, copies the header's offset to every visible row, so rows laid out since the
	 * last drag keep the header's alignment.
	 */
	@Override
	public void computeScroll() {

		super.computeScroll();
		if (mHeaderItem != null) {
			int currentScrollX = mHeaderItem.getScrollableView().getScrollX();
			for (int ii = 0; ii < mListView.getChildCount(); ++ii) {
				View viewObj = mListView.getChildAt(ii);
				if (viewObj instanceof SlidableListItem) {
					SlidableListItem itemView = (SlidableListItem) mListView
							.getChildAt(ii);
					if (itemView != null) {
						itemView.getScrollableView().scrollTo(currentScrollX, 0);
					}
				}
			}
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {

		// Fed before the switch so that on ACTION_UP onFling has already set isFast and rate
		// before the release is handled.
		gestureDetector.onTouchEvent(ev);

		boolean result = false;
		if (!isEnabled()) {

			// A disabled view still reports touches consumed when it is clickable or
			// long-clickable, as View does, without scrolling anything.
			result = isClickable() || isLongClickable();
		} else {
			final int action = ev.getAction();

			/**
			 * 快速滑动时，速度是自身滑速度加上子内元素的最大移动速度,判断是否是按钮
			 */

			if (v instanceof Button) {
				subVelocity = 800;
			} else {
				subVelocity = 0;
			}

			switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				/**
			 	 * 按下时设置最大移动距离，item在状态为down和up时背景色处理，重置移动X和Y
			 	 */
				maxScrollWidth = mHeaderItem.totalToScrollWidth();
				mListView.setSelector(R.drawable.list_item_bg);
				mMotionX = (int) ev.getRawX();
				mMotionY = (int) ev.getRawY();
				// The sentinel makes the first horizontal step use the full distance from the down
				// point.
				mLastMotionX = Integer.MIN_VALUE;
				mLastMotionY = Integer.MIN_VALUE;
				mDragState = DRAG_STATE_RESET;
				break;
			case MotionEvent.ACTION_UP:
				// Returning true consumes the release, so the list gets no up event and no item
				// click fires after a drag.
				if (mDragState == DRAG_STATE_OUTBOUND) {
					this.resetFristOrLastItem();
					return true;
				} else if (mDragState == DRAG_STATE_COLUMN) {
					/**
				 	 * 支持下拉更新时，滑动到列的状态时需要回到显示刷新图标的位置，如果移动超过第一个项目或是最（末）一个项目时，也需要回到对应的显示位置
				 	 */
					if (mListView instanceof ListViewBasic
							&& mListView.getFirstVisiblePosition() == 0) {
						mListView.setSelection(1);
					}
					if (isFast) {
						inertiaScroll();
					}
					return true;
				}
				mListView.setSelector(R.drawable.list_item_bg);
				break;
			case MotionEvent.ACTION_MOVE:
				/**
				 * 给item取消按时时背景色
				 */
				mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
				int xMove = (int) ev.getRawX();
				int yMove = (int) ev.getRawY();
				int xDiff = xMove - mMotionX;
				int yDiff = yMove - mMotionY;

				// Horizontal travel must exceed twice the vertical travel and the touch slop; e.g.
				// xDiff 30 and yDiff 10 qualify when the slop is under 30.
				boolean columnScroll = (Math.abs(xDiff) > Math.abs(yDiff) * 2) && (Math.abs(xDiff) > mTouchSlop);

				if (columnScroll && mDragState != DRAG_STATE_OUTBOUND) {
			 		/**
				 	 * 支持下拉更新时，滑动到列的状态时需要回到显示刷新图标的位置，如果移动超过第一个项目或是最（末）一个项目时，也需要回到对应的显示位置
				 	 */
					if (mListView instanceof ListViewBasic
							&& mListView.getFirstVisiblePosition() == 0) {
						mListView.setSelection(1);
					}
					// Only the change since the last applied step is used, so repeated moves at
					// the same x add nothing.
					if (xMove != mLastMotionX) {
						int offsetX = 0;
						if (mLastMotionX == Integer.MIN_VALUE) {
							offsetX = xDiff;
						} else {
							offsetX = xMove - mLastMotionX;
						}

						if (offsetX != 0) {
							// Negated so dragging the finger left (negative offset) raises the
							// scroll offset and reveals columns to the right.
							this.columnDragable(-offsetX);
						}

						mLastMotionX = xMove;
					}
					// Consuming the move keeps the ListView from scrolling vertically while the
					// columns move.
					return true;
				}

				break;
			}

			// When this returns false the touched view handles the event itself, so taps and
			// vertical scrolls work.
			result = super.onTouchEvent(ev);
		}
		return result;
	}

	/**
	 * Moves the header and every visible row to the header's offset plus offsetX, unless that
	 * would pass an edge.
	 */
	private void columnDragable(int offsetX) {

		mDragState = DRAG_STATE_COLUMN;

		dragableToRight = offsetX > 0;


		int scrollX = mHeaderItem.getScrollableView().getScrollX();

		/**
		 * 当滑动Header时做判断，只能往右或是往左滑时做处理
		 */
		if (scrollX + offsetX <= 0 && !dragableToRight) {
			leftArrow.setBackgroundResource(R.drawable.left_not_glide);
			return;
		} else {
			if (mHeaderItem.totalToScrollWidth() < (scrollX + offsetX)
					&& dragableToRight) {
				rightArrow.setBackgroundResource(R.drawable.right_not_glide);
				
				return;
			}
		}

		mHeaderItem.getScrollableView().scrollTo(scrollX + offsetX,
				mHeaderItem.getScrollY());

		int itemCount = mListView.getChildCount();

		for (int ii = 0; ii < itemCount; ++ii) {
			View viewObj = mListView.getChildAt(ii);
			if (viewObj instanceof SlidableListItem) {
				SlidableListItem itemView = (SlidableListItem) mListView
						.getChildAt(ii);
				if (itemView != null) {
					itemView.getScrollableView().scrollTo(scrollX + offsetX,
							itemView.getScrollY());
				}
			}
		}

		// Arrows are set from the offset before this step.
		leftArrow.setBackgroundResource(R.drawable.left_glide);
		rightArrow.setBackgroundResource(R.drawable.right_glide);

		if (scrollX <= 0) {
			leftArrow.setBackgroundResource(R.drawable.left_not_glide);
		}

		if (scrollX >= maxScrollWidth) {
			rightArrow.setBackgroundResource(R.drawable.right_not_glide);
		}

		invalidate();
	}

	/**
	 * 重置表头，让其滑动到0，0向
	 */
	public void reset() {
		if (mHeaderItem != null) {
			mHeaderItem.getScrollableView().scrollTo(0, mHeaderItem.getScrollY());
		}

		int itemCount = mListView.getChildCount();

		for (int ii = 0; ii < itemCount; ++ii) {
			View viewObj = mListView.getChildAt(ii);
			if (viewObj instanceof SlidableListItem) {
				SlidableListItem itemView = (SlidableListItem) mListView
						.getChildAt(ii);
				if (itemView != null) {
					itemView.getScrollableView().scrollTo(0, itemView.getScrollY());
				}
			}
		}
        leftArrow.setBackgroundResource(R.drawable.left_not_glide);
        rightArrow.setBackgroundResource(R.drawable.right_glide);
	}

	/**
	 * 重置第一个和Item项目，让其回到显示刷新图标的位置或是最（末）一项
	 */
	private void resetFristOrLastItem() {
		// Jumps the list back to the first item when it shows the top, or to the last item when it
		// shows the bottom.
		int firstPosition = mListView.getFirstVisiblePosition();
		int lastPosition = mListView.getLastVisiblePosition();

		if (firstPosition == 0) {
			mListView.scrollTo(0, 0);
			mListView.setSelection(0);
			Log.d("mListView", "left: " + mListView.getLeft() + " top: "
					+ mListView.getTop() + " right: " + mListView.getRight()
					+ " bottom: " + mListView.getBottom());
			Log.d("mListView select", mListView.getSelectedItemPosition() + "");
		}

		if (lastPosition == mListView.getCount() - 1) {
			mListView.scrollTo(0 ,0);
			mListView.setSelection(lastPosition);
		}
	}

    /**
	 * 惯性滑动
	 */
	private void inertiaScroll() {
		// On ListViewBasic, selecting position 1 while the top is showing moves the list past its
		// refresh header.
		if (mListView instanceof ListViewBasic
				&& mListView.getFirstVisiblePosition() == 0) {
			mListView.setSelection(1);
		}
		// Any earlier Timer is cancelled before a new one is created on a fast release, so only
		// one fling posts ticks at a time.
		if (aTimer != null) {
			aTimer.cancel();
		}
		aTimer = new Timer();
		aTimerTask = new TimerTask() {
			@Override
			public void run() {
				Message msg = Message.obtain();
				intertiaHand.sendMessage(msg);
			}
		};
		// Ticks every 10 ms after a 10 ms delay; each tick only posts a message, and the Handler
		// does the scrolling.
		aTimer.scheduleAtFixedRate(aTimerTask, 10, 10);

	}

	public void setOnRefreshListener(ListViewBasic.OnRefreshListener onRefreshListener) {
		if (mListView instanceof ListViewBasic) {
			((ListViewBasic) mListView).setOnRefreshListener(onRefreshListener);
		}
	}

	public void setUpdateTime(long updateTime) {
		if (mListView instanceof ListViewBasic) {
			((ListViewBasic) mListView).setUpdateTime(updateTime);
		}
	}

	public void showListView() {
		if (mListView instanceof ListViewBasic) {
			mListView.setVisibility(View.VISIBLE);
			((ListViewBasic) mListView).onRefreshComplete();
		}
	}

	public void hideListView() {
		if (mListView instanceof ListViewBasic) {
			mListView.setVisibility(View.GONE);
		}
	}

	public void hideListViewHead() {
		if (mListView instanceof ListViewBasic) {
			mListView.setSelection(1);
		}
	}

	/**
	 * Rebuilds every child view with the new list class; the new ListView has no adapter or
	 * listeners until they are set again.
	 */
	public void setListStyle(int lStyle) {
		if (this.listStyle != lStyle) {
			LogUtils.d("fund", "更换列表类型成" + lStyle);
			this.listStyle = lStyle;
			this.removeAllViews();
			mParentView.removeAllViews();
			mHeaderView.removeAllViews();
			mContentView.removeAllViews();
			init();
		}
	}

	public int getListStyle() {
		return this.listStyle;
	}
}
