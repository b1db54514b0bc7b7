package com.sj4399.gamesdk.leaderboard.service;

import com.sj4399.gamesdk.leaderboard.rpc.Submit;

class DeliverLocationRank implements Runnable {
    private final RankCallback callback;
    final LocationRankTask task;
    private final Submit result;

    DeliverLocationRank(LocationRankTask locationRankTask, RankCallback callback, Submit result) {
        task = locationRankTask;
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
