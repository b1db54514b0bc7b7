/*
 * Runnable that queues message 0 on the owner's handler, so the work runs on that handler's
 * thread.
 */
package com.sj4399.gamesdk.usercenter.settings;

class  FloatResetTask implements Runnable {
    final FloatSettingsManager owner;

    FloatResetTask(FloatSettingsManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // 图标半透明
        owner.handler.sendEmptyMessage(0);
    }
}
