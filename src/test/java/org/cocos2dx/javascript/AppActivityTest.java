/*
 * Exercises AppActivity's static entry points the way the game's script engine calls them. An
 * Engine starts the activity with sign-in, leaderboard and update servers and returns, per call,
 * the dialogs, started activities, toasts and native callbacks it produced. ShadowJniCallback
 * takes the place of the native side and records each callback as a string.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.sj4399.autoupdate.YjUpdateApi;
import com.sj4399.autoupdate.utils.UpdateUtils;
import com.sj4399.gamesdk.FtnnGameSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

/** The game's jobs, through AppActivity's static methods as the engine calls them, against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowJniCallback.class)
public class AppActivityTest {
	Engine engine;

	@Before
	public void start() throws Exception {
		// calls is static, so it is emptied before the Engine takes its starting count.
		ShadowJniCallback.calls.clear();
		// The static update flag is reset so each test's Update call starts with no update
		// running.
		UpdateUtils.setUpdateInProgress(false);
		engine = new Engine();
	}

	@After
	public void stop() {
		engine.stop();
	}

	@Test
	public void startInitialisesTheSdksAndTheHandler() {
		assertSame(engine.activity, YjUpdateApi.getContext());
		assertSame(engine.activity, FtnnGameSDK.getContext());
		assertSame(engine.activity, AppActivity.handler.sContext);
		// GameHandler.width holds the screen width in pixels once the activity has started.
		assertEquals(engine.activity.getResources().getDisplayMetrics().widthPixels, GameHandler.width);
	}

	@Test
	public void loginHandsTheTokenToTheEngine() {
		List<String> report = engine.call("login");
		String token = FtnnGameSDK.getInstance().getUser().getAccessToken();
		// The last line is the native callback with 100 and the quoted access token.
		assertEquals("JniCallback.nativeUserLoginCallback(100, \"" + token + "\")", report.get(report.size() - 1));
		shadowOf((ConnectivityManager) engine.activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// Without a network the engine gets 102 and an empty token.
		assertTrue(engine.call("login").contains("JniCallback.nativeUserLoginCallback(102, \"\")"));
	}

	@Test
	public void submitScoreReachesTheServerAndOpensTheScoreScreen() {
		engine.call("login");
		// Score 1234 on board 1089 shows as 1,234 with rank 1, the player being the board's only
		// entry.
		List<String> report = engine.call("submitScore:1234:1089");
		assertEquals(Arrays.asList("dialog LoadingDialog: [正在提交分数...]", "activity started: ScoreActivity",
				"  shows: [1,234, 分, 历史最佳: 1,234 分, 当前排行第 1 名, 继续游戏, 查看排行榜]"), report);
	}

	@Test
	public void leaderboardLogsInFirstThenOpensBoard1089() {
		List<String> report = engine.call("getLeaderboard");
		// No user yet, so Engine signs the player in before the board opens.
		assertTrue(report.toString(), report.contains("passport: player signs in"));
		assertEquals("activity started: LeaderboardActivity", report.get(report.size() - 2));
		assertTrue(report.get(report.size() - 1), report.get(report.size() - 1).startsWith("  shows: [无尽模式, 更多, 每日晚上清除排行榜数据, 关闭"));
	}

	@Test
	public void adsShowThePauseScreenAndLogoutSignsOutButKeepsTheUpdateCheck() {
		assertEquals(Arrays.asList("dialog Dialog: []"), engine.call("ShowAds"));
		engine.call("login");
		assertEquals(Arrays.asList("dialog Dialog: []"), engine.call("logout"));
		assertNull(FtnnGameSDK.getInstance().getUser());
		// After logout the update check still yields one dialog and sends versionCode 1.
		assertEquals(1, engine.call("Update").size());
		assertEquals("1", engine.update.lastCheck.get("versionCode"));
	}

	@Test
	public void updateChecksTheServerAndOffersTheNewVersion() {
		List<String> report = engine.call("Update");
		assertEquals(1, report.size());
		// The package size follows from the APK's byte count, so the pattern fixes only its form.
		assertTrue(report.get(0), report.get(0).matches("dialog UpdateDialog: \\[最新版本:1.1 文件包：0\\.0\\dM 更新内容：, 新的关卡, 以后再说, 立即更新]"));
		assertEquals("1", engine.update.lastCheck.get("versionCode"));
	}

	@Test
	public void backShowsTheExitScreenWhoseExitEndsTheGame() {
		assertEquals(Arrays.asList("dialog AlertDialog: [您确定退出么？, 取消, 退出]"), engine.call("back"));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button closes the dialog without any native callback; only the positive one
		// ends the game.
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(exit.isShowing());
		assertEquals(Arrays.asList("dialog AlertDialog: [您确定退出么？, 取消, 退出]"), engine.call("back"));
		assertEquals("[]", ShadowJniCallback.calls.toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("nativeExitCallback()"), ShadowJniCallback.calls);
	}
}
