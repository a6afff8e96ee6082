// Stand-in for the Huawei push SDK's PushDataReqMessage: a data push from the server (command byte 0xA0) carrying the pushed bytes.
package com.huawei.android.pushagent.datatype.message;

import com.huawei.android.pushagent.datatype.message.base.PushMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;

/**
 * After its payload the reader looks one byte ahead, within the socket's short read timeout,
 * for the command byte of a message sent right behind it; that byte is kept as the next
 * command id, or -1 when none came.
 */
public class PushDataReqMessage extends PushMessage {

	private static final long serialVersionUID = 1L;
	private static final byte CMD_ID = (byte) 0xA0;

	private byte[] msgData = new byte[0];
	private byte nextCmdId = -1;

	public static byte getCmdId() {
		return CMD_ID;
	}

	@Override
	protected byte cmdId() {
		return CMD_ID;
	}

	public byte getNextCmdId() {
		return nextCmdId;
	}

	public byte[] getMsgData() {
		return msgData;
	}

	@Override
	public byte[] encode() {
		return frame(msgData);
	}

	@Override
	protected void decode(InputStream in) throws IOException {
		msgData = readPayload(in);
		try {
			int next = in.read();
			nextCmdId = next < 0 ? -1 : (byte) next;
		} catch (SocketTimeoutException e) {
			nextCmdId = -1;
		}
	}
}
