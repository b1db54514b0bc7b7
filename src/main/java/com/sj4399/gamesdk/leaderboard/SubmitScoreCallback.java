/*
 * Receives the outcome of a score submission and turns it into UI feedback and a status dispatch
 * on LeaderboardManager's static handler, always with 0 as the first argument. onSuccess casts the
 * result to Submit. onSubmitSuccess then either opens ScoreActivity with the whole Submit or shows
 * a rank toast. onError and onFailure show a failure toast and map the error to a status code.
 * Every path closes the manager's loading dialog.
 */
package com.sj4399.gamesdk.leaderboard;

import android.content.Intent;
import android.os.Bundle;

import com.sj4399.gamesdk.base.exception.SdkException;
import com.sj4399.gamesdk.util.Logger;
import com.sj4399.gamesdk.leaderboard.activity.ScoreActivity;
import com.sj4399.gamesdk.leaderboard.service.RankCallback;
import com.sj4399.gamesdk.leaderboard.rpc.RankInfo;
import com.sj4399.gamesdk.leaderboard.rpc.Submit;
import com.sj4399.gamesdk.leaderboard.widget.ToastHelper;

class SubmitScoreCallback extends RankCallback {

    /**
     * Holds the manager to reach its context and its dialog.
     */
    final LeaderboardManager manager;
    private final boolean showResult;

    SubmitScoreCallback(LeaderboardManager manager, boolean showResult) {
        this.manager = manager;
        this.showResult = showResult;
    }

    public void onSubmitSuccess(Submit submit) {
        Logger.logDebug(LeaderboardManager.TAG, String.valueOf(submit));

        manager.dismissDialog();
        // A null Submit counts as a failure and dispatches 103.
        if (submit == null) {
            ToastHelper.showTextToast(manager.context, "分数提交失败");
            LeaderboardManager.handler.dispatch(0, 103);
        } else {
            RankInfo currentRankInfo = submit.getData().getCurrent();
            RankInfo bestRankInfo = submit.getData().getLast();

            // Rank 0 is treated as "not on the board". myRank starts from this submission's rank
            // and may be replaced below.
            int myRank = submit.getData().getCurrent().getRank();

            // When a result page is wanted, ScoreActivity gets the serialized Submit; only the
            // toast branch dispatches 200.
            if (showResult) {
                Intent intent = new Intent(manager.context, ScoreActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_submit_score", submit);
                intent.putExtras(bundle);
                manager.context.startActivity(intent);
            } else {
                // Not ranked is reported when this submission has no rank and either there is no
                // best rank or the overwrite setting is nonzero.
                if (myRank == 0 && (bestRankInfo.getRank() == 0 || submit.getSettings().getSubmitOverwrite() != 0)) {
                    ToastHelper.showAvatarToast(manager.context, "分数提交成功,未上榜");
                } else {
                    //overwrite为0时取本次与最好成绩中更靠前的排名
                    final int overwrite = submit.getSettings().getSubmitOverwrite();
                    // Example with overwrite 0: current 15 and best 8 gives 8; current 0 and best
                    // 5 gives 5; best 0 and current 12 gives 12; current 3 and best 9 keeps 3.
                    if (overwrite == 0) {
                        if (bestRankInfo.getRank() == 0 && currentRankInfo.getRank() != 0) {
                            myRank = currentRankInfo.getRank();
                        } else if (currentRankInfo.getRank() == 0 || bestRankInfo.getRank() < currentRankInfo.getRank()) {
                            myRank = bestRankInfo.getRank();
                        }
                    } else {
                        // With a nonzero overwrite setting, only this submission's rank counts.
                        myRank = currentRankInfo.getRank();
                    }
                    ToastHelper.showAvatarToast(manager.context, "分数提交成功,当前排名<font color=\"#38b6ff\">" + myRank + "</font>名");
                }
                LeaderboardManager.handler.dispatch(0, 200);
            }
        }
    }

    @Override
    public void onError(Exception e) {
        manager.dismissDialog();
        ToastHelper.showTextToast(manager.context, "分数提交失败");
        // SdkException dispatches 102, and any other exception dispatches 103.
        if (e instanceof SdkException) {
            LeaderboardManager.handler.dispatch(0, 102);
        } else {
            LeaderboardManager.handler.dispatch(0, 103);
        }
    }

    @Override
    public void onSuccess(Object result) {
        // A null result reaches the null branch of onSubmitSuccess; a result of another type
        // throws ClassCastException here.
        onSubmitSuccess((Submit) result);
    }


    @Override
    public void onFailure(int code, String message) {
        // Server codes are mapped to status codes: 10002→500, 10004→400, 10005→600, 10006→202, and
        // anything else →103. The dispatch happens before the dialog is closed and the toast is
        // shown.
        switch (code) {
            case 10002:
                LeaderboardManager.handler.dispatch(0, 500);
                break;
            case 10004:
                LeaderboardManager.handler.dispatch(0, 400);
                break;
            case 10005:
                LeaderboardManager.handler.dispatch(0, 600);
                break;
            case 10006:
                LeaderboardManager.handler.dispatch(0, 202);
                break;
            default:
                LeaderboardManager.handler.dispatch(0, 103);
                break;
        }
        Logger.logDebug(LeaderboardManager.TAG, "code = " + code + ",msg" + message);
        manager.dismissDialog();
        ToastHelper.showTextToast(manager.context, "分数提交失败");
    }
}
