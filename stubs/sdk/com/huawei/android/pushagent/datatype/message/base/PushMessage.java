// Stand-in for the Huawei push SDK's PushMessage: a message of the push channel, framed as one command byte, a two-byte big-endian length and the payload.
package com.huawei.android.pushagent.datatype.message.base;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

/**
 * Serializable (and not Parcelable), so a message can be put into an Intent as an extra.
 */
public abstract class PushMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	/** The command byte this message is sent with. */
	protected abstract byte cmdId();

	/** The message's wire form: command byte, length, payload. */
	public abstract byte[] encode();

	/** Reads the rest of the message after its command byte. */
	protected abstract void decode(InputStream in) throws IOException;

	protected byte[] frame(byte[] payload) {
		byte[] out = new byte[payload.length + 3];
		out[0] = cmdId();
		out[1] = (byte) (payload.length >> 8);
		out[2] = (byte) payload.length;
		System.arraycopy(payload, 0, out, 3, payload.length);
		return out;
	}

	protected static byte[] readPayload(InputStream in) throws IOException {
		int hi = in.read();
		int lo = in.read();
		if (hi < 0 || lo < 0) {
			throw new IOException("stream ended inside a message length");
		}
		byte[] payload = new byte[(hi << 8) | lo];
		int off = 0;
		while (off < payload.length) {
			int n = in.read(payload, off, payload.length - off);
			if (n < 0) {
				throw new IOException("stream ended inside a message");
			}
			off += n;
		}
		return payload;
	}
}
