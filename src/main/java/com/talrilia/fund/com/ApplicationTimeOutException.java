/*
 * Checked exception for timeouts that carries only a message text, passed on to Exception.
 */
package com.talrilia.fund.com;

public class ApplicationTimeOutException  extends Exception{
	

	private static final long serialVersionUID = -1774325754914387942L;

	/**
	 * 构造函数，初始化异常信息
	 * @param messageId 异常信息
	 */
	public ApplicationTimeOutException(String messageId){
		super(messageId);
	}

}
