/*
 * Turns resource names into integer ids for layouts, strings, drawables and view ids through
 * Resources.getIdentifier. The app's Resources and package name are fetched lazily from the SDK
 * context and cached in static fields, so that context must exist before the first lookup.
 */
package com.sj4399.gamesdk.internal;

import android.content.res.Resources;

import com.sj4399.gamesdk.FtnnGameSDK;

public class ResourceLookup {

    private static Resources customResources;
    private static Resources resources;
    private static String packageName;

    /**
     * Custom resources, when set, take priority, but the package name still comes from the SDK
     * context; getIdentifier returns 0 for an unknown name.
     */
    private static final int getResourceId(String name, String fileType) {
        if (customResources != null) {
            return customResources.getIdentifier(name, fileType, getAppPackageName());
        }
        return getAppResources().getIdentifier(name, fileType, getAppPackageName());
    }

    private static final Resources getAppResources() {
        if (resources == null) {
            resources = FtnnGameSDK.getContext().getResources();
        }
        return resources;
    }

    /**
     * Passing null restores lookup through the app's own resources.
     */
    public static void setCustomResources(Resources res) {
        customResources = res;
    }

    public static final int getLayoutId(String name) {
        return getResourceId(name, "layout");
    }

    public static final int getStringId(String name) {
        return getResourceId(name, "string");
    }

    public static final int getDrawableId(String name) {
        return getResourceId(name, "drawable");
    }

    public static final int getViewId(String name) {
        return getResourceId(name, "id");
    }

    private static final String getAppPackageName() {
        if (packageName == null) {
            packageName = FtnnGameSDK.getContext().getPackageName();
        }
        return packageName;
    }


}
