/*
 * Turns button actions from the update and error dialogs into listener callbacks and UpdateManager
 * actions. Confirm reposts 90006 so the handler runs its download checks. Restart posts 90017,
 * which re-shows the dialog and then runs those same checks. Pause and retry go straight to the
 * manager. Cancel tears down the download state: the controller reference, the network receiver,
 * the notifications and the dialog.
 */
package com.sj4399.autoupdate;

import com.sj4399.autoupdate.callback.ProgressListener;
import com.sj4399.autoupdate.utils.UpdateUtils;

class DialogButtonCallback implements ProgressListener {
    final UpdateManager manager;

    DialogButtonCallback(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onProgress(int action) {
        switch (action) {
            case 90006: {
                if (manager.dialogButtonListener != null)
                    manager.dialogButtonListener.onClick(YjUpdateStatus.UPDATE_BTN_CONFIRM);
                manager.sendMessage(90006, null);
            }
            break;
            // Cancel nulls the manager's notification manager and dialog after closing them, so a
            // later start builds fresh ones.
            case 90007: {
                //通知回调接口
                if (manager.dialogButtonListener != null)
                    manager.dialogButtonListener.onClick(YjUpdateStatus.UPDATE_BTN_CANCEL);
                //释放相关资源
                manager.releaseResources();
                if (manager.isNotificationMode()) {
                    if (manager.notificationManager != null) {
                        manager.notificationManager.cancelAll();
                        manager.notificationManager = null;
                    }
                }

                if (manager.updateDialog != null) {
                    manager.updateDialog.dismiss();
                    manager.updateDialog = null;
                }
                manager.resetDownloadState();
                UpdateUtils.setDownloadInProgress(false);
            }
            break;
            case 90008: {
                if (manager.dialogButtonListener != null)
                    manager.dialogButtonListener.onClick(YjUpdateStatus.UPDATE_BTN_RESTART);
                //继续下载
                manager.sendMessage(90017, null);
            }
            break;
            case 90015: {
                manager.pauseDownload();
            }
            break;
            // Only the listener is notified here; no download action is taken.
            case 90013: {
                if (manager.dialogButtonListener != null)
                    manager.dialogButtonListener.onClick(YjUpdateStatus.UPDATE_BTN_DOWNLOAD_ERROR);
            }
            break;
            // showLowStorage passes this code with this callback to the error dialog.
            case 90020:
                if (manager.dialogButtonListener != null)
                    manager.dialogButtonListener.onClick(YjUpdateStatus.UPDATE_BTN_NO_ENOUGH_SPACE);
                break;
            case 90016:
                manager.restartDownload();
                break;
            default:
                break;
        }
    }
}
