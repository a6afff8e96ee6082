package com.talrilia.fund.activity.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrilia.fund.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新列表。The refresh header is the list's first row (position 0), so item positions start
 * at 1 and setSelection(1) scrolls past it. The header is folded away by a negative top padding;
 * pulling down at the top of the list unfolds it, and a release after pulling farther than the
 * header's height starts the refresh.
 */
public class ListViewBasic extends ListView {

	/** 刷新完成，头部收起 */
	private static final int DONE = 0;
	/** 下拉中，未超过头部高度 */
	private static final int PULL_TO_REFRESH = 1;
	/** 下拉超过头部高度，松开即刷新 */
	private static final int RELEASE_TO_REFRESH = 2;
	/** 刷新中 */
	private static final int REFRESHING = 3;

	private LinearLayout headView;
	private TextView tipsTextview;
	private TextView lastUpdatedTextView;
	private ImageView arrowImageView;
	private ProgressBar progressBar;

	private RotateAnimation animation;
	private RotateAnimation reverseAnimation;

	private int headContentHeight;
	private int state = DONE;

	/** Whether the current gesture started (or reached) the top of the list, and where. */
	private boolean isRecored;
	private int startY;

	private long updateTime;

	private OnRefreshListener refreshListener;

	public interface OnRefreshListener {
		public void onRefresh();
	}

	public ListViewBasic(Context context) {
		super(context);
		init(context);
	}

	public ListViewBasic(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		headView = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.pull_to_refresh_header, this, false);
		arrowImageView = (ImageView) headView.findViewById(R.id.pull_to_refresh_image);
		progressBar = (ProgressBar) headView.findViewById(R.id.pull_to_refresh_progress);
		tipsTextview = (TextView) headView.findViewById(R.id.pull_to_refresh_text);
		lastUpdatedTextView = (TextView) headView.findViewById(R.id.pull_to_refresh_updated_at);

		// The header is measured by hand because no layout pass has run yet in the constructor.
		measureView(headView);
		headContentHeight = headView.getMeasuredHeight();
		// A top padding of minus the header height hides it completely. For example, a 60px header
		// gets a padding of -60.
		headView.setPadding(0, -1 * headContentHeight, 0, 0);
		// The header is added as not selectable, so it takes position 0 but cannot be clicked.
		addHeaderView(headView, null, false);

		// This turns the arrow half a turn about its centre when the pull passes the header
		// height. fillAfter keeps the end angle once the animation stops.
		animation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(250);
		animation.setFillAfter(true);

		reverseAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseAnimation.setInterpolator(new LinearInterpolator());
		reverseAnimation.setDuration(200);
		reverseAnimation.setFillAfter(true);

