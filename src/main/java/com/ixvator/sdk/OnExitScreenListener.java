/*
 * Exit dialog callbacks: onExit follows the positive button; onCancel follows the negative button
 * or a cancel.
 */
package com.ixvator.sdk;

/**
 * 退出式推荐墙回调
 */
public interface OnExitScreenListener {
	void onExit();

	void onCancel();
}
