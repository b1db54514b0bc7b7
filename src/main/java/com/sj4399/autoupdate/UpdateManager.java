/*
 * Drives the whole update flow. checkUpdate runs the check on a pool thread, and results and
 * download events come back as messages to an UpdateHandler. That handler calls the package-level
 * methods here to show dialogs or a notification, to start, pause or restart the download, and
 * finally to verify and install the APK. State lives in package fields shared with UpdateHandler,
 * DialogButtonCallback, DownloadCallback and NetworkChangeReceiver. The Context is static, so
 * every class uses the one from the most recently constructed manager.
 */
package com.sj4399.autoupdate;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.sj4399.autoupdate.callback.ProgressListener;
import com.sj4399.autoupdate.callback.ResultListener;
import com.sj4399.autoupdate.thread.ThreadPoolManager;
import com.sj4399.autoupdate.update.UpdateInfo;
import com.sj4399.autoupdate.utils.DeltaUpdateUtils;
import com.sj4399.autoupdate.utils.ResourceUtils;
import com.sj4399.autoupdate.utils.UpdateDialogs;
import com.sj4399.autoupdate.utils.UpdatePrefs;
import com.sj4399.autoupdate.utils.UpdateUtils;
import com.sj4399.autoupdate.widget.LoadingDialog;
import com.sj4399.autoupdate.widget.UpdateDialog;

import java.io.File;

/**
 * <p>自动更新主控制类
 */
public class UpdateManager {

    /**
     * Overwrites the static context used by every class in this package.
     */
    protected UpdateManager(Context context) {
        UpdateManager.context = context;
    }

    /**
     * Handler() binds to the Looper of the constructing thread, so the manager must be created on
     * a thread with a Looper. Every sendMessage is processed on that thread.
     */
    private Handler handler = new UpdateHandler(this);

    /**
     * Package-visible so the handler and the button callback can show, update, dismiss and null
     * it.
     */
    UpdateDialog updateDialog;

    private LoadingDialog loadingDialog;

    //更新服务控制器
    private DownloadController downloadController;

    /**
     * Set by UpdateCallback when an update is found. Downloads, size checks and the notification
     * title all read it, so they need a successful check first.
     */
    UpdateInfo updateInfo;

    boolean notificationMode = false;//是否 使用Notification 形式

    private boolean dialogMode = false;//是否 使用Dialog 形式

    static Context context;

    YjUpdateCheckListener checkListener;

    YjDownloadListener downloadListener;

    YjDialogButtonListener dialogButtonListener;

    /*通知信息*/
    NotificationManager notificationManager;

    Notification notification;

    private NotificationCompat.Builder notificationBuilder;

    RemoteViews remoteViews;

    private NetworkChangeReceiver connectivityReceiver = new NetworkChangeReceiver(this);

    /**
     * True only between the handler's registration in 90012 and unregisterNetworkReceiver.
     */
    boolean receiverRegistered = false;

    private Runnable checkTask = new CheckUpdateTask(this);

    ResultListener checkCallback = new UpdateCallback(this);

    ProgressListener dialogCallback = new DialogButtonCallback(this);

    /**
     * Set after the mobile-data warning, so the next download request proceeds instead of warning
     * again.
     */
    boolean retryFlag = false;

    //Notification标识
    int notificationId = 11111;
    /** 已经通知的通知栏百分比 */
    int notifiedProgress = 0;
    /**
     * The percent last shown in notification mode; NetworkChangeReceiver restores it after a
     * network loss.
     */
    int lastProgress = 0;
    /**
     * Raw byte counts used by the dialog progress and the percent math; resetProgress zeroes both.
     */
    int currentBytes = 0;
    int totalBytes = 0;

    /**
     * While true, NetworkChangeReceiver reacts to connectivity broadcasts; the handler sets it on
     * a network error, and the receiver clears it once a network is back.
     */
    boolean networkWaiting = false;

    /**
     * Cancels any previous notification and drops its views, then builds a new ongoing
     * notification with the app icon, a title from updateInfo and a progress bar at max and
     * progress. notifiedProgress restarts at 0, so the first one-point step redraws.
     */
    private void showNotification(int max, int progress) {
        notifiedProgress = 0;

        if (notificationManager != null) {
            notificationManager.cancelAll();
            notificationManager = null;
            remoteViews = null;
            this.notificationBuilder = null;
        }

        // Casting the millisecond clock to int keeps only its low 32 bits, so the id can be
        // negative; updateNotification and the cancel calls reuse this field.
        notificationId = (int) System.currentTimeMillis();

        int iconResId = context.getApplicationInfo().icon;

        Intent completingIntent = new Intent();

        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same request code.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, completingIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);


