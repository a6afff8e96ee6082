/*
 * Contract for a request-and-parse pair: getRequestPackage builds a DataPackage from an
 * ActivityRequestContext, and getData turns a returned DataPackage into a list.
 */
package com.talrilia.fund.data.resolver;

import com.talrilia.fund.activity.basic.ActivityRequestContext;
import com.talrilia.fund.com.data.request.DataPackage;

import java.util.ArrayList;

/**
 *DataResolveInterface<br>
 *功能：请求数据 解析数据 接口<br>
 *文件名：DataResolveInterface<br>
 */
public interface DataResolveInterface {

	/**
	 * getRequestPackage:(获取请求对象). return
	 * 
	 * @version
	 */
	public DataPackage getRequestPackage(ActivityRequestContext mac);

	public ArrayList<?> getData(DataPackage dp);
}
