/* Test-side stand-in for the game's native side of SinaWeiboMgr: records each callback. */
package com.nd.zjh.baidu.stubs;

import com.weibo.net.SinaWeiboMgr;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SinaWeiboMgr.class)
public class ShadowSinaWeiboMgr {

	@Implementation
	protected static void SendSinaWeiboMessageSuccess() {
		Natives.record("SendSinaWeiboMessageSuccess");
	}

	@Implementation
	protected static void SendSinaWeiboMessageFailure(int errCode) {
		Natives.record("SendSinaWeiboMessageFailure", errCode);
	}
}
