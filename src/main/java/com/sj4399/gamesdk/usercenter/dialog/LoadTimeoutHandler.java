/*
 * Handles the login dialog's timeout signal on the handler's own thread.
 */
package com.sj4399.gamesdk.usercenter.dialog;

import android.os.Handler;
import android.os.Message;

class LoadTimeoutHandler extends Handler {
    final LoginDialog dialog;

    LoadTimeoutHandler(LoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            // Code 1 aborts the page load, hides the loading dialog, cancels the timeout and then
            // reports a network error; any other code is ignored.
            case 1:
                dialog.webView.stopLoading();
                dialog.loadingDialog.dismiss();
                dialog.cancelTimeout();
                dialog.showNetworkError(dialog);
                break;

            default:
                break;
        }

    }
}
