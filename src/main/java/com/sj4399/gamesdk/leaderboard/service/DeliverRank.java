/*
 * Runnable that passes a GetRank result to a RankCallback's onSuccess when run, skipping delivery
 * when the callback is null.
 */
package com.sj4399.gamesdk.leaderboard.service;

import com.sj4399.gamesdk.leaderboard.rpc.GetRank;

class DeliverRank implements Runnable {
    private final RankCallback callback;
    final RankTask task;
    private final GetRank result;

    DeliverRank(RankTask rankTask, RankCallback callback, GetRank result) {
        task = rankTask;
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
