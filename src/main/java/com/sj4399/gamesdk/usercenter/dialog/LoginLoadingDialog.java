/*
 * Loading dialog shown over a LoginDialog while a page loads, with its own Back-key handling: Back
 * either hides only this dialog or abandons the whole login.
 */
package com.sj4399.gamesdk.usercenter.dialog;

import android.content.Context;
import android.view.KeyEvent;

import com.sj4399.autoupdate.widget.LoadingDialog;

class LoginLoadingDialog extends LoadingDialog {
    final LoginDialog loginDialog;

    LoginLoadingDialog(LoginDialog loginDialog, Context context) {
        super(context);
        this.loginDialog = loginDialog;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If the page has history, Back stops the load and hides only this dialog, leaving the
        // login page open.
        if (keyCode == KeyEvent.KEYCODE_BACK && loginDialog.webView.canGoBack()) {
            if (loginDialog.webView != null) {
                loginDialog.webView.stopLoading();
            }
            dismiss();
        } else if (keyCode == KeyEvent.KEYCODE_BACK && !loginDialog.webView.canGoBack()) {
            // With no history, Back stops the timer and the load, reports 101 to the listener if
            // one is set, and closes the login dialog, which also hides this one.
            loginDialog.cancelTimeout();
            if (loginDialog.webView != null) {
                loginDialog.webView.stopLoading();
            }
            if (loginDialog.loginListener != null) {
                loginDialog.loginListener.onComplete(101, null);
            }
            loginDialog.dismiss();
        } else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
        // Every key handled above is consumed.
        return true;
    }
}
