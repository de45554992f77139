/* Stand-in for the Weibo SDK's WeiboParameters: request parameters in the order they are added. */
package com.weibo.net;

import java.util.ArrayList;
import java.util.List;

public class WeiboParameters {

	final List<String> keys = new ArrayList<String>();
	final List<String> values = new ArrayList<String>();

	public void add(String key, String value) {
		keys.add(key);
		values.add(value);
	}
}
