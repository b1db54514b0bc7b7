/*
 * Reads the current display's pixel width and height from the context's resources and returns them
 * as an ImageSize.
 */
package com.ixvator.sdk.util;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DeviceInfoHelper {
    public static ImageSize getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new ImageSize(metrics.widthPixels, metrics.heightPixels);
    }
}
