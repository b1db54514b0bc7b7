/*
 * Creates a themed dialog from a layout resource and fixes its window size in dp, converted to
 * pixels with the screen density.
 */
package com.sj4399.autoupdate.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

/**
 * 自定义缩放Dialog
 *
 */

@SuppressWarnings("unused")
public class ScaledDialog extends Dialog {

    private static int BASE_WIDTH_DP = 160;
    private static int BASE_HEIGHT_DP = 120;

    public ScaledDialog(Context context, int contentLayout, int theme, int widthDp, int heightDp) {
        super(context, theme);
        this.setContentView(contentLayout);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        float density = getDensity(context);

        // A zero size leaves that dimension at the window's default. The product is truncated, so
        // 280 dp at density 1.5 gives 420 pixels and at 1.33 gives 372.
        if (widthDp != 0) {
            lp.width = (int) (widthDp * density);
        }
        if (heightDp != 0) {
            lp.height = (int) (heightDp * density);
        }
        window.setAttributes(lp);
    }

    private float getDensity(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.density;
    }

    @Override
    public void show() {
        super.show();
    }
}
