/*
 * Record for replies whose data block is not needed, so every data property is dropped.
 */
package com.talrilia.fund.talrilia;

public class NonRecord extends ApiRecord {
	@Override
	public void SetProperty(String propertyName,Object propertyValue,String xPath) {
		
	}
}
