/*
 * Defines callbacks that report a download's start, byte progress, finished file path or error
 * code.
 */
package com.sj4399.autoupdate.callback;

public interface DownloadListener {
    public void onStart();

    public void onComplete(String targetFile);

    public void onProgress(int downloadedBytes);

    public void onError(int errorCode);
}
