/*
 * Handles the exit dialog's positive button: detaches the cached ad view so a later dialog can
 * hold it, then tells the listener to exit.
 */
package com.ixvator.sdk;

import android.content.DialogInterface;

public class PositiveClickListener implements DialogInterface.OnClickListener {
	private final OnExitScreenListener exitScreenListener;

	public PositiveClickListener(OnExitScreenListener exitScreenListener) {
		this.exitScreenListener = exitScreenListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		CancelListener.releaseExitScreenView();
		exitScreenListener.onExit();
	}
}
