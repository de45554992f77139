/*
 * Test-side stand-in for the game's native library: under Robolectric the project's native
 * methods are no-ops, and the shadows in this folder record each callback here with its arguments.
 */
package com.nd.zjh.baidu.stubs;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Natives {

	public static final List<String> calls = new CopyOnWriteArrayList<String>();

	static void record(String name, Object... args) {
		calls.add(name + Arrays.toString(args));
	}
}
