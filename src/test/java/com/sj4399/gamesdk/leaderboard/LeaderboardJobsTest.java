/*
 * Exercises the leaderboard features through FtnnGameSDK under Robolectric: submitting scores with
 * and without the score screen, the paged leaderboard, the nearby list and popup, and how server
 * refusals and network failures reach the listeners. setUp starts a LeaderboardServer holding two
 * boards and 25 ranked players placed north of a fixed device location, logs in user 42 with a
 * matching token, and initialises the update API and the SDK. Listener results are appended to got
 * as "submit code msg" or "board code msg", and the private await advances the main looper's clock
 * until a condition holds. Activities the SDK starts are taken from the shadow application and
 * built by hand from their intents.
 */
package com.sj4399.gamesdk.leaderboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sj4399.autoupdate.YjUpdateApi;
import com.sj4399.autoupdate.widget.LoadingDialog;
import com.sj4399.gamesdk.FtnnGameSDK;
import com.sj4399.gamesdk.internal.ResourceLookup;
import com.sj4399.gamesdk.leaderboard.activity.LeaderboardActivity;
import com.sj4399.gamesdk.leaderboard.activity.NearbyActivity;
import com.sj4399.gamesdk.leaderboard.activity.ScoreActivity;
import com.sj4399.gamesdk.leaderboard.rpc.RankingItem;
import com.sj4399.gamesdk.listeners.LeaderboardInterface;
import com.sj4399.gamesdk.usercenter.model.User;
import com.sj4399.gamesdk.usercenter.model.UserManager;
import com.sj4399.gamesdk.usercenter.settings.FloatSettingsManager;
import com.sj4399.gamesdk.util.TimeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The leaderboard jobs as the game calls them through FtnnGameSDK, against the stand-in leaderboard server. */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardJobsTest {
    /**
     * These are the two boards the server knows. 1089 carries the seeded players, and 1090 is the
     * one scored in seconds.
     */
    private static final LeaderboardServer.Board ENDLESS = new LeaderboardServer.Board(1089, "无尽模式", "分", "1", 0, 0, 0, 100000);
    private static final LeaderboardServer.Board TIMED = new LeaderboardServer.Board(1090, "计时赛", "秒", "9", 0, 1, 1, 3600);
    private LeaderboardServer server;
    private Activity game;
    /**
     * Both listeners append here, possibly from other threads, so the list is synchronized. Tests
     * match whole entries with contains or read it by index.
     */
    private final List<String> got = Collections.synchronizedList(new ArrayList<String>());
    private final LeaderboardInterface.OnSubmitScoreListener onSubmit = (code, msg) -> got.add("submit " + code + " " + msg);
    private final LeaderboardInterface.OnLeaderboardListener onBoard = (code, msg) -> got.add("board " + code + " " + msg);

    @Before
    public void setUp() throws Exception {
        server = new LeaderboardServer("10001", "cydelio4399secret", ENDLESS, TIMED);
        // User 42 with token tok matches the user saved at the end of setUp, so submits are
        // accepted until a test saves a different token.
        server.addUser("42", "alice", "tok");
        for (int i = 1; i <= 25; i++) { // player i: score 3000 - 100 i, i * 222 m north of the device
            server.addUser("p" + i, "player" + i, "t" + i);
            // Scores run from 2900 down to 500 in steps of 100, so a submitted score ranks just
            // below every seeded score above it. For example, 1850 has 11 scores of 1900 and up
            // above it and ranks 12th.
            server.submit(1089, "p" + i, 3000 - 100 * i, 30 + i * 0.002, 120);
        }
        server.start();
        // A bare activity serves as the game's context for every SDK call.
        game = Robolectric.buildActivity(Activity.class).setup().get();
        FloatSettingsManager.getInstance(game).release();
        FloatSettingsManager.getInstance(game); // the login-check timer reads the top task: not ours, so no float icon
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName("com.android.launcher", "Home");
        shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // Sets the last known network location to latitude 30, longitude 120, the point the seeded
        // players are offset from. 0.002 degrees of latitude is about 222 m, which the nearby test
        // expects to fall within 300 m.
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(30);
        here.setLongitude(120);
        shadowOf((LocationManager) game.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        YjUpdateApi.getInstance().init(game);
        FtnnGameSDK.getInstance().init(game);
        // The expiry is an hour past the current epoch second, and the token is the one user 42
        // has on the server.
        UserManager.getInstance().saveUser(new User("42", "alice", "Al", System.currentTimeMillis() / 1000 + 3600, "tok"));
    }

    @After
    public void tearDown() {
        FloatSettingsManager.getInstance(game).release();
        server.stop();
        // yj.rank.url is set only by unusableRankUrlReportsNetworkError and is cleared here so it
        // does not carry into later tests.
        System.clearProperty("yj.rank.url");
    }

    /**
     * Runs up to 500 rounds, each moving the paused main looper's clock 50 ms forward and sleeping
     * 10 ms for server threads, about 25 s of looper time. The condition is checked once more at
     * the end, so a timeout fails the test.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static int id(String name) {
        return ResourceLookup.getViewId(name);
    }

    private static String text(View root, String name) {
        return ((TextView) root.findViewById(id(name))).getText().toString();
    }

    /**
     * The list's adapter is a HeaderViewListAdapter; unwrapping it gives counts and items without
     * header or footer rows.
     */
    private static ListAdapter rows(Activity activity, String list) {
        return ((HeaderViewListAdapter) ((ListView) activity.findViewById(id(list))).getAdapter()).getWrappedAdapter();
    }

    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Submits with the score screen, expects the loading dialog to be up at once and gone by the
     * time ScoreActivity's intent is started, then builds that activity from the same intent. The
     * intent is kept in a one-slot array because nextStarted removes it from the queue, so a
     * second call would return null.
     */
    private ScoreActivity scoreScreen(int board, long score) throws Exception {
        FtnnGameSDK.getInstance().submitScore(board, score, true, onSubmit);
        LoadingDialog loading = (LoadingDialog) ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        Intent[] started = new Intent[1];
        await(() -> started[0] != null || (started[0] = nextStarted()) != null);
        assertFalse(loading.isShowing());
        assertEquals(ScoreActivity.class.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(ScoreActivity.class, started[0]).setup().get();
    }

    /**
     * Builds the activity from the intent that showLeaderboard started, gives it window focus, and
     * runs 800 ms of looper time before returning it.
     */
    private LeaderboardActivity leaderboard(int board) throws Exception {
        FtnnGameSDK.getInstance().showLeaderboard(board, onBoard);
        LeaderboardActivity activity = Robolectric.buildActivity(LeaderboardActivity.class, nextStarted())
                .setup().windowFocusChanged(true).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        return activity;
    }

    @Test
    public void submitWithScoreScreen() throws Exception {
        server.submit(1089, "42", 1450, 30, 120); // rank 16 before
        // For 1850, 11 seeded scores are higher, so it ranks 12th, and it beats the saved 1450, so
        // it is a new record and becomes the best.
        ScoreActivity screen = scoreScreen(1089, 1850);
        View root = screen.getWindow().getDecorView();
        assertEquals("1,850", text(root, "yj_score_txt_current"));
        assertEquals("分", text(root, "yj_score_txt_scorename"));
        assertEquals("历史最佳: 1,850 分", text(root, "yj_score_txt_history"));
        assertEquals("当前排行第 12 名", text(root, "yj_score_txt_rank"));
        assertEquals(View.VISIBLE, root.findViewById(id("yj_score_iv_newrecord")).getVisibility());

        // Continue reports 300 to the submit listener, and the ranking button starts the
        // leaderboard.
        root.findViewById(id("yj_score_btn_continue")).performClick();
        await(() -> got.contains("submit 300 继续游戏"));
        root.findViewById(id("yj_score_btn_ranking")).performClick();
        assertEquals(LeaderboardActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Lower is better and the best is kept (board 1090): a slower time is no record, a faster one is. */
    @Test
    public void scoreScreenFollowsTheBoardsSortAndKeepBest() throws Exception {
        server.submit(1090, "42", 60, 30, 120);
        // On this board 75 is above the saved 60, so it is no record and the best stays 60; 50 is
        // below it and replaces the best.
        View slower = scoreScreen(1090, 75).getWindow().getDecorView();
        assertEquals(View.GONE, slower.findViewById(id("yj_score_iv_newrecord")).getVisibility());
        assertEquals("历史最佳: 60 秒", text(slower, "yj_score_txt_history"));
        View faster = scoreScreen(1090, 50).getWindow().getDecorView();
        assertEquals(View.VISIBLE, faster.findViewById(id("yj_score_iv_newrecord")).getVisibility());
        assertEquals("历史最佳: 50 秒", text(faster, "yj_score_txt_history"));
    }

    @Test
    public void submitWithoutScreenShowsRankToast() throws Exception {
        // Without the screen the rank arrives as a toast, and no activity is started.
        FtnnGameSDK.getInstance().submitScore(1089, 1850, false, onSubmit);
        await(() -> got.contains("submit 200 分数提交成功"));
        assertEquals("分数提交成功,当前排名12名", text(ShadowToast.getLatestToast().getView(), "yj_score_txt_rank"));
        assertEquals(null, nextStarted());
    }

    @Test
    public void leaderboardListsPagesAndMyRank() throws Exception {
        server.submit(1089, "42", 950, 30, 120); // rank 21: not on page 1
        LeaderboardActivity board = leaderboard(1089);
        ListAdapter rows = rows(board, "yj_ranking_list");
        // The first page holds 20 rows, players 1 to 20 in rank order. The own-rank bar shows 21
        // because 950 lies between player 20's 1000 and player 21's 900.
        await(() -> rows.getCount() == 20 && board.findViewById(id("yj_ranking_my")).getVisibility() == View.VISIBLE);
        for (int i = 0; i < 20; i++) {
            RankingItem row = (RankingItem) rows.getItem(i);
            assertEquals(i + 1, row.getRank());
            assertEquals("player" + (i + 1), row.getUserName());
        }
        assertEquals("无尽模式", text(board.getWindow().getDecorView(), "yj_action_left_txt"));
        assertEquals(View.VISIBLE, board.findViewById(id("yj_ranking_tip")).getVisibility());
        assertEquals("每日晚上清除排行榜数据", text(board.getWindow().getDecorView(), "yj_ranking_tip_txt"));
        assertEquals("当前排名: 21", text(board.getWindow().getDecorView(), "yj_my_txt_rank"));

        // Loading more brings players 21 to 25 and user 42, 26 rows in all, with user 42 at index
        // 20 between 1000 and 900. Refresh then drops back to the first page.
        board.onLoadMore();
        await(() -> rows.getCount() == 26);
        assertEquals("42", ((RankingItem) rows.getItem(20)).getUserId());
        board.onRefresh();
        await(() -> rows.getCount() == 20);
    }

    @Test
    public void popupOpensNearbyPlayersAndGameCentre() throws Exception {
        LeaderboardActivity board = leaderboard(1089);
        await(() -> rows(board, "yj_ranking_list").getCount() == 20);
        View more = board.findViewById(id("yj_actionbar_btn_more"));
        more.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Nearby lists the seeded players. Player 1 is 0.002 degrees, about 222 m, north of the
        // device, so its label ends in the 300 m bucket and its score shows as 2,900.
        popup.getContentView().findViewById(id("yj_pop_txt_nearby")).performClick();
        NearbyActivity nearby = Robolectric.buildActivity(NearbyActivity.class, nextStarted()).setup().windowFocusChanged(true).get();
        ListAdapter rows = rows(nearby, "yj_nearby_list");
        await(() -> rows.getCount() == 20);
        View first = rows.getView(0, null, (ListView) nearby.findViewById(id("yj_nearby_list")));
        assertEquals("player1", text(first, "yj_nearby_txt_username"));
        assertEquals("2,900 分", text(first, "yj_nearby_txt_score"));
        String info = text(first, "yj_nearby_txt_distance");
        assertTrue(info, info.endsWith(" | 300米内") && !info.startsWith("null"));

        // With no game-centre package installed, the popup opens the web page; once a launcher
        // activity is registered for that package, the same click starts it instead.
        more.performClick();
        popup.getContentView().findViewById(id("yj_pop_txt_gamecenter")).performClick();
        Intent page = nextStarted();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://gamecenter.example", page.getDataString());
        PackageInfo app = new PackageInfo();
        app.packageName = "com.m4399.gamecenter";
        shadowOf(board.getPackageManager()).installPackage(app);
        ResolveInfo main = new ResolveInfo();
        main.activityInfo = new ActivityInfo();
        main.activityInfo.packageName = app.packageName;
        main.activityInfo.name = "com.m4399.gamecenter.Main";
        shadowOf(board.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName), main);
        more.performClick();
        popup.getContentView().findViewById(id("yj_pop_txt_gamecenter")).performClick();
        assertEquals(main.activityInfo.name, nextStarted().getComponent().getClassName());
    }

    @Test
    public void serverRefusalsMapToListenerCodes() throws Exception {
        // Each refusal maps to its own code: an unknown board gives 400, a score outside the
        // board's range gives 202, an unknown board on the leaderboard screen gives 400 and
        // finishes the activity, a stale token gives 600, and a wrong secret gives 500.
        FtnnGameSDK.getInstance().submitScore(999, 10, false, onSubmit);
        await(() -> got.contains("submit 400 该排行榜ID不存在"));
        FtnnGameSDK.getInstance().submitScore(1089, 100001, false, onSubmit);
        await(() -> got.contains("submit 202 所提交的分数不在指定范围内"));
        LeaderboardActivity unknown = leaderboard(999);
        await(() -> got.contains("board 400 该排行榜ID不存在") && unknown.isFinishing());

        UserManager.getInstance().saveUser(new User("42", "alice", "Al", System.currentTimeMillis() / 1000 + 3600, "stale"));
        FtnnGameSDK.getInstance().submitScore(1089, 10, false, onSubmit);
        await(() -> got.contains("submit 600 用户信息不正确或过期,请重新登录"));

        // A server built with another secret, holding only board 1089, makes the same submit fail
        // with 500.
        server.stop();
        server = new LeaderboardServer("10001", "another-secret", ENDLESS);
        server.start();
        FtnnGameSDK.getInstance().submitScore(1089, 10, false, onSubmit);
        await(() -> got.contains("submit 500 AppKey或AppSecret不正确"));
    }

    @Test
    public void noNetworkAndServerDown() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network the failure is in got before submitScore returns, so index 0 is
        // read without waiting, and a toast shows the same text.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        FtnnGameSDK.getInstance().submitScore(1089, 10, true, onSubmit);
        assertEquals("submit 102 网络未连接，请检查网络设置", got.get(0));
        assertEquals("网络未连接，请检查网络设置", ShadowToast.getTextOfLatestToast());
        shadowOf(connectivity).setActiveNetworkInfo(online);

        // With the server stopped, the board screen shows its network-error view, and the submit
        // gets 102 with the retry message instead of the offline one.
        server.stop();
        LeaderboardActivity board = leaderboard(1089);
        await(() -> board.findViewById(id("yj_ranking_network_error")).getVisibility() == View.VISIBLE);
        FtnnGameSDK.getInstance().submitScore(1089, 10, false, onSubmit);
        await(() -> got.contains("submit 102 网络异常,请稍后重试"));
    }

    /** A rank URL the client cannot use: the submit reports a network error, both screens show one. */
    @Test
    public void unusableRankUrlReportsNetworkError() throws Exception {
        // A rank URL with no scheme.
        System.setProperty("yj.rank.url", "127.0.0.1/v2/MobileScore");
        FtnnGameSDK.getInstance().submitScore(1089, 10, true, onSubmit);
        await(() -> got.contains("submit 102 网络异常,请稍后重试") && !ShadowDialog.getLatestDialog().isShowing());
        LeaderboardActivity board = leaderboard(1089);
        await(() -> board.findViewById(id("yj_ranking_network_error")).getVisibility() == View.VISIBLE);
        Bundle extra = new Bundle();
        extra.putInt("extra_leaderboard_id", 1089);
        // NearbyActivity is built directly, with the leaderboard id inside a bundle extra.
        NearbyActivity nearby = Robolectric.buildActivity(NearbyActivity.class, new Intent().putExtra("extra_leaderboard", extra))
                .setup().windowFocusChanged(true).get();
        await(() -> nearby.findViewById(id("yj_nearby_network_error")).getVisibility() == View.VISIBLE);
    }

    /** Nearby rows' time labels count the time passed, across an hour, a day or a month's end alike. */
    @Test
    public void timeLabelsCountTheTimePassed() {
        int now = (int) (System.currentTimeMillis() / 1000);
        assertEquals("30分钟前", TimeUtils.timeAgo(now - 55 * 60));
        assertEquals("2小时前", TimeUtils.timeAgo(now - (23 * 60 + 50) * 60));
        assertEquals("1周前", TimeUtils.timeAgo(now - 29 * 24 * 3600));
    }

    /** A submit that brings no result or an unlisted refusal reports 103 to the submit listener, even right after a leaderboard result. */
    @Test
    public void emptySubmitResultGoesToSubmitListener() throws Exception {
        // A board result dispatched through the shared handler goes to the board listener, and the
        // callbacks that follow must still reach the submit listener.
        LeaderboardManager.getHandler().setLeaderboardListener(onBoard);
        LeaderboardManager.getHandler().setSubmitScoreListener(onSubmit);
        LeaderboardManager.getHandler().dispatch(1, 300);
        await(() -> got.size() == 1);
        // onSuccess(null) and the unlisted failure code 10003 both report 103.
        new SubmitScoreCallback(new LeaderboardManager(game), false).onSuccess(null);
        await(() -> got.size() == 2);
        assertEquals("[board 300 继续游戏, submit 103 分数提交失败]", got.toString());
        new SubmitScoreCallback(new LeaderboardManager(game), false).onFailure(10003, "未知错误");
        await(() -> got.size() == 3);
        assertEquals("submit 103 分数提交失败", got.get(2));
    }
}
