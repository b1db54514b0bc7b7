/*
 * Entry point for submitting a leaderboard score and for opening the leaderboard screen. The
 * constructor builds a reusable loading dialog and initializes the SDK with the given context.
 * submitScore can show the dialog and hide the floating window, and it registers the caller's
 * listener on the static handler. It then sends the request through LeaderboardService with a
 * SubmitScoreCallback, which closes the dialog and reports the outcome through that same handler.
 * showLeaderboard puts the id into a nested bundle and starts LeaderboardActivity.
 */
package com.sj4399.gamesdk.leaderboard;

import android.content.Context;
import android.os.Bundle;

import com.sj4399.gamesdk.core.GameSdk;
import com.sj4399.gamesdk.base.exception.SdkException;
import com.sj4399.gamesdk.util.AppUtils;
import com.sj4399.gamesdk.util.Logger;
import com.sj4399.gamesdk.internal.LeaderboardHandler;
import com.sj4399.gamesdk.leaderboard.activity.LeaderboardActivity;
import com.sj4399.gamesdk.leaderboard.service.LeaderboardService;
import com.sj4399.gamesdk.listeners.LeaderboardInterface;
import com.sj4399.autoupdate.widget.LoadingDialog;
import com.sj4399.gamesdk.usercenter.SessionHelper;

public class LeaderboardManager {
    static final String TAG = LeaderboardManager.class.getSimpleName();
    /**
     * One static handler is shared by every manager instance; SubmitScoreCallback reads it
     * directly and LeaderboardActivity fetches it through getHandler, so listeners and result
     * dispatches meet here.
     */
    static LeaderboardHandler handler = new LeaderboardHandler();
    Context context;
    private LoadingDialog progressDialog;

    public static LeaderboardHandler getHandler() {
        return handler;
    }

    public LeaderboardManager(Context context) {
        this.context = context;
        // The dialog is created once per manager and reused for every submission from it.
        this.initDialog();
        GameSdk.getInstance().init(context);
    }

    private void initDialog() {
        progressDialog = new LoadingDialog(context);
        progressDialog.setMessage("正在提交分数...");
    }

    private void showDialog() {
        // The guard keeps a second submit from calling show() again while the dialog is still up.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Package-private so SubmitScoreCallback can close the dialog from each of its result paths;
     * the isShowing check makes extra calls harmless.
     */
    final void dismissDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 提交分数
     *
     * @param id       排行榜id
     * @param score    本次提交分数
     * @param needHint 是否显示成绩页
     */
    public void submitScore(int id, long score, boolean needHint, LeaderboardInterface.OnSubmitScoreListener submitScoreListener) {
        // The dialog only appears when a result page or toast is wanted, but the callback
        // dismisses it on every path regardless.
        if (needHint) {
            showDialog();
            SessionHelper.hideFloatWindow(context);
        }

        // A null listener skips registration, leaving the handler's earlier registration in place.
        if (submitScoreListener != null) {
            handler.setSubmitScoreListener(submitScoreListener);
        }
        try {
            new LeaderboardService().submitScore(id, score, new SubmitScoreCallback(this, needHint));
        } catch (SdkException e) {
            Logger.logInfo(TAG, e.getMessage());
            // A synchronous SdkException goes through a fresh callback's onError, so the dialog
            // still closes and a failure code is still dispatched, just as for an asynchronous
            // error.
            new SubmitScoreCallback(this, needHint).onError(e);
        }
    }

    /**
     * @param id 显示某id的排行榜界面
     *           排行榜显示接口
     */
    public void showLeaderboard(int id, LeaderboardInterface.OnLeaderboardListener onLeaderboardListener) {

        SessionHelper.hideFloatWindow(context);

        if (onLeaderboardListener != null) {
            handler.setLeaderboardListener(onLeaderboardListener);
        }
        // The id sits inside a bundle stored under "extra_leaderboard"; the activity uses it only
        // when that bundle holds no settings entry.
        Bundle bundle = new Bundle();
        bundle.putInt("extra_leaderboard_id", id);
        AppUtils.startActivityWithExtras(context,
                LeaderboardActivity.class,
                "extra_leaderboard",
                bundle);
    }

}
