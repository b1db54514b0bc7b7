/*
 * Runs AppActivity under Robolectric with a sign-in, a leaderboard and an update server, and turns
 * each engine call into lines describing what the player would see. call invokes the entry point,
 * then settle pumps the main looper until output stops. Meanwhile collect writes a line for each
 * new native callback, dialog, toast and notification, and signs the player in whenever a passport
 * page is showing. Activities started by the call are then built and read with texts. The counter
 * fields remember how much of each record has been reported, so each list holds only what that
 * call caused.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.sj4399.autoupdate.UpdateServer;
import com.sj4399.autoupdate.widget.LoadingDialog;
import com.sj4399.gamesdk.FtnnGameSDK;
import com.sj4399.gamesdk.leaderboard.LeaderboardServer;
import com.sj4399.gamesdk.usercenter.SignInServer;
import com.sj4399.gamesdk.usercenter.model.User;
import com.sj4399.gamesdk.usercenter.model.UserManager;
import com.sj4399.gamesdk.usercenter.settings.FloatSettingsManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Plays the JS engine's part under Robolectric: starts AppActivity with the stand-in servers of stubs/ running,
 * makes the engine's calls (AppActivity's static methods, or "back") and reports what each call brought back.
 * The player signs in on the passport stand-in whenever the login dialog asks.
 */
public class Engine {
	final SignInServer signIn = new SignInServer();
	/**
	 * One app key, 10001, and one board, 1089; users are added in collect after each sign-in.
	 */
	final LeaderboardServer ranks = new LeaderboardServer("10001", "cydelio4399secret",
			new LeaderboardServer.Board(1089, "无尽模式", "分", "1", 0, 0, 0, 100000000));
	final UpdateServer update = new UpdateServer("10001");
	final AppActivity activity;
	/**
	 * Login dialogs already answered, so each passport page is signed in once although collect
	 * runs many times while it shows.
	 */
	private final List<Dialog> signedIn = new ArrayList<Dialog>();
	/**
	 * Index of the next unreported entry in each record; collect advances them.
	 */
	private int dialogs, toasts, notifications, callbacks;

	public Engine() throws Exception {
		// Set before the activity is built, so the SDK's token checks reach this sign-in server.
		System.setProperty("yj.api.url", signIn.checkTokenUrl());
		ranks.start();
		// Clears the UserManager singleton so a user from an earlier Engine does not carry over.
		Field user = UserManager.class.getDeclaredField("instance");
		user.setAccessible(true);
		user.set(null, null);
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = activity.getComponentName();
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		// The offered update is the installed APK with one bit flipped in its middle byte: same
		// size, different content.
		byte[] apk = Files.readAllBytes(new File(activity.getApplicationInfo().sourceDir).toPath());
		apk[apk.length / 2] ^= 1;
		update.offer(apk, 2, "1.1", "新的关卡");
		// Baselines taken after startup, so the first call does not report what the activity
		// showed while starting.
		dialogs = ShadowDialog.getShownDialogs().size();
		toasts = ShadowToast.shownToastCount();
		callbacks = ShadowJniCallback.calls.size();
	}

	public void stop() {
		FloatSettingsManager.getInstance(activity).destroyFloatWindow();
		FloatSettingsManager.getInstance(activity).release();
		signIn.stop();
		ranks.stop();
		update.stop();
	}

