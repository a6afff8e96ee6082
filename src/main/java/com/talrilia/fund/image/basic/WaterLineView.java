/*
 * Draws the background grid of an intraday chart: a white-filled, bordered plot area crossed by
 * dashed and solid horizontal and vertical lines. The host passes the plot areas to setDrawRect,
 * picks a layout with setDrawType and may add a TrendData through setTrendData. onDraw then fills
 * centerRect and hands off by drawType to one of two grid routines. Those routines share one Paint
 * field, while drawDottedLine draws the dashed lines with its own Paint. Vertical lines follow the
 * TrendData time-scale indices when they are present; otherwise the width is split evenly.
 */
package com.talrilia.fund.image.basic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.talrilia.fund.data.entity.TrendData;
import com.talrilia.fund.util.Utility;

/**
 * 绘制分时图背景网格线
 */
public class WaterLineView extends View{

	/**
	 * Picks the layout in drawWaterLine: 0 draws the regular grid and 12 the valuation grid. -1,
	 * or any other value, leaves only the filled background.
	 */
	private int drawType = -1;

	private Rect leftRect;//整体画布左上角坐标
	private Rect centerRect;//中间实际画布
	private Rect bottomRect;
	private Rect rightRect;

	private int mbgColor = 0xffe8e8e8;//背景色
	private int bgColor = Color.WHITE;//背景色
	private int borderColor = 0xdd313544;//边框色
	private int midborderColor = 0x60313544;//边框色中间线
	 
	private int horizontalLineColor = 0xff313544;//行情文件默认横线颜色
	private int verticalLineColor = 0xff313544;//行情文件默认竖线颜色
	 
	private int tradeTimeColor = 0xff383838;
	private int textSize = Utility.imageFontSize;  
	  
	/**
	 * When set, its timeScaleIndex entries place the vertical lines through index2PosX; when null,
	 * the vertical lines are evenly spaced.
	 */
	private TrendData trendData;
	
	//交易时间
	private String[] tradeTimes = {"9:30", "10:30", "13:00", "14:00", "15:00"};
	private String[] tradeTimes_HK = {"9:30", "10:45", "12:00", "14:30", "16:00"};
	private String[] tradeTimes_STOCKFURTURES = {"9:15", "10:30", "13:00", "14:00", "15:15"};
	
	protected Paint paint = new Paint();
	private int screenType = ImageUtil.screenType();
	
	public WaterLineView(Context context) {
		super(context); 
	}
	public WaterLineView(Context context, AttributeSet attrs) {
		super(context, attrs); 
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawWaterLine(canvas);
	}

	/**
	 * Needs setDrawRect to have supplied a non-null rightRect and centerRect; until then nothing
	 * is drawn, not even the background.
	 */
	private void drawWaterLine(Canvas canvas) {
		if(rightRect == null || centerRect == null)return;
		paint.reset();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(bgColor);
		canvas.drawRect(centerRect, paint);//画中间
		 
		paint.setColor(borderColor);
		paint.setStyle(Paint.Style.STROKE);
		switch (drawType) { 
			case 0:
				drawRTWaterLine(canvas);
				break;
			case 12:
				drawValuationRTWaterLine(canvas);
				break; 
		}
		this.buildDrawingCache();
	} 
	
	/**
	 * Derives a band inside centerRect with integer division. The top is inset by two thirds of
	 * marginTop plus 2, and the bottom by one third plus 2, so marginTop 30 gives top + 22 and
	 * bottom - 12.
	 */
	private Rect initRect(int marginTop){
		Rect tempRect = new Rect();
		tempRect.left = centerRect.left;
		tempRect.right = centerRect.right;

		tempRect.top = centerRect.top + marginTop * 4 / 6 + 2 ;
		tempRect.bottom = centerRect.bottom - marginTop * 2 / 6 - 2;
		return tempRect;
	}
	
