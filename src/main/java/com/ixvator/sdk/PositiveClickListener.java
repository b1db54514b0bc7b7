package com.ixvator.sdk;

import android.content.DialogInterface;
import android.view.ViewGroup;

public class PositiveClickListener implements DialogInterface.OnClickListener {
	private final OnExitScreenListener exitScreenListener;

	public PositiveClickListener(OnExitScreenListener exitScreenListener) {
		this.exitScreenListener = exitScreenListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// release the cached ad view, so the next exit dialog can hold it
		SsjjAdsView view = SsjjExitScreenManager.exitScreenView;
		if (view != null && view.getParent() != null)
			((ViewGroup) view.getParent()).removeView(view);
		exitScreenListener.onExit();
	}
}
