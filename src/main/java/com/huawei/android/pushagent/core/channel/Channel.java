/*
 * Contract for one transport to the push server: init takes an already connected socket and
 * reports success, after which send writes raw encoded bytes and reads go through getInputStream
 * until close.
 */
package com.huawei.android.pushagent.core.channel;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

public interface Channel {
    void close() throws IOException;

    InputStream getInputStream();

    Socket getSocket();

    boolean init(Socket socket) throws IOException, KeyManagementException, KeyStoreException,
            NoSuchAlgorithmException, CertificateException;

    boolean isConnected();

    boolean send(byte[] data) throws IOException;
}
