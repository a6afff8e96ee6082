/*
 * Initialises FensaNix with the application context when the process starts.
 */
package com.talrilia.fund;

import android.app.Application;

import com.fensanix.manager.FensaNix;

public class FundApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		FensaNix.init(this, "1002");
		FensaNix.init(this, "1002", "");
	}
}
