/*
 * Resolves resource ids from a name and a type string through Resources.getIdentifier, which
 * returns 0 when nothing matches. The app Resources and package name are fetched lazily from
 * YjUpdateApi.getContext() and cached in static fields, so that context must be available on the
 * first call. When drawableResources is non-null, it is used for every type, not just drawables.
 */
package com.sj4399.autoupdate.utils;

import android.content.res.Resources;

import com.sj4399.autoupdate.YjUpdateApi;

public class ResourceUtils {

	public static final int getDrawableId(String name) {
		return getResourceId(name, "drawable");
	}

	private static final int getResourceId(String name, String type) {
		return (drawableResources == null) ? getAppResources()
				.getIdentifier(name, type, getPackageName()) : drawableResources
				.getIdentifier(name, type, getPackageName());
	}

	private static Resources drawableResources;
	private static Resources appResources;
	private static String packageName;

	private static final Resources getAppResources() {
		if (appResources == null)
			appResources = (YjUpdateApi.getContext()).getResources();
		return appResources;
	}

	public static final int getIdResId(String name) {
		return getResourceId(name, "id");
	}

	private static final String getPackageName() {
		if (packageName == null)
			packageName = (YjUpdateApi.getContext()).getPackageName();
		return packageName;
	}

	public static final int getLayoutId(String name) {
		return getResourceId(name, "layout");
	}

	public static final int getStyleId(String name) {
		return getResourceId(name, "style");
	}
}
