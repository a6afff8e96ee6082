/*
 * Custom view that draws an intraday trend chart from TrendData: a shaded price line, left scale
 * labels, time labels under the chart, a right amplitude column for RT_VALUATION, and a selection
 * line with a dot. Before a useful draw, callers set the rects with setDrawRect, the data with
 * setTrendData and the kind with setDrawType; onDraw does nothing while trendData is null. Touch
 * input goes through onScroll, pos2Index and posX2Index to an index. moveIndex then stores it in
 * indexPosi, turns the line on and invalidates. index2PosX and index2PosY spread maxCapability()
 * slots across imageRect's width and scale values from getMin to getMax over its height.
 */
package com.talrilia.fund.image.basic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.talrilia.fund.data.entity.TrendData;
import com.talrilia.fund.util.Utility;

public class TimeImageView extends View {

  private TrendData trendData;
  /** kl,rt 左边的价格刻度 */
  private Rect leftRect;
  private Rect rightRect;
  /** 图像 */
  private Rect imageRect;
  /** kline底下的10天月 ,or 其他情况的时间刻度 都不用画是tranView里面画 */
  private Rect bottomRect;
  private int drawType = 0;
  private Path rtPath;
  private Paint paint;
  /**
   * Static, so every instance shares it. It is built on the first drawRT that has an imageRect,
   * and its gradient keeps that first rect's vertical range.
   */
  private static Paint rtLinearPaint;
  
  public TimeImageView(Context context) {
    super(context);
    if (paint == null) {
      paint = new Paint();
    }
    screenType = ImageUtil.screenType();
  }

