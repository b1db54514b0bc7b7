/*
 * Builds a non-cancelable confirm/cancel prompt on a fixed layout, 280 dp wide with default
 * height. Callers first store the title, the message or custom view, and the button texts with
 * listeners through the setters. They then call updateViews to copy these into the inflated
 * layout. Values set after updateViews do not appear until it runs again.
 */
package com.sj4399.autoupdate.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sj4399.autoupdate.utils.ResourceUtils;

/**
 * 二次更新提示框
 *
 */

@SuppressWarnings("unused")
public class TipDialog extends ScaledDialog {


    private String title;
    private String message;
    private String confirmText;
    private String cancelText;
    private View contentView;
    //取消、确定按钮监听
    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;

    private Context context;

    public TipDialog(Context context) {
        // The superclass constructor inflates the layout, so findViewById works from here on; a
        // height of 0 keeps the default height.
        super(context, ResourceUtils.getLayoutId("yj_update_tip"), ResourceUtils.getStyleId("yj_theme_dialog"), 280, 0);
        this.context = context;
        // Back presses and outside touches do not close the dialog, so a button listener or other
        // code has to dismiss it.
        setCancelable(false);
    }

    /*
     * 将设置的标题、按钮和内容填充到布局中
     */
    public void updateViews() {
        ((TextView) this.findViewById(ResourceUtils.getIdResId("yj_update_dlg_title"))).setText(title);
        //判断确定按钮被设置
        if (confirmText != null) {
            ((Button) this.findViewById(ResourceUtils.getIdResId("yj_update_dlg_btn_confirm"))).setText(confirmText);
            if (confirmListener != null) {
                ((Button) this.findViewById(ResourceUtils.getIdResId("yj_update_dlg_btn_confirm"))).setOnClickListener(confirmListener);
            }
        } else {//如果不设置确定按钮,则将确定按钮去除
            // A null button text hides the button with GONE, so it takes no space. A text with a
            // null listener leaves the button's click handling unchanged.
            this.findViewById(ResourceUtils.getIdResId("yj_update_dlg_btn_confirm")).setVisibility(View.GONE);
        }
        //判断取消按钮被设置
        if (cancelText != null) {
            ((Button) this.findViewById(ResourceUtils.getIdResId("yj_update_dlg_btn_cancel"))).setText(cancelText);
            if (cancelListener != null) {
                ((Button) this.findViewById(ResourceUtils.getIdResId("yj_update_dlg_btn_cancel"))).setOnClickListener(cancelListener);
            }
        } else {
            this.findViewById(ResourceUtils.getIdResId("yj_update_dlg_btn_cancel")).setVisibility(View.GONE);
        }
        //显示提示内容
        if (message != null) {
            ((TextView) this.findViewById(ResourceUtils.getIdResId("yj_update_dlg_message"))).setText(message);
        } else if (contentView != null) {
            // 如果当前的message为空，则添加View到内容布局上..
            ((LinearLayout) this.findViewById(ResourceUtils.getIdResId("yj_update_dlg_content"))).removeAllViews();
            ((LinearLayout) this.findViewById(ResourceUtils.getIdResId("yj_update_dlg_content"))).addView(contentView);
        }
    }

    /**
     * 设置信息内容
     *
     * @param message
     */
    public void setMessage(String message) {
        // A non-null message takes precedence over a view given to setContentView; the content
        // area is replaced only when the message is null.
        this.message = message;
    }

    /**
     * 设置确定按钮的文字
     *
     * @param confirmButtonText
     * @param confirmListener
     */
    public void setConfirmButton(String confirmButtonText,
                                 View.OnClickListener confirmListener) {
        this.confirmText = confirmButtonText;
        this.confirmListener = confirmListener;
    }

    /**
     * 设置标题内容
     *
     * @param title
     */
    public void setTitleText(String title) {
        this.title = title;
    }

    /**
     * 设置取消按钮的文字
     *
     * @param cancelText
     * @param listener
     */
    public void setCancelButton(String cancelText,
                                View.OnClickListener listener) {
        this.cancelText = cancelText;
        this.cancelListener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


    @Override
    public void setContentView(View contentView) {
        // Overrides the Dialog method so a custom view is only stored, not installed as the whole
        // window content; updateViews later puts it inside the content area. The layout set by the
        // constructor uses the int overload and is not affected.
        this.contentView = contentView;
    }


    @Override
    public void setTitle(int titleId) {
        // Resolves the string resource at once, replacing any title given to setTitleText; it
        // appears only after updateViews.
        this.title = (String) context.getText(titleId);
    }
}
