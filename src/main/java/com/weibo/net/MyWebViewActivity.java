/*
 * Shows the authorize page in a WebView with JavaScript on, and intercepts any navigation whose
 * URL starts with the redirect URL, so the redirect page itself is never loaded. Without a code
 * the page closes at once. With a code, a background thread posts the exchange and then, on the UI
 * thread, stores the token and reports login success. The page finishes on every path, whether or
 * not a token came back.
 */
package com.weibo.net;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * The Weibo sign-in page. When the page goes to the redirect URL, the code it carries is traded
 * for an access token, and the message waiting in SinaWeiboMgr is sent.
 */
public class MyWebViewActivity extends Activity {

	private static final String URL_OAUTH2_ACCESS_TOKEN = "https://api.weibo.com/oauth2/access_token";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// This is a prefix test, so redirects with query strings are still caught, such as
				// the redirect URL plus ?error=access_denied.
				if (!url.startsWith(Weibo.getInstance().getRedirectUrl())) {
					return false;
				}
				String code = Uri.parse(url).getQueryParameter("code");
				if (code == null) {
					finish();
				} else {
					// The network call runs off the UI thread, where Android forbids it.
					new Thread(new accessTokenThread(code)).start();
				}
				return true;
			}
		});
		setContentView(webView);
		webView.loadUrl(SinaWeiboMgr.getOauthURL(this));
	}

	/**
	 * Trades the code for a token off the UI thread; the token is handed on and the page closed
	 * on the UI thread.
	 */
	class accessTokenThread implements Runnable {

		String code;
		public accessTokenThread(String code) {
			this.code = code;
		}

		public void run()
		{
			String token = null;
			try {
				WeiboParameters bundle = new WeiboParameters();
				bundle.add("client_id", Weibo.getInstance().getAppKey());
				bundle.add("client_secret", Weibo.getAppSecret());
				bundle.add("grant_type", "authorization_code");
				bundle.add("code", code);
				bundle.add("redirect_uri", Weibo.getInstance().getRedirectUrl());

				HttpClient client = new DefaultHttpClient();
				HttpPost post = new HttpPost(URL_OAUTH2_ACCESS_TOKEN);
				post.setHeader("Content-Type", "application/x-www-form-urlencoded");
				post.setEntity(new ByteArrayEntity(Utility.encodeParameters(bundle).getBytes("UTF-8")));
				HttpResponse response = client.execute(post);
				String body = EntityUtils.toString(response.getEntity());
				// Only a 200 answer is parsed. Any other status, an I/O error, or a body without
				// access_token leaves token null through the catch.
				if (response.getStatusLine().getStatusCode() == 200) {
					token = new JSONObject(body).getString("access_token");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Copied into a final local so the UI runnable can read it.
			final String accessToken = token;
			runOnUiThread(new Runnable() {
				public void run() {
					if (accessToken != null) {
						SinaWeiboMgr.GetInstance().SetToken(accessToken);
						SinaWeiboMgr.GetInstance().LoginSuccess();
					}
					finish();
				}
			});
		}
	}
}
