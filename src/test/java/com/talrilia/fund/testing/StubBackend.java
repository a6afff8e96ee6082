package com.talrilia.fund.testing;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import fundserver.FundServer;

/**
 * The app's backend for tests: starts the replacement server (stubs/server, fundserver.FundServer)
 * once per JVM and makes Robolectric's connectivity report a connected Wi-Fi network, so that
 * Utility.checkNetwork chooses the direct path and the CMWAP proxy (10.0.0.172) is never used.
 * Robolectric resets connectivity before every test, so tests call start() in their set-up. It also makes
 * bindService create and bind the app's own service (robolectric.bindRealServices).
 */
public final class StubBackend {

	private StubBackend() {
	}

	/** Starts the server if it is not running yet and reports Wi-Fi as the active, connected network. */
	public static void start() {
		FundServer.start();
		// Binding creates the manifest's service and hands its onBind binder to the screen, as on a device.
		System.setProperty("robolectric.bindRealServices", "true");
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED);
		// Utility.checkNetwork compares getTypeName() with "WIFI", which Robolectric's NetworkInfo leaves null.
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		ShadowConnectivityManager shadow = Shadows.shadowOf(cm);
		shadow.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadow.setActiveNetworkInfo(wifi);
	}
}
