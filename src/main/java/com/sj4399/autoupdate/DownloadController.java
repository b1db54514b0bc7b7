/*
 * Owns the current DownloadThread. startDownload builds it from the shared context and the
 * manager's updateInfo, attaches a DownloadCallback and hands it to the thread pool; pause, reset
 * and restart act on that task.
 */
package com.sj4399.autoupdate;

import com.sj4399.autoupdate.thread.ThreadPoolManager;
import com.sj4399.autoupdate.update.DownloadThread;

import java.io.File;

/*
 * 下载控制器
 */
final class DownloadController {

    final UpdateManager manager;

    /**
     * Set by DownloadCallback.onStart to the task's target file.
     */
    File apkFile;

    DownloadController(UpdateManager manager) {
        this.manager = manager;
    }

    //下载任务
    DownloadThread downloadTask;

    /**
     * 开启新的下载任务
     */
    public void startDownload() {
        downloadTask = new DownloadThread(UpdateManager.context, manager.updateInfo);
        downloadTask.setListener(new DownloadCallback(this));
        ThreadPoolManager.getInstance().execute(downloadTask);
    }

    /**
     * 改回整包下载
     */
    public void resetToNormal() {
        if (downloadTask != null) {
            downloadTask.resetToNormal();
        }
    }

    public void pauseDownload() {
        if (downloadTask != null) {
            downloadTask.cancel();
        }
    }

    /**
     * 重新下载
     */
    public void restartDownload() {
        if (downloadTask != null) {
            // The old task reference is dropped and a new task is built from the current
            // updateInfo.
            downloadTask = null;
        }
        this.startDownload();
    }

}