		changeHeaderViewByState(false);
	}

	/**
	 * Measures the header before it is laid out, so its height is known for folding it away.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// Parent spec 0 is an unspecified spec of size 0, so the width follows the params without
		// a bound. The height is exact only when the params give a fixed height; otherwise the
		// content decides.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int childHeightSpec;
		if (p.height > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(p.height, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A gesture taken over by a parent (e.g. a column drag) may have ended without an
			// up event, so a pulled header is folded back first.
			if (state == PULL_TO_REFRESH || state == RELEASE_TO_REFRESH) {
				state = DONE;
				changeHeaderViewByState(false);
			}
			// Only a gesture that starts while the first row (the header) is visible can pull it.
			isRecored = getFirstVisiblePosition() == 0;
			startY = (int) event.getY();
			break;

		case MotionEvent.ACTION_MOVE:
			// A gesture that scrolled the list back to its top starts counting from there.
			if (!isRecored && getFirstVisiblePosition() == 0) {
				isRecored = true;
				startY = (int) event.getY();
			}
			followPull(event);
			break;

		case MotionEvent.ACTION_UP:
			// The up position is applied first, so the state on release reflects the final pull.
			followPull(event);
			// Only a release past the header height refreshes. A shorter pull just folds back.
			if (state == RELEASE_TO_REFRESH) {
				state = REFRESHING;
				changeHeaderViewByState(false);
				// The state is REFRESHING before the listener runs, so followPull ignores touches
				// until onRefreshComplete resets it.
				onRefresh();
			} else if (state == PULL_TO_REFRESH) {
				state = DONE;
				changeHeaderViewByState(false);
			}
			// This is reset so the next gesture must again start at, or reach, the top.
			isRecored = false;
			break;

		case MotionEvent.ACTION_CANCEL:
			if (state == PULL_TO_REFRESH || state == RELEASE_TO_REFRESH) {
				state = DONE;
				changeHeaderViewByState(false);
			}
			isRecored = false;
			break;
		}
		// Every event is passed on, so normal scrolling and clicks keep working.
		return super.onTouchEvent(event);
	}

	/**
	 * The header follows the finger: a pull shorter than the header is "下拉刷新", one at least as
	 * long as the header is "松开刷新".
	 */
	private void followPull(MotionEvent event) {
		if (state == REFRESHING || !isRecored) {
			return;
		}
		// With a 60px header, a 40px pull gives padding -20 (PULL_TO_REFRESH) and a 90px pull
		// gives padding 30 (RELEASE_TO_REFRESH).
		int pullHeight = (int) event.getY() - startY;
		int newState;
		if (pullHeight >= headContentHeight) {
			newState = RELEASE_TO_REFRESH;
		} else if (pullHeight > 0) {
			newState = PULL_TO_REFRESH;
		} else {
			// An upward or zero pull returns to DONE, which folds the header away.
			newState = DONE;
		}
		if (newState != state) {
			// The arrow only turns back when falling from release to pull, not when a pull starts.
			boolean isBack = state == RELEASE_TO_REFRESH && newState == PULL_TO_REFRESH;
			state = newState;
			changeHeaderViewByState(isBack);
		}
		if (state != DONE) {
			// Keeps the list at its top while the header is pulled.
			setSelection(0);
			// The padding grows with the pull, so the header slides from folded (-height) to fully
			// shown (0) and beyond.
			headView.setPadding(0, pullHeight - headContentHeight, 0, 0);
		}
	}

	/**
	 * 根据当前状态更新头部的提示文字、箭头和进度条。
	 *
	 * @param isBack
	 *            true when the pull went back below the header height, so the arrow turns back
	 */
	private void changeHeaderViewByState(boolean isBack) {
		switch (state) {
		case RELEASE_TO_REFRESH:
			arrowImageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			arrowImageView.clearAnimation();
			arrowImageView.startAnimation(animation);
			tipsTextview.setText("松开刷新");
			break;
		case PULL_TO_REFRESH:
			progressBar.setVisibility(View.GONE);
			arrowImageView.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			if (isBack) {
				arrowImageView.startAnimation(reverseAnimation);
			}
			tipsTextview.setText("下拉刷新");
			break;
		case REFRESHING:
			// Padding 0 shows the whole header while refreshing, whatever the pull distance was.
			headView.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.GONE);
			tipsTextview.setText("正在刷新...");
			break;
		case DONE:
		default:
			headView.setPadding(0, -1 * headContentHeight, 0, 0);
			progressBar.setVisibility(View.GONE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.VISIBLE);
			tipsTextview.setText("下拉刷新");
			break;
		}
		lastUpdatedTextView.setText(getTime());
		// The time line stays hidden until setUpdateTime has given a positive time.
		lastUpdatedTextView.setVisibility(updateTime > 0 ? View.VISIBLE : View.GONE);
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * Called once a refresh has finished: the header folds away again.
	 */
	public void onRefreshComplete() {
		// This folds the header from any state, including when no refresh was ever started.
		state = DONE;
		changeHeaderViewByState(false);
	}

	private void onRefresh() {
		// Without a listener, the header stays in REFRESHING until onRefreshComplete is called.
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	/**
	 * 设置最后更新时间（毫秒），在头部显示。
	 */
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
		lastUpdatedTextView.setText(getTime());
		lastUpdatedTextView.setVisibility(View.VISIBLE);
	}

	/**
	 * 最后更新时间的显示文字，未设置过时为空串。
	 */
	public String getTime() {
		if (updateTime <= 0) {
			return "";
		}
		// The time is formatted in the device's default time zone and locale.
		return "最后更新：" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(updateTime));
	}
}
