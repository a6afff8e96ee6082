/*
 * Builds a paged GET query for a rating category with two extra integer parameters, sc and ad, and
 * returns the reply as a UTF-8 string. The shorter constructor leaves sc and ad at 0, but
 * getRequestData sends them either way. Setters change the category, paging and extra values on an
 * existing object; each call to getRequestData rebuilds the query from the current fields.
 */
package com.talrilia.fund.com.data.request;

import com.talrilia.fund.com.CommonUtils;

/**
 * <p>
 * 基金评级数据报
 * </p>
 * 
 */
public class GradeDataPackage extends DataPackage
{
    /** 评级类别标签 */
    private static final String GRADE_KIND_TAG = "k";
    /** 页数标签 */
    private static final String PAGE_TAG = "p";
    /** 每页条数标签 */
    private static final String COUNT_TAG = "c";
    private static final String SC_TAG = "sc";
    private static final String AD_TAG = "ad";
    /** 评级类别 */
    private int gradeKind;
    /** 页数 */
    private int page;
    /** 每页个数 */
    private int count;
    private int sc;
    private int ad;

    /**
     * 构造函数
     * 
     * @param requestID
     * @param gradeKind
     * @param page
     * @param count
     */
    public GradeDataPackage(int requestID, int gradeKind, int page, int count)
    {
        // sc and ad are not set here, so they keep Java's default of 0 and are sent as sc=0 and
        // ad=0.
        this.requestID = requestID;
        this.gradeKind = gradeKind;
        this.page = page;
        this.count = count;
    }

    /**
     * 
     * @param requestID
     * @param gradeKind
     * @param sc
     * @param ad
     * @param page
     * @param count
     */
    public GradeDataPackage(int requestID, int gradeKind, int sc,int ad, int page, int count)
    {
        // Argument order is gradeKind, sc, ad, page, count, while the query sends k, p, c, sc, ad.
        // All are int, so a misordered call compiles without warning.
        this.requestID = requestID;
        this.gradeKind = gradeKind;
        this.sc = sc;
        this.ad = ad;
        this.page = page;
        this.count = count;
    }
    
    @Override
    public int headerSize()
    {
        return HEADER_EMPTY;
    }

    @Override
    public String getRequestMethod()
    {
        return REQUEST_GET;// 指定请求方式为GET
    }

    @Override
    public String getRequestData()
    {
        StringBuffer param = new StringBuffer();
        // Example: the four-argument constructor with gradeKind 2, page 1 and count 20 gives
        // "k=2&p=1&c=20&sc=0&ad=0". The six-argument form with sc 1 and ad 3 instead ends with
        // "&sc=1&ad=3". Integers need no encoding.
        param.append(GRADE_KIND_TAG).append(NAME_VALUE_SEPARATOR)
                .append(gradeKind).append(PARAMETER_SEPARATOR).append(PAGE_TAG)
                .append(NAME_VALUE_SEPARATOR).append(page)
                .append(PARAMETER_SEPARATOR).append(COUNT_TAG)
                .append(NAME_VALUE_SEPARATOR).append(count)
                    .append(PARAMETER_SEPARATOR).append(SC_TAG)
                    .append(NAME_VALUE_SEPARATOR).append(sc)
                    .append(PARAMETER_SEPARATOR).append(AD_TAG)
                    .append(NAME_VALUE_SEPARATOR).append(ad);
        return param.toString().trim();
    }

    // 数据解析
    @Override
    public Object getData() throws Exception
    {
        String responseStr = CommonUtils.toUTF8Str(tempData);

        return responseStr;
    }

    /**
     * 获取gradeKind
     * 
     * @return int
     */
    public int getGradeKind()
    {
        return gradeKind;
    }

    /**
     * 设置gradeKind
     * 
     * @param gradeKind
     */
    public void setGradeKind(int gradeKind)
    {
        this.gradeKind = gradeKind;
    }

    /**
     * 获取page
     * 
     * @return int
     */
    public int getPage()
    {
        return page;
    }

    /**
     * 设置page
     * 
     * @param page
     */
    public void setPage(int page)
    {
        // Affects only queries built after this call; a request that was already sent keeps the
        // page it used.
        this.page = page;
    }

    /**
     * 获取count
     * 
     * @return int
     */
    public int getCount()
    {
        return count;
    }

    /**
     * 设置count
     * 
     * @param count
     */
    public void setCount(int count)
    {
        // Values are not range-checked; a zero or negative count is sent as given.
        this.count = count;
    }

    /***
     * 获取sc
     * @return
     */
    public int getSc()
    {
        return sc;
    }

    /***
     * 设置sc
     * @param sc
     */
    public void setSc(int sc)
    {
        this.sc = sc;
    }

    /***
     * 获取ad
     * @return
     */
    public int getAd()
    {
        return ad;
    }

    /***
     * 设置ad
     * @param ad
     */
    public void setAd(int ad)
    {
        this.ad = ad;
    }
}
