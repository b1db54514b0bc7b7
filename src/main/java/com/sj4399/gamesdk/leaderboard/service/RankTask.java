/*
 * Asks the server for the current user's rank on one leaderboard from the executor thread, posting
 * the outcome to the main thread.
 */
package com.sj4399.gamesdk.leaderboard.service;

import com.sj4399.gamesdk.leaderboard.rpc.GetRank;
import com.sj4399.gamesdk.leaderboard.rpc.LeaderboardException;
import org.apache.thrift.TException;

class RankTask implements Runnable {
    private final RankCallback callback;
    private final int rankingId;
    final LeaderboardExecutor client;

    RankTask(LeaderboardExecutor client, final int rankingId, RankCallback callback) {
        this.client = client;
        this.rankingId = rankingId;
        this.callback = callback;
    }

    @Override
    public void run() {

        try {

            // The header alone identifies both the user and the ranking, so no other arguments are
            // sent.
            GetRank result = client.rankApi.getRank(client.buildHeader(rankingId));
            client.mainHandler.post(new DeliverRank(this, callback, result));
        } catch (LeaderboardException e) {
            client.deliverError(e, callback);
        } catch (TException e) {

            client.deliverError(e, callback);
        }
    }
}
