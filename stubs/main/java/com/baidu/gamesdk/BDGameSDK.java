/*
 * Stand-in for the Baidu game SDK: sign-in, billing and the floating window are not rebuilt.
 * It signs in accounts of its own making and answers unpaid to every payment; only a test's own
 * call may set the next answer, or fire the change-account and session-invalid listeners.
 */
package com.baidu.gamesdk;

import android.content.Context;
import android.util.Log;

import com.baidu.platformsdk.PayOrderInfo;

import java.util.UUID;

public class BDGameSDK {

	private static final String TAG = "BDGameSDK";
	private static final int INIT_FAIL = -10;
	private static final int PAY_FAIL = -31;

	private static IResponse<Void> sChangeAccountListener;
	private static IResponse<Void> sSessionInvalidListener;
	private static int sLastAccount = 10000;
	private static String sLoginUid;
	private static String sLoginAccessToken;
	private static int sNextLoginResult = 0;
	private static int sNextPayResult = PAY_FAIL;

	public static void init(Context context, BDGameSDKSetting setting, IResponse<Void> response) {
		boolean ok = setting.appId > 0 && setting.appKey != null && !setting.appKey.isEmpty();
		response.onResponse(ok ? 0 : INIT_FAIL, ok ? "init success" : "bad app id or key", null);
	}

	public static void setSuspendWindowChangeAccountListener(IResponse<Void> listener) {
		sChangeAccountListener = listener;
	}

	public static void setSessionInvalidListener(IResponse<Void> listener) {
		sSessionInvalidListener = listener;
	}

	public static void login(IResponse<Void> response) {
		int result = sNextLoginResult;
		sNextLoginResult = 0;
		if (result == 0) {
			signIn();
		}
		response.onResponse(result, result == 0 ? "login success" : "login failed", null);
	}

	public static boolean isLogined() {
		return sLoginUid != null;
	}

	public static String getLoginUid() {
		return sLoginUid;
	}

	public static String getLoginAccessToken() {
		return sLoginAccessToken;
	}

	public static void logout() {
		sLoginUid = null;
		sLoginAccessToken = null;
	}

	public static void destroy() {
		logout();
	}

	public static void pay(PayOrderInfo order, String hint, IResponse<PayOrderInfo> response) {
		Log.i(TAG, "pay " + order);
		int result = sNextPayResult;
		sNextPayResult = PAY_FAIL;
		response.onResponse(result, "pay " + result, order);
	}

	/** For tests: the answer of the next login (0 signs in, -20 cancels, another code fails). */
	public static void setNextLoginResult(int result) {
		sNextLoginResult = result;
	}

	/** For tests: the answer of the next payment (0 paid, -30 cancelled, -31 unpaid). */
	public static void setNextPayResult(int result) {
		sNextPayResult = result;
	}

	/** For tests: the floating window signs in another account. */
	public static void changeAccount() {
		signIn();
		sChangeAccountListener.onResponse(0, "login success", null);
	}

	/** For tests: the session expires. */
	public static void expireSession() {
		logout();
		sSessionInvalidListener.onResponse(0, "session invalid", null);
	}

	private static void signIn() {
		sLoginUid = String.valueOf(++sLastAccount);
		sLoginAccessToken = UUID.randomUUID().toString().replace("-", "");
	}
}
