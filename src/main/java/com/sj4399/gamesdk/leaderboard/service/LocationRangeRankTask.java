/*
 * Fetches the ranking entries near the device's location for one page of a leaderboard. It runs on
 * the executor thread and posts the result, or any error, back to the main thread.
 */
package com.sj4399.gamesdk.leaderboard.service;

import com.sj4399.gamesdk.leaderboard.rpc.GetRankingNearby;
import com.sj4399.gamesdk.leaderboard.rpc.LeaderboardException;
import org.apache.thrift.TException;

class LocationRangeRankTask implements Runnable {
    private final RankCallback callback;
    private final int size;
    private final int rankingId;
    final LeaderboardExecutor client;
    private final int page;

    LocationRangeRankTask(LeaderboardExecutor client, int rankingId, int page, int size, RankCallback callback) {
        this.client = client;
        this.rankingId = rankingId;
        this.page = page;
        this.size = size;
        this.callback = callback;
    }

    public void run() {
        try {
            // Header, location and page range are all built when the task runs, so they use the
            // user and cached location current at that moment.
            GetRankingNearby result = client.rankApi.getRankingNearBy(client.buildHeader(rankingId), client.buildLocation(),client.buildRangeLimit(page, size));
            client.mainHandler.post(new DeliverLocationRangeRank(this, callback, result));
        } catch (LeaderboardException e) {
            client.deliverError(e, callback);
        } catch (TException e) {
            client.deliverError(e, callback);
        }
    }
}
