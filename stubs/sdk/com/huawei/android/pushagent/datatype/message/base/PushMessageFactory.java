// Stand-in for the Huawei push SDK's PushMessageFactory: makes the message class registered for a command byte and reads it from the stream.
package com.huawei.android.pushagent.datatype.message.base;

import com.huawei.android.pushagent.datatype.message.PushDataReqMessage;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class PushMessageFactory {

	private static final Map<Byte, Class<? extends PushMessage>> TYPES = new HashMap<Byte, Class<? extends PushMessage>>();

	static {
		TYPES.put(PushDataReqMessage.getCmdId(), PushDataReqMessage.class);
	}

	/**
	 * The message that follows the command byte cmdId, or null for a command byte no message
	 * class is registered for.
	 */
	public static PushMessage getEntityByCmdId(byte cmdId, InputStream in)
			throws InstantiationException, IllegalAccessException, IOException {
		Class<? extends PushMessage> type = TYPES.get(cmdId);
		if (type == null) {
			return null;
		}
		PushMessage msg = type.newInstance();
		msg.decode(in);
		return msg;
	}
}
