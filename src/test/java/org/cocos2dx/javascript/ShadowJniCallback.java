package org.cocos2dx.javascript;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The JS side of the engine under Robolectric: records what the game hands back through JniCallback's natives. */
@Implements(JniCallback.class)
public class ShadowJniCallback {
	/**
	 * Static, so entries pile up across calls in arrival order.
	 */
	public static final List<String> calls = new ArrayList<String>();

	@Implementation
	protected static void nativeUserLoginCallback(int result, String token) {
		// A null token prints as "null" in quotes.
		calls.add("nativeUserLoginCallback(" + result + ", \"" + token + "\")");
	}

	@Implementation
	protected static void nativeExitCallback() {
		calls.add("nativeExitCallback()");
	}
}
