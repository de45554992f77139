/*
 * Runs the Weibo sign-in and send path against the stubbed WeiboServer. Setup registers the app,
 * posts the key, secret and redirect URL, and logs out, so every test starts without a token.
 * signIn then sends a message, checks that the page opened on the authorize URL, feeds it a
 * redirect and waits until it closes.
 */
package com.nd.zjh.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.IxteBex.tqHandler;
import com.nd.zjh.baidu.stubs.Natives;
import com.nd.zjh.baidu.stubs.WeiboServer;
import com.weibo.net.MyWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class WeiboTest extends GameTest {

	private static final String REDIRECT = "https://game.example/weibo";

	@Before
	public void setWeiboParam() {
		WeiboServer.registerApp("key", "secret");
		Bundle params = new Bundle();
		params.putString("appkey", "key");
		params.putString("appSecret", "secret");
		params.putString("redirectUrl", REDIRECT);
		post(tqHandler.HANDLER_SET_SINA_WEIBO_PARAM, params);
		post(tqHandler.HANDLER_LOGINOUT_SINA_WEIBO, null);
	}

	/** Sends a message while signed out: the sign-in page opens, and goes to the redirect URL. */
	private MyWebViewActivity signIn(String message, String redirect) throws Exception {
		post(tqHandler.HANDLER_SEND_SINA_WEIBO, message);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(MyWebViewActivity.class.getName(), intent.getComponent().getClassName());
		MyWebViewActivity page = Robolectric.buildActivity(MyWebViewActivity.class, intent).setup().get();
		WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		// The redirect URL appears percent-encoded as the redirect_uri parameter.
		assertEquals("https://api.weibo.com/oauth2/authorize?client_id=key&response_type=code"
				+ "&redirect_uri=https%3A%2F%2Fgame.example%2Fweibo&display=mobile", shadowOf(web).getLastLoadedUrl());
		// true means the page took the redirect instead of loading it.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect));
		await(page::isFinishing);
		return page;
	}

	@Test
	public void sendSignsInAndPosts() throws Exception {
		signIn("hello", REDIRECT + "?code=" + WeiboServer.authorize());
		await(() -> Natives.calls.contains("SendSinaWeiboMessageSuccess[]"));

		// Now signed in, so no page opens, and an empty message fails with -1.
		post(tqHandler.HANDLER_SEND_SINA_WEIBO, "");
		await(() -> Natives.calls.contains("SendSinaWeiboMessageFailure[-1]"));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void noTokenWithoutAGoodCodeOrAfterLogout() throws Exception {
		// A denial and a forged code end without a token, so the message is not sent. Only the
		// third attempt, with a code from authorize, succeeds.
		signIn("hello", REDIRECT + "?error=access_denied");
		signIn("hello", REDIRECT + "?code=forged");
		signIn("hello", REDIRECT + "?code=" + WeiboServer.authorize());
		await(() -> Natives.calls.contains("SendSinaWeiboMessageSuccess[]"));

		post(tqHandler.HANDLER_LOGINOUT_SINA_WEIBO, null);
		// After logout the page opens again, and this denial leaves that one success as the only
		// call in the whole test.
		signIn("again", REDIRECT + "?error=access_denied");
		assertEquals(List.of("SendSinaWeiboMessageSuccess[]"), calls());
	}
}
