/*
 * Timer task for a page load. Only when the start URL begins with https does it queue message 1 on
 * the owner's handler and cancel the timer.
 */
package com.sj4399.gamesdk.usercenter.settings.widget;

import android.os.Message;

import java.util.TimerTask;

class LoadTimeoutTask extends TimerTask {
    final BaseDialog owner;

    private final String startUrl;
    LoadTimeoutTask(BaseDialog dialog, String url) {
        owner = dialog;
        startUrl = url;
    }

    @Override
    public void run() {
        // The prefix test is case sensitive, and for any other URL the run does nothing.
        if (startUrl.startsWith("https")) {
            Message readTimeout = owner.handler.obtainMessage();
            readTimeout.what = 1;
            readTimeout.sendToTarget();
            owner.cancelTimeoutTimer();
        }
    }
}
