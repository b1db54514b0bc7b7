package com.sj4399.autoupdate.widget;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final UpdateDialog dialog;
    private final String param;
    private final TipDialog tip;

    ConfirmClickListener(UpdateDialog dialog, String param, TipDialog tip) {
        this.dialog = dialog;
        this.param = param;
        this.tip = tip;
    }

    @Override
    public void onClick(View v) {
        if (param.equals("netshow")) {
            dialog.dismiss();
            dialog.callback.onProgress(90007);
        } else if (param.equals("exitshow")) {
            dialog.callback.onProgress(90016);
            dialog.show();
        }
        tip.dismiss();
    }
}
