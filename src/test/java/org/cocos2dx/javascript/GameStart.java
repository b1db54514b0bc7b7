package org.cocos2dx.javascript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Starts the game under Robolectric and makes the engine calls given in -Dcalls, printing what each brought back:
 * mvn -B -q test -Dtest=GameStart -Dcalls="login submitScore:1234:1089 getLeaderboard Update ShowAds back"
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowJniCallback.class)
public class GameStart {

	@Test
	public void play() throws Exception {
		Engine engine = new Engine();
		System.out.println("AppActivity started");
		// With no -Dcalls only login runs; trim stops leading or trailing spaces from yielding an
		// empty call name.
		for (String call : System.getProperty("calls", "login").trim().split("\\s+")) {
			System.out.println("> " + call);
			// Each returned line is indented under the call that produced it.
			for (String line : engine.call(call)) {
				System.out.println("  " + line);
			}
		}
		engine.stop();
	}
}
