/*
 * Hands a completed score submission to the callback's onSuccess on the thread that runs it, which
 * is the main thread when posted through mainHandler.
 */
package com.sj4399.gamesdk.leaderboard.service;

import com.sj4399.gamesdk.leaderboard.rpc.Submit;

class DeliverSubmitResult implements Runnable {
    private final RankCallback callback;
    final SubmitScoreTask task;
    private final Submit result;

    DeliverSubmitResult(SubmitScoreTask submitScoreTask, RankCallback callback, Submit result) {
        task = submitScoreTask;
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        // Nothing is delivered when no callback was supplied.
        if (null != callback) {
            callback.onSuccess(result);
        }
    }
}
