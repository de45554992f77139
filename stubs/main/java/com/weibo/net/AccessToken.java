/* Stand-in for the Weibo SDK's AccessToken: a user token; an OAuth 2 header needs no secret. */
package com.weibo.net;

public class AccessToken {

	private String mToken;

	public AccessToken(String token, String secret) {
		mToken = token;
	}

	public String getToken() {
		return mToken;
	}
}
