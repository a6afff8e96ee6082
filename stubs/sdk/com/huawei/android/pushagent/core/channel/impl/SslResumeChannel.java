// Stand-in for the Huawei push SDK's SslResumeChannel: the TLS push channel that keeps one TLS context, so a reconnect resumes the earlier session.
package com.huawei.android.pushagent.core.channel.impl;

import android.content.Context;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

public class SslResumeChannel extends SslChannel {

	private static SslResumeChannel instance;
	private SSLContext context;

	public static synchronized SslResumeChannel getInstance(Context context) {
		if (instance == null) {
			instance = new SslResumeChannel();
		}
		return instance;
	}

	/** The same context every time; its session cache lets a reconnect to the same server resume. */
	@Override
	protected synchronized SSLContext sslContext() throws NoSuchAlgorithmException, KeyManagementException {
		if (context == null) {
			context = super.sslContext();
		}
		return context;
	}
}
