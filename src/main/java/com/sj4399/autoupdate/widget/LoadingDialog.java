/*
 * Shows a small centered dialog with an indeterminate spinner above a line of message text, all
 * built in code. Callers set the message, then show the dialog. onCreate runs buildLayout, which
 * reads the message once and installs the views. It then sizes the window to 230 by 160 dp with a
 * background drawable.
 */
package com.sj4399.autoupdate.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sj4399.autoupdate.utils.ResourceUtils;

/**
 * 异步加载提示框
 *
 */

public class LoadingDialog extends Dialog {
    /**
     * Read only when the layout is built, so changes after the first show do not reach the visible
     * text.
     */
    private CharSequence message;
    private LinearLayout layout;

    public LoadingDialog(Context context) {
        super(context);
    }

    private float getDensity(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.density;
    }

    private void buildLayout() {
        layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // Has to come before setContentView, since window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        layout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setGravity(Gravity.CENTER);

        FrameLayout.LayoutParams loadingContent = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ProgressBar loadingProgress = new ProgressBar(getContext());
        loadingProgress.setLayoutParams(loadingContent);
        loadingProgress.setIndeterminateDrawable(getContext().getResources().getDrawable(ResourceUtils.getDrawableId("yj_progressbar_custom")));
        layout.addView(loadingProgress);
        TextView textview = new TextView(getContext());
        textview.setText(message);
        FrameLayout.LayoutParams textviewContent = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 20 top padding is in pixels, not dp, so the gap looks smaller on denser screens.
        textview.setPadding(0,20,0,0);
        textview.setLayoutParams(textviewContent);
        textview.setGravity(Gravity.CENTER);
        textview.setTextSize(16);
        textview.setTextColor(Color.BLACK);
        layout.addView(textview);
        setContentView(layout);
        setWindowSize(getContext(), 230, 160);
    }


    private void setWindowSize(Context context, int widthDp, int heightDp) {
        /**设置窗口大小**/
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // 设置背景
        window.setBackgroundDrawableResource(ResourceUtils.getDrawableId("yj_dialog_bg"));
        float density = getDensity(context);
        // Adding 0.5 before the cast rounds to the nearest pixel: 230 dp at density 1.5 gives
        // 345.5, stored as 345, and 160 dp gives exactly 240.
        lp.width = (int) (widthDp * density + .5f);
        lp.height = (int) (heightDp * density + .5f);
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    /**
     * Must be called before the dialog is first shown; see the message field.
     */
    public void setMessage(CharSequence message) {
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        buildLayout();
    }

}
