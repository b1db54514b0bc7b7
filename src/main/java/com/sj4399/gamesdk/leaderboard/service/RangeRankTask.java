package com.sj4399.gamesdk.leaderboard.service;

import com.sj4399.gamesdk.leaderboard.rpc.GetRanking;
import com.sj4399.gamesdk.leaderboard.rpc.LeaderboardException;
import org.apache.thrift.TException;

class RangeRankTask implements Runnable {
    private final int length;
    private final RankCallback callback;
    private final int rankingId;
    final LeaderboardExecutor client;
    private final int start;

    RangeRankTask(LeaderboardExecutor client, final int rankingId, int start, int length, RankCallback callback) {
        this.client = client;
        this.rankingId = rankingId;
        this.start = start;
        this.length = length;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            GetRanking result = client.rankApi.getRanking(client.buildHeader(rankingId),
                    client.buildRangeLimit(start, length));
            client.mainHandler.post(new DeliverRangeRank(this, callback, result));
        } catch (LeaderboardException e) {
            client.deliverError(e, callback);
        } catch (TException e) {
            client.deliverError(e, callback);
        }
    }
}