	/** Makes one engine call, e.g. "login", "submitScore:1234:1089" or "back", and returns what came back. */
	public List<String> call(String call) {
		// "submitScore:1234:1089" splits into the name and two integer arguments; other names take
		// none.
		String[] a = call.split(":");
		if (a[0].equals("submitScore")) {
			AppActivity.submitScore(Integer.parseInt(a[1]), Integer.parseInt(a[2]));
		} else if (a[0].equals("back")) {
			activity.onBackPressed();
		} else {
			try {
				// Any other name must be a public static no-argument method of AppActivity.
				AppActivity.class.getMethod(a[0]).invoke(null);
			} catch (Exception e) {
				throw new IllegalArgumentException("no engine call " + call, e);
			}
		}
		List<String> report = settle();
		Intent started;
		while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
			// Keeps only the simple class name.
			report.add("activity started: " + started.getComponent().getClassName().replaceAll(".*\\.", ""));
			if (started.getComponent().getPackageName().equals(activity.getPackageName())) {
				// Only the app's own activities are built, shown and focused so their layout is in
				// place before texts are read; others are just named.
				Activity shown = Robolectric.buildActivity(activityClass(started), started).setup().visible()
						.windowFocusChanged(true).get();
				report.addAll(settle());
				report.add("  shows: " + texts(shown.getWindow().getDecorView()));
			}
		}
		return report;
	}

	/**
	 * Runs the main looper until something came back and then nothing more for half a second, with no loading
	 * dialog up (10 s at most).
	 */
	private List<String> settle() {
		List<String> report = new ArrayList<String>();
		long quietSince = System.currentTimeMillis(), end = quietSince + 10000;
		// Continues while nothing has come back, while the last new line is under 500 ms old, or
		// while a loading dialog shows. One dialog at 100 ms ends the wait near 600 ms; a call
		// that produces nothing runs the full 10 s.
		while (System.currentTimeMillis() < end && (report.isEmpty() || System.currentTimeMillis() - quietSince < 500
				|| ShadowDialog.getLatestDialog() instanceof LoadingDialog && ShadowDialog.getLatestDialog().isShowing())) {
			// Advances the looper's clock by 20 ms, so posted delays elapse in steps.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			int before = report.size();
			collect(report);
			if (report.size() > before) {
				quietSince = System.currentTimeMillis();
			}
			try {
				// Real sleep, so server and worker threads get time to answer.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		return report;
	}

	private void collect(List<String> report) {
		for (; callbacks < ShadowJniCallback.calls.size(); callbacks++) {
			report.add("JniCallback." + ShadowJniCallback.calls.get(callbacks));
		}
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (; dialogs < shown.size(); dialogs++) {
			Dialog dialog = shown.get(dialogs);
			report.add("dialog " + dialog.getClass().getSimpleName() + ": " + texts(dialog.getWindow().getDecorView()));
		}
		for (; toasts < ShadowToast.shownToastCount(); toasts++) {
			Toast toast = shadowOf(activity.getApplication()).getShownToasts().get(toasts);
			// A toast with its own view is read from that view; otherwise the latest toast's text
			// is used.
			report.add("toast: " + (toast.getView() != null ? texts(toast.getView()) : ShadowToast.getTextOfLatestToast()));
		}
		List<Notification> all = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
		for (; notifications < all.size(); notifications++) {
			Notification n = all.get(notifications);
			report.add("notification: " + n.tickerText + " " + texts(n.contentView.apply(activity, null)));
		}
		// Dialogs are reported above first, so a login page precedes the sign-in line.
		Dialog latest = ShadowDialog.getLatestDialog();
		WebView page = latest == null || !latest.isShowing() ? null : find(latest.getWindow().getDecorView());
		if (page != null && shadowOf(page).getLastLoadedUrl().contains("oauth2/authorize.do") && !signedIn.contains(latest)) {
			signedIn.add(latest);
			try {
				String redirect = signIn.authorize(shadowOf(page).getLastLoadedUrl(), "player");
				report.add("passport: player signs in");
				shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, redirect);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			User user = FtnnGameSDK.getInstance().getUser();
			// Registers the new user with the leaderboard server so its token is accepted there.
			ranks.addUser(user.getUid(), user.getUserName(), user.getAccessToken());
		}
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static WebView find(View view) {
		if (view instanceof WebView) {
			return (WebView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			WebView found = find(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The texts a player sees in a view, in layout order. */
	static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		// Visible, non-empty TextViews only, line breaks flattened so each text stays one entry;
		// children of a hidden group are skipped too.
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).length() > 0) {
			texts.add(((TextView) view).getText().toString().replace('\n', ' '));
		}
		for (int i = 0; view instanceof ViewGroup && view.getVisibility() == View.VISIBLE && i < ((ViewGroup) view).getChildCount(); i++) {
			texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
		}
		return texts;
	}
}
