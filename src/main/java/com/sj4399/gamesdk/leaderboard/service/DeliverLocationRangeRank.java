/*
 * Runnable that hands a GetRankingNearby result to a RankCallback's onSuccess when run, and does
 * nothing if no callback was given.
 */
package com.sj4399.gamesdk.leaderboard.service;

import com.sj4399.gamesdk.leaderboard.rpc.GetRankingNearby;

class DeliverLocationRangeRank implements Runnable {
    private final RankCallback callback;
    final LocationRangeRankTask task;
    private final GetRankingNearby result;

    /**
     * The task is kept alongside the result, but run reads only the callback and the result.
     */
    DeliverLocationRangeRank(LocationRangeRankTask locationRangeRankTask, RankCallback callback, GetRankingNearby result) {
        task = locationRangeRankTask;
        this.callback = callback;
        this.result = result;
    }

    public void run() {
        if (null != this.callback) {
            callback.onSuccess(result);
        }
    }
}
