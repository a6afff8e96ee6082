/*
 * Horizontal scroll view that swaps two caller-supplied arrow images whenever it scrolls, showing
 * the not-glide drawable on whichever side cannot scroll further. Both images and maxWidth must be
 * set before the first scroll, because onScrollChanged uses them directly.
 */
package com.talrilia.fund.activity.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.talrilia.fund.R;

public class HScrollView extends HorizontalScrollView {

    private ImageView leftImage;
    private ImageView rightImage;
    /**
     * Content width, compared against the scroll offset plus the view's measured width to detect
     * the right end.
     */
    private int maxWidth;

    public HScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLeftImage(ImageView leftImage) {
        this.leftImage = leftImage;
    }

    public void setRightImage(ImageView rightImage) {
        this.rightImage = rightImage;
    }

    /**
     * 设置最大宽度
     */
    public void setMaxWidth(int width) {
        maxWidth = width;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int scrollX = getScrollX();// 在手机上当前view显示的区域的左边到整个view的左边的距离
        if (scrollX <= 0) {// 滚动条在左边，不能向左滚动
            leftImage.setImageResource(R.drawable.left_not_glide);
            rightImage.setImageResource(R.drawable.right_glide);
        } else if (scrollX >= maxWidth - getMeasuredWidth()) {// 滚动条在右边，不能向右滚动
            leftImage.setImageResource(R.drawable.left_glide);
            rightImage.setImageResource(R.drawable.right_not_glide);
        } else {
            leftImage.setImageResource(R.drawable.left_glide);
            rightImage.setImageResource(R.drawable.right_glide);
        }
    }

}
