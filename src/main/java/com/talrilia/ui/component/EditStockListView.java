package com.talrilia.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.talrilia.fund.R;

/**
 * 可拖动排序的列表：按住一行的拖动把手拖动该行，松开后通过DropListener告知起止位置。
 * The dragged row is hidden in place and drawn under the finger; the list scrolls when the finger
 * nears its top or bottom edge.
 */
public class EditStockListView extends ListView {

	/**
	 * Ids of the drag handles: the grip of a my-fund edit row and the icon of a custom net value
	 * row. A drag starts only on one of them, so the rest of the row keeps its own taps.
	 */
	private static final int[] DRAG_HANDLE_IDS = { R.id.btnmyfundedit, R.id.icon };

	private DropListener mDropListener;

	private Bitmap mDragBitmap;
	private final Paint mDragPaint = new Paint();
	/** 拖动起始位置 */
	private int mSrcPos = INVALID_POSITION;
	/** Finger y within the dragged row, so the row keeps its offset to the finger. */
	private int mDragPointY;
	/** Current finger y within the list. */
	private int mDragY;

	public interface DropListener {
		void drop(int from, int to);
	}

	public EditStockListView(Context context) {
		super(context);
		// Alpha 180 of 255 draws the dragged row at about 70% opacity.
		mDragPaint.setAlpha(180);
	}

	public EditStockListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDragPaint.setAlpha(180);
	}

	public void setDropListener(DropListener l) {
		mDropListener = l;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// A drag starts only on DOWN over a handle, and only when a DropListener is set. Returning
		// true sends the rest of the gesture to onTouchEvent.
		if (ev.getAction() == MotionEvent.ACTION_DOWN && mDropListener != null) {
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			int pos = pointToPosition(x, y);
			if (pos != INVALID_POSITION) {
				// getChildAt takes an index among the visible children, so the adapter position is
				// shifted by the first visible position.
				View item = getChildAt(pos - getFirstVisiblePosition());
				if (item != null && isOnDragHandle(item, x, y) && startDrag(item, pos, y)) {
					return true;
				}
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * Whether the point (in list coordinates) lies on one of the row's drag handles.
	 */
	private boolean isOnDragHandle(View item, int x, int y) {
		Rect rect = new Rect();
		for (int id : DRAG_HANDLE_IDS) {
			View handle = item.findViewById(id);
			if (handle != null && handle.getVisibility() == View.VISIBLE) {
				handle.getDrawingRect(rect);
				// getDrawingRect gives the handle's own coordinates. This maps them into the
				// list's coordinates, which the event x and y use.
				offsetDescendantRectToMyCoords(handle, rect);
				if (rect.contains(x, y)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns false, and no drag starts, for a row that has not been laid out yet.
	 */
	private boolean startDrag(View item, int pos, int y) {
		if (item.getWidth() <= 0 || item.getHeight() <= 0) {
			return false;
		}
		// The row is drawn into the bitmap before updateRowVisibility hides it, so the image shows
		// its content.
		mDragBitmap = Bitmap.createBitmap(item.getWidth(), item.getHeight(),
				Bitmap.Config.ARGB_8888);
		item.draw(new Canvas(mDragBitmap));
		mSrcPos = pos;
		// For example, a touch at y 230 on a row whose top is 200 gives 30. The image is then
		// drawn 30 px above the finger.
		mDragPointY = y - item.getTop();
		mDragY = y;
		updateRowVisibility();
		invalidate();
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no drag active, the list handles touches as usual.
		if (mSrcPos == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			mDragY = (int) ev.getY();
			scrollNearEdge();
			updateRowVisibility();
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			mDragY = (int) ev.getY();
			int from = mSrcPos;
			// The dragged row shows again first: pointToPosition skips invisible rows.
			stopDrag();
			int to = getDropPosition(from);
			if (mDropListener != null) {
				mDropListener.drop(from, to);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled drag ends without calling the listener.
			stopDrag();
			break;
		default:
			break;
		}
		// Every event is consumed during a drag, so the list neither scrolls by itself nor clicks
		// rows.
		return true;
	}

	/**
	 * 拖动到列表上下边缘时滚动列表，越靠近边缘越快
	 */
	private void scrollNearEdge() {
		int height = getHeight();
		int edge = height / 4;
		int step = 0;
		if (mDragY < edge) {
			// The edge zone is a quarter of the height. In a 400 px list the edge is 100, so y 20
			// gives -80/4-1 = -21 and y 390 gives 90/4+1 = 23. The ±1 keeps the list moving right
			// at the zone border.
			step = -(edge - mDragY) / 4 - 1;
		} else if (mDragY > height - edge) {
			step = (mDragY - (height - edge)) / 4 + 1;
		}
		if (step != 0) {
			scrollListBy(step);
		}
	}

	/**
	 * The row under the finger; above the first row it is the first row, below the last one the
	 * last row. On the line between two rows it is the one of them that puts the item next to
	 * that line.
	 */
	private int getDropPosition(int from) {
		// x is the middle of the list, so only y decides the row.
		int pos = pointToPosition(getWidth() / 2, mDragY);
		if (pos != INVALID_POSITION) {
			return pos;
		}
		if (getChildCount() == 0) {
			// With no rows shown, the item stays where it started.
			return from;
		}
		if (mDragY < getChildAt(0).getTop()) {
			return getFirstVisiblePosition();
		}
		for (int i = getChildCount() - 2; i >= 0; i--) {
			if (mDragY >= getChildAt(i).getBottom() && mDragY < getChildAt(i + 1).getTop()) {
				int above = getFirstVisiblePosition() + i;
				// In the gap between rows, moving down lands on the row above and moving up lands
				// on the row below. For example, with the gap after row 5, from 2 gives 5 and from
				// 8 gives 6.
				return from <= above ? above : above + 1;
			}
		}
		// Below every row and gap means past the last row, so the item goes to the last position.
		return getCount() - 1;
	}

	/**
	 * Rows are recycled while the list scrolls, so the hidden row is looked up again each time.
	 */
	private void updateRowVisibility() {
		int first = getFirstVisiblePosition();
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(first + i == mSrcPos ? View.INVISIBLE : View.VISIBLE);
		}
	}

	private void stopDrag() {
		mSrcPos = INVALID_POSITION;
		updateRowVisibility();
		if (mDragBitmap != null) {
			mDragBitmap.recycle();
			mDragBitmap = null;
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mDragBitmap != null) {
			// Drawn after the children so the image sits on top. x stays 0, so the image moves
			// only vertically.
			canvas.drawBitmap(mDragBitmap, 0, mDragY - mDragPointY, mDragPaint);
		}
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		// Layout may rebind rows to other positions, so the hidden row is set again after every
		// layout.
		if (mSrcPos != INVALID_POSITION) {
			updateRowVisibility();
		}
	}
}
