/*
 * Builds a GET query with an app id, a page size and a page number, all taken as strings, and
 * returns the reply as a UTF-8 string without parsing.
 */
package com.talrilia.fund.com.data.request;

import com.talrilia.fund.com.CommonUtils;

public class FundLiShiTuiSongPackge extends DataPackage
{
    private static final long serialVersionUID = 1L;

    // 页码标签
    public static final String PAGE_TAG = "pn";
    // 每页个数
    public static final String PC_TAG = "pc";
    // 应用id
    public static final String PID_TAG = "appId";

    private String pid;
    private String pc;
    private String pn;

    /**
     * Arguments come in the order pid, pc, pn, which is also the order appId, pc, pn of the query.
     */
    public FundLiShiTuiSongPackge(int requestId, String pid, String pc,
            String pn)
    {

        this.requestID = requestId;

        this.pid = pid;

        this.pc = pc;

        this.pn = pn;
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
        // Example: pid "5", pc "20" and pn "1" give "appId=5&pc=20&pn=1". Values are not
        // URL-encoded, a null becomes the text "null", and trim strips whitespace only at the two
        // ends of the whole string.
        param.append(PID_TAG).append(NAME_VALUE_SEPARATOR).append(pid)
                .append(PARAMETER_SEPARATOR).append(PC_TAG)
                .append(NAME_VALUE_SEPARATOR).append(pc)
                .append(PARAMETER_SEPARATOR).append(PAGE_TAG)
                .append(NAME_VALUE_SEPARATOR).append(pn);

        return param.toString().trim();
    }

    @Override
    public Object getData() throws Exception
    {
        String responseStr = CommonUtils.toUTF8Str(tempData);
        
        return responseStr;
    }
}
