/* Test-side stand-in for the game's native side of VideoPlayerActivity: records each callback. */
package com.nd.zjh.baidu.stubs;

import com.privora.VideoPlayerActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(VideoPlayerActivity.class)
public class ShadowVideoPlayerActivity extends ShadowActivity {

	@Implementation
	protected static void MovieEnd() {
		Natives.record("MovieEnd");
	}

	@Implementation
	protected static void MovieStart() {
		Natives.record("MovieStart");
	}

	@Implementation
	protected static void MovieStop(int ptime) {
		Natives.record("MovieStop", ptime);
	}
}
