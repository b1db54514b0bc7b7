/*
 * For message 1, stops the page load, hides the loading dialog, cancels the timeout timer so a
 * later page can arm a new one, and shows the one-time network alert.
 */
package com.sj4399.gamesdk.usercenter.settings.widget;

import android.os.Handler;
import android.os.Message;

class LoadTimeoutHandler extends Handler{
    final BaseDialog owner;

    LoadTimeoutHandler(BaseDialog dialog) {
        owner = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                owner.webView.stopLoading();
                owner.loadingDialog.dismiss();
                owner.cancelTimeoutTimer();
                owner.showNetworkError(owner);
                break;
            default:
                break;
        }
    }
}
