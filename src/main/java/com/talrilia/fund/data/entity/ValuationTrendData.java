/*
 * Holds one trading day of valuation points for an intraday chart, pins each point by position to
 * a fixed 241-slot minute timeline, and works out seven gridline values with percentage labels
 * around the previous net value. setData must run before the getters mean anything. It keeps the
 * caller's list, rewrites each point's end date as "MM.dd HH:mm" from the static slot table, then
 * calls updateNetValueScale to set maxValue and minValue. getMax, getMin and getValue scale those
 * floats by the inherited proportion into longs. The slot table and ImageUtil's line counts are
 * static, so constructors and clear affect every instance.
 */
package com.talrilia.fund.data.entity;

import com.talrilia.fund.data.resolver.impl.ValuationTrendDataContext;
import com.talrilia.fund.image.basic.ImageUtil;
import com.talrilia.fund.util.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * ValuationTrendData<br>
 * 功能：估值走势图数据处理和方法集<br>
 * 文件名：ValuationTrendData<br>
 * 
 */
public class ValuationTrendData extends TrendData {
	/** 校准时间 */
	private static String[] valuatonTimeCalibration;

	/**
	 * Fills the slots in order: 09:30–09:59, 10:00–10:59, 11:00–11:29, 13:00–14:59, then 15:00 at
	 * index 240, so the i-th data point gets the i-th minute and 11:29 is followed directly by
	 * 13:00.
	 */
	private static void Initialization() {
		valuatonTimeCalibration = new String[241];
		int i = 0;
		String startStr = "09:";
		int j;
		for (j = 30; j < 60; j++) {
			valuatonTimeCalibration[i] = startStr + j;
			i++;
		}
		startStr = "10:";
		for (j = 0; j < 60; j++) {
			if (j < 10)
				valuatonTimeCalibration[i] = startStr + "0" + j;
			else
				valuatonTimeCalibration[i] = startStr + j;
			i++;
		}
		startStr = "11:";
		for (j = 0; j < 30; j++) {
			if (j < 10)
				valuatonTimeCalibration[i] = startStr + "0" + j;
			else
				valuatonTimeCalibration[i] = startStr + j;
			i++;
		}
		startStr = "13:";
		for (j = 0; j < 60; j++) {
			if (j < 10)
				valuatonTimeCalibration[i] = startStr + "0" + j;
			else
				valuatonTimeCalibration[i] = startStr + j;
			i++;
		}
		startStr = "14:";
		for (j = 0; j < 60; j++) {
			if (j < 10)
				valuatonTimeCalibration[i] = startStr + "0" + j;
			else
				valuatonTimeCalibration[i] = startStr + j;
			i++;
		}
		valuatonTimeCalibration[i] = "15:00";
	}

	/**
	 * Orders by getMindata ascending, so after sorting the first element is the lowest value and
	 * the last the highest.
	 */
	class ValuationTrendDataContextComparator implements
			Comparator<ValuationTrendDataContext> {

		@Override
		public int compare(ValuationTrendDataContext obj1,
				ValuationTrendDataContext obj2) {
			int i = 1;
			if (obj1 != null && obj2 != null && obj1 != obj2) {
				float f1 = obj1.getMindata();
				float f2 = obj2.getMindata();
				i = f1 > f2 ? 1 : (f1 == f2 ? 0 : -1);
			}

			return i;
		}

	}

	private float maxValue;
	private float minValue;
	private float lastNetValue;
	/**
	 * Kept by reference, not copied, so emptying it in setData or clear also empties the caller's
	 * list.
	 */
	private List<ValuationTrendDataContext> mList;

