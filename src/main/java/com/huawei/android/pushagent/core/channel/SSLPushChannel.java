/*
 * Keeps one process-wide connection to the push server and limits how often it is re-established.
 * connect checks the network, the stored attempt counter and the last success time, and if allowed
 * starts a SocketReadThread, which calls back into createSocket and then stores the chosen Channel
 * in the shared channel field. send, isConnected, getSocket and close all act on that field, so
 * they do real work only after the read thread has set it. Attempt counts and timestamps are kept
 * through PushConfig rather than in fields.
 */
package com.huawei.android.pushagent.core.channel;

import android.content.Context;
import android.content.Intent;
import android.net.Proxy;
import android.os.PowerManager;
import android.text.TextUtils;

import com.huawei.android.pushagent.PushService;
import com.huawei.android.pushagent.core.config.PushConfig;
import com.huawei.android.pushagent.datatype.ConfigItem;
import com.huawei.android.pushagent.datatype.PushException;
import com.huawei.android.pushagent.datatype.message.base.PushMessage;
import com.huawei.android.pushagent.utils.CommonUtils;
import com.huawei.android.pushagent.utils.Logger;
import com.huawei.android.pushagent.utils.alarm.AlarmUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.Date;

public class SSLPushChannel {
    /**
     * Shared by connect, which acquires it, and createSocket, which releases it just before each
     * blocking connect.
     */
    private static PowerManager.WakeLock wakeLock = null;
    /**
     * An attempt is refused once the stored count exceeds this value: with the default 6, counts 0
     * to 6 pass, so the eighth attempt without a successful connect waits for
     * connectLimitIntervalMs.
     */
    public static int maxConnectTimes = 6;
    /**
     * Limit window of 2 hours, measured from lastConnectPushSevTime, the time of the first attempt
     * in the current run of tries.
     */
    public static int connectLimitIntervalMs = 7200000;
    /**
     * Minimum gap of 5 minutes between the last successful socket open and a new attempt.
     */
    public static int retryIntervalMs = 300000;
    private static SSLPushChannel instance = null;
    InetSocketAddress serverAddress;
    private SocketReadThread readThread = null;
    /**
     * Set by SocketReadThread once a socket is made and cleared by close; null means there is no
     * usable channel.
     */
    Channel channel = null;
    Context context;

    private SSLPushChannel(Context context) {
        this.context = context;
    }

    /**
     * Lazily creates the singleton under the class lock; the context passed on later calls is
     * ignored.
     */
    public static synchronized SSLPushChannel getInstance(Context context) {
        if (instance == null) {
            instance = new SSLPushChannel(context);
        }
        return instance;
    }

