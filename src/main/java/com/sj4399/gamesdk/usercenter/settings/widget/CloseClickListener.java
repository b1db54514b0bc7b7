/*
 * Close-button listener that dismisses the owner dialog first, then reports -300005 through the
 * owner's settings callback.
 */
package com.sj4399.gamesdk.usercenter.settings.widget;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final BaseDialog owner;

    CloseClickListener(BaseDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
        // 返回游戏
        owner.callback.onSettingsEvent(-300005);
    }
}
