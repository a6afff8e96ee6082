/*
 * Transport kinds; the stored USE_SSL integer picks a constant by its ordinal, so the order
 * matters.
 */
package com.huawei.android.pushagent.core.channel;

public enum ChannelType {
    ChannelType_Normal, ChannelType_SSL, ChannelType_SSL_Resume
}
