/*
 * Hands out the DataResolveInterfaceImpl instance from ComClassFactory.getInstance, typed as
 * Object, so callers must cast it and handle the declared Exception.
 */
package com.talrilia.fund.data.resolver.factory;

import com.talrilia.fund.data.resolver.impl.DataResolveInterfaceImpl;
import com.talrilia.fund.event.factory.ComClassFactory;

/**
 * DataResolveInterfaceFactory<br>
 * 功能：获取请求解析接口实现类<br>
 * 文件名：DataResolveInterfaceFactory<br>
 * 
 */
public class DataResolveInterfaceFactory {
	public static Object getConverterInterface() throws Exception {
		Class<?> targetClass = DataResolveInterfaceImpl.class;
		return ComClassFactory.getInstance(targetClass);
	}
}
