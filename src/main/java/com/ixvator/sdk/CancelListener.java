package com.ixvator.sdk;

import android.content.DialogInterface;
import android.view.ViewGroup;

public class CancelListener implements DialogInterface.OnCancelListener {
	private final OnExitScreenListener exitScreenListener;

	public CancelListener(OnExitScreenListener exitScreenListener) {
		this.exitScreenListener = exitScreenListener;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		releaseExitScreenView();
		exitScreenListener.onCancel();
	}

	/** Releases the cached ad view from its dialog, so the next exit dialog can hold it. */
	static void releaseExitScreenView() {
		SsjjAdsView view = SsjjExitScreenManager.exitScreenView;
		if (view != null && view.getParent() != null)
			((ViewGroup) view.getParent()).removeView(view);
	}
}
