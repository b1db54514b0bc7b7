/*
 * Handles the tip dialog button built with the cancel text by picking a branch from the action
 * string. Each branch resumes or closes the update dialog and reports a numeric code to its
 * callback, and the tip is dismissed in every case.
 */
package com.sj4399.autoupdate.widget;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final UpdateDialog dialog;
    private final String action;
    private final TipDialog tip;

    CancelClickListener(UpdateDialog dialog, String action, TipDialog tip) {
        this.dialog = dialog;
        this.action = action;
        this.tip = tip;
    }

    @Override
    public void onClick(View v) {
        // An action that matches no branch falls through and only closes the tip.
        if (action.equals("netshow")) {
            dialog.callback.onProgress(90006);
            //从信息 继续下载回到对话框
            dialog.show();
        } else if (action.equals("exitshow")) {
            dialog.dismiss();
            dialog.callback.onProgress(90007);
        } else if (action.equals("errorDown")) {

            dialog.dismiss();//收起对话框
            dialog.callback.onProgress(90013);

        } else if (action.equals("updateError")) {
            //更新错误后显示
            dialog.callback.onProgress(90008);
        }

        tip.dismiss();
    }
}
