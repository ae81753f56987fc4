package cn.mellafen.qcqlr;

import com.veldezo.shoumeng.sdk.PlatformTestCase;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start (README): with the stand-in platform server running, Android launches AppActivity as
 * it does here (Robolectric), and the engine stand-in lets the game's script call initSdk(). The
 * scripts that come back are printed. Not a test: surefire runs it only when named.
 */
public class AppStart extends PlatformTestCase {

	@Test
	public void start() throws Exception {
		System.out.println("platform stand-in server: " + server.getUrl());
		Robolectric.buildActivity(AppActivity.class).setup();
		System.out.println("script: AppActivity.initSdk()");
		AppActivity.initSdk();
		await(() -> !Cocos2dxJavascriptJavaBridge.scripts.isEmpty());
	}
}
