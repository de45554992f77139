/* Stand-in for Feiliu's statistics SDK: logs each item purchase with its values. */
package com.feiliu.gameplatform.statistics;

import android.util.Log;

public class FLItem {

	public static void purchase(String item, String number, String priceInVC, String VCType) {
		Log.i("FLItem", String.format("purchase %s %s %s %s", item, number, priceInVC, VCType));
	}
}
