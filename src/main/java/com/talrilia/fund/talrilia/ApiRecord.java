/*
 * Base for records that receive parsed XML values one property at a time, keyed by property name
 * and element path.
 */
package com.talrilia.fund.talrilia;

public abstract class ApiRecord {
	public abstract void SetProperty(String propertyName,Object propertyValue,String xPath);
}
