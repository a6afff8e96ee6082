// Stand-in for the Huawei push SDK's SslChannel: the push channel over TLS laid on the connected socket, a fresh TLS session each connection.
package com.huawei.android.pushagent.core.channel.impl;

import android.content.Context;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * The server certificate is checked against the default trust store.
 */
public class SslChannel extends NormalChannel {

	private static SslChannel instance;

	public static synchronized SslChannel getInstance(Context context) {
		if (instance == null) {
			instance = new SslChannel();
		}
		return instance;
	}

	/** The TLS context for the next connection; a new one, so no earlier session is resumed. */
	protected SSLContext sslContext() throws NoSuchAlgorithmException, KeyManagementException {
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(null, null, null);
		return ctx;
	}

	@Override
	protected Socket open(Socket plain) throws IOException, KeyManagementException, NoSuchAlgorithmException {
		SSLSocket ssl = (SSLSocket) sslContext().getSocketFactory().createSocket(plain,
				plain.getInetAddress().getHostAddress(), plain.getPort(), true);
		ssl.startHandshake();
		return ssl;
	}
}
