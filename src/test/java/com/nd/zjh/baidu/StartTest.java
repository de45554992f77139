/*
 * Checks that the launcher activity's setup binds NdlhAPI's handler to the main looper, and that
 * the NDKProcess tick then arrives.
 */
package com.nd.zjh.baidu;

import static org.junit.Assert.assertSame;

import com.lh.cn.NdlhAPI;
import com.nd.zjh.baidu.stubs.Natives;

import org.junit.Test;

public class StartTest extends GameTest {

	@Test
	public void launcherStartsTheTickThatDrivesTheGame() throws Exception {
		assertSame(activity.getMainLooper(), NdlhAPI.s_handler.getLooper());
		await(() -> Natives.calls.contains("NDKProcess[]"));
	}
}
