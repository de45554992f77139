/*
 * Calls NdlhAPI's static entry points and checks the answers through Natives.calls, where each
 * native call is recorded as its name followed by its arguments in brackets. The stubbed BDGameSDK
 * supplies the login and pay outcomes, set beforehand through setNextLoginResult and
 * setNextPayResult, and its log shows what the bridge sent it. idle or idleFor follows most calls,
 * so work queued on the main looper has run before the check.
 */
package com.nd.zjh.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;

import com.baidu.gamesdk.BDGameSDK;
import com.lh.cn.NdlhAPI;
import com.nd.zjh.baidu.stubs.Natives;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NdlhAPITest extends GameTest {

	/**
	 * Builds the uid, the name null and the token that a plain OnLogin success carries.
	 */
	private static String login() {
		return BDGameSDK.getLoginUid() + " null " + BDGameSDK.getLoginAccessToken();
	}

	private static List<String> logs(String tag) {
		List<String> msgs = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			msgs.add(item.msg);
		}
		return msgs;
	}

	@Test
	public void initAnswersOnInit() {
		NdlhAPI.InitCpp("123", "key", "secret", true, false);
		idle();
		assertTrue(Natives.calls.contains("OnInit[1, ]"));
	}

	@Test
	public void initFailsOnBadKeyAndRunsFromOnCreateParam() {
		NdlhAPI.InitCpp("123", "", "secret", true, false);
		idle();
		assertTrue(Natives.calls.contains("OnInit[0, ]"));

		Natives.calls.clear();
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString(NdlhAPI.PARAM_INIT_APPID, "123");
		bundle.putString(NdlhAPI.PARAM_INIT_APPKEY, "key");
		msg.setData(bundle);
		// OnCreateParam reads appid and key from the message's data and answers at once, with no
		// idle needed.
		NdlhAPI.OnCreateParam(msg);
		assertTrue(Natives.calls.contains("OnInit[1, ]"));
	}

	@Test
	public void loginAnswersUidAndToken() {
		NdlhAPI.Login();
		idle();
		assertTrue(Natives.calls.contains("OnLogin[1, " + login() + "]"));
	}

	@Test
	public void registAnswersOnRegistAndSignsIn() {
		NdlhAPI.Regist();
		idle();
		assertTrue(Natives.calls.contains("OnRegist[1, ]"));
		assertTrue(Natives.calls.contains("OnLogin[1, " + login() + "]"));

		BDGameSDK.setNextLoginResult(-1);
		NdlhAPI.Regist();
		idle();
		assertTrue(Natives.calls.contains("OnRegist[0, ]"));
	}

	@Test
	public void loginWithIdTransformWaitsForLoginCheck() {
		// With the fifth argument true, login sends an HttpReq with uid and token and holds
		// OnLogin until LoginCheck answers.
		NdlhAPI.InitCpp("123", "key", "secret", true, true);
		idle();
		NdlhAPI.Login();
		idle();
		String uid = BDGameSDK.getLoginUid(), token = BDGameSDK.getLoginAccessToken();
		assertTrue(Natives.calls.contains("HttpReq[1, " + uid + ", " + token + ", , ]"));
		assertFalse(Natives.calls.toString().contains("OnLogin["));

		// LoginCheck answers at once. Status 1 with an empty name gives null for the name, while
		// Bob is kept as given; status 0 gives OnLogin[0, ].
		NdlhAPI.LoginCheck(1, "77", "", "s", "");
		NdlhAPI.LoginCheck(1, "77", "Bob", "s", "");
		NdlhAPI.LoginCheck(0, "77", "", "s", "err");
		assertEquals(List.of("OnLogin[1, 77 null " + token + " s]", "OnLogin[1, 77 Bob " + token + " s]", "OnLogin[0, ]"),
				Natives.calls.subList(Natives.calls.size() - 3, Natives.calls.size()));
	}

	@Test
	public void loginCancelIsLateAndFailureAnswersZero() {
		// -20 is answered as 2, but only after 300 ms: nothing at 299 ms, and the call arrives at
		// 300.
		BDGameSDK.setNextLoginResult(-20);
		NdlhAPI.Login();
		idleFor(299);
		assertFalse(Natives.calls.contains("OnLogin[2, ]"));
		idleFor(1);
		assertTrue(Natives.calls.contains("OnLogin[2, ]"));

		BDGameSDK.setNextLoginResult(-1);
		NdlhAPI.Login();
		idle();
		assertTrue(Natives.calls.contains("OnLogin[0, ]"));
	}

	@Test
	public void accountSwitchAndSessionExpiryLogOut() {
		NdlhAPI.InitCpp("123", "key", "secret", true, false);
		NdlhAPI.Login();
		idle();
		Natives.calls.clear();
		// Switching accounts answers OnLoginOut 6 and then a fresh OnLogin at once. An expired
		// session answers OnLoginOut 1, but only after 400 ms.
		BDGameSDK.changeAccount();
		assertEquals(List.of("OnLoginOut[6, ]", "OnLogin[1, " + login() + "]"), calls());

		BDGameSDK.expireSession();
		idleFor(399);
		assertFalse(Natives.calls.contains("OnLoginOut[1, ]"));
		idleFor(1);
		assertTrue(Natives.calls.contains("OnLoginOut[1, ]"));
	}

	@Test
	public void logoutAnswersOnlyWhenSignedIn() {
		NdlhAPI.Login();
		idle();
		NdlhAPI.Logout();
		idleFor(400);
		assertTrue(Natives.calls.contains("OnLoginOut[1, ]"));
		assertFalse(BDGameSDK.isLogined());

		Natives.calls.clear();
		// Already signed out, so no OnLoginOut follows.
		NdlhAPI.Logout();
		idleFor(400);
		assertFalse(Natives.calls.toString().contains("OnLoginOut"));
	}

	@Test
	public void chargeSendsTheOrderAndMapsTheAnswer() {
		NdlhAPI.Charge(12.5f, 10, "gold", "order-1", "desc");
		idle();
		// 12.5 becomes 1250 cents. With no result set, the stub's pay answer becomes OnCharge 0.
		assertTrue(logs("BDGameSDK").contains("pay order:order-1 cents:1250 ratio:1 name:gold ext:"));
		assertTrue(Natives.calls.contains("OnCharge[0, ]"));

		// Pay result 0 maps to OnCharge 1, and -30 maps to OnCharge 2.
		BDGameSDK.setNextPayResult(0);
		NdlhAPI.Charge(1f, 1, "gold", "order-2", "desc");
		idle();
		BDGameSDK.setNextPayResult(-30);
		NdlhAPI.Charge(1f, 1, "gold", "order-3", "desc");
		idle();
		assertTrue(Natives.calls.contains("OnCharge[1, ]"));
		assertTrue(Natives.calls.contains("OnCharge[2, ]"));
	}

	@Test
	public void lifecycleReachesAdsAndAnalyticsAndExitStopsAll() throws Exception {
		NdlhAPI.InitCpp("123", "key", "secret", true, false);
		idle();
		NdlhAPI.Login();
		idle();
		ShadowLog.clear();
		// The ad page gets every step, including stop; analytics gets only pause and resume.
		controller.pause().resume().pause().stop();
		assertEquals(List.of("onPause", "onResume", "onPause", "onStop"), logs("ActivityAdPage"));
		assertEquals(List.of("onPause", "onResume", "onPause"), logs("ActivityAnalytics"));

		NdlhAPI.Exit();
		assertTrue(logs("ActivityAdPage").contains("onDestroy"));
		assertFalse(BDGameSDK.isLogined());
		// The first wait lets a tick already queued land before the clear. A further 600 ms with
		// no NDKProcess shows that Exit stopped the tick.
		Thread.sleep(100);
		idle();
		Natives.calls.clear();
		Thread.sleep(600);
		idle();
		assertFalse(Natives.calls.contains("NDKProcess[]"));
	}

	@Test
	public void savedDataRoundTrips() {
		NdlhAPI.SaveData("level", "7");
		assertEquals("7", NdlhAPI.GetData("level"));
		// A key never saved gives an empty string, not null.
		assertEquals("", NdlhAPI.GetData("missing"));
	}

	@Test
	public void logPathFindsForceLogInAnyCase() throws Exception {
		// With external storage not mounted, the path is empty.
		assertEquals("", NdlhAPI.GetLogPath());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File root = Environment.getExternalStorageDirectory();
		root.mkdirs();
		// A directory of that name, in any letter case, gives the storage root with a trailing
		// slash.
		new File(root, "forcelog.log").mkdir();
		assertEquals(root.getAbsolutePath() + "/", NdlhAPI.GetLogPath());

		File log = new File(root, "ForceLog.LOG");
		log.delete();
		// Once a file named ForceLog.LOG exists, its own path is returned even though the
		// directory remains.
		log.createNewFile();
		assertEquals(log.getAbsolutePath(), NdlhAPI.GetLogPath());
	}

	@Test
	public void msgDlgShowsItsDialog() {
		// Title and message are given as string resource ids.
		NdlhAPI.MsgDlg(activity, android.R.string.dialog_alert_title, android.R.string.ok, "Ok");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(android.R.string.dialog_alert_title), shadowOf(dialog).getTitle().toString());
		assertEquals(activity.getString(android.R.string.ok), shadowOf(dialog).getMessage().toString());
	}
}
