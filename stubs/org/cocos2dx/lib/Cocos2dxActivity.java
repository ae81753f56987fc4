/*
 * Stand-in for the Cocos2d-x engine's host activity (the engine is not rebuilt here): a plain
 * Activity with no GL view. runOnGLThread runs the task on the main thread, standing in for the
 * GL thread; getContext() is the running activity.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

	private static Cocos2dxActivity current;

	public static Context getContext() {
		return current;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		current = this;
	}

	public void runOnGLThread(Runnable task) {
		runOnUiThread(task);
	}
}
