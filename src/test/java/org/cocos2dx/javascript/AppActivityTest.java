package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.sj4399.autoupdate.YjUpdateApi;
import com.sj4399.gamesdk.FtnnGameSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowJniCallback.class)
public class AppActivityTest {
	AppActivity activity;

	@Before
	public void start() {
		ShadowJniCallback.calls.clear();
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	@After
	public void stop() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startInitialisesTheSdksAndTheHandler() {
		assertSame(activity, FtnnGameSDK.getContext());
		assertSame(activity, YjUpdateApi.getContext());
		assertSame(activity, AppActivity.handler.sContext);
		assertEquals(activity.getResources().getDisplayMetrics().widthPixels, GameHandler.width);
	}

	@Test
	public void loginWithoutNetworkReturns102AndNoToken() {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		AppActivity.login();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[nativeUserLoginCallback(102, \"\")]", ShadowJniCallback.calls.toString());
	}

	@Test
	public void adsShowThePauseScreenAndLogoutStopsTheUpdateCheck() {
		AppActivity.ShowAds();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog ad = ShadowDialog.getLatestDialog();
		assertTrue(ad.isShowing());
		ad.dismiss();
		AppActivity.logout();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(AppActivity.handler.isUpdata);
	}

	@Test
	public void backShowsTheExitScreenWhoseExitEndsTheGame() {
		activity.onBackPressed();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定退出么？", shadowOf(exit).getTitle().toString());
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(exit.isShowing());
		assertTrue(ShadowJniCallback.calls.isEmpty());
		activity.onBackPressed();
		exit = ShadowAlertDialog.getLatestAlertDialog();
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[nativeExitCallback()]", ShadowJniCallback.calls.toString());
	}
}
