package com.talrilia.ui.component;

import android.view.MotionEvent;
import android.view.View;

/**
 * 双指缩放：在包装的控件上两指张开调用zoomOut（放大），两指捏合调用zoomIn（缩小）。
 * One-finger touches are left to the view itself, so it still scrolls and takes taps.
 */
public abstract class ZoomView<T extends View> implements View.OnTouchListener {

	/**
	 * The finger distance has to change by this many pixels before each zoom step.
	 */
	private static final float ZOOM_STEP_DISTANCE = 10f;

	protected T view;

	/** 两指间距，-1表示当前不是两指手势 */
	private float oldDist = -1;

	public ZoomView(T view) {
		this.view = view;
		// Registering itself replaces any touch listener already set on the view.
		view.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_POINTER_DOWN:
			if (event.getPointerCount() == 2) {
				oldDist = spacing(event);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			// Zooming only happens in a gesture whose second finger went down through
			// ACTION_POINTER_DOWN. A one-finger move falls through to break and returns false, so
			// the view still scrolls.
			if (oldDist >= 0 && event.getPointerCount() >= 2) {
				float newDist = spacing(event);
				if (newDist > oldDist + ZOOM_STEP_DISTANCE) {
					zoomOut();
					// The baseline only moves once a step fires, so slow spreading adds up. For
					// example, from 100 px to 111 px gives one zoomOut, and 111 becomes the new
					// baseline.
					oldDist = newDist;
				} else if (newDist < oldDist - ZOOM_STEP_DISTANCE) {
					zoomIn();
					oldDist = newDist;
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting one of two fingers ends the gesture. With three or more fingers down, the
			// gesture goes on.
			if (event.getPointerCount() <= 2) {
				oldDist = -1;
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			oldDist = -1;
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * 前两指间距
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * 缩小
	 */
	protected abstract void zoomIn();

	/**
	 * 放大
	 */
	protected abstract void zoomOut();
}
