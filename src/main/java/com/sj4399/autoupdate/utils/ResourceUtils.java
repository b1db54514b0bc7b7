package com.sj4399.autoupdate.utils;

import android.content.res.Resources;

import com.sj4399.autoupdate.YjUpdateApi;

public class ResourceUtils {

	public static final int getDrawableId(String s) {
		return getResourceId(s, "drawable");
	}

	private static final int getResourceId(String name, String type) {
		return (drawableResources == null) ? getAppResources()
				.getIdentifier(name, type, getPackageName2()) : drawableResources
				.getIdentifier(name, type, getPackageName2());
	}

	private static Resources drawableResources;
	private static Resources appResources;
	private static String packageName;

	private static final Resources getAppResources() {
		if (appResources == null)
			appResources = (YjUpdateApi.getContext()).getResources();
		return appResources;
	}

	public static final int getIdResId(String s) {
		return getResourceId(s, "id");
	}

	private static final String getPackageName2() {
		if (packageName == null)
			packageName = (YjUpdateApi.getContext()).getPackageName();
		return packageName;
	}

	public static final int getLayoutId(String s) {
		return getResourceId(s, "layout");
	}

	public static final int getStyleId(String s) {
		return getResourceId(s, "style");
	}
}
