/* Test-side stand-in for the game's native side of NdlhAPI: records each callback. */
package com.nd.zjh.baidu.stubs;

import com.lh.cn.NdlhAPI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NdlhAPI.class)
public class ShadowNdlhAPI {

	@Implementation
	protected static void HttpReq(int type, String userId, String sessionId, String extra1, String extra2) {
		Natives.record("HttpReq", type, userId, sessionId, extra1, extra2);
	}

	@Implementation
	protected static void NDKProcess() {
		Natives.record("NDKProcess");
	}

	@Implementation
	protected static void OnCharge(int result, String param) {
		Natives.record("OnCharge", result, param);
	}

	@Implementation
	protected static void OnInit(int result, String param) {
		Natives.record("OnInit", result, param);
	}

	@Implementation
	protected static void OnLogin(int result, String param) {
		Natives.record("OnLogin", result, param);
	}

	@Implementation
	protected static void OnLoginOut(int result, String param) {
		Natives.record("OnLoginOut", result, param);
	}

	@Implementation
	protected static void OnRegist(int result, String param) {
		Natives.record("OnRegist", result, param);
	}
}
