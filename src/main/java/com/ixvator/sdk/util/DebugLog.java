package com.ixvator.sdk.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public final class DebugLog {
    private static boolean infoLogEnabled = false;
    private static boolean toastEnabled = false;

    public static void showToast(Context paramContext, String paramString) {
        if (toastEnabled) {
            Toast.makeText(paramContext, paramString, 0).show();
            Log.i("toast", paramString);
        }
    }

    public static void logVerbose(String paramString1, String paramString2) {
        if (toastEnabled)
            Log.i(paramString1, paramString2);
    }

    public static void logInfo(String paramString1, String paramString2) {
        if (infoLogEnabled)
            Log.i(paramString1, paramString2);
    }
}
