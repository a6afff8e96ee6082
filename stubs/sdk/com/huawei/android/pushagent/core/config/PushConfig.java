// Stand-in for the Huawei push SDK's PushConfig: the push agent's settings, kept in the SharedPreferences file "pushConfig".
package com.huawei.android.pushagent.core.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.android.pushagent.datatype.ConfigItem;

/**
 * Values keep their type: a Long is read back as a Long, an Integer as an Integer.
 */
public class PushConfig {

	private static final String FILE = "pushConfig";

	public static synchronized void save(Context context, ConfigItem item) {
		SharedPreferences.Editor editor = prefs(context).edit();
		Object value = item.value;
		if (value == null) {
			editor.remove(item.key);
		} else if (value instanceof Long) {
			editor.putLong(item.key, (Long) value);
		} else if (value instanceof Integer) {
			editor.putInt(item.key, (Integer) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(item.key, (Boolean) value);
		} else {
			editor.putString(item.key, String.valueOf(value));
		}
		editor.commit();
	}

	/** The stored value in its own type, or null when the key is not set. */
	public static Object getValue(Context context, String key) {
		return prefs(context).getAll().get(key);
	}

	/** A numeric value as a long; 0 when the key is not set or holds no number. */
	public static long readValue(Context context, String key) {
		Object value = getValue(context, key);
		if (value instanceof Number) {
			return ((Number) value).longValue();
		}
		try {
			return Long.parseLong(String.valueOf(value));
		} catch (NumberFormatException e) {
			return 0L;
		}
	}

	/** The entry for key, or null when it is not set. */
	public static ConfigItem getItem(Context context, String key) {
		Object value = getValue(context, key);
		if (value == null) {
			return null;
		}
		return new ConfigItem(key, value.getClass(), value);
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}
}
