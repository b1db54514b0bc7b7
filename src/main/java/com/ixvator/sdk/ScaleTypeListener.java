/*
 * Carries one screen size in a package-visible final field that the constructor sets once.
 */
package com.ixvator.sdk;

import com.ixvator.sdk.util.ImageSize;

/**
 * 横屏时告诉广告视图屏幕尺寸，使广告完整显示
 */
public class ScaleTypeListener {
	final ImageSize screenSize;

	public ScaleTypeListener(ImageSize screenSize) {
		this.screenSize = screenSize;
	}
}
