// Stand-in for the Sina Weibo SDK v1 Oauth2AccessTokenHeader (relocated to com.talrilia.fund.sina): marks requests as signed the OAuth 2 way; set through Utility.setAuthorization.
package com.talrilia.fund.sina;

public class Oauth2AccessTokenHeader {
}
