/*
 * Runs the update check on a pool thread, first posting a loading-dialog request in dialog mode;
 * results go to checkCallback.
 */
package com.sj4399.autoupdate;

import com.sj4399.autoupdate.update.UpdateCheck;

class CheckUpdateTask implements Runnable {

    final UpdateManager manager;

    CheckUpdateTask(UpdateManager manager) {
        this.manager = manager;

    }

    @Override
    public void run() {
        if (manager.isDialogMode()) {
            manager.sendMessage(90003, null);
        }
        UpdateCheck.checkUpdate(UpdateManager.context, manager.checkCallback);
    }
}
