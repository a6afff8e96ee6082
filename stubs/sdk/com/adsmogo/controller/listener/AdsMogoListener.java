// Stand-in for the AdsMogo SDK's AdsMogoListener: what happens to a banner ad request.
package com.adsmogo.controller.listener;

import android.view.ViewGroup;

import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;

public interface AdsMogoListener {

	public void onRequestAd(String adName);

	@SuppressWarnings("rawtypes")
	public Class getCustomEvemtPlatformAdapterClass(AdsMogoCustomEventPlatformEnum platform);

	public void onClickAd(String adName);

	public boolean onCloseAd();

	public void onReceiveAd(ViewGroup adView, String adName);

	public void onRealClickAd();

	public void onFailedReceiveAd();

	public void onCloseMogoDialog();
}
