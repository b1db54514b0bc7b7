/*
 * Takes the result of a rank query for a LeaderboardActivity and writes it into that activity's
 * fields and views. On success it stores the settings and shows the refresh tip. Only when data is
 * present does it store the player's rank info and show the player's own rank row. It then
 * rechecks load-more on the list. Failures are only logged, and only a NetworkException switches
 * the activity to its no-network state.
 */
package com.sj4399.gamesdk.leaderboard.activity;

import com.sj4399.gamesdk.leaderboard.service.RankCallback;
import com.sj4399.gamesdk.leaderboard.rpc.GetRank;
import com.sj4399.gamesdk.net.exception.NetworkException;
import com.sj4399.gamesdk.util.Logger;

class InfoCallback extends RankCallback<GetRank> {


    final LeaderboardActivity activity;

    InfoCallback(LeaderboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        Logger.logDebug(LeaderboardActivity.TAG, "code=" + errorCode
                + ",msg=" + errorMessage);
    }

    @Override
    public void onSuccess(GetRank result) {

        if (result == null) {
            return;
        }
        Logger.logDebug(LeaderboardActivity.TAG, result.toString());
        activity.settings = result.getSettings();
        activity.showRefreshTip();
        if (result.getData() != null) {
            activity.rankInfo = result.getData();
            activity.myRankView.setRankInfo(result);
            activity.showMyRank();
        }
        // Runs whether or not rank data came back, so the list's load-more state is rechecked
        // after every non-null result.
        activity.checkLoadMore(activity.listView);
    }

    @Override
    public void onError(Exception e) {
        Logger.logErrorDetail(LeaderboardActivity.TAG, "exception:"+e);
        if (e instanceof NetworkException) {
            activity.showState(1);
        }
    }
}
