/*
 * Checked exception that carries only a message text, passed on to Exception.
 */
package com.talrilia.fund.com;

public class ApplicationException  extends Exception{
	

	private static final long serialVersionUID = 999788617835501445L;

	/**
	 * 构造函数，初始化异常信息
	 * @param messageId 异常信息
	 */
	public ApplicationException(String messageId){
		super(messageId);
	}

}
