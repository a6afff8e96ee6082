// Stand-in for the Huawei push SDK's ErrorType: what a push channel failed at.
package com.huawei.android.pushagent.datatype;

public enum ErrorType {
	Err_Connect, Err_Read
}
