/* Stand-in for the Weibo SDK's Weibo: holds the app key, secret and redirect URL. */
package com.weibo.net;

public class Weibo {

	public static final String URL_OAUTH2_ACCESS_AUTHORIZE = "https://api.weibo.com/oauth2/authorize";

	private static Weibo sInstance = null;
	private static String sAppKey = "";
	private static String sAppSecret = "";
	private String mRedirectUrl = "";

	public static synchronized Weibo getInstance() {
		if (sInstance == null) {
			sInstance = new Weibo();
		}
		return sInstance;
	}

	public void setupConsumerConfig(String appKey, String appSecret) {
		sAppKey = appKey;
		sAppSecret = appSecret;
	}

	public String getAppKey() {
		return sAppKey;
	}

	public static String getAppSecret() {
		return sAppSecret;
	}

	public void setRedirectUrl(String redirectUrl) {
		mRedirectUrl = redirectUrl;
	}

	public String getRedirectUrl() {
		return mRedirectUrl;
	}
}
