// Stand-in for the Huawei push SDK's ConfigItem: one typed entry of the push config (key, value type, value).
package com.huawei.android.pushagent.datatype;

/**
 * The type is the class the value is stored as: Long, Integer, Boolean or String.
 */
public class ConfigItem {

	public String key;
	public Class type;
	public Object value;

	public ConfigItem(String key, Class type, Object value) {
		this.key = key;
		this.type = type;
		this.value = value;
	}

	@Override
	public String toString() {
		return key + "=" + value;
	}
}