	/**
	 * Draws the border, then the interior horizontal lines, then the interior vertical lines; the
	 * first and last grid positions lie on the border, so they are skipped.
	 */
	private void drawRTWaterLine(Canvas canvas){
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(mbgColor);
		
		int marginRight = 0;
		int marginTop = 0;
		int height = centerRect.height() + marginRight;
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(borderColor);
		paint.setTextSize(textSize);
		
		//绘制边框
		canvas.drawRect(centerRect.left, centerRect.top, centerRect.right, centerRect.bottom, paint);
		/**画水平线:ImageUtil.HORIZONTAL_LINE条**/
		paint.setAntiAlias(false);
		// Line ii sits at top + height * ii / (HORIZONTAL_LINE - 1). With 5 lines and a 200-pixel
		// height, ii = 1, 2 and 3 land at 50, 100 and 150; the middle one (ii = 5 / 2 = 2) is
		// drawn solid in midborderColor and the others dashed.
		for (int ii = 0; ii < ImageUtil.HORIZONTAL_LINE ; ii++) {
			if (ii == 0 || ii == ImageUtil.HORIZONTAL_LINE - 1)
				continue;

			if (ii == ImageUtil.HORIZONTAL_LINE / 2) {
				paint.setColor(midborderColor);
				canvas.drawLine(centerRect.left,
						centerRect.top + marginTop + height * ii
						/ (ImageUtil.HORIZONTAL_LINE - 1), 
						centerRect.right,
						centerRect.top + marginTop + height * ii
						/ (ImageUtil.HORIZONTAL_LINE - 1), paint);
			} else {
				// drawDottedLine does not read this paint, so the dashes take borderColor from
				// their own Paint.
				paint.setColor(borderColor);
				drawDottedLine(
						centerRect.left,
						centerRect.top + marginTop + height * ii
						/ (ImageUtil.HORIZONTAL_LINE - 1), 
						centerRect.right,
						centerRect.top + marginTop + height * ii
						/ (ImageUtil.HORIZONTAL_LINE - 1), canvas);
			}
		}
		 
		/**画垂直线, 不画边框线**/
		String[] tempTimes=null;
		if(drawType == 10){
			tempTimes = tradeTimes_HK;
		}else{
			tempTimes = tradeTimes;
		}
		if(tempTimes!= null){
			// Without time-scale data the width is split into VERTICAL_LINE - 1 equal parts. With
			// it, one line is drawn per interior entry of timeScaleIndex, so an array of length n
			// gives n - 2 lines.
			int indexNums = ImageUtil.VERTICAL_LINE - 1;
			if(trendData!=null && trendData.timeScaleIndex!=null){
				indexNums = trendData.timeScaleIndex.length - 1;
			}
			for (int index = 1; index < indexNums; index++) {
				paint.setAntiAlias(false);
				paint.setColor(borderColor); 
				if(trendData!=null && trendData.timeScaleIndex!=null){
					drawDottedLine(index2PosX(trendData.timeScaleIndex[index]), centerRect.top,
							index2PosX(trendData.timeScaleIndex[index]), centerRect.bottom, canvas);
				}else{
					// With indexNums 4 and a width of 400, the lines fall at left + 100, 200 and
					// 300.
					drawDottedLine(centerRect.left + centerRect.width() * index / indexNums, centerRect.top,
							centerRect.left + centerRect.width() * index / indexNums, centerRect.bottom, canvas);
				}
			}
		} 
	}
	
