/* Stand-in for the Weibo SDK's Oauth2AccessTokenHeader: the OAuth 2 authorization header. */
package com.weibo.net;

public class Oauth2AccessTokenHeader {

	public String getWeiboAuthHeader(AccessToken token) {
		return "OAuth2 " + token.getToken();
	}
}
