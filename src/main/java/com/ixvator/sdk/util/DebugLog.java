/*
 * Gates Android toasts and info logging behind two static flags that start as false, so each call
 * does nothing unless its flag has been switched on.
 */
package com.ixvator.sdk.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public final class DebugLog {
    private static boolean infoLogEnabled = false;
    private static boolean toastEnabled = false;

    public static void showToast(Context context, String text) {
        if (toastEnabled) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            Log.i("toast", text);
        }
    }

    public static void logVerbose(String tag, String message) {
        // Checks toastEnabled, not infoLogEnabled, so verbose output follows the toast switch.
        if (toastEnabled)
            Log.i(tag, message);
    }

    public static void logInfo(String tag, String message) {
        if (infoLogEnabled)
            Log.i(tag, message);
    }
}
