/*
 * Title bar that inflates its layout and sends clicks from the back area and the more button to
 * one handler, which passes them on to an optional listener.
 */
package com.sj4399.gamesdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sj4399.gamesdk.internal.ResourceIds.LayoutIds;
import com.sj4399.gamesdk.internal.ResourceIds.ViewIds;

/**
 * 标题栏: 左边返回(action 0), 右边"更多"(action 1, 仅 mode 0 显示)
 */
public class FtnnActionBar extends LinearLayout implements View.OnClickListener {
    private TextView titleText;
    private View leftView;
    private View moreView;
    private OnActionListener actionListener;

    public interface OnActionListener {
        void onAction(int action, View view);
    }

    public FtnnActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated without a parent, so its layout params come from the addView call below.
        View view = LayoutInflater.from(context).inflate(LayoutIds.actionbar, null);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        titleText = (TextView) view.findViewById(ViewIds.actionLeftTxt);
        leftView = view.findViewById(ViewIds.actionbarLeft);
        moreView = view.findViewById(ViewIds.actionbarBtnMore);
        leftView.setOnClickListener(this);
        moreView.setOnClickListener(this);
        // Hidden from the start, so the bar shows no more button until setMode(0) is called.
        moreView.setVisibility(View.GONE);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * @param mode 0: 显示"更多"按钮; 其他: 只有返回
     */
    public void setMode(int mode) {
        moreView.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
    }

    public void setOnActionListener(OnActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Clicks made before a listener is set are dropped.
        if (actionListener == null) {
            return;
        }
        // Any view but moreView, that is the back area, reports action 0.
        actionListener.onAction(v == moreView ? 1 : 0, v);
    }
}