    /**
     * Opens a TCP socket to ip:port, either directly or through the system proxy with an HTTP
     * CONNECT tunnel, and returns it with a 20 s read timeout, or null on any failure. Either
     * route uses a 30 s connect timeout. On success it records lastcontectsucc_time, which connect
     * uses for its retry gap.
     */
    final Socket createSocket(String ip, int port, boolean useProxy) {
        Socket socket = null;
        try {
            socket = new Socket();
            socket.getTcpNoDelay();
            CommonUtils.configureSocket(1, CommonUtils.getSocketHandle(socket));
            String proxyIp = Proxy.getHost(this.context);
            int proxyPort = Proxy.getPort(this.context);
            int curNetType = CommonUtils.getNetworkType(this.context);
            if (!useProxy) {
                Logger.info("PushLogSC2310", "create socket without proxy");
                releaseWakeLock();
                socket.connect(new InetSocketAddress(ip, port), 30000);
            } else if (TextUtils.isEmpty(proxyIp) || -1 == proxyPort || 1 == curNetType) {
                Logger.debug("PushLogSC2310", "useProxy:" + useProxy + " proxyIp" + proxyIp + " proxyPort:" + proxyPort + " curNetType:" + curNetType);
                return null;
            } else {
                Logger.info("PushLogSC2310", "use Proxy " + proxyIp + ":" + proxyPort + " to connect to push server.");
                Logger.info("PushLogSC2310", "proxyIp=" + proxyIp + "--proxyPort=" + proxyPort);
                releaseWakeLock();
                socket.connect(new InetSocketAddress(proxyIp, proxyPort), 30000);
                StringBuilder connectCMD = new StringBuilder("CONNECT ").append(ip).append(":").append(port);
                Logger.info("PushLogSC2310", "host=" + ip + "--port=" + port);
                // Sends "CONNECT ip:port HTTP/1.1" with a matching Host header and a blank line,
                // asking the proxy to open a tunnel to the push server.
                socket.getOutputStream().write(new StringBuilder(String.valueOf(connectCMD.toString())).append(" HTTP/1.1\r\nHost: ").append(ip).append(":").append(port).append("\r\n\r\n").toString().getBytes("UTF-8"));
                InputStream i_stream = socket.getInputStream();
                // Bounds each proxy response read to 20 s; a stalled proxy raises a timeout that
                // the catch turns into a null result.
                socket.setSoTimeout(20000);
                StringBuilder revData = new StringBuilder(100);
                byte CR = '\r';
                byte LF = '\n';
                // read the proxy response header up to the empty line (CR LF CR LF)
                int status = 0;
                // status counts how far the bytes match CR LF CR LF: CR moves 0 to 1 or 2 to 3, LF
                // moves 1 to 2 or 3 to 4, anything else resets to 0. For "HTTP/1.1 200 OK\r\n\r\n"
                // the last four bytes take it through 1, 2, 3, 4 and the loop ends with the stream
                // at the first tunnelled byte.
                do {
                    int readByte = i_stream.read();
                    if (readByte == -1) {
                        throw new IOException("proxy closed the connection");
                    }
                    char cByte = (char) readByte;
                    revData = revData.append(cByte);
                    if ((status == 0 || status == 2) && cByte == CR) {
                        status++;
                    } else if ((status == 1 || status == 3) && cByte == LF) {
                        status++;
                    } else {
                        status = 0;
                    }
                } while (status != 4);
                BufferedReader reader = new BufferedReader(new StringReader(revData.toString()));
                // Only the status line is logged; the rest of the header is discarded.
                Logger.info("PushLogSC2310", "read data:" + reader.readLine());
            }
            Logger.debug("PushLogSC2310", "write the lastcontectsucc_time to the pushConfig.xml file");
            long nowTime = System.currentTimeMillis();
            // Stamps every successful open, direct or proxied, before any channel handshake has
            // happened.
            PushConfig.save(this.context, new ConfigItem("lastcontectsucc_time", Long.class, Long.valueOf(nowTime)));
            socket.setSoTimeout(20000);
        } catch (Exception err) {
            Logger.debug("PushLogSC2310", "call createSocket cause:" + err.toString(), err);
            // Any failure, including a thrown connect, yields null so the caller can try the next
            // route.
            socket = null;
        }
        return socket;
    }

    /**
     * Releases the shared wake lock if it exists and is still held; before connect has ever
     * created one this does nothing.
     */
    private synchronized void releaseWakeLock() {
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }

    /**
     * Closes and drops the current channel, then interrupts and forgets the read thread. If
     * channel.close throws, the field keeps its reference but the thread is still interrupted.
     * With no channel, nothing happens, not even the interrupt.
     */
    public void close() {
        if (this.channel != null) {
            try {
                this.channel.close();
                this.channel = null;
            } catch (Exception e) {
                Logger.info("PushLogSC2310", "call channel.close() cause:" + e.toString(), e);
            }
            if (this.readThread != null) {
                this.readThread.interrupt();
                this.readThread = null;
            }
        }
    }

    /**
     * Encodes msg and writes it through the current channel; a null or empty encoding is logged
     * and dropped, and MSG_SENT is broadcast with the message only when channel.send returns true.
     * An IOException from the channel reaches the caller; without a channel nothing is sent.
     */
    public synchronized void send(PushMessage msg) throws IOException {
        if (this.channel != null) {
            byte[] buff = null;
            if (msg != null) {
                buff = msg.encode();
            }
            if (buff == null || buff.length == 0) {
                Logger.error("PushLogSC2310", "when send PushMsg, encode Len is null");
            } else {
                Logger.debug("PushLogSC2310", "read to Send:" + CommonUtils.toHexString(buff));
                if (this.channel.send(buff)) {
                    PushService.broadcast(new Intent("com.huawei.android.push.intent.MSG_SENT").putExtra("push_msg", msg));
                } else {
                    Logger.error("PushLogSC2310", "call channel.send false!!");
                }
            }
        } else {
            Logger.error("PushLogSC2310", "when send pushMsg, msg is null");
        }
    }