        remoteViews = new RemoteViews(context.getPackageName(), ResourceUtils.getLayoutId("yj_notify_download"));
        remoteViews.setImageViewResource(ResourceUtils.getIdResId("yj_notify_icon"), iconResId);

        this.updateNotificationTitle();

        remoteViews.setTextViewText(ResourceUtils.getIdResId("yj_notify_content"), "正在下载...0%");
        remoteViews.setProgressBar(ResourceUtils.getIdResId("yj_notify_progressBar"), max, progress, false);

        this.notificationBuilder = new NotificationCompat.Builder(context);
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setContent(remoteViews);
        notificationBuilder.setSmallIcon(iconResId);
        notificationBuilder.setAutoCancel(false);
        notificationBuilder.setTicker("新的下载任务...");
        notificationBuilder.setOngoing(true);
        notificationBuilder.setContentIntent(pendingIntent);
        notification = notificationBuilder.build();

        if (Build.VERSION.SDK_INT <= 10) {
            notification.contentView = remoteViews;
            notification.contentIntent = pendingIntent;
        }

        notificationManager.notify(notificationId, notification);
    }

    final void resetProgress() {
        currentBytes = 0;
        totalBytes = 0;
    }

    /**
     * show loading dialog
     */
    final void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
            loadingDialog.setMessage("正在获取版本信息，请稍后...");
        }
        // Shown only in dialog mode, and only if not already showing.
        if (loadingDialog != null && !loadingDialog.isShowing() && isDialogMode()) {
            loadingDialog.show();
        }
    }

    /**
     * dismiss the loading dialog if exists.
     */
    final void hideLoading() {
        // The reference is dropped after dismiss, so the next showLoading creates a new dialog.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * display error message to user
     */
    final void showNoVersionInfo() {
        if (updateDialog != null) {
            updateDialog.dismiss();
        }

        // The update dialog is dismissed but its reference kept; 90019 and dialogCallback go to
        // the error dialog.
        UpdateDialogs.showErrorDialog(context, "暂无法获取最新版本信息", dialogCallback, 90019);
    }

    /**
     * display error info or any toast info if necessary
     */
    final void showLowStorage() {
        if (updateDialog != null) {
            updateDialog.dismiss();
        }

        // DialogButtonCallback maps 90020 to UPDATE_BTN_NO_ENOUGH_SPACE.
        UpdateDialogs.showErrorDialog(context, "存储空间不足，无法更新下载", dialogCallback, 90020);
    }

    /**
     * 最新版本
     */
    final void showLatestVersion() {
        if(!isDialogMode()){
            return;
        }
        if (updateDialog != null) {
            updateDialog.dismiss();
        }

        UpdateDialogs.showErrorDialog(context, "当前为最新版本", dialogCallback, 90002);
    }

    final void showUpdateDialog() {
        // A new dialog is built on every call from updateInfo, which must already be set.
        updateDialog = new UpdateDialog(context);
        updateDialog.setUpdateInfo(updateInfo);
        updateDialog.setCallback(dialogCallback);
        if (updateDialog != null && !updateDialog.isShowing()) {
            updateDialog.show();
        }
    }

    /**
     * 启动下载apk服务,处理是否显示更新通知等设置
     */
    final void startDownload() {
        // Notification mode replaces the update dialog with a notification at 0 of 100; dialog
        // mode switches the existing dialog to its progress view. A new controller is made on each
        // call, so pause and restart act on the latest download.
        if (notificationMode) {
            if (updateDialog != null && updateDialog.isShowing()) {
                //关闭更新提示对话框
                updateDialog.dismiss();
                updateDialog = null;
            }
            this.showNotification(100, 0);
        } else {
            if (this.updateDialog != null) {
                updateDialog.showProgress();
            }
        }
        downloadController = new DownloadController(this);
        downloadController.startDownload();
    }

    final void updateNotificationTitle() {
        String appname = "";
        try {
            // If the label lookup fails, the title starts with an empty name.
            appname = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).loadLabel(context.getPackageManager()).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Nothing is written until showNotification has created the views. Debug mode hides the
        // size; otherwise the delta or full size is shown with an M suffix.
        if (remoteViews != null) {
            if (YjUpdateApi.isDebug()) {
                remoteViews.setTextViewText(ResourceUtils.getIdResId("yj_notify_title"), appname + "：" + updateInfo.getVersion() + "，大小：*.**M");
            } else {
                remoteViews.setTextViewText(ResourceUtils.getIdResId("yj_notify_title"), appname + "：" + updateInfo.getVersion() + "，大小：" + (updateInfo.isDelta() ? updateInfo.getDeltaSize() : updateInfo.getFullSize()) + "M");
            }
        }
    }

    /**
     * 刷新通知栏
     */
    final void updateNotification() {
        // Needs showNotification to have run first, because notification and notificationManager
        // are used without checks.
        if (Build.VERSION.SDK_INT <= 10) {
            Intent completingIntent = new Intent();
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, completingIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.contentView = remoteViews;
            notification.contentIntent = contentIntent;
        }
        notificationManager.notify(notificationId, notification);
    }

    /**
     * 释放相关资源
     */
    final void releaseResources() {
        // Drops only the controller reference, then unregisters the network receiver if it is
        // registered.
        if (downloadController != null) {
            downloadController = null;
        }
        //注销网络状态观察者，停止网络状态监控
        unregisterNetworkReceiver();
    }

    final void resetDownloadState() {
        // The handler calls this after each check result and before each download request.
        UpdateUtils.setUpdateInProgress(false);
    }

    /**
     * 检测更新
     * 提供网络情况检测以及发送消息给自己的方法接口来执行检测更新任务
     */
    public void checkUpdate() {
        // Without a network, the check is not started: the flag is cleared, an error is shown in
        // dialog mode, and the listener receives CHECK_UPDATE_NET_ERROR.
        if (!UpdateUtils.hasNetwork(context)) {
            UpdateUtils.setUpdateInProgress(false);
            if(isDialogMode()){
                UpdateDialogs.showNetworkError(context);
            }
            if (this.checkListener != null) {
                checkListener.onComplete(YjUpdateStatus.CHECK_UPDATE_NET_ERROR);
            }
        } else {
            ThreadPoolManager.getInstance().execute(checkTask);
        }
    }

    /**
     * 发送消息
     */
    public void sendMessage(int what, int arg1, int arg2, Object obj) {
        // obtainMessage takes a pooled Message bound to this handler; sendToTarget queues it for
        // handleMessage on the handler's thread.
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        msg.sendToTarget();
    }

    /**
     * arg1 and arg2 stay 0, which the progress case treats as "keep the stored counts".
     */
    public void sendMessage(int what, Object object) {
        Message msg = handler.obtainMessage();
        msg.what = what;
        if (object != null) {
            msg.obj = object;
        }
        msg.sendToTarget();
    }

    protected void setDialogButtonListener(YjDialogButtonListener listener) {
        this.dialogButtonListener = listener;
    }

    protected void setDownloadListener(YjDownloadListener listener) {
        this.downloadListener = listener;
    }

    protected void setUpdateCheckListener(YjUpdateCheckListener listener) {
        this.checkListener = listener;
    }

    /**
     * 处理下载完成之后的操作
     */
    public void handleDownloadedFile(File saveFile) {

        // Debug mode accepts any file: it records the file's md5 if none is stored, then reports
        // and installs it.
        if (YjUpdateApi.isDebug()) {
            if (UpdatePrefs.getSaveFileMd5(context) == null) {
                UpdatePrefs.setSaveFileMd5(context, UpdateUtils.getFileMd5(saveFile));
            }
            //下载完成，执行相关回调
            this.notifyDownloadFinished(UpdatePrefs.getSaveFile(context));
            //显示安装模块
            UpdateUtils.installApk(context, saveFile);
        } else {
            // A full package with any stored md5, or a delta whose stored md5 matches updateInfo's
            // md5, is treated as already verified and installed at once.
            if (!updateInfo.isDelta() && UpdatePrefs.getSaveFileMd5(context) != null) {
                //下载完成，执行相关回调
                this.notifyDownloadFinished(UpdatePrefs.getSaveFile(context));
                //显示安装模块
                UpdateUtils.installApk(context, saveFile);
            } else if (updateInfo.isDelta() && UpdatePrefs.getSaveFileMd5(context) != null && UpdatePrefs.getSaveFileMd5(context).equalsIgnoreCase(updateInfo.getMd5())) {
                //下载完成，执行相关回调
                this.notifyDownloadFinished(UpdatePrefs.getSaveFile(context));
                //显示安装模块
                UpdateUtils.installApk(context, saveFile);
            } else {
                // success 0 means the merge succeeded or a merged file already existed.
                int success = -1;
                String installedApkPath = UpdateUtils.getApkSourcePath(context);
                // Example: a patch at /x/dl/p.patch with md5 abc merges into /x/dl/abc.apk, next
                // to the patch.
                String mergedApkPath = saveFile.getParent() + "/" + updateInfo.getMd5() + ".apk";

                File apkFile = saveFile;
                if (updateInfo.isDelta()) {
                    File mergedApk = new File(mergedApkPath);
                    if (!mergedApk.exists()) {
                        // applyPatch combines the installed APK with the downloaded patch into
                        // mergedApkPath; an existing merged file is reused and checked by md5
                        // below.
                        success = new DeltaUpdateUtils().applyPatch(installedApkPath, saveFile.toString(), mergedApkPath);
                    } else {
                        success = 0;//已合并过，下面校验md5
                    }
                    apkFile = mergedApk;
                    // On a failed merge, the md5 is cleared, the delta error is posted, the
                    // controller returns to full download, and both files are removed so a retry
                    // starts clean.
                    if (success != 0) {
                        UpdatePrefs.setSaveFileMd5(context, null);
                        this.sendMessage(90018, null);
                        this.resetToNormal();
                        if (mergedApk.exists()) {
                            mergedApk.delete();
                        }
                        if (saveFile.exists()) {
                            saveFile.delete();
                        }
                        return;
                    }
                }

                // The md5 is computed only if none is stored, and the path is saved for the
                // handler's later cache check.
                if (UpdatePrefs.getSaveFileMd5(context) == null && apkFile.exists()) {
                    UpdatePrefs.setSaveFileMd5(context, UpdateUtils.getFileMd5(apkFile));
                }
                UpdatePrefs.setSaveFile(context, apkFile.toString());

                // A full package is installed if present; a missing file is reported as a download
                // error (90013).
                if (!updateInfo.isDelta()) {
                    if (apkFile.exists()) {
                        //下载完成，执行相关回调
                        this.notifyDownloadFinished(UpdatePrefs.getSaveFile(context));
                        //显示安装模块
                        UpdateUtils.installApk(context, apkFile);
                    } else {
                        this.sendMessage(90013, null);
                    }
                } else {
                    // A merged delta must match updateInfo's md5; otherwise it is treated like a
                    // failed merge and deleted.
                    if (UpdatePrefs.getSaveFileMd5(context).equalsIgnoreCase(updateInfo.getMd5()) && updateInfo.isDelta()) {
                        //下载完成，执行相关回调
                        this.notifyDownloadFinished(UpdatePrefs.getSaveFile(context));
                        //显示安装模块
                        UpdateUtils.installApk(context, apkFile);
                    } else {
                        this.sendMessage(90018, null);
                        this.resetToNormal();
                        UpdatePrefs.setSaveFileMd5(context, null);
                        if (apkFile.exists()) {
                            apkFile.delete();
                        }
                    }
                }

                // For a delta, the patch file is deleted whether or not the md5 matched.
                if (saveFile.exists() && updateInfo.isDelta()) {
                    saveFile.delete();
                }
            }
        }
    }

    /**
     * 下载完成，执行相关回调
     */
    public void notifyDownloadFinished(String filePath) {
        if (this.downloadListener != null) {
            downloadListener.onDownloadFinished(filePath);
        }
    }

    //是否使用Notification模式
    protected void setNotificationMode(boolean isNotificationMode) {
        this.notificationMode = isNotificationMode;
    }

    /**
     * 暂停更新
     */
    public void pauseDownload() {
        // Cancels the current task if one exists, and clears the download flag either way.
        if (downloadController != null) {
            downloadController.pauseDownload();
        }
        UpdateUtils.setDownloadInProgress(false);
    }

    protected void setDialogMode(boolean isDialogMode) {
        this.dialogMode = isDialogMode;
    }

    /**
     * 下载失败,恢复初始状态
     */
    public void resetToNormal() {
        if (downloadController != null) {
            //改回整包下载
            downloadController.resetToNormal();
        }
    }

    /**
     * 重新下载apk
     */
    public void restartDownload() {
        // Does nothing if startDownload has never created a controller.
        if (downloadController != null) {
            downloadController.restartDownload();
        }
    }

    protected boolean isNotificationMode() {
        return notificationMode;
    }

    protected boolean isDialogMode() {
        return dialogMode;
    }

    /**
     * 注册网络状态改变监听器
     */
    public void registerNetworkReceiver() {
        // The caller must set receiverRegistered, or unregisterNetworkReceiver will skip this
        // receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        UpdateManager.context.registerReceiver(connectivityReceiver, filter);
    }

    /**
     * 注销网络状态改变监听器
     */
    public void unregisterNetworkReceiver() {
        // The flag prevents a second unregister, which Android rejects with an
        // IllegalArgumentException.
        if (receiverRegistered) {
            receiverRegistered = false;
            context.unregisterReceiver(connectivityReceiver);
        }

    }


}
