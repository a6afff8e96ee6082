/*
 * Turns zoom steps on a TextView into discrete font sizes: each zoomIn or zoomOut moves a
 * fractional size by 0.5 within 16 to 28, and only when its integer part reaches 16, 20, 24 or 28
 * is the size applied, stored in Utility.fontSize and announced by a toast.
 */
package com.talrilia.ui.component;

import android.content.Context;
import android.widget.TextView;

import com.talrilia.fund.util.ToastBasic;
import com.talrilia.fund.util.Utility;

/**
 *自定义文本控件缩放View
 */
public class ZoomTextView extends ZoomView<TextView> {
	///////////////////////////字体///////////////////////////////////////////////////////////////////////
	public static final float MIN_TEXT_SIZE = 16;

	public static final float MAX_TEXT_SIZE = 28;
	float scale = 0.5f;
	/**
	 * Starts from the shared Utility.fontSize, which getFontPoi writes back, so other views read
	 * the chosen size.
	 */
	float textSize = Utility.fontSize;
	private int size;

	/**上下文**/
	private Context mContext;

	public ZoomTextView(Context aContext, TextView view, int scaleB) {
		super(view);
		mContext = aContext;
		ToastBasic.initToast(aContext);//加载
	}

	protected void zoomIn() {// 文字缩小
		textSize -= scale;
		if (textSize < MIN_TEXT_SIZE) {
			textSize = MIN_TEXT_SIZE;
		}
		// Acts only when the integer part changes: from 20.0 with size 20, one zoomOut gives 20.5
		// and returns; the next gives 21.0, sets size 21, and getFontPoi applies nothing.
		if ((int) textSize == size) {
			return;
		}
		size = (int) textSize;
		String font = getFontPoi(size);
		if (font != null && !"".equals(font)) {
			ToastBasic.showToastLocal(font);
			try {
				// The 80 ms pause after a toast blocks the calling thread.
				Thread.sleep(80);
			} catch (InterruptedException e) {
			}
		}
	}

	protected void zoomOut() {// 文字放大
		textSize += scale;
		if (textSize > MAX_TEXT_SIZE) {
			textSize = MAX_TEXT_SIZE;
		}
		if ((int) textSize == size) {
			return;
		}
		size = (int) textSize;
		String font = getFontPoi(size);
		if (font != null && !"".equals(font)) {
			ToastBasic.showToastLocal(font);
			try {
				Thread.sleep(80);
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * 获取放大缩小下的字体大小
	 */
	private String getFontPoi(int sizeB) {
		String font = "";
		// Sizes other than the four listed leave the text unchanged and return an empty label, so
		// no toast appears.
		switch (sizeB) {
		case 16:
			Utility.fontSize = 16;
    		view.setTextSize(16);
			font = "小号字体";
			break;
		case 20:
			Utility.fontSize = 20;
    		view.setTextSize(20);
			font = "中号字体";
			break;
		case 24:
			Utility.fontSize = 24;
    		view.setTextSize(24);
			font = "大号字体";
			break;
		case 28:
			Utility.fontSize = 28;
    		view.setTextSize(28);
			font = "超大号字体";
			break;
		}
		return font;
	}

}
