/*
 * Routes clicks on the dialog's confirm and cancel buttons to the dialog's callback as numeric
 * progress codes; clicks on any other button are ignored.
 */
package com.sj4399.autoupdate.widget;

import android.view.View;
import android.widget.Button;

import com.sj4399.autoupdate.utils.ResourceUtils;

class ButtonClickListener implements View.OnClickListener {
    final UpdateDialog dialog;

    ButtonClickListener(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Button button = (Button) v;
        // Ids are looked up by resource name on each click; a null callback makes the click do
        // nothing.
        if (ResourceUtils.getIdResId("yj_dlg_sure") == button.getId()) {
            if (dialog.callback != null) {
                dialog.callback.onProgress(90006);
            }
        } else if (ResourceUtils.getIdResId("yj_dlg_cancel") == button.getId()) {
            if (dialog.callback != null) {
                dialog.callback.onProgress(90007);
            }
        }

    }
}
