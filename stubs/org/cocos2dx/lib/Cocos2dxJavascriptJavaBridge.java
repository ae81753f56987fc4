/*
 * Stand-in for the Cocos2d-x script bridge (the engine is not rebuilt here): no script engine
 * runs; each script handed to it is printed and kept, in order, for reading.
 */
package org.cocos2dx.lib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Cocos2dxJavascriptJavaBridge {

	public static final List<String> scripts = new CopyOnWriteArrayList<String>();

	public static int evalString(String script) {
		System.out.println("evalString: " + script);
		scripts.add(script);
		return 0;
	}
}
