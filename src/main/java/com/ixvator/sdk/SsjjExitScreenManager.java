/*
 * Builds and shows an exit confirmation dialog that embeds an ad view. One ads view is cached in
 * the static exitScreenView: preLoad creates it on first use or when a different Context is
 * passed, and show always calls preLoad first, so the field is set and matches the caller's
 * context before it is added to the dialog. The dialog's exit button, cancel button and
 * back-cancel are each wrapped in a listener class that receives the caller's
 * OnExitScreenListener.
 */
package com.ixvator.sdk;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixvator.sdk.offers.OffersInitializer;
import com.ixvator.sdk.util.DeviceInfoHelper;
import com.ixvator.sdk.util.ImageCache;
import com.ixvator.sdk.util.ImageSize;

public final class SsjjExitScreenManager {
	/**
	 * Shared across calls and reused while the same Context instance keeps asking for it; replaced
	 * otherwise.
	 */
	static SsjjAdsView exitScreenView = null;

	public static SsjjAdsView getSsjjAdsViewForExitScreen(Context context) {
		OffersInitializer.initialize(context);
		SsjjAdsView ssjjAdView = new ExitScreenAdsView(context);
		ssjjAdView.setAdType(4);
		return ssjjAdView;
	}
	
	/**
	 * 预加载推荐墙，用法同show
	 * 
	 * @param context
	 */
	public static void preLoad(Context context) {
		if (exitScreenView == null) {
			exitScreenView = getSsjjAdsViewForExitScreen(context);
		} else {
			// This compares references, so a different Activity instance, even of the same class,
			// gets a fresh view.
			if (exitScreenView.getContext() != context) {
				exitScreenView = getSsjjAdsViewForExitScreen(context);
			}
		}
	}
	
	/**
	 * 显示退出式推荐墙
	 * 
	 * @param context
	 *            运行Activity
	 */
	public static void show(Context context, final OnExitScreenListener exitScreenListener) {
		show(context, exitScreenListener, "您确定退出么？", "退出", "取消");
	}

	/**
	 * 显示退出式推荐墙
	 * 
	 * @param context
	 *            运行Activity
	 * @param title
	 *            提示信息
	 * @param sureButtonTitle
	 *            “退出”按钮的标题
	 * @param cancelButtonTitle
	 *            “取消”按钮的标题
	 */
	@SuppressLint("NewApi")
	public static void show(Context context,
			final OnExitScreenListener exitScreenListener, String title,
			String sureButtonTitle, String cancelButtonTitle) {
		// This must run before the view is used below, because it guarantees exitScreenView is
		// non-null and bound to this context.
		preLoad(context);

		AlertDialog.Builder builder = null;
		
		// The themed Builder constructor only exists from Honeycomb on; older devices fall back to
		// the default theme.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		else
			builder = new AlertDialog.Builder(context);
			
		// Concatenating with an empty string turns a null argument into the text "null" instead of
		// passing null to the builder.
		builder.setTitle("" + title);
		builder.setPositiveButton("" + sureButtonTitle,
				new PositiveClickListener(exitScreenListener));
		builder.setNegativeButton("" + cancelButtonTitle,
				new NegativeClickListener(exitScreenListener));
		builder.setOnCancelListener(new CancelListener(exitScreenListener));

		ImageCache.readDensity(context);

		FrameLayout screenFulllayout = new FrameLayout(context);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);
		lp.gravity = Gravity.CENTER;
		screenFulllayout.setLayoutParams(lp);
		CancelListener.releaseExitScreenView();
		screenFulllayout.addView(exitScreenView);
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);
			
		ImageSize imageSize = DeviceInfoHelper.getScreenSize(context);
		// landscape screens keep the whole ad visible
		if (imageSize.width > imageSize.height) {
			exitScreenView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			exitScreenView.setScaleTypeListener(new ScaleTypeListener(imageSize));
		}
		
		flp.gravity = Gravity.CENTER;
		exitScreenView.setLayoutParams(flp);
		builder.setView(screenFulllayout);
		
		// The ad view is told to show before the dialog is created and displayed.
		exitScreenView.show();

		AlertDialog mDialog = builder.create();
		mDialog.show();
	}

}
