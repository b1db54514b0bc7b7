/*
 * Bridges download-task events to UpdateManager's handler. Each callback only stores totals or
 * posts a message, so all UI work happens in UpdateHandler.
 */
package com.sj4399.autoupdate;

import com.sj4399.autoupdate.callback.DownloadListener;

/**
 * 当前下载线程回调接口
 */
class DownloadCallback implements
        DownloadListener {
    final DownloadController controller;

    DownloadCallback(DownloadController controller) {
        this.controller = controller;
    }

    /* 下载线程开始 */
    @Override
    public void onStart() {
        // totalBytes is read once at start and cast to int; the dialog maximum and the handler's
        // percent math both use it.
        controller.manager.totalBytes = (int) controller.downloadTask.getTotalBytes();//下载大小
        controller.apkFile = controller.downloadTask.getTargetFile();
        if (!controller.manager.isNotificationMode()) {
            controller.manager.updateDialog.setMaxProgress(controller.manager.totalBytes);
        }
        controller.manager
                .sendMessage(90009, null);
    }

    /* 显示下载进度 */
    @Override
    public void onProgress(int progress) {
        // Bytes so far go in arg1 and the total in arg2, which the handler uses to compute the
        // percent.
        controller.manager
                .sendMessage(90010,
                        progress, controller.manager.totalBytes, controller.apkFile);
    }

    /* 下载完成 */
    @Override
    public void onComplete(String localFilePath) {
        // The handler receives the task's target file, not localFilePath.
        controller.manager
                .sendMessage(90011,
                        controller.downloadTask.getTargetFile());
    }

    /* 发生错误 */
    @Override
    public void onError(int errorCode) {
        // Error codes are posted as message codes, so they must match handler cases such as 90012
        // and 90013.
        controller.manager.sendMessage(errorCode, null);
    }
}
