/*
 * Shows the update flow's toasts and non-cancelable TipDialog prompts. showDialog adds a button
 * only when its text is non-null and pairs it with a listener that carries that button's result
 * code. The retry prompt maps "give up" to 90007 and "download again" to 90008. The single-button
 * error dialog passes null cancel text, so only the confirm button appears, carrying the caller's
 * code.
 */
package com.sj4399.autoupdate.utils;

import android.content.Context;
import android.widget.Toast;

import com.sj4399.autoupdate.callback.ProgressListener;
import com.sj4399.autoupdate.widget.TipDialog;

public class UpdateDialogs {

  public static synchronized void showNetworkError(Context context) {
    showToast(context, "网络异常,请检查网络");
  }

  public static void showErrorDialog(Context context, ProgressListener listener) {
    showDialog(context, "版本更新失败,是否重新下载?", "放弃", "重新下载", listener,
        90007, 90008);
  }

  public static synchronized void showToast(final Context context, final String text) {
    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
  }

  public static void showErrorDialog(Context context, String message,
                                       ProgressListener listener, int resultCode) {

    // The cancel code 0 is never used, because the null cancel text suppresses that button.
    showDialog(context, message, null, "确定", listener, 0, resultCode);

  }

  public static void showDialog(Context context, String message, String cancelText,
                                String confirmText, ProgressListener listener, int cancelResultCode,
                                int confirmResultCode) {
    final TipDialog dialog = new TipDialog(context);

    dialog.setTitleText("更新提示");
    dialog.setMessage(message);
    // The dialog is made non-cancelable so the user answers through one of its buttons.
    dialog.setCancelable(false);

    if (cancelText != null) {
      dialog.setCancelButton(cancelText, new DialogCancelListener(listener, cancelResultCode,
          dialog));
    }

    if (confirmText != null) {
      dialog.setConfirmButton(confirmText, new DialogConfirmListener(listener, confirmResultCode,
          dialog));
    }

    dialog.updateViews();
    dialog.show();

  }

}
