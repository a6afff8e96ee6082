/*
 * Holds preference keys, intent action names and message codes for the push package;
 * SharedPrefHelper opens SP_NAME and MyPushReceiver saves the token under DEVICE_TOKEN.
 */
package com.talrilia.fund.pushHuaWei;

public class Constant {

   
    public static final String DEVICE_TOKEN = "deviceToken";
    public static final String SP_NAME = "HWPushDemo";
    public static final String PUSH_MESSAGE = "push_message"; //透传消息内容
    public static final String PUSH_TOKEN_ACTION = "com.huawei.demo.TOKEN";
    public static final String PUSH_MESSAGE_ACTION = "com.huawei.demo.MESSAGE";

    public static final int RECEIVE_PUSH_MSG = 0x0100;
    public static final int RECEIVE_TOKEN_MSG = 0x0101;

}
