/*
 * Loads the game library once, when the class is first used. On each create it makes the handler
 * that PostMsg feeds, so messages posted from any thread run on the UI thread.
 */
package com.IxteBex;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

/**
 * Base activity of the game: loads the game's native library and owns the tqHandler that runs the
 * game's UI requests on the UI thread.
 */
public class IxteBexActivity extends Activity {

	public static boolean bIsPlayMP4 = false;
	public static boolean bIsWeiboLogin = false;

	/**
	 * Each new activity's onCreate replaces this handler, and PostMsg always uses the latest one.
	 */
	private static tqHandler s_handler = null;

	static {
		System.loadLibrary("game");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here so the handler binds to the UI thread's looper.
		s_handler = new tqHandler(this);
	}

	/**
	 * s_handler must be assigned before the first call; this method does not check it.
	 */
	public static void PostMsg(Message msg)
	{
		s_handler.sendMessage(msg);
	}
}
