/*
 * Fetches one page of a leaderboard's ranking on the executor thread. It then posts the result to
 * the main thread as a DeliverRangeRank, or passes any failure to deliverError.
 */
package com.sj4399.gamesdk.leaderboard.service;

import com.sj4399.gamesdk.leaderboard.rpc.GetRanking;
import com.sj4399.gamesdk.leaderboard.rpc.LeaderboardException;
import org.apache.thrift.TException;

class RangeRankTask implements Runnable {
    private final int size;
    private final RankCallback callback;
    private final int rankingId;
    final LeaderboardExecutor client;
    private final int page;

    RangeRankTask(LeaderboardExecutor client, final int rankingId, int page, int size, RankCallback callback) {
        this.client = client;
        this.rankingId = rankingId;
        this.page = page;
        this.size = size;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // The 1-based page is converted to a start offset by buildRangeLimit before the call.
            GetRanking result = client.rankApi.getRanking(client.buildHeader(rankingId),
                    client.buildRangeLimit(page, size));
            client.mainHandler.post(new DeliverRangeRank(this, callback, result));
        } catch (LeaderboardException e) {
            client.deliverError(e, callback);
        } catch (TException e) {
            client.deliverError(e, callback);
        }
    }
}
