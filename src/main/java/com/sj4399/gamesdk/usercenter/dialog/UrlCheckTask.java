/*
 * Timer job that checks the given URL: when it is an https OAuth2 authorize address, it posts code
 * 1 to the login dialog's handler and cancels the dialog's timeout.
 */
package com.sj4399.gamesdk.usercenter.dialog;

import android.os.Message;

import java.util.TimerTask;

class UrlCheckTask extends TimerTask {
    final LoginDialog loginDialog;
    private final String url;

    UrlCheckTask(LoginDialog loginDialog, String url) {
        this.loginDialog = loginDialog;
        this.url = url;
    }

    @Override
    public void run() {
        // Any other URL does nothing.
        if (url.startsWith("https") && url.contains("oauth2/authorize.do")) {
            Message message = loginDialog.handler.obtainMessage();
            message.what = 1;
            message.sendToTarget();
            loginDialog.cancelTimeout();
        }
    }
}
