/* Stand-in for the Weibo SDK's Utility: UTF-8 form encoding and the authorization header. */
package com.weibo.net;

import org.apache.http.client.methods.HttpUriRequest;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class Utility {

	private static Oauth2AccessTokenHeader sAuth = null;

	public static void setAuthorization(Oauth2AccessTokenHeader auth) {
		sAuth = auth;
	}

	public static String encodeUrl(WeiboParameters parameters) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < parameters.keys.size(); i++) {
			if (i > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(parameters.keys.get(i), StandardCharsets.UTF_8)).append('=')
					.append(URLEncoder.encode(parameters.values.get(i), StandardCharsets.UTF_8));
		}
		return sb.toString();
	}

	public static String encodeParameters(WeiboParameters parameters) {
		return encodeUrl(parameters);
	}

	/**
	 * Sets the Authorization header for the token; the method, parameters and URL are not part of
	 * an OAuth 2 header.
	 */
	public static void setHeader(String httpMethod, HttpUriRequest request, WeiboParameters authParams,
			String url, AccessToken token) throws WeiboException {
		if (token.getToken() == null) {
			throw new WeiboException("no access token");
		}
		request.setHeader("Authorization", sAuth.getWeiboAuthHeader(token));
	}
}
