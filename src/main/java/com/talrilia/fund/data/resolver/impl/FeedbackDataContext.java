/*
 * Carries one feedback response: the request id fixed at construction and a result string that
 * stays null until setFeedBackResult is called.
 */
package com.talrilia.fund.data.resolver.impl;

import java.io.Serializable;

/**
 * @description 用户反馈内容类
 */
public class FeedbackDataContext implements Serializable {
    /**
     * Only the constructor writes this; there is no setter.
     */
    private int requestID;
	private String feedbackResult;

    public FeedbackDataContext(int requestID){
        this.requestID=requestID;
    }

    public String getFeedBackResult(){
        return feedbackResult;
    }

    public void setFeedBackResult(String feedBackResult){
        this.feedbackResult=feedBackResult;
    }

    public int getRequestID(){
        return this.requestID;
    }
}
