package com.talrilia.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滑动开关：开为蓝底、滑块在右，关为灰底、滑块在左，点击切换并通知监听器。
 * setCheck only changes the state shown; it does not call the listener, so a listener may use it
 * to set the switch back.
 */
public class SlipButton extends View {

	/** 开状态底色 */
	private static final int COLOR_ON = 0xFF3A8EE6;
	/** 关状态底色 */
	private static final int COLOR_OFF = 0xFFBBBBBB;
	private static final int COLOR_KNOB = 0xFFFFFFFF;

	private static final int DEFAULT_WIDTH_DP = 52;
	private static final int DEFAULT_HEIGHT_DP = 28;

	private boolean nowChoose = false;// 当前状态
	private boolean onSlip = false;// 手指是否按在开关上

	private OnChangedListener changedListener;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public interface OnChangedListener {
		abstract void OnChanged(boolean CheckState);
	}

	public SlipButton(Context context) {
		super(context);
		init();
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setClickable(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Defaults to 52x28 dp, for example 104x56 px at density 2. resolveSize lets an exact or
		// smaller size from the layout win.
		int width = resolveSize((int) (DEFAULT_WIDTH_DP * density), widthMeasureSpec);
		int height = resolveSize((int) (DEFAULT_HEIGHT_DP * density), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float height = getHeight() - getPaddingTop() - getPaddingBottom();
		// Padding can leave no room, and then nothing is drawn.
		if (width <= 0 || height <= 0) {
			return;
		}
		float left = getPaddingLeft();
		float top = getPaddingTop();
		// Half the height gives the track fully round ends.
		float radius = height / 2;

		// 底
		paint.setColor(nowChoose ? COLOR_ON : COLOR_OFF);
		rect.set(left, top, left + width, top + height);
		canvas.drawRoundRect(rect, radius, radius, paint);

		// 滑块: a circle inset by a tenth of the height, at the right when on and at the left when
		// off.
		float inset = height / 10;
		// For example, height 56 gives radius 28, inset 5.6 and knob radius 22.4, leaving a 5.6 px
		// rim.
		float knobRadius = radius - inset;
		// The knob centre sits one radius in from the end, so the knob fits inside the rounded
		// end.
		float cx = nowChoose ? left + width - radius : left + radius;
		paint.setColor(COLOR_KNOB);
		canvas.drawCircle(cx, top + radius, knobRadius, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// There is no MOVE handling. Only the position at release matters, so moving off and
			// back still counts as a tap.
			onSlip = true;
			break;
		case MotionEvent.ACTION_UP:
			// A tap flips the switch; the release must still be on the switch.
			if (onSlip && event.getX() >= 0 && event.getX() <= getWidth()
					&& event.getY() >= 0 && event.getY() <= getHeight()) {
				performClick();
			}
			onSlip = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			onSlip = false;
			break;
		default:
			break;
		}
		// Returns true for every event so the UP is delivered here.
		return true;
	}

	/**
	 * 切换状态并通知监听器
	 */
	@Override
	public boolean performClick() {
		// The state flips before the listener runs, so the listener sees the new value.
		nowChoose = !nowChoose;
		invalidate();
		if (changedListener != null) {
			changedListener.OnChanged(nowChoose);
		}
		// The super call still fires any OnClickListener and the accessibility click event.
		super.performClick();
		return true;
	}

	/**
	 * 设置状态，不通知监听器
	 */
	public void setCheck(boolean isChecked) {
		nowChoose = isChecked;
		invalidate();
	}

	public void SetOnChangedListener(OnChangedListener l) {
		changedListener = l;
	}
}
