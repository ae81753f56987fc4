package com.veldezo.shoumeng.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.veldezo.shoumeng.sdk.net.ApiRequest;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import platform.PlatformServer;

/** Runs the stand-in platform server on 127.0.0.1 and points the SDK at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class PlatformTestCase {

	protected PlatformServer server;

	@Before
	public void startServer() throws Exception {
		server = new PlatformServer(0);
		System.setProperty(ApiRequest.SERVER_PROPERTY, server.getUrl());
	}

	@After
	public void stopServer() {
		System.clearProperty(ApiRequest.SERVER_PROPERTY);
		server.stop();
	}

	/** Lets the main looper and the request threads run until done holds. */
	protected static void await(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(10);
		}
	}

	/** Clicks the view showing that text, or the nearest parent that takes the click. */
	protected static void click(View root, String text) {
		ArrayList<View> found = new ArrayList<View>();
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		assertTrue("no view shows " + text, found.size() > 0);
		View view = found.get(0);
		while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		view.performClick();
	}

	/** Lets the main looper and the request threads run for a second. */
	protected static void settle() throws InterruptedException {
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}
}