  public TimeImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    if (paint == null) {
      paint = new Paint();
    }
    screenType = ImageUtil.screenType();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Exceptions thrown while drawing are caught and printed, so bad data leaves a partly drawn
    // frame instead of ending the draw pass with an error.
    if (trendData != null) {
      try {
        drawImage(canvas);
        drawIndexLine(canvas);
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  private void drawImage(Canvas canvas) {
    paint.reset();
    // KL_DEFAULT and RT_FST fall through the switch and draw nothing.
    switch (drawType) {
    case ImageUtil.DrawType.RT_DEFAULT:
    case ImageUtil.DrawType.HK_RT:
    case ImageUtil.DrawType.STOCKFUTURES_RT: {// 股指期货交易图
      drawRT(canvas);
      drawRTLeft(canvas);
      drawRTBottom(canvas);
      break;
    }
    case ImageUtil.DrawType.RT_VALUATION: {
      drawRT(canvas);
      drawRTLeft(canvas);
      drawRTBottom(canvas);
      drawRTRight(canvas);
      break;
    }
    }
  }

  /** 画实时线 */
  private void drawRT(Canvas canvas) {
    paint.setAntiAlias(true);
    paint.setColor(RTPriceLineColor);
    paint.setTextSize(textSize);
    int tempx = -1;
    int tempy = -1;
    int x;
    int y;
    rtLinearPaint = getRTLinearPaint();
    // Draws only capability() points, but x positions are spaced for maxCapability() slots, so a
    // partly filled day covers only the left part of the chart.
    for (int i = 0; i < trendData.capability(); i++) {
      paint.setAntiAlias(true);

      x = index2PosX(i);
      y = index2PosY(i);

      // tempy starts at -1, so the first point only seeds the previous position. A previous point
      // at y 0 or above the canvas top is also treated as having none.
      if (tempy > 0) {// 排除第一个点
        paint.setColor(RTPriceLineColor);
        canvas.drawLine(x, y, tempx, tempy, paint);
      }
      if (rtLinearPaint != null && tempy > 0) {
        Path path = getRtPath();

        // 折线图要下移 1个像素
        path.moveTo(tempx + 1, tempy + 1);
        path.lineTo(x + 1, y + 1);
        path.lineTo(x + 1, imageRect.top + imageRect.height());
        path.lineTo(tempx + 1, imageRect.top + imageRect.height());
        path.close();
        canvas.drawPath(path, rtLinearPaint);

      }
      tempx = x;
      tempy = y;
    }
  }

  /** 画左边纵坐标 ,示例1：kline|rt左侧，rt右侧，这几个 */
  private void drawRTLeft(Canvas canvas) {
    paint.setAntiAlias(true);
    paint.setTextSize(textSize);
    int textHeight = ImageUtil.getLineHeight(paint);
    paint.setColor(ImageUtil.colorLevel);
    int itemCanvasHeiht = imageRect.height();
    int currentY = 0;
    // Labels sit on evenly spaced grid lines and are read from the array in reverse, so the last
    // entry is at the top. For height 300 and 7 lines the step is 50 px. The top label is pushed
    // down half a line so it stays inside the rect, middle labels a third of a line to center on
    // their line, and the bottom label stays on imageRect.bottom.
    for (int i = 0; i < ImageUtil.HORIZONTAL_LINE; i++) {
      // For valuation charts, rows above the middle use the rise color, rows below use the fall
      // color, and the middle row is level.
      if (drawType == ImageUtil.DrawType.RT_VALUATION) {
        if (i > ImageUtil.HORIZONTAL_LINE / 2) {
          paint.setColor(ImageUtil.colorFall);
        }
        else if (i < ImageUtil.HORIZONTAL_LINE / 2) {
          paint.setColor(ImageUtil.colorRise);
        }
        else {
          paint.setColor(ImageUtil.colorLevel);
        }
      }
      currentY = 0 + imageRect.top + ((itemCanvasHeiht + 0) * i) / (ImageUtil.HORIZONTAL_LINE - 1);
      if (i == 0) {// 最上面的
        currentY = currentY + textHeight / 2;
      }
      else if (i != ImageUtil.HORIZONTAL_LINE - 1) {
        currentY = currentY + textHeight / 3;
      }
      ImageUtil.drawText(trendData.netValueScaleStr[ImageUtil.HORIZONTAL_LINE - 1 - i], leftRect.left, currentY,
          paint, canvas);
    }
  }

  /** 画右边涨幅数字 ,示例1：kline|rt左侧，rt右侧，这几个 */
  private void drawRTRight(Canvas canvas) {
    paint.setAntiAlias(true);
    paint.setTextSize(textSize);
    int textHeight = ImageUtil.getLineHeight(paint);
    // Only drawImage's RT_VALUATION branch calls this, so the per-row recoloring below always
    // overrides this initial color.
    paint.setColor(ImageUtil.colorRise);
    int itemCanvasHeiht = imageRect.height();
    int currentY = 0;
    for (int i = 0; i < ImageUtil.HORIZONTAL_LINE; i++) {
      if (drawType == ImageUtil.DrawType.RT_VALUATION) {
        if (i > ImageUtil.HORIZONTAL_LINE / 2) {
          paint.setColor(ImageUtil.colorFall);
        }
        else if (i < ImageUtil.HORIZONTAL_LINE / 2) {
          paint.setColor(ImageUtil.colorRise);
        }
        else {
          paint.setColor(ImageUtil.colorLevel);
        }
      }
      currentY = 0 + imageRect.top + ((itemCanvasHeiht + 0) * i) / (ImageUtil.HORIZONTAL_LINE - 1);
      if (i == 0) {// 最上面的
        currentY = currentY + textHeight / 2;
      }
      else if (i != ImageUtil.HORIZONTAL_LINE - 1) {
        currentY = currentY + textHeight / 3;
      }
      ImageUtil.drawText(trendData.amplitudeStr[ImageUtil.HORIZONTAL_LINE - 1 - i], rightRect.left, currentY, paint, canvas);
    }
  }

  /** 实时 多日线全部的图都用这个画底部的 时间刻度折线 */
  private void drawRTBottom(Canvas canvas) {
    paint.setAntiAlias(true);
    paint.setTextSize(textSize);
    int textHeight = ImageUtil.getLineHeight(paint);
    paint.setColor(tradeTimeColor);
    int lenght = trendData.timeScale.length;
    for (int i = 0; i < lenght; i++) {
      String time = trendData.timeScale[i];

      // The first label starts at its x, the last ends just before it (full width plus 2 px), and
      // middle labels are centered on it.
      int half = (int) (paint.measureText(time)) + 2;// 与文字长度有关
      if (i == 0) {
        half = 0;
      }
      else if (i == lenght - 1) {
        half = half;
      }
      else {
        half = half / 2;
      }

      // timeScaleIndex must have an entry for each timeScale string. Labels sit one line below the
      // chart bottom.
      int x = index2PosX(trendData.timeScaleIndex[i]);
      ImageUtil.drawText(time, x - half, imageRect.bottom + textHeight, paint, canvas);
    }
  }

  private Paint getRTLinearPaint() {
    if (rtLinearPaint == null && imageRect != null) {
      rtLinearPaint = new Paint();
      // All three stops are the same color, so the fill is uniform; setAlpha(230) further scales
      // the paint's alpha.
      Shader shader = new LinearGradient(0, imageRect.top, 0, imageRect.top + imageRect.height(), new int[] { 0x208D9DB0, 0x208D9DB0, 0x208D9DB0 },
          null, Shader.TileMode.CLAMP);
      rtLinearPaint.setShader(shader);
      rtLinearPaint.setStyle(Paint.Style.FILL);
      rtLinearPaint.setAlpha(230);
    }
    return rtLinearPaint;
  }

  /** 画当前索引线及小圆点 */
  private void drawIndexLine(Canvas canvas) {
    // Drawn only when enabled and an index is selected (indexPosi -1 means none), as a vertical
    // line plus a red dot of radius 4.
    if (trendData != null && isDrawIndexLine && getIndexPosi() >= 0) {
      int x = index2PosX(getIndexPosi());
      int y = index2PosY(getIndexPosi());
      paint.setColor(indexLineColor);
      paint.setStyle(Paint.Style.FILL);
      paint.setTextSize(textSize);
      canvas.drawLine(x, imageRect.top, x, imageRect.bottom, paint);

      // 画小圆点
      paint.setColor(0xFFFF0000);
      canvas.drawCircle(x, y, 4, paint);
    }
  }

  public void setTrendData(TrendData trendData) {
    this.trendData = trendData;
  }
  
  /** 大盘 画出左边RT,右边和下边的钟表文字rt ,实时图，多日线等 先画这两个图 */
  public void setDrawRect(Rect leftRect, Rect rightRect, Rect centerRect, Rect bottomRect) {
    this.rightRect = rightRect;
    this.leftRect = leftRect;
    this.imageRect = centerRect;
    this.bottomRect = bottomRect;
  }
  
  
  /**
    * 方法描述：函数最大值与最小值差
    * @Title getMaxSubMin
    * @return int
  */
  private int getMaxSubMin() {
    // A flat series would make the range 0, so it is clamped to 1 to keep the division in
    // index2PosY valid.
    int max_Sub_min = (int) (trendData.getMax() - trendData.getMin());
    if (max_Sub_min == 0) {
      max_Sub_min = 1;
    }
    return max_Sub_min;
  }

  /** 获得item所在X坐标 */
  private int index2PosX(int index) {
    int x = -1;
    if (drawType != ImageUtil.DrawType.KL_DEFAULT) {
      // Example: width 240 and maxCapability 241 give 1 px per index. K-line charts get -1, and a
      // maxCapability of 1 divides by zero.
      x = imageRect.left + (imageRect.width() * index) / (trendData.maxCapability() - 1);
    }
    return x;
  }

  /** 获得item所在Y坐标 */
  private int index2PosY(int index) {
    int max_sub_min = getMaxSubMin();
    int height = imageRect.height();

    long tempUnitnetvalue = trendData.getValue(index);
    // Example: min 100, max 200, height 200 and value 150 give temp 100, so y is top+100; the max
    // value lands on top.
    long temp = (tempUnitnetvalue - trendData.getMin()) * height / max_sub_min;
    int y = imageRect.top + height - (int) temp;
    return y;

  }

  /** 获得触点所在区域 get tag */
  public int getTouchArea(int x, int y) {
    int touchArea = 0;
    switch (drawType) {
    // Case 1 is KL_DEFAULT, which splits the chart into bands. Example: height 325 gives a top
    // band up to top+200 (area 0), a bottom band from top+225 (area 1), and -1 for the 25 px gap
    // between them or anywhere outside.
    case 1: {
      if (imageRect.contains(x, y)) {
        int rt_Y_top = imageRect.top + (imageRect.height() - 25) * 4 / 6;
        int rt_Y_bottom = imageRect.bottom - (imageRect.height() - 25) * 2 / 6;
        if (!(imageRect.top < y && y < rt_Y_top)) {
          if (imageRect.bottom > y && y > rt_Y_bottom) {
            touchArea = 1;
          }
          else {
            touchArea = -1;
          }
        }
      }
      else {
        touchArea = -1;
      }
      break;
    }
    default:
      if (imageRect.contains(x, y)) {
        touchArea = 0;
      }
      else {
        touchArea = -1;
      }
      break;
    }

    return touchArea;
  }

  /** 从 位置到 index */
  public int pos2Index(int x, int y) {
    int index = -1;
    if (null == trendData) {
      return index;
    }
    if (imageRect.contains(x, y)) {
      index = posX2Index(x);
    }
    return index;
  }

  /** 获得绑点所在index */
  private int posX2Index(int x) {
    int index = -1;
    switch (drawType) {
    case ImageUtil.DrawType.RT_DEFAULT:
    case ImageUtil.DrawType.HK_RT:
    case ImageUtil.DrawType.STOCKFUTURES_RT:
    case ImageUtil.DrawType.RT_VALUATION:
      // Example: width 240 and maxCapability 241 give index 120 for x 120 px right of left. K-line
      // and unknown kinds return -1.
      index = (x - imageRect.left) * trendData.maxCapability() / imageRect.width();
      break;

    default:
      break;
    }
    return index;
  }

  /** 移动nowIndex到newScreenIndex给那个index */
  public void moveIndex(int newIndex) {
    if (null == trendData) {
      return;
    }
    // Indices above capability() drop to capability()-1, while capability() itself passes. The
    // move is then taken only if getData returns non-null for that index.
    if (newIndex > trendData.capability()) {
      newIndex = trendData.capability() - 1;
    }
    else if (newIndex < 0) {
      newIndex = 0;
    }
    if (newIndex != indexPosi) {
      // For K-line charts the index is never moved, but the line is still turned on and the view
      // redrawn.
      if (drawType != 1) {
        if (null != trendData.getData(newIndex)) {
          indexPosi = newIndex;
        }
      }
      setDrawIndexLine(true);
      invalidate();
      
    }
  }

  /**
    * 方法描述：基本手势，滑动画线
    * @Title onScroll
    * @param x1
    * @param y1
    * @param x2
    * @param y2
  */
  public void onScroll(int x1, int y1, int x2, int y2) {
    // Only the end point of the gesture picks the index; points outside imageRect are ignored.
    int i = pos2Index(x2, y2);
    if (i > -1) {
      moveIndex(i);
    }
  }

  public int getIndexPosi() {
    return indexPosi;
  }
 
  public void setDrawIndexLine(boolean drawIndexLine) {
    // Both branches just store the new value, so this acts as a plain setter.
    if (!drawIndexLine) {
      isDrawIndexLine = drawIndexLine;
    }
    else if (!isDrawIndexLine) {
      isDrawIndexLine = drawIndexLine;
    }
  }

  public boolean isDrawIndexLine() {
    return isDrawIndexLine;
  }

  public void setDrawType(int drawType) {
    this.drawType = drawType;
  }

  private Path getRtPath() {
    if (rtPath == null) {
      rtPath = new Path();
    }
    else {
      rtPath.reset();
    }
    return rtPath;
  }

  /**
   * -1 means nothing is selected, so drawIndexLine skips the line.
   */
  private int indexPosi = -1;
  /**
   * 实时图中rt线颜色
   */
  private int RTPriceLineColor = 0xFF047CC6;

  /**
   * 实时图中TradeTime的颜色
   */
  private int tradeTimeColor = 0xFF383838;

  /**
   * 当前日期线
   */
  private int indexLineColor = 0xFF353535;

  /**
   * Read from Utility once, when each view is created.
   */
  private int textSize = Utility.imageFontSize;

  private int screenType;

  /** 是否画索引线 */
  private boolean isDrawIndexLine = false;

 
}
