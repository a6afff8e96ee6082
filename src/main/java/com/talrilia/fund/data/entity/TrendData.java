/*
 * Base for trend chart data: subclasses fill the axis arrays and counters below from setData, and
 * setNetValueType does nothing unless overridden. capability is how many entries are shown, and
 * netValueScale values are multiplied by proportion so charts can work with longs.
 */
package com.talrilia.fund.data.entity;

import java.util.List;

public abstract class TrendData {
    /**
     * 走势类型
     */
    public int type;
    protected int netValueType = 0;

    public int[] timeScaleIndex;
    protected float[] netValueScale;
    public String[] netValueScaleStr;
    public String[] timeScale;
    protected int proportion = 100000; // 净值走势中坐标值的放大倍数
    public String[] amplitudeStr;
    protected int capability;
    protected int count;
    /**
     * A plain value with get and set; nothing here reads it.
     */
    private int state;

    public TrendData(int type) {
        this.type = type;
    }

    /**
     * Drops the axis arrays and zeroes both counts; type, netValueType, proportion and state keep
     * their values.
     */
    public void clear() {
        timeScale = null;
        timeScaleIndex = null;
        netValueScale = null;
        netValueScaleStr = null;
        amplitudeStr = null;
        capability = 0;
        count = 0;
    }

    public abstract long getMax();

    public abstract long getMin();

    /**
     * 返回指定位置的值，目前用在绘制坐标点相关内容
     * @param position 指定位置的值
     * @return 返回指定位置的值
     */
    public abstract long getValue(int position);

    /**
     * 返回指定位置Data数据
     * @param position 指定位置
     * @return 返回指定位置的数据
     */
    public abstract Object getData(int position);

    /**
     * 实际显示的数据量
     * @return 实际显示的数据量
     */
    public abstract int capability();

    /**
     * 最多能显示的数据量
     * @return 最多能显示的数据量
     */
    public abstract int maxCapability();

    /**
     * 设置数据集合(不包含添加和移除数据)
     * @param list 数据集合
     */
    public abstract void setData(List<?> list);

    /**
     * 净值走势专用，设置净值走势走势周期
     * @param type 指定周期
     */
    public void setNetValueType(int type) {
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
