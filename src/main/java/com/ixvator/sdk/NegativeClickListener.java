/*
 * Handles the exit dialog's negative button: detaches the cached ad view from the dialog, then
 * reports onCancel, the same as a cancelled dialog.
 */
package com.ixvator.sdk;

import android.content.DialogInterface;

public class NegativeClickListener implements DialogInterface.OnClickListener {
	private final OnExitScreenListener exitScreenListener;

	public NegativeClickListener(OnExitScreenListener exitScreenListener) {
		this.exitScreenListener = exitScreenListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		CancelListener.releaseExitScreenView();
		exitScreenListener.onCancel();
	}
}
