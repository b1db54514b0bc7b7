/*
 * Runnable that delivers a GetRanking result to a RankCallback's onSuccess when run; a null
 * callback makes it a no-op.
 */
package com.sj4399.gamesdk.leaderboard.service;

import com.sj4399.gamesdk.leaderboard.rpc.GetRanking;

class DeliverRangeRank implements Runnable {

    private final RankCallback callback;
    /**
     * Stored with the result but not read by run.
     */
    final RangeRankTask task;
    private final GetRanking result;

    DeliverRangeRank(RangeRankTask rangeRankTask, RankCallback callback, GetRanking result) {
        task = rangeRankTask;
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        if (null != callback) {
            callback.onSuccess(result);
        }
    }
}
