/*
 * Callback receiving one integer value per onProgress call.
 */
package com.sj4399.autoupdate.callback;

public interface ProgressListener {
    public void onProgress(int action);
}
