/*
 * ListView that adds an XHeaderView and an XFooterView and drives them from raw touch moves.
 * Pulling down at the top grows the header, and a release past its content height starts a
 * refresh. Pulling up at the bottom grows the footer's margin; a release past 50 px, a tap on the
 * footer or, when enabled, a stop at the last row starts a load. pullRefreshing and pullLoading
 * block repeat callbacks until stopRefresh or stopLoadMore is called.
 */
package com.sj4399.gamesdk.widget.xlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 下拉刷新 / 上拉(或滚到底部自动)加载更多的ListView
 */
public class PtrListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * Finger travel is divided by this, so a 90 px drag moves the header or footer by 50 px.
     */
    private static final float OFFSET_RADIO = 1.8F;
    /**
     * Footer bottom margin in px above which a release loads more.
     */
    private static final int PULL_LOAD_MORE_DELTA = 50;

    private XHeaderView header;
    private XFooterView footer;
    private OnScrollListener scrollListener;
    private OnLoadListener loadListener;
    private boolean enablePullRefresh = true;
    private boolean enablePullLoad = true;
    private boolean enableAutoLoad = false;
    private boolean pullRefreshing = false;
    private boolean pullLoading = false;
    /**
     * -1 means no gesture is being tracked; the next event re-seeds it.
     */
    private float lastY = -1;

    public interface OnLoadListener {
        void onRefresh();

        void onLoadMore();
    }

    public PtrListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The list registers itself with the superclass; the overridden setOnScrollListener only
        // stores an outer listener, and events are forwarded to it.
        super.setOnScrollListener(this);
        header = new XHeaderView(context);
        addHeaderView(header, null, false);
        footer = new XFooterView(context);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(footer, null, false);
    }

    public void setPullRefreshEnable(boolean enable) {
        enablePullRefresh = enable;
        header.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        enablePullLoad = enable;
        if (enable) {
            footer.show();
            footer.setState(XFooterView.STATE_NORMAL);
        } else {
            footer.hide();
        }
    }

    public void setAutoLoadEnable(boolean enable) {
        enableAutoLoad = enable;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        loadListener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    /**
     * 展开头部并开始刷新(首次加载)
     */
    public void autoRefresh() {
        header.setVisibleHeight(header.getContentHeight());
        // Cleared so that startRefresh's guard passes and onRefresh fires again, even while a
        // refresh is already running.
        pullRefreshing = false;
        startRefresh();
    }

    public void stopRefresh() {
        if (pullRefreshing) {
            pullRefreshing = false;
            header.setState(XHeaderView.STATE_NORMAL);
            resetHeaderHeight();
        }
    }

    public void stopLoadMore() {
        if (pullLoading) {
            pullLoading = false;
            footer.setState(XFooterView.STATE_NORMAL);
        }
    }

    private void startRefresh() {
        if (pullRefreshing) {
            return;
        }
        pullRefreshing = true;
        header.setState(XHeaderView.STATE_REFRESHING);
        if (loadListener != null) {
            loadListener.onRefresh();
        }
    }

    private void startLoadMore() {
        if (!enablePullLoad || pullLoading) {
            return;
        }
        pullLoading = true;
        footer.setState(XFooterView.STATE_LOADING);
        if (loadListener != null) {
            loadListener.onLoadMore();
        }
    }

    private void updateHeaderHeight(float delta) {
        // The delta is truncated, so a 1.5 px move (0.83 after scaling) adds nothing.
        header.setVisibleHeight((int) delta + header.getVisibleHeight());
        if (!pullRefreshing) {
            // Above the content height the header shows ready; during a refresh its refreshing
            // state is kept.
            header.setState(header.getVisibleHeight() > header.getContentHeight()
                    ? XHeaderView.STATE_READY : XHeaderView.STATE_NORMAL);
        }
        setSelection(0);
    }

    private void resetHeaderHeight() {
        // During a refresh the header stays at content height to show progress; otherwise it
        // collapses to 0.
        header.setVisibleHeight(pullRefreshing ? header.getContentHeight() : 0);
    }

    private void updateFooterHeight(float delta) {
        int height = footer.getBottomMargin() + (int) delta;
        if (!pullLoading) {
            footer.setState(height > PULL_LOAD_MORE_DELTA ? XFooterView.STATE_READY : XFooterView.STATE_NORMAL);
        }
        footer.setBottomMargin(height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds lastY when no DOWN was seen for this gesture, so the first move has a zero delta.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header takes priority at the top when it is open or the move is downward;
                // moving from y=300 to 390 adds 50 px.
                if (enablePullRefresh && getFirstVisiblePosition() == 0
                        && (header.getVisibleHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (enablePullLoad && getLastVisiblePosition() == getCount() - 1
                        && (footer.getBottomMargin() > 0 || deltaY < 0)) {
                    // Upward moves at the last row grow the footer margin: a 36 px upward move
                    // adds 20 px.
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            default:
                // UP, CANCEL or any other action ends the gesture and settles both ends.
                lastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    // A refresh starts only on a release past the full header height; the header
                    // then rests at that height, and otherwise at 0.
                    if (enablePullRefresh && header.getVisibleHeight() > header.getContentHeight()) {
                        startRefresh();
                    }
                    resetHeaderHeight();
                }
                if (getLastVisiblePosition() == getCount() - 1) {
                    // startLoadMore itself refuses when pull loading is off or a load is already
                    // running.
                    if (footer.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    footer.setBottomMargin(0);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // An auto load starts when scrolling stops with the last position, the footer row,
        // visible.
        if (scrollState == SCROLL_STATE_IDLE && enableAutoLoad
                && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
