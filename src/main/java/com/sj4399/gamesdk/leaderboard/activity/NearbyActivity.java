/*
 * Shows a paged list of nearby players for one leaderboard. onCreate reads the leaderboard id from
 * the launching bundle, taking it from the settings when they are present, and builds the
 * pull-to-refresh list. Pull and auto-load gestures post delayed tasks that reset or advance the
 * shared page counter and then call loadPage. loadPage asks for 20 entries per page.
 * NearbyCallback writes the response back into the adapter, settings, page counter and the empty
 * or no-network views.
 */
package com.sj4399.gamesdk.leaderboard.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.sj4399.gamesdk.internal.ResourceIds.LayoutIds;
import com.sj4399.gamesdk.internal.ResourceIds.StringIds;
import com.sj4399.gamesdk.internal.ResourceIds.ViewIds;
import com.sj4399.gamesdk.leaderboard.LeaderboardManager;
import com.sj4399.gamesdk.leaderboard.adapter.RankAdapter;
import com.sj4399.gamesdk.leaderboard.service.LeaderboardService;
import com.sj4399.gamesdk.leaderboard.rpc.RankingSettings;
import com.sj4399.gamesdk.net.exception.NetworkException;
import com.sj4399.gamesdk.util.AppUtils;
import com.sj4399.gamesdk.util.Logger;
import com.sj4399.gamesdk.widget.FtnnActionBar;
import com.sj4399.gamesdk.widget.xlist.PtrListView;

public class NearbyActivity extends BaseActivity implements
        PtrListView.OnLoadListener {
    PtrListView listView;
    RankAdapter adapter;
    LeaderboardService nearbyLoader = null;
    RankingSettings settings;
    private Handler handler;
    private FtnnActionBar actionBar;
    private int leaderboardId;
    /**
     * 没有网络
     */
    private View noNetworkView;
    /**
     * 没有数据
     */
    private View noDataView;
    private boolean hasLoadedOnFocus = false;
    private final static String TAG = NearbyActivity.class
            .getSimpleName();
    /**
     * The page last requested. It starts at 1, NearbyNextPageTask increments it and
     * NearbyResetPageTask resets it. NearbyCallback decrements it when a later page fails or comes
     * back empty, so it stays on the last page actually shown.
     */
    int page = 1;

    // type: 0 无数据, 其他 无网络
    final void showState(int type) {
        Logger.logDebug(TAG, "-showNoNetWorkView-" + adapter.getCount());
        if (adapter.getCount() == 0) {
            noDataView.setVisibility(type == 0 ? View.VISIBLE
                    : View.GONE);
            noNetworkView.setVisibility(type == 0 ? View.GONE
                    : View.VISIBLE);
            noDataView.invalidate();
            noNetworkView.invalidate();
        } else if (type != 0) {
            // 已经有数据了
            AppUtils.showToast(this,
                    getString(StringIds.strNetworkError));
        }
    }

    /**
     * Ends both the pull-refresh and load-more indicators. It is called on each early exit of
     * loadPage and in each NearbyCallback path, so the list does not stay in a loading state.
     */
    final void finishLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    /**
     * Without a network connection no request is sent and the no-network state is shown. The
     * loader is created once and reused. Its constructor can throw NetworkException, which is
     * handled like being offline. The page size of 20 matches the 20 that NearbyCallback compares
     * against to decide whether another page exists.
     */
    final void loadPage(int page) {
        if (!AppUtils.isNetworkAvailable(this)) {
            showState(1);
            finishLoading();
            return;
        }
        try {
            if (nearbyLoader == null) {
                nearbyLoader = new LeaderboardService();
            }
        } catch (NetworkException e) {
            e.printStackTrace();
            showState(1);
            finishLoading();
            return;
        }
        nearbyLoader.queryLocationRange(leaderboardId, page,
                20, new NearbyCallback(this));
    }

    private void initViews() {
        handler = LeaderboardManager.getHandler();
        actionBar = (FtnnActionBar) findViewById(ViewIds.actionBar);
        actionBar.setTitle("附近玩家");
        actionBar.setOnActionListener(new NearbyTitleBarListener(this));
        noDataView = findViewById(ViewIds.nearbyNoData);
        ((TextView) noDataView.findViewById(ViewIds.nodataText1))
                .setText(getString(StringIds.strNoNearbyPlayer));
        ((TextView) noDataView.findViewById(ViewIds.nodataText2))
                .setVisibility(View.GONE);
        noNetworkView = findViewById(ViewIds.nearbyNetworkError);
        listView = (PtrListView) findViewById(ViewIds.nearbyList);
        listView.setPullRefreshEnable(true);
        // Load-more starts disabled, and NearbyCallback enables it only after receiving a full
        // page of 20 rows.
        listView.setPullLoadEnable(false);
        listView.setAutoLoadEnable(true);
        listView.setOnLoadListener(this);
        // A refresh is requested here and again the first time the window gains focus, in
        // onWindowFocusChanged.
        listView.autoRefresh();
        adapter = new RankAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        noDataView.setVisibility(View.GONE);
        noNetworkView.setVisibility(View.GONE);
        noDataView.invalidate();
        noNetworkView.invalidate();
        // Both state views are hidden first so a stale empty or offline message does not show
        // during the reload. The reset task then runs on the shared handler after 800 ms.
        handler.postDelayed(new NearbyResetPageTask(this), 800);
    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new NearbyNextPageTask(this), 800);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutIds.nearbyLayout);
        Bundle bundle = getIntent().getBundleExtra(
                "extra_leaderboard");
        // Serialized settings take priority over the plain leaderboard id. Without the extra
        // bundle the activity is finished.
        if (bundle != null) {
            settings = (RankingSettings) bundle
                    .getSerializable("extra_leaderboard_settings");
            if (settings == null) {
                leaderboardId = bundle.getInt("extra_leaderboard_id");
            } else {
                leaderboardId = settings.getRankingId();
            }
        } else {
            finish();
        }
        initViews();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // hasLoadedOnFocus limits the focus-triggered refresh to the first time the window gains
        // focus.
        if (hasFocus && !hasLoadedOnFocus) {
            hasLoadedOnFocus = true;
            listView.autoRefresh();
        }
    }
}
