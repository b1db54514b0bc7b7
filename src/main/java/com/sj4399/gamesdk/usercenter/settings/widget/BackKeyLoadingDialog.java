/*
 * Loading dialog whose back key works through the owner's web view. If the view has history, it
 * stops loading and closes only this dialog. If not, it reports -300005, drops the web view and
 * closes the owner.
 */
package com.sj4399.gamesdk.usercenter.settings.widget;

import android.content.Context;
import android.view.KeyEvent;

import com.sj4399.autoupdate.widget.LoadingDialog;

class BackKeyLoadingDialog extends LoadingDialog {
    final BaseDialog owner;

    BackKeyLoadingDialog(BaseDialog dialog, Context context) {
        super(context);
        owner = dialog;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && owner.webView.canGoBack()) {
            if (owner.webView != null) {
                owner.webView.stopLoading();
            }
            dismiss();
        } else if (keyCode == KeyEvent.KEYCODE_BACK && (!owner.webView.canGoBack())) {
            // 返回游戏
            owner.callback.onSettingsEvent(-300005);
            if (owner.webView != null) {
                owner.webView.stopLoading();
                // Clearing the reference after stopping lets the later null checks skip the
                // stopped view.
                owner.webView = null;
            }
            owner.dismiss();
        } else if (KeyEvent.KEYCODE_SEARCH == keyCode) {
            //点击search键是返回true，表示不再向后传递事件，屏蔽点击search键
        } else {
            return super.onKeyDown(keyCode, event);
        }

        // Returning true marks the key as handled, so the base dialog's key handling never runs
        // for these branches.
        return true;
    }
}
