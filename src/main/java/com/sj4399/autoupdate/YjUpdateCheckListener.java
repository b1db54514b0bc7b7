/*
 * Callback that receives an integer status when an update check completes.
 */
package com.sj4399.autoupdate;

public abstract interface YjUpdateCheckListener
{
  public abstract void onComplete(int status);
}
