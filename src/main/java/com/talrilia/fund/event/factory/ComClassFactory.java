/*
 * Creates an object of the given class through its no-argument constructor, logging any failure
 * with the class name and message and rethrowing it as an ApplicationException.
 */
package com.talrilia.fund.event.factory;

import com.talrilia.fund.com.ApplicationException;
import com.talrilia.fund.util.LogUtils;

/**
 * 此类为ClassFactory,实例化后生成相应的ClassObject
 * 
 */
public final class ComClassFactory {
	
	/**
	 * 获取相应的Class
	 * @param className 相应类的名称
	 * @return Object 相应类的对象实例
	 * @throws ApplicationException ApplicationException 用于抛出错误信息 
	 */
	public static Object getInstance(Class<?> className)
			throws ApplicationException {
		Object objClass = null;
		try {
			// Class.newInstance needs an accessible no-argument constructor; a null argument
			// causes a NullPointerException here, which the catch below also turns into an
			// ApplicationException.
			objClass = className.newInstance();
		} catch (Exception e) {
			LogUtils.d("ComClassFactory", "Not Find " + className + " : "
					+ e.getMessage());
			throw new ApplicationException("Not Find " + className + " : "
					+ e.getMessage());
		}
		return objClass;
	}
}
