/*
 * Exercises the UI work the game asks for: tqHandler messages for dialogs, the edit box and video;
 * the player activity itself; the helper's screen, orientation, restart, exit, statistics and CPU
 * calls; and parcelling of notification data. post runs each message on the main looper at once.
 * Outcomes are read from Robolectric shadows, the log and the recorded native calls, with calls()
 * leaving out the tick.
 */
package com.nd.zjh.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Parcel;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.VideoView;

import com.IxteBex.IxteBexActivity;
import com.IxteBex.tqEditBoxDialog;
import com.IxteBex.tqHandler;
import com.nd.zjh.baidu.stubs.Natives;
import com.netdragon.zjh.fl.djhActivity;
import com.privora.VideoPlayerActivity;
import com.privora.djhHelper;
import com.privora.notificationData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowVideoView;

import java.util.List;

public class UiTest extends GameTest {

	/**
	 * The EditText is the first child of the dialog's content view, where setContentView put it.
	 */
	private EditText openEditBox(String content, int maxLength, boolean multiline, int mode, int flag, int ret) {
		post(tqHandler.HANDLER_SHOW_EDITBOX_DIALOG,
				new tqHandler.EditBoxMessage("Name", content, maxLength, multiline, "your name", mode, flag, ret));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof tqEditBoxDialog && dialog.isShowing());
		return (EditText) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
	}

	/**
	 * The message holds the path, progress 1500, online false, a limit of 5000 ms and the skip
	 * flag; these come back as the intent's extras.
	 */
	private Intent playVideo(int what, boolean showSkip) {
		post(what, new tqHandler.VideoMessage("/sdcard/intro.mp4", 1500, false, 5000, showSkip));
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void dialogShowsTitleMessageAndOk() {
		post(tqHandler.HANDLER_SHOW_DIALOG, new tqHandler.DialogMessage("Title", "Body"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Title", shadowOf(dialog).getTitle().toString());
		assertEquals("Body", shadowOf(dialog).getMessage().toString());
		assertEquals("Ok", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
	}

	@Test
	public void editBoxGivesTheTypedTextBack() {
		// Mode 0, flag 2 and return 1 give text with capitalised words and the done action, with
		// at most 5 characters.
		EditText edit = openEditBox("abc", 5, false, 0, 2, 1);
		assertEquals("Name", shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());
		assertEquals("abc", edit.getText().toString());
		assertEquals("your name", edit.getHint().toString());
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS, edit.getInputType());
		assertEquals(EditorInfo.IME_ACTION_DONE, edit.getImeOptions());

		// The length filter cuts the eight characters to five. The done action then dismisses the
		// dialog, and onStop sends abcde.
		edit.setText("abcdefgh");
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals(List.of("OnEditBoxResult[abcde]"), calls());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void editBoxModesLimitsAndBack() {
		// Flag 0 adds the password variation and multiline adds its flag; return 2 is send.
		EditText edit = openEditBox("", 0, true, 0, 0, 2);
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_MULTI_LINE,
				edit.getInputType());
		assertEquals(EditorInfo.IME_ACTION_SEND, edit.getImeOptions());
		// Back also stops the dialog, so the empty text is still sent.
		ShadowDialog.getLatestDialog().onBackPressed();
		assertEquals(List.of("OnEditBoxResult[]"), calls());

		// Mode 5 is a number class, so flag and multiline are skipped. Length 0 sets no limit, as
		// the 20 characters kept show.
		edit = openEditBox("", 0, false, 5, 0, 4);
		assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL,
				edit.getInputType());
		assertEquals(EditorInfo.IME_ACTION_GO, edit.getImeOptions());
		edit.setText("12345678901234567890");
		assertEquals(20, edit.getText().length());
	}

	@Test
	public void videoStartsThePlayerWithItsExtras() {
		// The plain play message carries no progress and sets bIsPlayMP4.
		Intent intent = playVideo(tqHandler.HANDLER_PLAY_VIDEO, true);
		assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("/sdcard/intro.mp4", intent.getStringExtra("VIDEO_PATH"));
		assertFalse(intent.getBooleanExtra("BONLINE", true));
		assertEquals(5000, intent.getIntExtra("LIMIT_TIME", 0));
		assertTrue(intent.getBooleanExtra("BSHOWSKIPBTN", false));
		assertFalse(intent.hasExtra("PROGRESS"));
		assertTrue(IxteBexActivity.bIsPlayMP4);

		VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
		ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoview));
		assertEquals("/sdcard/intro.mp4", video.getVideoPath());
		// Preparing sends MovieStart and starts playback. Then 5000 ms pass without the player
		// closing, unlike the unprepared player below.
		video.getOnPreparedListener().onPrepared(null);
		assertEquals(List.of("MovieStart[]"), calls());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		idleFor(5000);
		assertFalse(player.isFinishing());

		// Completion sends MovieEnd and closes the player.
		video.getOnCompletionListener().onCompletion(null);
		assertEquals(List.of("MovieStart[]", "MovieEnd[]"), calls());
		assertTrue(player.isFinishing());
	}

	@Test
	public void videoEndsOnErrorTimeoutAndSkipButNotOnBack() {
		Intent intent = playVideo(tqHandler.HANDLER_CONTINUE_PLAY_VIDEO, true);
		// The continue message also passes its progress.
		assertEquals(1500, intent.getIntExtra("PROGRESS", 0));

		VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
		// Back is consumed but does not close the player.
		assertTrue(player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(player.isFinishing());
		// Unprepared, the player closes at exactly the 5000 ms limit, not at 4900, and sends
		// MovieEnd.
		idleFor(4900);
		assertFalse(player.isFinishing());
		idleFor(100);
		assertTrue(player.isFinishing());
		assertEquals(List.of("MovieEnd[]"), calls());

		player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
		// An error closes it too.
		shadowOf((VideoView) player.findViewById(R.id.videoview)).getOnErrorListener().onError(null, 1, 0);
		assertTrue(player.isFinishing());

		player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
		player.findViewById(R.id.video_btn_back).performClick();
		assertTrue(player.isFinishing());
		// Timeout, error and the skip button each send one MovieEnd.
		assertEquals(List.of("MovieEnd[]", "MovieEnd[]", "MovieEnd[]"), calls());
	}

	@Test
	public void videoHidesSkipAndReportsWhereItStopped() {
		Intent intent = playVideo(tqHandler.HANDLER_CONTINUE_PLAY_VIDEO, false);
		ActivityController<VideoPlayerActivity> player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
		// With the skip flag false, the button is invisible but still laid out.
		assertEquals(View.INVISIBLE, player.get().findViewById(R.id.video_btn_back).getVisibility());

		// Stopping sends MovieStop once, with the position: here the 1500 it was started at. Pause
		// and resume send nothing.
		player.pause().resume().pause().stop().destroy();
		assertEquals(List.of("MovieStop[1500]"), calls());

		Natives.calls.clear();
		// Destroyed without a stop, the player sends no MovieStop.
		Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().pause().resume().pause().resume().destroy();
		assertFalse(Natives.calls.toString().contains("MovieStop"));
	}

	@Test
	public void helperNoticesTheScreenAndSetsOrientation() {
		// The helper hears these broadcasts and passes each to native code.
		activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle();
		assertTrue(Natives.calls.contains("NoticeScreenOff[]"));
		activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		idle();
		assertTrue(Natives.calls.contains("NoticeScreenOn[]"));

		// 0 is landscape and 1 is portrait.
		djhHelper.getInstance().SetScreenOrientation(0);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		djhHelper.getInstance().SetScreenOrientation(1);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
	}

	@Test
	public void helperRestartsAndExits() {
		long now = ShadowSystem.currentTimeMillis();
		// Restart schedules an alarm one to two seconds ahead that starts djhActivity, then
		// finishes the activity and kills the process.
		djhHelper.getInstance().ReStartApp();
		idle();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertTrue(alarm.getTriggerAtMs() >= now + 1000 && alarm.getTriggerAtMs() < now + 2000);
		assertEquals(djhActivity.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

		djhActivity second = Robolectric.buildActivity(djhActivity.class).setup().get();
		// ExitApp finishes the activity most recently created, since each onCreate registers
		// itself with the helper.
		djhHelper.getInstance().ExitApp();
		assertTrue(second.isFinishing());
	}

	@Test
	public void helperReportsStatisticsAndCpu() {
		djhHelper helper = djhHelper.getInstance();
		helper.FLPayReuest("o1", "iap", "t", "ch", "6", "60", "gold");
		helper.FLPaySuccess("o1");
		helper.FLVCReward("10", "quest", "gold");
		helper.FLItemPurchase("sword", "1", "30", "gold");
		// Each report logs its arguments, separated by spaces, under the tag for its kind.
		assertEquals("payRequest o1 iap t ch 6 60 gold", ShadowLog.getLogsForTag("FLVirtualCurrency").get(0).msg);
		assertEquals("paySuccess o1", ShadowLog.getLogsForTag("FLVirtualCurrency").get(1).msg);
		assertEquals("reward 10 quest gold", ShadowLog.getLogsForTag("FLVirtualCurrency").get(2).msg);
		assertEquals("purchase sword 1 30 gold", ShadowLog.getLogsForTag("FLItem").get(0).msg);

		// GetCPUType is the first architecture that getCpuArchitecture lists.
		assertEquals(helper.getCpuArchitecture()[0], helper.GetCPUType());
	}

	@Test
	public void notificationDataSurvivesAParcel() {
		Parcel parcel = Parcel.obtain();
		// 3600000 ms is one hour. The position is reset before reading, so the fields come back in
		// the order written.
		new notificationData("daily", 1, "Come back", 3600000L).writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		notificationData read = notificationData.CREATOR.createFromParcel(parcel);
		assertEquals("daily", read.m_strKey);
		assertEquals(1, read.m_nRepeatFlag);
		assertEquals("Come back", read.m_strNotification);
		assertEquals(3600000L, read.m_lTrapTime);
	}
}
