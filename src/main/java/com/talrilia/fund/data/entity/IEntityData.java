/*
 * Contract for a sample series plus the quote details of one security. size and elementAt walk the
 * IElementData samples and clear empties the series. Price and volume bounds come back as longs,
 * while quote fields such as prices, rise and turnover come back as strings.
 */
package com.talrilia.fund.data.entity;

public interface IEntityData {

    void clear();

    int size();

    IElementData elementAt(int position);

    int capability();

    int getPoint();

    int imageType();

    long maxPrice();

    long minPrice();

    long maxVol();

    long lastClosePrice();

    String stockCode();

    String stockName();

    String innerCode();

    String stockMarkt();

    String dateTime();

    String openPrice();

    String highPrice();

    String lowPrice();

    String closeSettlement();

    String newPrice();

    String rise();

    String markUp();

    String turnover();

    String vol();

    String circulation();

    String bullish();

    String bearish();

    String totalVol();

    String unchange();

    String turnoverRatio();

    String openInterestVol();

    String lastClosePriceStr();

    String peratio();
    
    String volumeRate();
    
    String totalTurnover();
}
