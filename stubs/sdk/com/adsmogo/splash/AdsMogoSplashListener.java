// Stand-in for the AdsMogo SDK's AdsMogoSplashListener: what happens to a splash ad.
package com.adsmogo.splash;

public interface AdsMogoSplashListener {

	public void onSplashSucceed();

	public void onSplashRealClickAd(String adName);

	public void onSplashError(String reason);

	public void onSplashClose();

	public void onSplashClickAd(String adName);
}
