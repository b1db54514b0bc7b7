/*
 * Handles the tip dialog button built with the confirm text. For a network warning it closes the
 * update dialog, for an exit prompt it re-shows it, reporting a code each time, and then it
 * dismisses the tip.
 */
package com.sj4399.autoupdate.widget;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final UpdateDialog dialog;
    private final String action;
    private final TipDialog tip;

    ConfirmClickListener(UpdateDialog dialog, String action, TipDialog tip) {
        this.dialog = dialog;
        this.action = action;
        this.tip = tip;
    }

    @Override
    public void onClick(View v) {
        if (action.equals("netshow")) {
            dialog.dismiss();
            dialog.callback.onProgress(90007);
        } else if (action.equals("exitshow")) {
            dialog.callback.onProgress(90016);
            dialog.show();
        }
        // Runs for every action, including errorDown, which has no branch here.
        tip.dismiss();
    }
}
