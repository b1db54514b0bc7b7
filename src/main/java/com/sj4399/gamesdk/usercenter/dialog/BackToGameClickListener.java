/*
 * Handles the button on the network-error alert: it reports code 102 to the login listener if one
 * is set, closes the login dialog and the given dialog, then clears the guard so another alert can
 * appear.
 */
package com.sj4399.gamesdk.usercenter.dialog;

import android.app.Dialog;
import android.content.DialogInterface;

class BackToGameClickListener implements DialogInterface.OnClickListener {
    final LoginDialog loginDialog;
    private final Dialog dialog;

    BackToGameClickListener(LoginDialog loginDialog, Dialog dialog) {
        this.loginDialog = loginDialog;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface alert, int which) {
        if (loginDialog.loginListener != null) {
            loginDialog.loginListener.onComplete(102, null);
        }
        loginDialog.dismiss();
        dialog.dismiss();
        loginDialog.errorDialogShown = false;
    }
}
