/*
 * A static entry point for app update checks. init stores the context and creates an
 * UpdateManager. The listeners are kept in static fields and handed to the manager on each check.
 * update and forceUpdate differ only in the force flag they set before sharing checkUpdate, which
 * starts a check only when neither a check nor a download is running and otherwise shows a toast.
 * Calls made before init only log an error.
 */
package com.sj4399.autoupdate;

import android.content.Context;
import android.util.Log;

import com.sj4399.autoupdate.utils.UpdateDialogs;
import com.sj4399.autoupdate.utils.UpdateUtils;

public class YjUpdateApi
{
  private static Context context;
  private static boolean debugFlag = false;
  private static YjDialogButtonListener dialogButtonListener;
  private static YjDownloadListener downloadListener;
  /**
   * Passed to the manager as its dialog mode: true for forceUpdate, false for update.
   */
  private static boolean forceUpdateFlag = false;
  private static UpdateManager updater;
  private static YjUpdateCheckListener updateCheckListener;

  YjUpdateApi()
  {
  }

  public static Context getContext()
  {
    return context;
  }

  /**
   * The returned object only exposes instance methods; all state lives in static fields, so every
   * instance shares it.
   */
  public static YjUpdateApi getInstance()
  {
    return UpdateApiHolder.api;
  }

  public static boolean isDebug()
  {
    return debugFlag;
  }

  public static void setDialogButtonListener(YjDialogButtonListener listener)
  {
    dialogButtonListener = listener;
  }

  public static void setDownloadListener(YjDownloadListener listener)
  {
    downloadListener = listener;
  }

  public static void setUpdateCheckListener(YjUpdateCheckListener listener)
  {
    updateCheckListener = listener;
  }

  private void checkUpdate(boolean notificationMode)
  {
    if (context == null)
    {
      Log.e("YjUpdateApi", "请先初始化YjUpdateApi.init(context)方法.");
    }
    else
    {
      UpdateUtils.logInfo("---执行checkUpdate--");
      // The in-progress flag is set before the check starts, so a repeat call during it gets the
      // "fetching version" toast instead of a second check.
      if ((!UpdateUtils.isUpdateInProgress()) && (!UpdateUtils.isDownloadInProgress()))
      {
        UpdateUtils.setUpdateInProgress(true);
        // A listener is passed to the manager only when it is non-null, so a null here leaves the
        // listener the manager already had in place.
        if (updateCheckListener != null)
          updater.setUpdateCheckListener(updateCheckListener);
        if (downloadListener != null)
          updater.setDownloadListener(downloadListener);
        if (dialogButtonListener != null)
          updater.setDialogButtonListener(dialogButtonListener);
        updater.setNotificationMode(notificationMode);
        updater.setDialogMode(forceUpdateFlag);
        updater.checkUpdate();
      }
      else if (UpdateUtils.isUpdateInProgress())
      {
        UpdateDialogs.showToast(context, "正在获取版本信息");
      }
      else if (UpdateUtils.isDownloadInProgress())
      {
        UpdateDialogs.showToast(context, "正在下载，请稍后");
      }
    }
  }

  public void forceUpdate(boolean notificationMode)
  {
    forceUpdateFlag = true;
    checkUpdate(notificationMode);
  }

  public void init(Context context)
  {
    YjUpdateApi.context = context;
    // Each call replaces the manager, so listeners are handed again to the new one at the next
    // check.
    updater = new UpdateManager(context);
  }

  public void setDebug(boolean debug)
  {
    debugFlag = debug;
  }

  public void update(boolean notificationMode)
  {
    forceUpdateFlag = false;
    checkUpdate(notificationMode);
  }
}
