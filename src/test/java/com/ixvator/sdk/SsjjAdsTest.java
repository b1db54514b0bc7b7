/*
 * Robolectric tests of the exit and pause ad dialogs. exitScreenWorksRepeatedly shows the exit
 * dialog five times: it closes the dialog by the exit button, the cancel button and back, then
 * shows it twice without closing. It runs in both portrait and landscape. Each show must place the
 * single cached exitScreenView inside the new dialog's window.
 */
package com.ixvator.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SsjjAdsTest {
	private final List<String> events = new ArrayList<>();
	private Activity activity;

	@Before
	public void setUp() {
		// The cached view is static and lives longer than any one test, so it is cleared before
		// each test.
		SsjjExitScreenManager.exitScreenView = null;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private AlertDialog showExit() {
		SsjjExitScreenManager.show(activity, new OnExitScreenListener() {
			public void onExit() { events.add("exit"); }
			public void onCancel() { events.add("cancel"); }
		});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("您确定退出么？", shadowOf(dialog).getTitle().toString());
		// The cached ad view must sit inside this dialog's window, so a view still attached to an
		// earlier dialog would fail here.
		assertSame(dialog.getWindow().getDecorView(), SsjjExitScreenManager.exitScreenView.getRootView());
		return dialog;
	}

	private void exitScreenWorksRepeatedly() {
		AlertDialog dialog = showExit();
		assertEquals("退出", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the dismiss and its callbacks run before the next show.
		shadowOf(Looper.getMainLooper()).idle();
		dialog = showExit();
		assertEquals("取消", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		showExit().onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		showExit();
		showExit();
		// Back counts as cancel, and the last two shows, which are never closed, add no events.
		assertEquals(List.of("exit", "cancel", "cancel"), events);
	}

	@Test
	public void exitScreenPortrait() {
		exitScreenWorksRepeatedly();
	}

	@Test
	@Config(qualifiers = "land")
	public void exitScreenLandscape() {
		exitScreenWorksRepeatedly();
	}

	@Test
	public void pauseScreenShowsThenDismisses() {
		SsjjPauseScreenManager.show(activity, new OnSsjjAdsListener() {
			public void onShow() { events.add("show"); }
			public void onShowFailed() { events.add("failed"); }
			public void onDismiss() { events.add("dismiss"); }
		});
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("show", "dismiss"), events);
	}
}
