// Stand-in for the Tencent Weibo SDK's OAuth (relocated to com.talrilia.fund.tencent): the base of the OAuth credentials a request is made with.
package com.talrilia.fund.tencent;

public class OAuth {
}