    /**
     * Decides whether a new connection attempt may start and, if so, launches it on a new thread,
     * returning before the socket is open. When a limit refuses the attempt, a CONNECT_PUSHSRV
     * alarm is set for the moment the limit expires. Any exception, including the one for a
     * missing network, reaches the caller as PushException.
     */
    public synchronized void connect(SocketAddress addr) throws PushException {
        try {
            int tryTimes = 0;
            Logger.debug("PushLogSC2310", "enter SSLPushChannel:connect(" + addr + ")");
            if (addr == null) {
                Logger.info("PushLogSC2310", "when connect addr is null, cannot connect");
            } else {
                if (CommonUtils.getNetworkType(this.context) == -1) {
                    Logger.error("PushLogSC2310", "no network, so cannot connect");
                    throw new PushException("network is invalidate");
                }
                if (isConnected()) {
                    Logger.debug("PushLogSC2310", "aready connect, need not connect more");
                } else {
                    int savedTimes;
                    try {
                        savedTimes = (Integer) PushConfig.getValue(this.context, "tryConnectPushSevTimes");
                    } catch (Exception e) {
                        savedTimes = 0;
                    }
                    // Stored text that is not a number makes Long.valueOf throw, which the outer
                    // catch rethrows as PushException.
                    long lastConnectTime = Long.valueOf(PushConfig.readValue(this.context, "lastConnectPushSevTime"));
                    // too many attempts: wait until the limit interval since the first attempt has passed
                    if (savedTimes > maxConnectTimes) {
                        // Example: 7 attempts made, the first 1800000 ms ago; the alarm fires
                        // 7200000 + last - now = 5400000 ms later and nothing else happens.
                        if (System.currentTimeMillis() - lastConnectTime < connectLimitIntervalMs) {
                            AlarmUtils.setDelayedAlarm(this.context, new Intent("com.huawei.action.CONNECT_PUSHSRV"),
                                    connectLimitIntervalMs + lastConnectTime - System.currentTimeMillis());
                            Logger.debug("PushLogSC2310",
                                    "can't connect Push Service when the connect more than " + maxConnectTimes + " times in "
                                    + connectLimitIntervalMs / 1000 + " sec, lastConnectPushSevTime = " + new Date(lastConnectTime));
                            return;
                        }
                        // Window elapsed: the counter restarts at 0 and tryTimes stays 0, so this
                        // attempt opens a new window.
                        PushConfig.save(this.context, new ConfigItem("tryConnectPushSevTimes", Integer.class,
                                Integer.valueOf(0)));
                    } else {
                        tryTimes = savedTimes;
                    }
                    long lastSuccessTime = 0L;
                    try {
                        // Throws when nothing is stored, leaving 0, which always passes the gap
                        // test below.
                        lastSuccessTime = (Long) PushConfig.getValue(this.context, "lastcontectsucc_time");
                    } catch (Exception e) {
                        // no stored success time, keep 0
                    }
                    // Example: a socket opened 120000 ms ago gives an alarm 300000 + last - now =
                    // 180000 ms later. Because createSocket stamps this time, an attempt within 5
                    // minutes of any successful open is deferred.
                    if (System.currentTimeMillis() - lastSuccessTime < retryIntervalMs) {
                        AlarmUtils.setDelayedAlarm(this.context, new Intent("com.huawei.action.CONNECT_PUSHSRV"),
                                retryIntervalMs + lastSuccessTime - System.currentTimeMillis());
                        Logger.debug("PushLogSC2310",
                                "can't connect Push Service when the connectting time more later" + retryIntervalMs / 1000
                                + "sec than last_connected_time,last_connected_time = " + new Date(lastSuccessTime));
                    } else if (this.readThread != null && this.readThread.isAlive()) {
                        Logger.debug("PushLogSC2310", "It is in connecting...");
                    } else {
                        Logger.debug("PushLogSC2310", "begin to create new socket, so close socket");
                        // The lock is not reference counted and times out after 1 s unless
                        // createSocket releases it first.
                        wakeLock = ((PowerManager) this.context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "mWakeLockForThread");
                        wakeLock.setReferenceCounted(false);
                        wakeLock.acquire(1000L);
                        // Drops any previous channel and thread before the new thread can assign
                        // channel.
                        close();
                        this.serverAddress = (InetSocketAddress) addr;
                        this.readThread = new SocketReadThread(this, (InetSocketAddress) addr);
                        this.readThread.start();
                        // Only the first attempt of a window records its time, so the 2 hour limit
                        // is measured from there.
                        if (tryTimes == 0) {
                            long nowTime = System.currentTimeMillis();
                            PushConfig.save(this.context, new ConfigItem("lastConnectPushSevTime", Long.class,
                                    Long.valueOf(nowTime)));
                        }
                        // Counted when the thread starts, whether or not it succeeds;
                        // SocketReadThread resets it to 0 after a successful connect.
                        int newTryTimes = tryTimes + 1;
                        PushConfig.save(this.context, new ConfigItem("tryConnectPushSevTimes", Integer.class,
                                Integer.valueOf(newTryTimes)));
                    }
                }
            }
            return;
        } catch (Exception e1) {
            throw new PushException(e1);
        }
    }

    /**
     * True only once the read thread has stored a channel and that channel reports an open
     * connection.
     */
    public boolean isConnected() {
        return this.channel != null && this.channel.isConnected();
    }

    public Socket getSocket() {
        return this.channel != null ? this.channel.getSocket() : null;
    }
}
