/*
 * Base of the Robolectric tests. Before each test it clears the recorded native calls and takes
 * the launcher activity through create, start and resume; after each test it calls NdlhAPI.Exit.
 * The helpers drive the paused main looper: idle runs what is due now, idleFor moves its clock
 * forward, and await also sleeps in real time for work done on other threads.
 */
package com.nd.zjh.baidu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import com.IxteBex.IxteBexActivity;
import com.lh.cn.NdlhAPI;
import com.nd.zjh.baidu.stubs.Natives;
import com.netdragon.zjh.fl.djhActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts the launcher activity as the program does, and ends the game's tick after each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

	protected ActivityController<djhActivity> controller;
	protected djhActivity activity;

	@Before
	public void startGame() {
		Natives.calls.clear();
		controller = Robolectric.buildActivity(djhActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void exitGame() {
		NdlhAPI.Exit();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The native calls so far, less the game's tick. */
	protected static List<String> calls() {
		List<String> calls = new ArrayList<String>(Natives.calls);
		// Dropping the repeated tick lets tests compare the exact order of the other calls.
		calls.removeIf("NDKProcess[]"::equals);
		return calls;
	}

	/** Runs the main looper until the work of other threads is done. */
	protected static void await(BooleanSupplier done) throws InterruptedException {
		// At most 500 rounds of 10 ms, about five seconds; on timeout the assert message lists
		// every recorded call.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			idle();
			Thread.sleep(10);
		}
		assertTrue(Natives.calls.toString(), done.getAsBoolean());
	}

	protected static void post(int what, Object obj) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		IxteBexActivity.PostMsg(msg);
		idle();
	}
}
