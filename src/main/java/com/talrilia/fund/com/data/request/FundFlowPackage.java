/*
 * Builds a paged GET query with four integer parameters and returns the reply as a UTF-8 string;
 * getPage reports the page number the query asked for.
 */
package com.talrilia.fund.com.data.request;

import com.talrilia.fund.com.CommonUtils;

/**
 * <p>
 * Title:FundFlowPackage
 * </p>
 * <p>
 * Description: 基金排名请求数据报
 * </p>
 * 
 */
public class FundFlowPackage extends DataPackage
{
    /** 排名标签 */
    private static final String RANKTYPE_TAG = "rt";
    /** 板块标签 */
    private static final String TEMPLETTYPE_TAG = "vt";
    /** 页数标签 */
    private static final String PAGE_TAG = "p";
    /** 每页的数目标签 */
    private static final String COUNT_TAG = "c";
    /** 排名 */
    private int rankType;
    /** 板块 */
    private int templetType;
    /** 页数 */
    private int page;
    /** 每页数目 */
    private int count;

    /**
     * 构造函数
     * 
     * @param requestID
     * @param templetType
     * @param rankType
     * @param page
     * @param count
     */
    public FundFlowPackage(int requestID, int templetType, int rankType,
            int page, int count)
    {
        // templetType comes before rankType in the argument list, matching the vt-then-rt order of
        // the query. Both are int, so swapped arguments compile without warning.
        this.requestID = requestID;
        this.templetType = templetType;
        this.rankType = rankType;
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

        // Example: templetType 3, rankType 1, page 2 and count 20 give "vt=3&rt=1&p=2&c=20".
        // Integers need no encoding, and values are not range-checked, so a negative page is sent
        // as "p=-1".
        param.append(TEMPLETTYPE_TAG).append(NAME_VALUE_SEPARATOR)
                .append(templetType).append(PARAMETER_SEPARATOR)
                .append(RANKTYPE_TAG).append(NAME_VALUE_SEPARATOR)
                .append(rankType).append(PARAMETER_SEPARATOR).append(PAGE_TAG)
                .append(NAME_VALUE_SEPARATOR).append(page)
                .append(PARAMETER_SEPARATOR).append(COUNT_TAG)
                .append(NAME_VALUE_SEPARATOR).append(count);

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
     * Returns the page fixed at construction. There is no setter, so it always matches the p value
     * that getRequestData sends.
     */
    public int getPage()
    {
        return page;
    }
}
