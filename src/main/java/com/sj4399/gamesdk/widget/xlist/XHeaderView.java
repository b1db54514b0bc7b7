/*
 * Header whose visible height is the height in its container's layout params; it starts at 0 and
 * PtrListView sets it while dragging. setState swaps the arrow, progress bar and hint text among
 * three states.
 */
package com.sj4399.gamesdk.widget.xlist;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sj4399.gamesdk.internal.ResourceIds.LayoutIds;
import com.sj4399.gamesdk.internal.ResourceIds.StringIds;
import com.sj4399.gamesdk.internal.ResourceIds.ViewIds;

/**
 * 下拉刷新的头部: 可见高度随手指变化
 */
public class XHeaderView extends LinearLayout {
    static final int STATE_NORMAL = 0;
    static final int STATE_READY = 1;
    static final int STATE_REFRESHING = 2;

    private View container;
    private View content;
    private View arrowView;
    private View progressBar;
    private TextView hintText;
    /**
     * Starts as normal, so setState(STATE_NORMAL) before any other change does nothing.
     */
    private int state = STATE_NORMAL;

    public XHeaderView(Context context) {
        super(context);
        container = LayoutInflater.from(context).inflate(LayoutIds.listHeader, null);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        setGravity(Gravity.BOTTOM);

        content = container.findViewById(ViewIds.headerContent);
        arrowView = container.findViewById(ViewIds.headerArrow);
        progressBar = container.findViewById(ViewIds.headerProgressbar);
        hintText = (TextView) container.findViewById(ViewIds.headerHintText);
        progressBar.setVisibility(View.INVISIBLE);
    }

    void setState(int state) {
        // A call with the current state is ignored, so the call PtrListView makes on each move
        // doesn't reset the views every time.
        if (state == this.state) {
            return;
        }
        arrowView.setVisibility(state == STATE_REFRESHING ? View.INVISIBLE : View.VISIBLE);
        progressBar.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.INVISIBLE);
        // Ready turns the arrow 180 degrees; normal and refreshing turn it back.
        arrowView.setRotation(state == STATE_READY ? 180F : 0F);
        switch (state) {
            case STATE_READY:
                hintText.setText(StringIds.headerHintRefreshReady);
                break;
            case STATE_REFRESHING:
                hintText.setText(StringIds.headerHintRefreshLoading);
                break;
            default:
                hintText.setText(StringIds.headerHintRefreshNormal);
                break;
        }
        this.state = state;
    }

    void setVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        // Negative heights are clamped to 0, so a fast upward drag can't invert the header.
        lp.height = height < 0 ? 0 : height;
        container.setLayoutParams(lp);
    }

    int getVisibleHeight() {
        // Reads the layout param, not the measured height, so it returns the last value set even
        // before layout runs.
        return container.getLayoutParams().height;
    }

    /**
     * 头部内容的完整高度, 超过它松手即刷新
     */
    int getContentHeight() {
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        // A fixed positive height in the layout params is used as is; otherwise the content is
        // measured with no limit, which covers WRAP_CONTENT and MATCH_PARENT, both negative
        // constants.
        if (lp != null && lp.height > 0) {
            return lp.height;
        }
        content.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return content.getMeasuredHeight();
    }
}
