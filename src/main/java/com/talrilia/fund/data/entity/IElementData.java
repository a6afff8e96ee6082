/*
 * Read-only view of one time-stamped sample whose prices, volume and average are longs.
 */
package com.talrilia.fund.data.entity;

public interface IElementData {

    String getTimestamp();

    long getOpen();

    long getHigh();

    long getLow();

    long getPreClose();

    long getVol();

    long getAverage();

    long getClose();

}
