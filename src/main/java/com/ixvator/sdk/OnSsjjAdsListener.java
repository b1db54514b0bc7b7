/*
 * The caller implements these, and SsjjPauseScreenManager.show reports onShow and later onDismiss
 * through them.
 */
package com.ixvator.sdk;

/**
 * 插屏广告（暂停页）回调
 */
public interface OnSsjjAdsListener {
	void onShow();

	void onShowFailed();

	void onDismiss();
}
