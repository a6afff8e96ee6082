/*
 * Runs one connection session for SSLPushChannel on its own thread. It opens a socket, wraps it in
 * the channel kind chosen by the USE_SSL setting, publishes that channel in the owner's shared
 * field, then reads commands until the stream ends, the thread is interrupted or an error occurs.
 * Each parsed message is broadcast as MSG_RECEIVED. The session ends with a CHANNEL_CLOSED
 * broadcast carrying its duration, plus the exception when there was one, and the owner's channel
 * is closed.
 */
package com.huawei.android.pushagent.core.channel;

import android.content.Intent;

import com.huawei.android.pushagent.PushService;
import com.huawei.android.pushagent.core.channel.impl.NormalChannel;
import com.huawei.android.pushagent.core.channel.impl.SslChannel;
import com.huawei.android.pushagent.core.channel.impl.SslResumeChannel;
import com.huawei.android.pushagent.core.config.PushConfig;
import com.huawei.android.pushagent.datatype.ConfigItem;
import com.huawei.android.pushagent.datatype.ErrorType;
import com.huawei.android.pushagent.datatype.PushException;
import com.huawei.android.pushagent.datatype.message.PushDataReqMessage;
import com.huawei.android.pushagent.datatype.message.base.PushMessage;
import com.huawei.android.pushagent.datatype.message.base.PushMessageFactory;
import com.huawei.android.pushagent.utils.CommonUtils;
import com.huawei.android.pushagent.utils.Logger;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;

class SocketReadThread extends Thread {
    final SSLPushChannel pushChannel;
    private InetSocketAddress serverAddress;

    public SocketReadThread(SSLPushChannel pushChannel, InetSocketAddress serverAddress) {
        // The thread name carries the local start time in HH:mm:ss form.
        super("SocketRead_" + new SimpleDateFormat("HH:mm:ss").format(new Date()));
        this.pushChannel = pushChannel;
        this.serverAddress = serverAddress;
    }

