/*
 * Answers the close-icon confirmation dialog. Confirming saves KEY_CLOSED as true in the settings
 * prefs, and cancelling queues message 1 on the owner's handler.
 */
package com.sj4399.gamesdk.usercenter.settings;

import com.sj4399.gamesdk.usercenter.settings.util.SettingsPrefs;

class CloseFloatConfirmHandler implements SettingsCallbacks.ConfirmCallback {
    final FloatSettingsManager owner;

    CloseFloatConfirmHandler(FloatSettingsManager owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        // 记住选择
        SettingsPrefs.putBoolean(FloatSettingsManager.appContext, SettingsPrefs.KEY_CLOSED, true);
    }

    @Override
    public void onCancel() {
        // 重新显示图标
        owner.handler.sendEmptyMessage(1);
    }
}
