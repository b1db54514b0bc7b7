/*
 * Handles the logout confirmation, and both answers clear the owner's logoutInProgress flag.
 */
package com.sj4399.gamesdk.usercenter.settings;

import com.sj4399.gamesdk.usercenter.model.UserManager;

class LogoutConfirmHandler implements SettingsCallbacks.ConfirmCallback {
    final FloatSettingsManager owner;

    LogoutConfirmHandler(FloatSettingsManager owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        owner.logoutInProgress = false;
        UserManager.getInstance().logout();
        owner.settingsDialog.dismiss();
        // This ends the app's own process, so the logout and dismiss above must run first, and
        // nothing after this line runs.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onCancel() {
        owner.logoutInProgress = false;
    }
}