	/**
	 * @param type
	 */
	public ValuationTrendData(int type) {
		super(type);
		// These counts are static and shared with other chart code; the seven horizontal lines set
		// here size the three label and value arrays below.
		ImageUtil.HORIZONTAL_LINE = 7;
		ImageUtil.VERTICAL_LINE = 5;
		this.timeScale = new String[] { "9:30", "10:30", "13:00", "14:00",
				"15:00" };
		// Label positions are slot indexes: 60 is 10:30 and 120 is 13:00, because the lunch break
		// has no slots.
		this.timeScaleIndex = new int[] { 0, 60, 120, 180, 241 };
		netValueScale = new float[ImageUtil.HORIZONTAL_LINE];
		netValueScaleStr = new String[ImageUtil.HORIZONTAL_LINE];
		ImageUtil.HORIZONTAL_LINE = 7;
		amplitudeStr = new String[7];
		if (valuatonTimeCalibration == null)
			Initialization();
	}

	/**
	 * This value lasts only until setData replaces it with the first point's getLastNetValue.
	 */
	public ValuationTrendData(int type, float lastNetValue) {
		this(type);
		this.lastNetValue = lastNetValue;
		if (valuatonTimeCalibration == null)
			Initialization();
	}

	/**
	 * setData:(设置数据，由于数据对象改变需重新此方法).<br/>
	 * 
	 * @version
	 */
	@Override
	public void setData(List<?> listArg) {
		if (listArg != null) {
			// Each call needs a new list: the one held now is emptied here, so passing the same
			// instance again leaves nothing to read.
			if (mList != null)
				mList.clear();
			try {
				// A list that is not an ArrayList throws ClassCastException, which the catch only
				// prints.
				mList = (ArrayList<ValuationTrendDataContext>) listArg;
				/* 重新设置交易时间：按数据顺序改为对应交易时间点的准确时间 */
				String prefixDate = null;
				if (mList != null && mList.size() > 0)
					prefixDate = changeDateFormat(mList.get(0).getEnddate());
				for (int i = 0; i < mList.size(); i++) {
					if (i < valuatonTimeCalibration.length)
						mList.get(i).setEnddate(
								prefixDate + " " + valuatonTimeCalibration[i]);
				}
				// An empty list throws here and is caught, so count, capability and the scale keep
				// their old values.
				lastNetValue = mList.get(0).getLastNetValue();
				count = mList.size();
				capability = mList.size();
				updateNetValueScale();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * updateNetValueScale:(计算净值刻度和涨跌幅刻度以及最大最小值).<br/>
	 * 
	 * @version
	 */
	private void updateNetValueScale() {
		int i;
		float min, max, tempf;
		try {
			List<ValuationTrendDataContext> mTemp = new ArrayList<ValuationTrendDataContext>();
			mTemp.addAll(mList);
			Collections.sort(mTemp, new ValuationTrendDataContextComparator());
			int netValueScaleSize = netValueScale.length;
			min = mTemp.get(0).getMindata();
			max = mTemp.get(capability - 1).getMindata();
			float maxsub = Math.abs(max - lastNetValue);
			float minsub = Math.abs(lastNetValue - min);
			float width;
			if (maxsub >= minsub) {
				width = maxsub * 2;
			} else {
				width = minsub * 2;
			}
			/** 最新净值位于中线 **/
			float extend = width / 36;
			// Adds width/36 at each end. Example: lastNetValue 1.2, lowest 1.19, highest 1.215
			// gives width 2 × 0.015 = 0.03, widened to about 0.031667.
			width = width + 2 * extend;
			// 最小刻度偏差百分比 0.05%
			float minCalib = 0.0005f;
			// 用百分比校准边界
			if (width / lastNetValue > (netValueScaleSize - 1) * minCalib) {
				float sub = width / (netValueScaleSize - 1);
				int offset;
				// Integer division gives -3, so j runs -3 to 3 and the middle line is
				// lastNetValue; the example's lines run about 1.18417 to 1.21583 in steps of
				// 0.005278.
				offset = -netValueScaleSize / 2;
				int j = offset;
				for (i = 0; i < netValueScaleSize; i++) {
					tempf = lastNetValue + j * sub;
					netValueScaleStr[i] = Utility.formatStr(tempf + "", 4);
					float change = (tempf - lastNetValue);
					float amplitude = change / lastNetValue * 100;
					if (amplitude > 0) {
						amplitudeStr[i] = "+"
								+ Utility.formatStr(amplitude + "", 2) + "%";
					} else {
						amplitudeStr[i] = Utility.formatStr(amplitude + "", 2)
								+ "%";
					}
					j++;
				}
			} else {

				int offset;
				offset = -netValueScaleSize / 2;
				int j = offset;
				for (i = 0; i < netValueScaleSize; i++) {
					// The step is 0.05% of the value. For lastNetValue 1.2 the lines run from
					// 1.1982 to 1.2018.
					tempf = lastNetValue + j * minCalib * lastNetValue;
					if (i == 0) {
						min = tempf;
					}
					if (i == netValueScaleSize - 1) {
						max = tempf;
					}
					netValueScaleStr[i] = Utility.formatStr(tempf + "", 4);
					// This is j × 0.05 percent, e.g. j = -3 gives -0.15%. It equals the true
					// percentage of the plotted line.
					float amplitude = j * minCalib * 100;
					if (amplitude > 0) {
						amplitudeStr[i] = "+"
								+ Utility.formatStr(amplitude + "", 2) + "%";
					} else {
						amplitudeStr[i] = Utility.formatStr(amplitude + "", 2)
								+ "%";
					}
					j++;
				}
				// This is 6 × 0.05% of lastNetValue, so the bounds below match the outer lines,
				// just as ±3 × sub equals ±width/2 in the first branch.
				width = max - min;
			}
			maxValue = lastNetValue + width / 2;
			minValue = lastNetValue - width / 2;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.talrilia.fund.data.entity.TrendData#capability()
	 */
	@Override
	public int capability() {
		if (null == mList)
			return 0;
		return mList.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.talrilia.fund.data.entity.TrendData#getMax()
	 */
	@Override
	public long getMax() {
		// Bounds and point values are multiplied by the inherited proportion and truncated to
		// long, so all three getters share one integer scale.
		return (long) (maxValue * proportion);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.talrilia.fund.data.entity.TrendData#getMin()
	 */
	@Override
	public long getMin() {
		return (long) (minValue * proportion);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.talrilia.fund.data.entity.TrendData#getValue(int)
	 */
	@Override
	public long getValue(int index) {
		long l = 0;
		float mindata;
		if (mList != null && mList.size() > index)
			try {
				mindata = getData(index).getMindata();
				l = (long) (proportion * mindata);
			} catch (NumberFormatException e) {
			}
		return l;

	}

	@Override
	public ValuationTrendDataContext getData(int index) {
		if (index >= 0 && null != mList && mList.size() > index) {
			return mList.get(index);
		} else
			return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.talrilia.fund.data.entity.TrendData#maxCapability()
	 */
	@Override
	public int maxCapability() {
		return 241;
	}

	@Override
	public void clear() {
		super.clear();
		// The table is static, so this clears it for every instance; only the next constructor
		// call rebuilds it.
		valuatonTimeCalibration = null;
		if (mList != null)
			mList.clear();
		mList = null;
	}

	/**
	 * getCurentDate:(获取当前日期). return
	 * 
	 * @version
	 */
	private static String getCurentDate() {
		Date d = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("MM.dd");
		return sdf.format(d);
	}

	/**
	 * changeDateFormat:(将yyyyMMdd格式时间数变成MM.dd,  如20120907变成09.07). return
	 * 
	 * @version
	 */
	private static String changeDateFormat(String dateText) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		try {
			Date d = sdf.parse(dateText);
			SimpleDateFormat sdf1 = new SimpleDateFormat("MM.dd");
			dateText = sdf1.format(d);
		} catch (ParseException e) {
			// On a parse failure the input is returned unchanged and used as the date prefix as
			// is.
			e.printStackTrace();
		}
		return dateText;
	}

}
