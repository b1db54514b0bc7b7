/*
 * Footer whose inflated content shows one of three states and whose bottom margin serves as the
 * pull distance. PtrListView reads and writes that margin during drags, and calls show or hide
 * when pull loading is switched.
 */
package com.sj4399.gamesdk.widget.xlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sj4399.gamesdk.internal.ResourceIds.LayoutIds;
import com.sj4399.gamesdk.internal.ResourceIds.StringIds;
import com.sj4399.gamesdk.internal.ResourceIds.ViewIds;

/**
 * 上拉加载更多的底部
 */
public class XFooterView extends LinearLayout {
    /**
     * States set by PtrListView: the normal hint, the ready hint with the arrow flipped, or
     * loading with only the progress bar shown.
     */
    static final int STATE_NORMAL = 0;
    static final int STATE_READY = 1;
    static final int STATE_LOADING = 2;

    private View content;
    private View arrowView;
    private View progressBar;
    private TextView hintText;

    public XFooterView(Context context) {
        super(context);
        content = LayoutInflater.from(context).inflate(LayoutIds.listFooter, null);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        arrowView = content.findViewById(ViewIds.footerArrow);
        progressBar = content.findViewById(ViewIds.footerProgressbar);
        hintText = (TextView) content.findViewById(ViewIds.footerHintText);
        setState(STATE_NORMAL);
    }

    void setState(int state) {
        // Loading swaps the hint and arrow for the progress bar; the hint text still changes, to
        // the normal string.
        progressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        hintText.setVisibility(state == STATE_LOADING ? View.GONE : View.VISIBLE);
        arrowView.setVisibility(state == STATE_LOADING ? View.GONE : View.VISIBLE);
        arrowView.setRotation(state == STATE_READY ? 180F : 0F);
        hintText.setText(state == STATE_READY ? StringIds.footerHintLoadReady : StringIds.footerHintLoadNormal);
    }

    void setBottomMargin(int height) {
        LayoutParams lp = (LayoutParams) content.getLayoutParams();
        // Negative margins are clamped to 0, so a drag that reverses too far leaves the footer
        // flush.
        lp.bottomMargin = height < 0 ? 0 : height;
        content.setLayoutParams(lp);
    }

    int getBottomMargin() {
        return ((LayoutParams) content.getLayoutParams()).bottomMargin;
    }

    /**
     * 没有更多数据时收起底部
     */
    void hide() {
        LayoutParams lp = (LayoutParams) content.getLayoutParams();
        // A height of 0 collapses the content but keeps the footer row in the list.
        lp.height = 0;
        content.setLayoutParams(lp);
    }

    void show() {
        LayoutParams lp = (LayoutParams) content.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        content.setLayoutParams(lp);
    }
}