    /**
     * Opens the socket and runs the channel handshake, returning true only when the channel
     * reports connected. It returns false for an unresolved address, a missing or out-of-range
     * USE_SSL value, failure of both socket routes or a false init. An init that succeeds but
     * leaves the channel disconnected, like any other error, is thrown as PushException with
     * Err_Connect.
     */
    private boolean connectSync(InetSocketAddress addr) throws PushException {
        try {
            boolean connected = false;
            long begining = System.currentTimeMillis();
            Logger.debug("PushLogSC2310", "start to create socket");
            if (addr == null || addr.getAddress() == null) {
                Logger.error("PushLogSC2310", "the addr is " + addr + " the address is :" + addr.getAddress());
                return false;
            }
            String ip = addr.getAddress().getHostAddress();
            int port = addr.getPort();
            ChannelType sslChannelType = null;
            ConfigItem useSSL = PushConfig.getItem(this.pushChannel.context, "USE_SSL");
            if (useSSL != null) {
                Logger.debug("PushLogSC2310", "cfg is not null, useSSL:" + useSSL);
                Integer useSSLValue = (Integer) useSSL.value;
                // USE_SSL indexes ChannelType: 0 normal, 1 SSL, 2 SSL resume; a value such as 3 or
                // -1 is rejected.
                if (useSSLValue >= 0 && useSSLValue < ChannelType.values().length) {
                    sslChannelType = ChannelType.values()[useSSLValue];
                    if (sslChannelType == ChannelType.ChannelType_Normal) {
                        Logger.debug("PushLogSC2310", new StringBuilder("port change to ").append(5222).toString());
                        sslChannelType = ChannelType.ChannelType_Normal;
                        // The normal channel uses port 5222 in place of the address's port; the
                        // SSL kinds keep the given port.
                        port = 5222;
                    }
                } else {
                    Logger.error("PushLogSC2310", "useSSL:" + useSSL.value + " is invalid cfg");
                    return false;
                }
            }
            // Reached with null when USE_SSL is not configured at all.
            if (sslChannelType == null) {
                Logger.error("PushLogSC2310", "config sslChannelType cfgErr:" + useSSL + " cannot connect!!");
                return false;
            }
            // Direct route first, then the system proxy; both return null rather than throwing on
            // failure.
            Socket socket = this.pushChannel.createSocket(ip, port, false);
            if (socket != null) {
                Logger.debug("PushLogSC2310", "call createSocket not by proxy and port:" + port + " success");
            } else {
                socket = this.pushChannel.createSocket(ip, port, true);
                if (socket != null) {
                    Logger.debug("PushLogSC2310", "call createSocket by proxy and port:" + port + " success!");
                } else {
                    Logger.error("PushLogSC2310", "call createSocket all failed!!");
                    return false;
                }
            }
            Logger.debug("PushLogSC2310", "channelType:" + sslChannelType);
            switch (sslChannelType) {
                case ChannelType_Normal:
                    // Assigned before init, so the owner's isConnected and send see the channel as
                    // soon as init connects it.
                    this.pushChannel.channel = NormalChannel.getInstance(this.pushChannel.context);
                    break;
                case ChannelType_SSL:
                    this.pushChannel.channel = SslChannel.getInstance(this.pushChannel.context);
                    break;
                case ChannelType_SSL_Resume:
                    this.pushChannel.channel = SslResumeChannel.getInstance(this.pushChannel.context);
                    break;
                default:
                    Logger.error("PushLogSC2310", "channelType is invalid:" + sslChannelType);
                    PushService.getInstance().stopSelf();
                    return false;
            }
            if (this.pushChannel.channel.init(socket)) {
                Logger.debug("PushLogSC2310", "connect cost " + (System.currentTimeMillis() - begining) + " ms, result:" + this.pushChannel.channel.isConnected());
                if (this.pushChannel.channel.isConnected()) {
                    // A success resets the attempt counter that SSLPushChannel.connect limits on.
                    PushConfig.save(this.pushChannel.context, new ConfigItem("tryConnectPushSevTimes", Integer.class, Integer.valueOf(0)));
                    PushService.broadcast(new Intent("com.huawei.android.push.intent.CONNECTED").putExtra("server_ip", addr.getAddress().getHostAddress()).putExtra("server_port", addr.getPort()).putExtra("client_ip", socket.getLocalAddress().getHostAddress()).putExtra("client_port", socket.getLocalPort()));
                    connected = true;
                } else {
                    Logger.error("PushLogSC2310", "Socket connect failed");
                    throw new PushException("create SSLSocket failed", ErrorType.Err_Connect);
                }
            } else {
                Logger.error("PushLogSC2310", "call channel.init failed!!");
            }
            return connected;
        } catch (Exception e) {
            Logger.info("PushLogSC2310", "call connectSync cause " + e.toString(), e);
            throw new PushException(e, ErrorType.Err_Connect);
        }
    }

