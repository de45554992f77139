/* Stand-in for Feiliu's statistics SDK: logs each virtual currency event with its values. */
package com.feiliu.gameplatform.statistics;

import android.util.Log;

public class FLVirtualCurrency {

	private static final String TAG = "FLVirtualCurrency";

	public static void payRequest(String orderid, String iapid, String type, String payChannel,
			String cAmount, String vcAmount, String vcType) {
		Log.i(TAG, String.format("payRequest %s %s %s %s %s %s %s",
				orderid, iapid, type, payChannel, cAmount, vcAmount, vcType));
	}

	public static void paySuccess(String orderid) {
		Log.i(TAG, "paySuccess " + orderid);
	}

	public static void reward(String vcAmount, String reason, String type) {
		Log.i(TAG, String.format("reward %s %s %s", vcAmount, reason, type));
	}
}
