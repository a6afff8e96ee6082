// Stand-in for the AdsMogo SDK's AdsMogoSplash: the ad service is not rebuilt, so no splash ad is shown; the listener is told none was received and that the splash closed.
package com.adsmogo.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class AdsMogoSplash {

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public AdsMogoSplash(Activity activity, String mogoId, ViewGroup container, int width, int height) {
	}

	/** On the main thread the listener hears onSplashError, then onSplashClose. */
	public void setAdsMogoSplashListener(final AdsMogoSplashListener listener) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onSplashError("no ad received");
				listener.onSplashClose();
			}
		});
	}
}
