// Stand-in for the Huawei push SDK's CommonUtils: network type, socket set-up, hex dumps and the time of the last received push message.
package com.huawei.android.pushagent.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Socket;
import java.net.SocketException;

public class CommonUtils {

	/** Network types getNetworkType answers. */
	public static final int NETWORK_NONE = -1;
	public static final int NETWORK_MOBILE = 0;
	public static final int NETWORK_WIFI = 1;

	private static volatile long lastMessageReceived = 0L;

	/** The socket the options of configureSocket apply to. */
	public static Socket getSocketHandle(Socket socket) {
		return socket;
	}

	/** Mode 1 keeps an idle push connection alive (TCP keep-alive); any other mode turns that off. */
	public static void configureSocket(int mode, Socket socket) throws SocketException {
		socket.setKeepAlive(mode == 1);
	}

	/** -1 without a connected network, 1 on Wi-Fi, 0 on any other network. */
	public static int getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NETWORK_NONE;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
	}

	public static String toHexString(byte[] data) {
		if (data == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (byte b : data) {
			sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
		}
		return sb.toString();
	}

	/** Notes the time a push message came in. */
	public static void markMessageReceived() {
		lastMessageReceived = System.currentTimeMillis();
	}
}
