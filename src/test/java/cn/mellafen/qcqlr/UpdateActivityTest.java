/*
 * Tests the launcher's update flow, in which UpdateActivity starts UpdateService with an ACTION
 * extra and reacts to its answers with titled dialogs. Robolectric does not run started services,
 * so runService takes the intent the activity started and runs UpdateService with it. Dialogs are
 * found by title, and the server's latestVersionCode and apkSize decide whether an update exists
 * and how much is downloaded. UpdateActivity keeps its step in a static field that survives
 * between activities and tests, so every test resets it first.
 */
package cn.mellafen.qcqlr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;

import com.veldezo.shoumeng.sdk.PlatformTestCase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class UpdateActivityTest extends PlatformTestCase {

	private ServiceController<UpdateService> service;

	@Before
	public void firstLaunch() {
		// Without this reset a step left by an earlier test would carry into this one.
		ReflectionHelpers.setStaticField(UpdateActivity.class, "action", 0);
	}

	/** Android's part: runs the service the activity started, with the intent it started it with. */
	private void runService(UpdateActivity activity) {
		Intent intent = shadowOf(activity).getNextStartedService();
		// One service instance is reused, as a running service receives further start commands; a
		// test that needs a fresh one sets service to null first.
		if (service == null) {
			service = Robolectric.buildService(UpdateService.class, intent).create();
		}
		// withIntent hands each later intent to the same instance.
		service.withIntent(intent).startCommand(0, 1);
	}

	private UpdateActivity launchAndCheck() {
		UpdateActivity activity = Robolectric.buildActivity(UpdateActivity.class).setup().get();
		runService(activity);
		return activity;
	}

	/**
	 * Waits until the newest dialog is showing with that title; String.valueOf keeps a null title
	 * comparable as a string.
	 */
	private static Dialog dialogTitled(String title) throws InterruptedException {
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& title.equals(String.valueOf(shadowOf(ShadowDialog.getLatestDialog()).getTitle())));
		return ShadowDialog.getLatestDialog();
	}

	private static void press(String title, int button) throws InterruptedException {
		((AlertDialog) dialogTitled(title)).getButton(button).performClick();
		// Lets whatever the click posted run before the caller checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void noUpdateGoesOnToTheGame() throws Exception {
		// With the server's default version no update is offered, so the launcher finishes and
		// starts the game.
		UpdateActivity activity = launchAndCheck();
		await(activity::isFinishing);
		assertEquals(AppActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void updateConfirmedDownloadsWithProgressAndOffersARetry() throws Exception {
		// Version 2 is newer than the app, so the check offers an update.
		server.latestVersionCode = 2;
		UpdateActivity activity = launchAndCheck();
		press("发现新版本", DialogInterface.BUTTON_POSITIVE);
		// peek leaves the download intent queued for runService below.
		assertEquals(2, shadowOf(activity).peekNextStartedService().getIntExtra(UpdateActivity.ACTION, 0));
		ProgressDialog progress = (ProgressDialog) dialogTitled("下载中...");
		// With apkSize halved after the check, the download stops at 50 percent and then fails.
		server.apkSize /= 2;
		runService(activity);
		await(() -> progress.getProgress() == 50);
		press(":( 下载失败", DialogInterface.BUTTON_POSITIVE);
		// Retrying starts the download step again and opens a new progress dialog.
		assertEquals(2, shadowOf(activity).getNextStartedService().getIntExtra(UpdateActivity.ACTION, 0));
		assertTrue(dialogTitled("下载中...") != progress);
	}

	@Test
	public void anUpdateFoundWhileAwayIsAskedOnReturn() throws Exception {
		server.latestVersionCode = 2;
		ActivityController<UpdateActivity> controller = Robolectric.buildActivity(UpdateActivity.class).setup();
		// The check answers while the activity is stopped; settle lets that answer arrive, and the
		// confirm dialog must appear only after the return.
		controller.pause().stop().saveInstanceState(new Bundle());
		runService(controller.get());
		settle();
		controller.restart().start().resume();
		press("发现新版本", DialogInterface.BUTTON_POSITIVE);
		assertTrue(dialogTitled("下载中...").isShowing());
	}

	@Test
	public void downloadClimbsToTheEndAndHandsTheApkToTheInstaller() throws Exception {
		server.latestVersionCode = 2;
		final List<int[]> heard = new ArrayList<int[]>();
		Application application = RuntimeEnvironment.getApplication();
		// Records each broadcast's step and its progress, with -1 where no progress is sent.
		application.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				heard.add(new int[] {intent.getIntExtra(UpdateActivity.ACTION, 0),
						intent.getIntExtra(UpdateActivity.KEY_PROGRESS, -1)});
			}
		}, new IntentFilter(UpdateService.RECEIVER_ACTION));
		// No activity takes part; step 1 is the check and must answer with a single confirm.
		service = Robolectric.buildService(UpdateService.class).create();
		service.withIntent(new Intent().putExtra(UpdateActivity.ACTION, 1)).startCommand(0, 1);
		await(() -> heard.size() == 1);
		assertEquals(UpdateActivity.SHOW_UPDATE_CONFIRM, heard.get(0)[0]);
		// Step 2 downloads under a second start id; the test waits for the install step.
		service.withIntent(new Intent().putExtra(UpdateActivity.ACTION, 2)).startCommand(0, 2);
		await(() -> heard.get(heard.size() - 1)[0] == UpdateActivity.START_INSTALL);
		int last = -1;
		// Every broadcast between the confirm and the install must be progress, strictly rising
		// and ending at 100.
		for (int[] answer : heard.subList(1, heard.size() - 1)) {
			assertEquals(UpdateActivity.PUBLISH_PROGRESS, answer[0]);
			assertTrue(answer[1] > last);
			last = answer[1];
		}
		assertEquals(100, last);
		// The installer intent is started on the application, and the file it points to must have
		// the full apkSize.
		Intent install = shadowOf(application).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(server.apkSize, new File(install.getData().getPath()).length());
	}

	@Test
	public void cancelGoesToTheGameAndAFailedConnectionCloses() throws Exception {
		server.latestVersionCode = 2;
		// Declining the update goes straight to the game.
		UpdateActivity activity = launchAndCheck();
		press("发现新版本", DialogInterface.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
		assertEquals(AppActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// With the step reset, the server stopped and a fresh service, the check cannot connect;
		// confirming the error dialog closes the launcher.
		ReflectionHelpers.setStaticField(UpdateActivity.class, "action", 0);
		server.stop();
		service = null;
		UpdateActivity offline = launchAndCheck();
		press(":( 连接服务器失败", DialogInterface.BUTTON_POSITIVE);
		assertTrue(offline.isFinishing());
	}

	@Test
	public void recreatingShowsTheSameStepAgain() throws Exception {
		server.latestVersionCode = 2;
		ActivityController<UpdateActivity> controller = Robolectric.buildActivity(UpdateActivity.class).setup();
		runService(controller.get());
		Dialog first = dialogTitled("发现新版本");
		// Recreation dismisses the old dialog and shows a new one for the same step.
		controller.recreate();
		assertFalse(first.isShowing());
		assertTrue(dialogTitled("发现新版本") != first);
		// The new activity's service start carries no ACTION, so the check is not asked for a
		// second time.
		assertFalse(shadowOf(controller.get()).getNextStartedService().hasExtra(UpdateActivity.ACTION));
	}
}
