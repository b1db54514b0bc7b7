// Stand-in for the ad service's ad view (ads SDK com.ixvator.sdk, not in the repo): the real view fetches
// an ad of the given type from the ad server; this one shows the app's icon as the ad.
package com.ixvator.sdk;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class SsjjAdsView extends FrameLayout {
	private final ImageView image;

	public SsjjAdsView(Context context) {
		super(context);
		image = new ImageView(context);
		addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setAdType(int adType) {
	}

	public void setScaleType(ImageView.ScaleType scaleType) {
		image.setScaleType(scaleType);
	}

	public void setScaleTypeListener(ScaleTypeListener listener) {
	}

	public void show() {
		image.setImageDrawable(getContext().getApplicationInfo().loadIcon(getContext().getPackageManager()));
	}
}
