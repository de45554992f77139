/*
 * Test-side stand-in for Weibo's server (api.weibo.com), which is not to be had here: a shadow of
 * httpclient's CloseableHttpClient.execute. /oauth2/access_token trades a code it handed out for a
 * token when the app's key and secret come with it; /2/statuses/update.json takes a non-empty
 * status from a token it issued. Any other host is unreachable.
 */
package com.nd.zjh.baidu.stubs;

import org.apache.http.Header;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.util.EntityUtils;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

@Implements(CloseableHttpClient.class)
public class WeiboServer {

	private static String sAppKey;
	private static String sAppSecret;
	private static final Set<String> sCodes = ConcurrentHashMap.newKeySet();
	private static final Set<String> sTokens = ConcurrentHashMap.newKeySet();

	/** The app the server knows. */
	public static void registerApp(String appKey, String appSecret) {
		sAppKey = appKey;
		sAppSecret = appSecret;
	}

	/** A user signs in on the authorize page: the code the page redirects with. */
	public static String authorize() {
		String code = UUID.randomUUID().toString();
		sCodes.add(code);
		return code;
	}

	/**
	 * The real CloseableHttpClient.execute sends the request over the network, but this shadow
	 * answers it in-process from the codes and tokens held above. For any host other than
	 * api.weibo.com, it throws UnknownHostException at once instead of looking the host up.
	 */
	@Implementation
	protected CloseableHttpResponse execute(HttpUriRequest request) throws IOException {
		if (!"api.weibo.com".equals(request.getURI().getHost())) {
			throw new UnknownHostException(request.getURI().getHost());
		}
		Map<String, String> form = new HashMap<String, String>();
		if (request instanceof HttpEntityEnclosingRequest) {
			String body = EntityUtils.toString(((HttpEntityEnclosingRequest) request).getEntity());
			for (NameValuePair pair : URLEncodedUtils.parse(body, StandardCharsets.UTF_8)) {
				form.put(pair.getName(), pair.getValue());
			}
		}
		String path = request.getURI().getPath();
		if (path.equals("/oauth2/access_token")) {
			boolean app = sAppKey != null && sAppKey.equals(form.get("client_id"))
					&& sAppSecret.equals(form.get("client_secret"));
			if (!app || !"authorization_code".equals(form.get("grant_type")) || !sCodes.remove(form.get("code"))) {
				return answer(400, "{\"error\":\"invalid_grant\"}");
			}
			String token = UUID.randomUUID().toString();
			sTokens.add(token);
			return answer(200, "{\"access_token\":\"" + token + "\",\"expires_in\":157679999}");
		}
		if (path.equals("/2/statuses/update.json")) {
			Header auth = request.getFirstHeader("Authorization");
			if (auth == null || !sTokens.contains(auth.getValue().replaceFirst("^OAuth2 ", ""))) {
				return answer(401, "{\"error\":\"invalid_access_token\"}");
			}
			String status = form.get("status");
			if (status == null || status.isEmpty()) {
				return answer(400, "{\"error\":\"content is null\"}");
			}
			return answer(200, "{\"id\":" + Math.abs(status.hashCode()) + "}");
		}
		return answer(404, "{\"error\":\"not found\"}");
	}

	private static CloseableHttpResponse answer(int status, String json) {
		Response response = new Response(status);
		response.setEntity(new StringEntity(json, ContentType.APPLICATION_JSON));
		return response;
	}

	static class Response extends BasicHttpResponse implements CloseableHttpResponse {
		Response(int status) {
			super(HttpVersion.HTTP_1_1, status, null);
		}

		@Override
		public void close() {
		}
	}
}
