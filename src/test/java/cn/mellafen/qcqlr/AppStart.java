package cn.mellafen.qcqlr;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.veldezo.shoumeng.sdk.PlatformTestCase;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start (README): with the stand-in platform server running, Android (Robolectric) launches
 * the launcher UpdateActivity and runs the UpdateService it starts; with no update it goes on to
 * AppActivity, and the engine stand-in lets the game's script call initSdk(). The scripts that
 * come back are printed. Not a test: surefire runs it only when named.
 */
public class AppStart extends PlatformTestCase {

	@Test
	public void start() throws Exception {
		System.out.println("platform stand-in server: " + server.getUrl());
		UpdateActivity launcher = Robolectric.buildActivity(UpdateActivity.class).setup().get();
		Intent check = shadowOf(launcher).getNextStartedService();
		Robolectric.buildService(UpdateService.class, check).create().startCommand(0, 1);
		await(launcher::isFinishing);
		Intent game = shadowOf(launcher).getNextStartedActivity();
		System.out.println("launcher started: " + game.getComponent().getClassName());
		Robolectric.buildActivity(AppActivity.class, game).setup();
		System.out.println("script: AppActivity.initSdk()");
		AppActivity.initSdk();
		await(() -> !Cocos2dxJavascriptJavaBridge.scripts.isEmpty());
	}
}
