/*
 * Shows one leaderboard as a pull-to-refresh list that loads more pages automatically. onCreate
 * reads either the settings or a bare id from the nested intent bundle, then builds the views and
 * the overflow popup. The first time the window gains focus it calls autoRefresh. Refresh and
 * load-more then post a task on the shared LeaderboardHandler after 800 ms. loadPage queries 20
 * rows per page and fetches the user's rank info once, and ScoreCallback and InfoCallback fill the
 * list. The loading flag runs from a refresh start to finishRefresh. While it is false, a scroll
 * that comes to rest decides whether the "my rank" bar appears.
 */
package com.sj4399.gamesdk.leaderboard.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sj4399.gamesdk.util.AppUtils;
import com.sj4399.gamesdk.util.Logger;
import com.sj4399.gamesdk.internal.LeaderboardHandler;
import com.sj4399.gamesdk.internal.ResourceIds;
import com.sj4399.gamesdk.internal.ResourceLookup;
import com.sj4399.gamesdk.leaderboard.LeaderboardManager;
import com.sj4399.gamesdk.leaderboard.adapter.ScoreAdapter;
import com.sj4399.gamesdk.leaderboard.rpc.RankInfo;
import com.sj4399.gamesdk.leaderboard.rpc.RankingItem;
import com.sj4399.gamesdk.leaderboard.rpc.RankingSettings;
import com.sj4399.gamesdk.leaderboard.widget.MyRankView;
import com.sj4399.gamesdk.usercenter.model.UserManager;
import com.sj4399.gamesdk.widget.FtnnActionBar;
import com.sj4399.gamesdk.widget.xlist.PtrListView;
import com.sj4399.gamesdk.widget.xlist.XFooterView;
import com.sj4399.gamesdk.widget.xlist.XHeaderView;

/**
 * 排行榜Activity
 *
 */
public class LeaderboardActivity extends BaseActivity implements OnScrollListener, PtrListView.OnLoadListener {

    static final String TAG = LeaderboardActivity.class.getSimpleName();

    /**
     * Makes the auto-refresh in onWindowFocusChanged run only on the first focus gain.
     */
    private boolean focusHandled = false;
    int page = 1;
    /**
     * When false, showRefreshTip returns without showing the tip.
     */
    boolean showTip = true;

    RelativeLayout tipLayout;
    private TextView tipText;
    private ImageView tipCloseButton;
    private View emptyView, errorView;

    private FtnnActionBar actionBar;
    PopupWindow popupWindow;
    private View popupView;
    /**
     * Set by onRefresh and onLoadMore and cleared only by finishRefresh; while it is true,
     * checkLoadMore does nothing.
     */
    private boolean loading = false;

    PtrListView listView;
    ScoreAdapter adapter;
    MyRankView myRankView;
    int leaderboardId;
    RankingSettings settings;
    /**
     * Once non-null, loadRankInfo stops querying; showMyRank needs it before it can show the bar.
     */
    RankInfo rankInfo;
    LeaderboardHandler handler;
    /**
     * 弹出框 布局监听
     */
    private View.OnClickListener tabClickListener = new PopupClickListener(this);


    /**
     * 显示暂无数据或网络错误的状态页面
     *
     * @param state 0：暂无数据；1：网络错误
     */
    void showState(int state) {
        // Without settings the title falls back to the generic leaderboard caption.
        if (settings == null) {
            actionBar.setTitle("排行榜");
        }
        // The empty or error page only replaces an empty list. With rows already shown, a network
        // error becomes a toast and state 0 is ignored.
        if (adapter.getCount() == 0) {
            emptyView.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
            errorView.setVisibility(state == 0 ? View.GONE : View.VISIBLE);
            emptyView.invalidate();
            errorView.invalidate();
        } else {
            if (state == 1) {
                AppUtils.showToast(this, getString(ResourceLookup.getStringId("yj_str_network_error")));
            }
        }
    }

