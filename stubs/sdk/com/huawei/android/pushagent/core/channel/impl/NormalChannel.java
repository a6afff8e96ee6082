// Stand-in for the Huawei push SDK's NormalChannel: the push channel over the plain connected socket.
package com.huawei.android.pushagent.core.channel.impl;

import android.content.Context;

import com.huawei.android.pushagent.core.channel.Channel;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

/**
 * One instance per process; init binds it to the socket of the current connection.
 */
public class NormalChannel implements Channel {

	private static NormalChannel instance;

	protected Socket socket;
	private InputStream in;
	private OutputStream out;

	public static synchronized NormalChannel getInstance(Context context) {
		if (instance == null) {
			instance = new NormalChannel();
		}
		return instance;
	}

	/** The socket the channel talks over; the plain channel uses the connected socket as it is. */
	protected Socket open(Socket plain) throws IOException, KeyManagementException, KeyStoreException,
			NoSuchAlgorithmException, CertificateException {
		return plain;
	}

	@Override
	public synchronized boolean init(Socket plain) throws IOException, KeyManagementException, KeyStoreException,
			NoSuchAlgorithmException, CertificateException {
		if (plain == null || !plain.isConnected()) {
			return false;
		}
		socket = open(plain);
		in = socket.getInputStream();
		out = socket.getOutputStream();
		return true;
	}

	@Override
	public synchronized void close() throws IOException {
		if (socket != null) {
			Socket s = socket;
			socket = null;
			in = null;
			out = null;
			s.close();
		}
	}

	@Override
	public InputStream getInputStream() {
		return in;
	}

	@Override
	public Socket getSocket() {
		return socket;
	}

	@Override
	public boolean isConnected() {
		Socket s = socket;
		return s != null && s.isConnected() && !s.isClosed();
	}

	@Override
	public boolean send(byte[] data) throws IOException {
		OutputStream o = out;
		if (o == null || !isConnected()) {
			return false;
		}
		o.write(data);
		o.flush();
		return true;
	}
}
