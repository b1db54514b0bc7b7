/*
 * Applies a leaderboard ranking page to a LeaderboardActivity. Paging matches NearbyCallback: page
 * 1 replaces rows, later pages append, a page under 20 rows disables load-more, and a failed or
 * empty later page rolls the page counter back. Four failure codes make it dispatch message 1 on
 * the activity's handler and finish the activity. Every failure and error path also shows the
 * player's own rank and ends the refresh.
 */
package com.sj4399.gamesdk.leaderboard.activity;

import com.sj4399.gamesdk.leaderboard.service.RankCallback;
import com.sj4399.gamesdk.leaderboard.rpc.GetRanking;
import com.sj4399.gamesdk.net.exception.NetworkException;
import com.sj4399.gamesdk.util.Logger;

class ScoreCallback extends RankCallback<GetRanking> {


    final LeaderboardActivity activity;

    ScoreCallback(LeaderboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        Logger.logDebug(LeaderboardActivity.TAG, "code=" + errorCode + ",msg="
                + errorMessage);
        // Codes 10002, 10004, 10005 and 10006 each dispatch 1 with their own second argument and
        // finish the activity. The rollback and refresh steps after the switch still run. Any
        // other code only reaches those steps.
        switch (errorCode) {
            case 10002:
                activity.handler.dispatch(1,
                        500);
                activity.finish();
                break;
            case 10004:
                activity.handler.dispatch(1,
                        400);
                activity.finish();
                break;
            case 10005:
                activity.handler.dispatch(1,
                        600);
                activity.finish();
                break;
            case 10006:
                activity.handler.dispatch(1,
                        202);
                activity.finish();
                break;
            default:
                break;
        }
        if (activity.page > 1) {
            activity.page--;
        }
        activity.showMyRank();
        activity.finishRefresh();
    }

    @Override
    public void onSuccess(GetRanking result) {
        // Refresh is ended before the null check, so the indicator stops even when the result is
        // null.
        activity.finishRefresh();
        if (result == null) {
            return;
        }
        Logger.logDebug(LeaderboardActivity.TAG, result.toString());

        activity.settings = result.getSettings();
        activity.showRefreshTip();

        // Empty data on page 1 clears the list and shows the no-data state. On a later page the
        // rows stay and the page is stepped back.
        if (result.getData() == null) {
            if (activity.page > 1) {
                activity.page--;
            } else {
                activity.adapter.clearItems();
            }

            activity.listView.setPullLoadEnable(false);
            activity.checkLoadMore(activity.listView);
            activity.showState(0);
            return;

        }
        if (result.getData() != null) {

            // A full page of 20 rows keeps load-more on, and a shorter page ends paging. For
            // example, 20 rows keep it on and 7 rows turn it off.
            if (result.getData().size() < 20) {
                activity.listView.setPullLoadEnable(false);
            } else {
                activity.listView.setPullLoadEnable(true);
            }
            if (activity.page == 1) {
                activity.adapter.setItems(result.getData());
            } else {
                activity.adapter.appendItems(result.getData());
            }
            activity.adapter.setSettings(activity.settings);

        } else {
            activity.listView.setPullLoadEnable(false);
        }

        // Load-more is rechecked after both the rows and the pull-load flag have changed.
        activity.checkLoadMore(activity.listView);

    }

    @Override
    public void onError(Exception e) {

        Logger.logDebug(LeaderboardActivity.TAG, e.getMessage());
        if (activity.page > 1) {
            activity.page--;
        }
        // The own-rank row is shown and refresh is ended even on error. Only a NetworkException
        // switches to the no-network state.
        activity.showMyRank();
        activity.finishRefresh();
        if (e instanceof NetworkException) {
            activity.showState(1);
        }
    }
}