    /**
     * Reads commands until end of stream, interrupt or disconnect; each starts with one command
     * byte and PushMessageFactory parses the rest from the same stream. Once reading has started
     * the method never returns normally: a clean end throws Err_Read "read normal Exit", errors
     * are wrapped as Err_Read, and the finally block closes the owner's channel in every case.
     */
    private void readMessages() throws PushException {
        try {
            if (this.pushChannel.channel == null || this.pushChannel.channel.getSocket() == null) {
                Logger.error("PushLogSC2310", "no socket when in readSSLSocket");
                return;
            }
            Socket sock = this.pushChannel.channel.getSocket();
            Logger.debug("PushLogSC2310", "socket timeout is " + sock.getSoTimeout());
            InputStream input = this.pushChannel.channel.getInputStream();
            // a PushDataReqMessage may already have read the following command id from the stream
            byte nextCmdByte = -1;
            // isConnected re-reads the owner's field, so a close from another thread ends the loop
            // before the next command.
            while (!isInterrupted() && this.pushChannel.isConnected()) {
                int cmdByte;
                if (nextCmdByte != -1) {
                    cmdByte = nextCmdByte;
                    nextCmdByte = -1;
                } else {
                    // After the first command the read timeout is 0, so this read blocks until
                    // data arrives.
                    cmdByte = input.read();
                }
                if (-1 == cmdByte) {
                    Logger.debug("PushLogSC2310", "read -1 data, socket may be close");
                    break;
                }
                String hexCmdId = CommonUtils.toHexString(new byte[]{(byte) cmdByte});
                Logger.debug("PushLogSC2310", "received a msg cmdId:" + hexCmdId);
                try {
                    PushMessage cmdEntity;
                    // Data messages are parsed under a 100 ms read timeout; the parsed message may
                    // also have read the following command byte, which is kept in nextCmdByte and
                    // used instead of a stream read on the next pass.
                    if (PushDataReqMessage.getCmdId() == (byte) cmdByte) {
                        Logger.debug("PushLogSC2310", "is PushDataReqMessage set read TimeOut 100");
                        sock.setSoTimeout(100);
                        cmdEntity = PushMessageFactory.getEntityByCmdId((byte) cmdByte, input);
                        if (cmdEntity != null) {
                            PushDataReqMessage dataReq = (PushDataReqMessage) cmdEntity;
                            if (dataReq.getNextCmdId() != -1) {
                                Logger.debug("PushLogSC2310", "is get next cmdId, so set it");
                                nextCmdByte = dataReq.getNextCmdId();
                            }
                        }
                        sock.setSoTimeout(0);
                    } else {
                        cmdEntity = PushMessageFactory.getEntityByCmdId((byte) cmdByte, input);
                    }
                    if (cmdEntity != null) {
                        CommonUtils.markMessageReceived();
                        Intent intent = new Intent("com.huawei.android.push.intent.MSG_RECEIVED");
                        intent.putExtra("push_msg", cmdEntity);
                        PushService.broadcast(intent);
                    } else {
                        Logger.error("PushLogSC2310", "received invalid msg, cmdId" + hexCmdId);
                    }
                } catch (InstantiationException err) {
                    // An InstantiationException only skips this command and the loop goes on; any
                    // other exception leaves the loop and ends the session.
                    Logger.error("PushLogSC2310", "call getEntityByCmdId(cmd:" + cmdByte + " cause InstantiationException");
                } catch (Exception e) {
                    Logger.error("PushLogSC2310", "call getEntityByCmdId(cmd:" + cmdByte + " Exception");
                    throw e;
                } finally {
                    // Restores a blocking read timeout after every command, including failed ones.
                    if (sock != null) {
                        sock.setSoTimeout(0);
                    }
                }
            }
        } catch (Exception e2) {
            throw new PushException(e2, ErrorType.Err_Read);
        } finally {
            // The owner's close also interrupts this thread and clears its reference.
            this.pushChannel.close();
        }
        throw new PushException(" read normal Exit", ErrorType.Err_Read);
    }

    /**
     * Connects, then reads. connect_time is measured from the successful connect when there was
     * one, otherwise from the start of the attempt. A CHANNEL_CLOSED without an exception means
     * connectSync returned false or there was no socket to read from, since readMessages otherwise
     * ends by throwing.
     */
    @Override
    public void run() {
        long connectStamp = System.currentTimeMillis();
        try {
            if (connectSync(this.serverAddress)) {
                connectStamp = System.currentTimeMillis();
                readMessages();
            }
            Logger.debug("PushLogSC2310", "normal to quit.");
            PushService.broadcast(new Intent("com.huawei.android.push.intent.CHANNEL_CLOSED").putExtra("connect_time", System.currentTimeMillis() - connectStamp));
        } catch (Exception e) {
            Logger.info("PushLogSC2310", "connect cause :" + e.toString(), e);
            // Wrapped again so the extra always holds a PushException, whatever was thrown.
            PushException pushException = new PushException(e);
            PushService.broadcast(new Intent("com.huawei.android.push.intent.CHANNEL_CLOSED").putExtra("push_exception", pushException).putExtra("connect_time", System.currentTimeMillis() - connectStamp));
        } finally {
            Logger.info("PushLogSC2310", "total connect Time:" + (System.currentTimeMillis() - connectStamp) + " process quit, so close socket");
            // Drops the owner's channel even when the connect failed after assigning it.
            this.pushChannel.close();
        }
        Logger.debug("PushLogSC2310", "connect thread exit!");
    }
}
