// Stand-in for the ad service's exit-screen ad view (ads SDK com.ixvator.sdk, not in the repo).
package com.ixvator.sdk;

import android.content.Context;

public class ExitScreenAdsView extends SsjjAdsView {
	public ExitScreenAdsView(Context context) {
		super(context);
	}
}
