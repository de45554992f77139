/* Stand-in for the Weibo SDK's AccessToken: a user token with the app secret. */
package com.weibo.net;

public class AccessToken {

	private String mToken;
	private String mSecret;

	public AccessToken(String token, String secret) {
		mToken = token;
		mSecret = secret;
	}

	public String getToken() {
		return mToken;
	}
}
