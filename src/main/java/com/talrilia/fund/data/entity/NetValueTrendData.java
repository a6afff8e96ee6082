/*
 * Keeps a net value series and derives from it the chart's shown window, its time labels and its
 * value axis. setData reverses the list and keeps it, then runs updateCapability, updateTimeScale
 * and updateNetValueScale in that order, since the last two read capability. setNetValueType
 * reruns those three steps on the kept list. getData, getValue and the value scale read only the
 * last capability entries, and values are multiplied by proportion so the chart can work in longs.
 */
package com.talrilia.fund.data.entity;

import com.talrilia.fund.com.CommonUtils;
import com.talrilia.fund.data.resolver.impl.NetValueTrendDataContext;
import com.talrilia.fund.image.basic.ImageUtil;
import com.talrilia.fund.util.LogUtils;
import com.talrilia.fund.util.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NetValueTrendData extends TrendData {

    /**
     * 净值走势数据
     */
    private List<NetValueTrendDataContext> mList;

    /**
     * 各周期净值走势对应的数据量
     */
    private int netValueRequestCount[] = { 20, 60, 240 };

    public NetValueTrendData(int type) {
        super(type);

        // Writes a static field of ImageUtil, so four vertical lines hold for every user of it
        // from here on; the label arrays are sized to match.
        ImageUtil.VERTICAL_LINE = 4;
        timeScale = new String[ImageUtil.VERTICAL_LINE];
        timeScaleIndex = new int[ImageUtil.VERTICAL_LINE];
        netValueScale = new float[ImageUtil.HORIZONTAL_LINE];
        netValueScaleStr = new String[ImageUtil.HORIZONTAL_LINE];
    }

    @Override
    public void setData(List<?> list) {
        if (list != null) {
            if (mList != null) {
                mList.clear();
            }

            /**
             * Collections.reverse(list); 将list 中的内容倒序
             */
            Collections.reverse(list);
            // The caller's list is reversed in place and kept, not copied; it must be an
            // ArrayList, or this cast throws ClassCastException.
            mList = (ArrayList<NetValueTrendDataContext>) list;
            count = mList.size();

            updateCapability();
            updateTimeScale();
            updateNetValueScale();
        }
    }

    /**
     * 更新数据量
     */
    private void updateCapability() {
        // netValueType must be 0, 1 or 2 to index netValueRequestCount. The result is the smaller
        // of that count and the data size; for example, 45 entries give 20, 45 and 45 for the
        // three types.
        if (netValueRequestCount[netValueType] > count) {
            capability = count;
        } else {
            capability = netValueRequestCount[netValueType];
        }
    }

    private void updateTimeScale() {
        if (count >= capability) {
            int timeScaleSize = timeScale.length;

            // With fewer labels than points, the first and last labels sit on points 0 and
            // capability-1, and the middle ones step by the integer (capability-1)/(labels-1).
            // With 20 points and 4 labels the step is 6, giving points 0, 6, 12 and 19.
            if (timeScaleSize < capability) {
                timeScale[0] = this.formatTime(getData(0).getEnddate());
                timeScaleIndex[0] = 0;

                timeScale[timeScaleSize - 1] = this.formatTime(getData(capability - 1).getEnddate());
                timeScaleIndex[timeScaleSize - 1] = capability - 1;

                int sub = (capability - 1) / (timeScaleSize - 1);
                int index = 0;

                for (int i = 1; i < timeScaleSize - 1; i++) {
                    index += sub;
                    timeScale[i] = this.formatTime(getData(index).getEnddate());
                    timeScaleIndex[i] = index;
                }
            } else {
                // Otherwise there is one label per point; the arrays keep this new length, so
                // later calls space their labels over that many slots.
                timeScale = new String[capability];
                timeScaleIndex = new int[capability];

                for (int i = 0; i < capability; i++) {
                    timeScale[i] = this.formatTime(getData(i).getEnddate());
                    timeScaleIndex[i] = i;
                }
            }
        }
    }

    private void updateNetValueScale() {
        try {
            int i = 0;
            List<NetValueTrendDataContext> mTemp = new ArrayList<NetValueTrendDataContext>();

            // Copies the same tail window that getData uses, then sorts it ascending so index 0
            // holds the minimum and capability-1 the maximum.
            for (i = count - capability; i < count; i++) {
                mTemp.add(mList.get(i));
            }

            Collections.sort(mTemp, new NetValueTrendDataContextComparator());

            if (!mTemp.isEmpty() && mTemp.size() >= capability) {
                int netValueScaleSize = netValueScale.length;
                float minf = Float.parseFloat(mTemp.get(0).getUnitnetvalue());
                float maxf = Float.parseFloat(mTemp.get(capability - 1).getUnitnetvalue());

                if (maxf != minf) {
                    // Pads each end by a sixth of one grid step so the extreme points sit inside
                    // the frame. With min 1.0, max 1.6 and five lines, extend is 0.6/4/6 = 0.025,
                    // so the axis runs 0.975 to 1.625, stored as about 97500 to 162500.
                    float extend = (maxf - minf) / (netValueScaleSize - 1) / 6f;
                    netValueScale[0] = (Float.parseFloat(mTemp.get(0).getUnitnetvalue()) - extend)
                            * proportion;

                    netValueScale[netValueScaleSize - 1] = (Float.parseFloat(mTemp.get(capability - 1)
                            .getUnitnetvalue()) + extend)
                            * proportion;
                    netValueScaleStr[0] = String.valueOf(Float.parseFloat(mTemp.get(0).getUnitnetvalue())
                            - extend);
                    netValueScaleStr[0] = Utility.formatStr(netValueScaleStr[0], 4);

                    netValueScaleStr[netValueScaleSize - 1] = String.valueOf(Float.parseFloat(mTemp
                            .get(capability - 1)
                            .getUnitnetvalue()) + extend);
                    netValueScaleStr[netValueScaleSize - 1] = Utility.formatStr(
                            netValueScaleStr[netValueScaleSize - 1], 4);

                    float sub = netValueScale[netValueScaleSize - 1] - netValueScale[0];
                    float subsub = sub / (netValueScaleSize - 1);

                    for (i = 1; i < netValueScaleSize - 1; i++) {
                        // Middle lines are evenly spaced in scaled units, and each label divides
                        // back by proportion.
                        netValueScale[i] = netValueScale[i - 1] + subsub;
                        float f = netValueScale[i] / proportion;
                        netValueScaleStr[i] = Utility.formatStr(String.valueOf(f), 4);
                    }
                } else {
                    // When all values are equal, the lines step by 0.0001 around that value; for
                    // example, 1.2 with five lines runs 1.1998 to 1.2002.
                    int halfNum = netValueScaleSize / 2;
                    float subValue = (float) 0.0001;
                    float minValue = minf - (float) halfNum * subValue;

                    netValueScale[0] = minValue * proportion;
                    netValueScaleStr[0] = Utility.formatStr(String.valueOf(minValue), 4);

                    for (i = 1; i < netValueScaleSize; i++) {
                        netValueScale[i] = minValue + (float) i * subValue;
                        // The label is made from the unscaled value before the next line
                        // multiplies it by proportion.
                        netValueScaleStr[i] = Utility.formatStr(String.valueOf(netValueScale[i]), 4);
                        netValueScale[i] = netValueScale[i] * proportion;
                    }
                }
            }
        } catch (Exception e) {
            // A parse failure here is only logged, which leaves the scale arrays partly updated.
            LogUtils.d("fund", "e=" + e.getMessage());
            e.printStackTrace();
        }
    }

    private String formatTime(String endData) {
        String time = "";
        if (CommonUtils.isNull(endData)) {
            return "";
        }
        // Drops the first five characters and turns each '-' into '.', so a yyyy-MM-dd value shows
        // as MM.dd; the escaped dot is a literal dot in a replacement string.
        time = endData.substring(5);
        time = time.replaceAll("-", "\\.");
        return time;
    }

    @Override
    public int capability() {
        return capability;
    }

    @Override
    public long getMax() {
        // Top of the padded axis, already scaled by proportion and truncated to long.
        return (long) netValueScale[netValueScale.length - 1];
    }

    @Override
    public long getMin() {
        return (long) netValueScale[0];
    }

    @Override
    public long getValue(int position) {
        long value = 0;

        // position counts from the start of the shown window. A net value of 1.5 gives 150000, and
        // an unparsable one gives 0.
        if (mList != null && mList.size() >= position) {
            try {
                float temptempUnitnetvalue = Float.parseFloat(getData(position).getUnitnetvalue())
                        * proportion;
                value = (long) temptempUnitnetvalue;
            } catch (NumberFormatException fe) {
            }
        }

        return value;
    }

    @Override
    public NetValueTrendDataContext getData(int position) {
        NetValueTrendDataContext mNetValueTrendDataContext = null;

        // Maps position into the kept tail: with 45 entries and capability 20, position 0 reads
        // entry 25. Negative or out-of-range positions give null.
        if (position >= 0 && count >= capability) {
            int start = count - capability;

            if (mList != null && mList.size() > (start + position)) {
                mNetValueTrendDataContext = mList.get(start + position);
            }
        }

        return mNetValueTrendDataContext;
    }

    @Override
    public void setNetValueType(int type) {
        /**
         * 切换周期的时候只需要更新capability\timeScale\netValueScale三项就可以了，数据是全部的，不需要重新更改
         * 以便保证屏幕上视图的更新
         */
        netValueType = type;
        updateCapability();
        updateTimeScale();
        updateNetValueScale();
    }

    @Override
    public void clear() {
        super.clear();

        // netValueRequestCount is dropped here, so calling setData or setNetValueType after clear
        // fails in updateCapability. mList.clear() also empties the list the caller passed to
        // setData.
        netValueRequestCount = null;
        if (mList != null) {
            mList.clear();
        }

        mList = null;
    }

    @Override
    public int maxCapability() {
        return capability();
    }

    class NetValueTrendDataContextComparator implements Comparator<NetValueTrendDataContext> {

        @Override
        public int compare(NetValueTrendDataContext t1, NetValueTrendDataContext t2) {
            // Orders by net value, ascending. Nulls sort last and an unparsable value counts as 0.
            int value = 1;

            if (t1 == null || t2 == null) {
                value = t1 == t2 ? 0 : (t1 == null ? 1 : -1);
            } else {
                String firstFudata = t1.getUnitnetvalue();
                String secondFudata = t2.getUnitnetvalue();
                float first = (float) 0.0;
                float second = (float) 0.0;

                try {
                    first = Float.parseFloat(firstFudata);
                } catch (NumberFormatException e) {
                }
                try {
                    second = Float.parseFloat(secondFudata);
                } catch (NumberFormatException e) {
                }

                value = Float.compare(first, second);
            }

            return value;
        }

    }

}
