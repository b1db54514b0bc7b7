package com.sj4399.autoupdate.widget;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final UpdateDialog dialog;
    private final String param;
    private final TipDialog tip;

    CancelClickListener(UpdateDialog dialog, String param, TipDialog tip) {
        this.dialog = dialog;
        this.param = param;
        this.tip = tip;
    }

    @Override
    public void onClick(View v) {
        if (param.equals("netshow")) {
            dialog.callback.onProgress(90006);
            //从信息 继续下载回到对话框
            dialog.show();
        } else if (param.equals("exitshow")) {
            dialog.dismiss();
            dialog.callback.onProgress(90007);
        } else if (param.equals("errorDown")) {

            dialog.dismiss();//收起对话框
            dialog.callback.onProgress(90013);

        } else if (param.equals("updateError")) {
            //更新错误后显示
            dialog.callback.onProgress(90008);
        }

        tip.dismiss();
    }
}