	/**
	 * Uses the same border and horizontal lines as drawRTWaterLine, but always draws VERTICAL_LINE
	 * - 2 vertical positions, and the middle one is solid.
	 */
	private void drawValuationRTWaterLine(Canvas canvas) {
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(mbgColor);
		
		int marginRight = 0;
		int marginTop = 0;
		int height = centerRect.height() + marginRight;
		 
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(borderColor);
		paint.setTextSize(textSize);
		
		//绘制边框
		canvas.drawRect(centerRect.left, centerRect.top, centerRect.right, centerRect.bottom, paint);
		/**画水平线:ImageUtil.HORIZONTAL_LINE条**/
		paint.setAntiAlias(false);
		for (int ii = 0; ii < ImageUtil.HORIZONTAL_LINE ; ii++) {
			if (ii == 0 || ii == ImageUtil.HORIZONTAL_LINE - 1)
				continue;
			
			if (ii == ImageUtil.HORIZONTAL_LINE / 2) {
				paint.setColor(midborderColor);
				canvas.drawLine(centerRect.left,
						centerRect.top + marginTop + height * ii
						/ (ImageUtil.HORIZONTAL_LINE - 1), 
						centerRect.right,
						centerRect.top + marginTop + height * ii
						/ (ImageUtil.HORIZONTAL_LINE - 1), paint);
			} else {
				paint.setColor(borderColor);
				drawDottedLine(
						centerRect.left,
						centerRect.top + marginTop + height * ii
						/ (ImageUtil.HORIZONTAL_LINE - 1), 
						centerRect.right,
						centerRect.top + marginTop + height * ii
						/ (ImageUtil.HORIZONTAL_LINE - 1), canvas);
			}
		}
		
		/**画垂直线, 不画边框线**/
		int indexNums = ImageUtil.VERTICAL_LINE - 1;
		// The middle index is indexNums / 2; with indexNums 4 that is index 2.
		for (int index = 1; index < indexNums; index++) {
			paint.setAntiAlias(false);
			paint.setColor(borderColor); 
			if(trendData==null){
				if(index == indexNums/2){
					paint.setColor(midborderColor);
					canvas.drawLine(centerRect.left + centerRect.width() * index / indexNums, centerRect.top,
							centerRect.left + centerRect.width() * index / indexNums, centerRect.bottom, paint);
				}else{
					drawDottedLine(centerRect.left + centerRect.width() * index / indexNums, centerRect.top,
							centerRect.left + centerRect.width() * index / indexNums, centerRect.bottom, canvas);
				}
			}else{
				// A line is drawn only when timeScaleIndex exists and is longer than index, so a
				// null or short array drops those lines instead of throwing.
				if(index == indexNums/2){
					paint.setColor(midborderColor);
					if(trendData.timeScaleIndex!=null && trendData.timeScaleIndex.length>index)
						canvas.drawLine(index2PosX(trendData.timeScaleIndex[index]), centerRect.top,
								index2PosX(trendData.timeScaleIndex[index]), centerRect.bottom, paint);
				}else{
					if(trendData.timeScaleIndex!=null && trendData.timeScaleIndex.length>index)
						drawDottedLine(index2PosX(trendData.timeScaleIndex[index]), centerRect.top,
								index2PosX(trendData.timeScaleIndex[index]), centerRect.bottom, canvas);
				}
			}
		}
	}
	
	/**画虚线*/
	private void drawDottedLine(int startX, int startY, int endX, 
			int endY, Canvas canvas){ 
		// Builds a fresh stroke Paint with a dash pattern of 3 on and 3 off at phase 1, so dashed
		// lines always use borderColor whatever state the shared paint is in.
		Paint tempPaint = new Paint();
		tempPaint.setStyle(Paint.Style.STROKE);
		tempPaint.setColor(borderColor);
		Path path = new Path();
		path.moveTo(startX, startY); 
		path.lineTo(endX, endY);          
		PathEffect effects = new DashPathEffect(new float[]{3,3,3,3},1); 
		tempPaint.setPathEffect(effects);
		canvas.drawPath(path, tempPaint);   
	}
	
	/** 计算交易时间标尺文字所需的宽度 */
	private int getMinImageWeight() { 
		// Joins the trade-time labels, adds four spaces and measures the result at textSize
		// through ImageUtil.getStringWeight, giving the width the time ruler text needs.
		StringBuffer sb = new StringBuffer();
		sb.delete(0, sb.length());
		for(int index=0;index<tradeTimes.length;index++){
			sb.append(tradeTimes[index]);
		} 
		sb.append(" ");
		sb.append(" ");
		sb.append(" ");
		sb.append(" "); 
		return ImageUtil.getStringWeight(sb.toString(), textSize);
	}


	/** 根据数据索引计算X坐标 **/
	private int index2PosX(int index) {
		// drawType 1 returns -1 before trendData is touched.
		if (drawType == 1) {
			return -1;
		}
		// Gives x = left + width * index / (trendData.maxCapability() - 1), truncated. With left
		// 0, width 240 and maxCapability 241, index 120 maps to 120. trendData must be non-null
		// here.
		return centerRect.left + centerRect.width() * index / (trendData.maxCapability() - 1);
	}

	public void setDrawType(int drawType){ 
		this.drawType=drawType; 
	} 
	 
	
	/**
	 * Keeps the caller's Rect references, so later changes to those objects show on the next draw.
	 * No redraw is requested here.
	 */
	public void setDrawRect(Rect leftRect, Rect rightRect, Rect centerRect, Rect bottomRect){
		this.rightRect=rightRect; 
		this.leftRect=leftRect;
		this.centerRect=centerRect;
		this.bottomRect=bottomRect;
	}
	
	public void setTrendData(TrendData trendData) {
		this.trendData = trendData;
	}
	
}
