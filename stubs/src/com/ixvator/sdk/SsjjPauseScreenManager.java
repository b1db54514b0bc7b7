// Stand-in for the ad service's pause-screen (interstitial) ad (ads SDK com.ixvator.sdk, not in the repo):
// a dialog holding an ad view; onShow when shown, onDismiss when closed, onShowFailed without an Activity.
package com.ixvator.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public final class SsjjPauseScreenManager {
	public static void show(Context context, final OnSsjjAdsListener listener) {
		if (!(context instanceof Activity)) {
			listener.onShowFailed();
			return;
		}
		SsjjAdsView adsView = new SsjjAdsView(context);
		adsView.show();
		Dialog dialog = new Dialog(context);
		dialog.setContentView(adsView);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				listener.onDismiss();
			}
		});
		dialog.show();
		listener.onShow();
	}
}
