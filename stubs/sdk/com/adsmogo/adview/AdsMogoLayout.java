// Stand-in for the AdsMogo SDK's AdsMogoLayout: an empty banner view; the ad service is not rebuilt, so no ad is shown and the listener is told none was received.
package com.adsmogo.adview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.adsmogo.controller.listener.AdsMogoListener;

public class AdsMogoLayout extends FrameLayout {

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public AdsMogoLayout(Activity activity, String mogoId, int width, int height, boolean expressMode) {
		super(activity);
	}

	/** The listener hears, on the main thread, that no ad was received. */
	public void setAdsMogoListener(final AdsMogoListener listener) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onFailedReceiveAd();
			}
		});
	}
}
