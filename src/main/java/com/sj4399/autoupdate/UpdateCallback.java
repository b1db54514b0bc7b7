/*
 * Receives the check result on the checking thread and forwards it to the handler as a message
 * with the same code. Unknown codes are dropped.
 */
package com.sj4399.autoupdate;

import com.sj4399.autoupdate.callback.ResultListener;
import com.sj4399.autoupdate.update.UpdateInfo;

class UpdateCallback implements ResultListener {

    final UpdateManager manager;

    UpdateCallback(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(int resultCode, UpdateInfo updateInfo) {
        switch (resultCode) {
            // Only this case stores updateInfo, and it does so before posting, so the handler and
            // the download code can read it.
            case 90001:
                /*检测到更新，通知handler，显示更新对话框*/
                manager.updateInfo = updateInfo;
                manager.sendMessage(90001, null);
                break;
            case 90004:
                manager.sendMessage(90004, null);
                break;
            case 90002:
                manager.sendMessage(90002, null);
                break;
            case 90019:
                manager.sendMessage(90019, null);
                break;
            default:
                break;
        }

    }
}