    /**
     * Despite its name, this toggles the "my rank" bar. Each visible child other than the header
     * or footer at list position i maps to adapter position i - 1. Example: header at 0 and rows
     * at 1..5 read items 0..4; if item 2 belongs to the logged-in user, the bar is hidden and the
     * scan stops, otherwise it ends shown.
     */
    void checkLoadMore(AbsListView view) {
        if (loading) {
            return;
        }
        int firstVisiblePosition = view.getFirstVisiblePosition();
        int lastVisiblePosition = view.getLastVisiblePosition();
        for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
            if (!(view.getChildAt(i - firstVisiblePosition) instanceof XHeaderView)
                    && !(view.getChildAt(i - firstVisiblePosition) instanceof XFooterView)
                    ) {
                //跳过 headerView 与 footerView
                if (adapter.getCount() == 0) {
                    hideMyRank();
                    return;
                }
                // A position one past the last item has no data row, so the scan stops there.
                if (adapter.getCount() == i - 1) {
                    return;
                }
                RankingItem rankingItem = (RankingItem) adapter.getItem(i - 1);
                if (rankingItem.getUserId().equals(UserManager.getInstance().getUser().getUid())) {
                    hideMyRank();
                    return;
                }
                showMyRank();
            }
        }
    }

    final void loadPage(int page) {
        // With no network or no api, the error state is shown and both indicators stop, so the
        // list is not left spinning.
        if (!AppUtils.isNetworkAvailable(this) || api == null) {
            showState(1);
            finishRefresh();
            return;
        }
        // Pages hold 20 rows; rank info is requested alongside the first page that succeeds in
        // being sent.
        api.queryRange(leaderboardId, page, 20, new ScoreCallback(this));
        loadRankInfo();
    }

    private void initViews() {
        handler = LeaderboardManager.getHandler();
        actionBar = (FtnnActionBar) findViewById(ResourceIds.ViewIds.actionBar);
        if (settings != null) {
            actionBar.setTitle(settings.getRankingName());
        }
        actionBar.setMode(0);
        actionBar.setOnActionListener(new TitleBarListener(this));

        tipLayout = (RelativeLayout) findViewById(ResourceIds.ViewIds.rankingTip);
        tipText = (TextView) findViewById(ResourceIds.ViewIds.rankingTipTxt);
        tipCloseButton = (ImageView) findViewById(ResourceIds.ViewIds.rankingTipClose);
        tipCloseButton.setOnClickListener(new TipCloseListener(this));

        emptyView = findViewById(ResourceIds.ViewIds.rankingNoData);
        errorView = findViewById(ResourceIds.ViewIds.rankingNetworkError);

        listView = (PtrListView) findViewById(ResourceIds.ViewIds.rankingList);
        // Manual pull-to-load is off, but auto-load stays on, so more pages load when the end is
        // reached.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setAutoLoadEnable(true);
        listView.setOnLoadListener(this);
        listView.setOnScrollListener(this);
        adapter = new ScoreAdapter(this);
        listView.setAdapter(adapter);

        myRankView = (MyRankView) findViewById(ResourceIds.ViewIds.rankingMy);

    }

    private void initPopup() {
        popupView = LayoutInflater.from(this).inflate(ResourceIds.LayoutIds.actionbarMore, null);
        TextView nearbyText = (TextView) popupView.findViewById(ResourceIds.ViewIds.popTxtNearby);
        TextView gamecenterText = (TextView) popupView.findViewById(ResourceIds.ViewIds.popTxtGamecenter);
        nearbyText.setOnClickListener(tabClickListener);
        gamecenterText.setOnClickListener(tabClickListener);

        popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The background drawable together with setOutsideTouchable lets touches outside the popup
        // close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchInterceptor(new OutsideTouchListener(this));
    }

    /**
     * 展示提示信息
     */
    final void showRefreshTip() {
        // The tip needs both the showTip flag and settings. lifeCycle "9" shows nothing, and other
        // values outside "1"–"3" get only the suffix. Example: "2" becomes "每周日晚上清除排行榜数据".
        if (!showTip || settings == null) {
            return;
        }
        actionBar.setTitle(settings.getRankingName());
        String tip = "";
        String lifeCycle = settings.getLifeCycle();
        if (lifeCycle.equals("9")) {
            return;
        }
        if (lifeCycle.equals("1")) {
            tip = "每日";
        } else if (lifeCycle.equals("2")) {
            tip = "每周日";
        } else if (lifeCycle.equals("3")) {
            tip = "每月末";
        }
        tip += "晚上清除排行榜数据";
        tipText.setText(tip);
        tipLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 加载排行榜信息数据
     */
    private void loadRankInfo() {
        // Rank info is fetched only until the first time it is stored.
        if (rankInfo != null) return;

        api.queryRank(leaderboardId, new InfoCallback(this));
    }

    /**
     * Called on every completion path, so the next scroll check and refresh are allowed again.
     */
    final void finishRefresh() {
        loading = false;
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    private void hideMyRank() {
        myRankView.setVisibility(View.GONE);
        myRankView.invalidate();
    }

    final void showMyRank() {
        // The bar stays hidden until rank info has arrived and the list has at least one row.
        if (rankInfo == null || adapter.getCount() <= 0) return;

        myRankView.setVisibility(View.VISIBLE);
        listView.invalidate();
        myRankView.invalidate();
    }

    @Override
    public void onRefresh() {
        // Clears the state pages and hides the bar before the delayed reset task runs 800 ms later
        // on the shared handler.
        loading = true;
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        emptyView.invalidate();
        errorView.invalidate();
        hideMyRank();
        handler.postDelayed(new ResetPageTask(this), 800);
    }

    @Override
    public void onLoadMore() {
        loading = true;
        hideMyRank();
        handler.postDelayed(new NextPageTask(this), 800);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reports leaving the screen through the shared handler after the default back handling.
        handler.dispatch(1, 300);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutIds.rankingLayout);

        // Settings take priority over the bare id; LeaderboardManager.showLeaderboard supplies
        // only the id, so there settings stays null.
        Bundle bundle = getIntent().getBundleExtra("extra_leaderboard");
        settings = (RankingSettings) bundle.getSerializable("extra_leaderboard_settings");
        if (settings == null) {
            leaderboardId = bundle.getInt("extra_leaderboard_id");
        } else {
            leaderboardId = settings.getRankingId();
        }
        initViews();
        initPopup();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Logger.logInfo(TAG, "scrollState:" + scrollState);
        // Any motion hides the bar, and coming to rest re-evaluates it.
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            checkLoadMore(view);
        } else {
            hideMyRank();
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only the first focus gain triggers the automatic refresh, not later returns to the
        // screen.
        if (hasFocus && !focusHandled) {
            focusHandled = true;
            listView.autoRefresh();
        }
    }

}
