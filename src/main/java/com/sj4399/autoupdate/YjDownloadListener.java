/*
 * Callbacks for a download's lifecycle: its start, progress percentage, finished file path and
 * error code.
 */
package com.sj4399.autoupdate;

public abstract interface YjDownloadListener
{
  public abstract void onDownloadError(int errorCode);
  
  public abstract void onDownloadFinished(String filePath);
  
  public abstract void onDownloadProgress(int percent);
  
  public abstract void onDownloadStart();
}
