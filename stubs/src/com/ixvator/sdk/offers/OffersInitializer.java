// Stand-in for the ad service's start-up (ads SDK com.ixvator.sdk, not in the repo): it only prepares
// the SDK's own image cache.
package com.ixvator.sdk.offers;

import android.content.Context;

import com.ixvator.sdk.util.ImageCache;

public final class OffersInitializer {
	public static void initialize(Context context) {
		ImageCache.init(context);
	}
}
