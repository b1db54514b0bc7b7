/*
 * Confirm-button click handler that hands a fixed result code, chosen at construction, to a
 * ProgressListener and then closes the TipDialog.
 */
package com.sj4399.autoupdate.utils;

import android.view.View;

import com.sj4399.autoupdate.callback.ProgressListener;
import com.sj4399.autoupdate.widget.TipDialog;

class DialogConfirmListener implements View.OnClickListener {
  private final TipDialog dialog;
  private final ProgressListener callback;
  private final int resultCode;

  DialogConfirmListener(ProgressListener callback, int resultCode, TipDialog dialog) {
    this.callback = callback;
    this.resultCode = resultCode;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    // The listener runs before dismiss, so it still sees the dialog open.
    this.callback.onProgress(resultCode);
    dialog.dismiss();
  }
}
