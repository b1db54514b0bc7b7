/*
 * Download callbacks: isCancelled is asked whether to stop, and the others report redirect,
 * progress and outcome.
 */
package com.ixvator.sdk.util;

public interface DownloadListener {
    void onRedirect(String url);

    void onProgress(int percent, int total);

    boolean isCancelled();

    void onCancel();

    void onComplete(String path);

    void onFailed(int code);
}
