/*
 * Processes every update message on the handler's thread: check results from UpdateCallback,
 * button actions from DialogButtonCallback, and download events from DownloadCallback and
 * UpdateManager. Each case reads and writes UpdateManager's package fields (dialogs, notification
 * views, byte counters, flags) and calls back into its methods, so UI changes happen here rather
 * than on worker threads. Two cases have no break: 90017 runs on into 90006, and 90009 runs on
 * into 90010. A restart or a download start therefore also performs the following step.
 */
package com.sj4399.autoupdate;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.widget.Toast;

import com.sj4399.autoupdate.utils.ResourceUtils;
import com.sj4399.autoupdate.utils.UpdateDialogs;
import com.sj4399.autoupdate.utils.UpdatePrefs;
import com.sj4399.autoupdate.utils.UpdateUtils;

import java.io.File;

class UpdateHandler extends Handler {
    final UpdateManager manager;

    UpdateHandler(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // updateInfo was stored by UpdateCallback before this message was posted, so the new
            // dialog can show it.
            case 90001:
                if (this.manager.checkListener != null) {
                    this.manager.checkListener
                            .onComplete(YjUpdateStatus.CHECK_UPDATE_YES);
                }
                this.manager.hideLoading();
                this.manager.showUpdateDialog();
                break;
            // The result dialog appears only in dialog mode, but the listener call and the
            // in-progress reset run in every mode.
            case 90002:
                if (this.manager.checkListener != null) {
                    this.manager.checkListener
                            .onComplete(YjUpdateStatus.CHECK_UPDATE_NONE);
                }
                if (this.manager.isDialogMode()) {
                    this.manager.hideLoading();
                    this.manager.showLatestVersion();
                }
                this.manager.resetDownloadState();
                break;
            // Posted by CheckUpdateTask before the check starts; showLoading checks dialog mode
            // again.
            case 90003:
                if (this.manager.isDialogMode()) {
                    this.manager.showLoading();
                }
                break;
            // hideLoading runs in every mode and does nothing when no loading dialog is showing;
            // the toast appears only in dialog mode.
            case 90004:
                if (this.manager.checkListener != null) {
                    this.manager.checkListener
                            .onComplete(YjUpdateStatus.CHECK_UPDATE_ERROR);
                }
                this.manager.hideLoading();
                if (this.manager.isDialogMode()) {
                    UpdateDialogs.showToast(UpdateManager.context, "获取版本信息失败");
                }
                this.manager.resetDownloadState();
                break;
            // Reported to the listener as CHECK_UPDATE_ERROR like 90004, but dialog mode shows an
            // error dialog instead of a toast.
            case 90019:
                if (this.manager.checkListener != null) {
                    this.manager.checkListener
                            .onComplete(YjUpdateStatus.CHECK_UPDATE_ERROR);
                }
                this.manager.hideLoading();
                if (this.manager.isDialogMode()) {
                    this.manager.showNoVersionInfo();
                }
                this.manager.resetDownloadState();
                break;
            // After re-showing the update dialog (outside notification mode), control falls into
            // 90006 with no break.
            case 90017:
                this.manager.hideLoading();
                if (!this.manager.isNotificationMode()) {
                    this.manager.showUpdateDialog();
                }
            // Download request: the code checks for a usable cached file, then storage, network
            // and mobile-data rules, before starting.
            case 90006:
                this.manager.resetDownloadState();
                double availableSize = Double.parseDouble(UpdateUtils.formatSize(UpdateUtils
                        .getAvailableSize(UpdateManager.context)));
                // The needed size is the delta or full size from updateInfo plus 20, and it is
                // compared as a plain number with the parsed free space.
                double size = this.manager.updateInfo.isDelta() ?
                        Double.parseDouble(this.manager.updateInfo.getDeltaSize()) + 20
                        : Double.parseDouble(this.manager.updateInfo.getFullSize()) + 20;
                //检测本地有缓存并且md5一致
                boolean localCacheApk = false;
                String savedFilePath = UpdatePrefs.getSaveFile(UpdateManager.context);
                if (savedFilePath != null) {
                    File savedFile = new File(savedFilePath);
                    if (savedFile.exists()) {
                        // A saved file counts as cached when its stored md5 matches updateInfo's
                        // md5, ignoring case; debug mode accepts any stored md5.
                        if (UpdatePrefs.getSaveFileMd5(UpdateManager.context) != null
                                && (UpdatePrefs.getSaveFileMd5(UpdateManager.context)
                                .equalsIgnoreCase(this.manager.updateInfo.getMd5()) || YjUpdateApi.isDebug())) {
                            localCacheApk = true;
                        }
                    }
                    // A cached file skips the download and goes straight to handleDownloadedFile;
                    // the return also skips the storage and network checks below.
                    if (localCacheApk) {
                        if (this.manager.updateDialog != null
                                && this.manager.updateDialog.isShowing()) {
                            //关闭更新提示对话框
                            this.manager.updateDialog.dismiss();
                            this.manager.updateDialog = null;
                        }
                        this.manager.handleDownloadedFile(savedFile);
                        return;
                    }
                }

                // Example: a fullSize of "35.5" needs 55.5, so a free space of 50 leads to the
                // low-storage dialog.
                if (availableSize < size) {
                    //剩余空间不足，关闭更新对话框
                    this.manager.showLowStorage();
                } else if (!UpdateUtils.hasNetwork(UpdateManager.context)) {
                    //查询网路错误
                    UpdateDialogs.showNetworkError(UpdateManager.context);
                    if (this.manager.downloadListener != null) {
                        this.manager.downloadListener.onDownloadError(YjUpdateStatus.UPDATE_DOWNLOAD_NET_ERROR);
                    }
                } else {
                    //当前为2g或者3g网络，再次提示用户是否确认下载
                    if (UpdateUtils.isMobileConnected(UpdateManager.context) && !this.manager.retryFlag) {
                        // On mobile data, the first request only shows a warning and sets
                        // retryFlag. The user's confirm posts 90006 again, which now finds the
                        // flag set, clears it and starts the download. Off mobile data, the
                        // download starts at once.
                        this.manager.retryFlag = true;
                        this.manager.updateDialog.showNetworkWarning();
                    } else {
                        if (this.manager.retryFlag) {
                            this.manager.retryFlag = false;
                        }
                        this.manager.startDownload();
                    }
                }
                break;
            //开始下载
            case 90009:
                // Posted by DownloadCallback.onStart after totalBytes is set. There is no break,
                // so this message also runs the 90010 code with arg1 and arg2 both 0, which keeps
                // the current byte counters.
                UpdateUtils.reportDownloadCount(UpdateManager.context);
                if (this.manager.isNotificationMode()) {
                    //更新通知栏更新信息
                    this.manager.updateNotificationTitle();
                    //更新notification
                    this.manager.updateNotification();
                } else {
                    // The dialog is refreshed only for full-package downloads whose progress view
                    // is already shown.
                    if (this.manager.updateDialog != null
                            && this.manager.updateDialog
                            .isProgressShown()
                            && !this.manager.updateInfo.isDelta()) {
                        //刷新dailog信息
                        this.manager.updateDialog.refresh();
                    }
                }
                //下载开始，执行相关回调
                if (this.manager.downloadListener != null) {
                    this.manager.downloadListener
                            .onDownloadStart();
                }
            case 90010:
                // A zero argument leaves the stored value unchanged, so a message without byte
                // counts, such as 90009, reuses the last ones.
                if (msg.arg1 != 0) {
                    this.manager.currentBytes = msg.arg1;//下载进程大小（Byte）
                }
                if (msg.arg2 != 0) {
                    this.manager.totalBytes = msg.arg2;//下载总大小
                }

                //档期下载进度百分比
                int percent = (int) ((float) this.manager.currentBytes / (float) this.manager.totalBytes * 100);
                // The notification is redrawn only when the percent has grown by at least one
                // point since the last redraw, or reaches 100. Frequent progress messages
                // therefore do not each rebuild the notification.
                if (this.manager.notificationMode) {
                    if (percent == 100) {
                        //发送最后一次通知栏百分比进度
                        this.manager.notifiedProgress = percent;
                        this.manager.remoteViews.setProgressBar(ResourceUtils.getIdResId("yj_notify_progressBar"), 100, percent, false);
                        this.manager.remoteViews.setTextViewText(ResourceUtils.getIdResId("yj_notify_content"), "正在下载..." + percent + "%");
                        this.manager.updateNotification();
                    } else {
                        //非100%，更新notification进度
                        int changePer = percent - this.manager.notifiedProgress;
                        if (changePer >= 1) {
                            this.manager.notifiedProgress = percent;
                            this.manager.remoteViews.setProgressBar(ResourceUtils.getIdResId("yj_notify_progressBar"), 100, this.manager.notifiedProgress, false);
                            this.manager.remoteViews.setTextViewText(ResourceUtils.getIdResId("yj_notify_content"), "正在下载..." + this.manager.notifiedProgress + "%");
                            this.manager.updateNotification();
                        }
                    }
                    //记录暂停下载时的通知栏百分比
                    this.manager.lastProgress = this.manager.notifiedProgress;
                } else {
                    // In dialog mode, progress is shown in bytes, matching the maximum set from
                    // totalBytes in DownloadCallback.onStart.
                    if (this.manager.updateDialog != null && this.manager.updateDialog.isShowing()) {
                        this.manager.updateDialog.updateProgress(this.manager.currentBytes);
                    }

                }

                if (this.manager.downloadListener != null) {
                    this.manager.downloadListener.onDownloadProgress(percent);
                }
                break;
            // Download finished; msg.obj is the target File posted by DownloadCallback.onComplete.
            case 90011: {
                //清除所有缓存数据
                this.manager.resetProgress();
                UpdateUtils.setDownloadInProgress(false);
                UpdateUtils.clearPreferences(UpdateManager.context);
                File file = (File) msg.obj;
                if (this.manager.notificationMode) {
                    //下载完成，通知栏显示100%
                    this.manager.remoteViews.setProgressBar(ResourceUtils.getIdResId("yj_notify_progressBar"), 100, 100, false);
                    this.manager.remoteViews.setTextViewText(ResourceUtils.getIdResId("yj_notify_content"), "正在下载...100%");
                    this.manager.updateNotification();
                } else {
                    if (this.manager.updateDialog != null && this.manager.updateDialog.isShowing()) {
                        // The dialog is set to the file's length before it is dismissed.
                        this.manager.updateDialog.updateProgress((int) file.length());

                        //关闭更新提示对话框
                        this.manager.updateDialog.dismiss();
                        this.manager.updateDialog = null;
                    }

                }

                this.manager.resetDownloadState();
                // handleDownloadedFile verifies or merges the file and installs it; the
                // notification is cancelled only after that call.
                this.manager.handleDownloadedFile(file);

                if (this.manager.notificationManager != null) {
                    this.manager.notificationManager.cancel(this.manager.notificationId);
                }
            }
            break;
            //网络错误
            case 90012: {
                //下载网络错误
                if (this.manager.downloadListener != null) {
                    this.manager.downloadListener.onDownloadError(YjUpdateStatus.UPDATE_DOWNLOAD_NET_ERROR);
                }

                // networkWaiting must be true before registering, because NetworkChangeReceiver
                // ignores broadcasts while it is false. receiverRegistered is set here, not in
                // registerNetworkReceiver, and tells unregisterNetworkReceiver that there is
                // something to remove.
                this.manager.networkWaiting = true;
                if (this.manager.networkWaiting) {
                    //注册监听器
                    this.manager.registerNetworkReceiver();
                    this.manager.receiverRegistered = true;
                }

                // The notification keeps its last progress bar and only swaps its text for a red
                // waiting message.
                if (this.manager.isNotificationMode()) {
                    this.manager.remoteViews.setTextViewText(ResourceUtils.getIdResId("yj_notify_content"), Html.fromHtml("<font color='red'>等待连接网络下载</font>"));
                    this.manager.updateNotification();
                } else {
                    if (this.manager.updateDialog != null && this.manager.updateDialog.isShowing()) {
                        this.manager.updateDialog.showNetworkWaiting();
                    }
                }

                //提示用户发生网络错误情况
                UpdateDialogs.showNetworkError(UpdateManager.context);
                break;
            }
            //下载错误
            case 90013: {
                if (this.manager.downloadListener != null) {
                    this.manager.downloadListener.onDownloadError(YjUpdateStatus.UPDATE_DOWNLOAD_ERROR);
                }

                // Notification mode shows a toast and removes the notification; dialog mode
                // switches the dialog to its error view.
                if (this.manager.isNotificationMode()) {
                    Toast.makeText(UpdateManager.context, "版本下载失败,暂无法更新", Toast.LENGTH_LONG).show();
                    this.manager.notificationManager.cancel(this.manager.notificationId);
                } else {
                    if (this.manager.updateDialog != null && this.manager.updateDialog.isShowing()) {
                        this.manager.updateDialog.showDownloadError();
                    }

                }

                // The byte counters and the download flag are reset, so a later request starts
                // from zero.
                this.manager.resetProgress();
                UpdateUtils.setDownloadInProgress(false);
                break;
            }
            // Posted by handleDownloadedFile when a delta merge fails or the merged file's md5
            // does not match. The error dialog is given dialogCallback for its buttons.
            case 90018:
                UpdateDialogs.showErrorDialog(UpdateManager.context, this.manager.dialogCallback);
                if (this.manager.downloadListener != null) {
                    this.manager.downloadListener.onDownloadError(YjUpdateStatus.UPDATE_DOWNLOAD_DELTA_ERROR);
                }
                break;
            default:
                break;
        }
    }

}
