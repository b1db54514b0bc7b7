/*
 * Resumes a download once connectivity returns. The handler registers it on a network error with
 * networkWaiting set, and broadcasts that arrive while the flag is false are ignored. When a
 * network is present, it redraws the saved progress, restarts the download and unregisters itself.
 * With no network, it stays registered and waits for the next broadcast.
 */
package com.sj4399.autoupdate;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.sj4399.autoupdate.utils.ResourceUtils;
import com.sj4399.autoupdate.utils.UpdateUtils;

/**
 * 用于处理网络切换的Receiver
 */
class NetworkChangeReceiver extends BroadcastReceiver {
    final UpdateManager manager;

    NetworkChangeReceiver(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!manager.networkWaiting) {
            return;
        }

        if (UpdateUtils.hasNetwork(UpdateManager.context)) {
            // Cleared first, so another broadcast arriving during the restart does nothing.
            manager.networkWaiting = false;
            // Notification mode restores the percent saved in lastProgress; dialog mode restores
            // the byte count in currentBytes.
            if (manager.isNotificationMode()) {
                //恢复下载进度
                manager.remoteViews.setProgressBar(
                        ResourceUtils.getIdResId("yj_notify_progressBar"),
                        100, manager.lastProgress, false);
                manager.remoteViews.setTextViewText(
                        ResourceUtils.getIdResId("yj_notify_content"),
                        "正在下载..." + manager.lastProgress + "%");
                // On API level 10 and below, the views and intent are also assigned directly to
                // the notification, as in updateNotification.
                if (Build.VERSION.SDK_INT <= 10) {
                    manager.notification.contentView = manager.remoteViews;
                    manager.notification.contentIntent = PendingIntent
                            .getActivity(UpdateManager.context, 0, new Intent(),
                                    PendingIntent.FLAG_UPDATE_CURRENT);
                }
                manager.notificationManager.notify(manager.notificationId,
                        manager.notification);
            } else {
                if (manager.updateDialog != null
                        && manager.updateDialog.isShowing()) {
                    manager.updateDialog.updateProgress(manager.currentBytes);
                }
            }
            //继续下载
            manager.restartDownload();

            //注销监控器
            manager.unregisterNetworkReceiver();
        }
    }

}
