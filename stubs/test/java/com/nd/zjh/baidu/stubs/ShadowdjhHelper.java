/* Test-side stand-in for the game's native side of djhHelper: records each callback. */
package com.nd.zjh.baidu.stubs;

import com.privora.djhHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(djhHelper.class)
public class ShadowdjhHelper extends ShadowActivity {

	@Implementation
	protected static void NoticeScreenOn() {
		Natives.record("NoticeScreenOn");
	}

	@Implementation
	protected static void NoticeScreenOff() {
		Natives.record("NoticeScreenOff");
	}
}
