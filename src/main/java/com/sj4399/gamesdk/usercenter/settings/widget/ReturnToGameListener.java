/*
 * Dialog button listener that reports -300005, dismisses both the owner dialog and the given
 * dialog, and then clears the owner's networkErrorShown flag.
 */
package com.sj4399.gamesdk.usercenter.settings.widget;

import android.app.Dialog;
import android.content.DialogInterface;

class ReturnToGameListener implements DialogInterface.OnClickListener {
    final BaseDialog owner;

    private final Dialog dialog;
    ReturnToGameListener(BaseDialog owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dlg, int which) {
        // 返回游戏
        owner.callback.onSettingsEvent(-300005);
        owner.dismiss();
        dialog.dismiss();
        owner.networkErrorShown = false;
    }
}
