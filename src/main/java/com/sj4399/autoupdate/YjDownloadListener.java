package com.sj4399.autoupdate;

public abstract interface YjDownloadListener
{
  public abstract void onDownloadError(int paramInt);
  
  public abstract void onDownloadFinished(String paramString);
  
  public abstract void onDownloadProgress(int paramInt);
  
  public abstract void onDownloadStart();
}
