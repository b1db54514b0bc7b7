package com.sj4399.gamesdk.leaderboard.service;

import com.sj4399.gamesdk.leaderboard.rpc.LeaderboardException;
import com.sj4399.gamesdk.leaderboard.rpc.Submit;
import com.sj4399.gamesdk.rpc.RpcException;
import com.sj4399.gamesdk.util.Logger;

class LocationRankTask implements Runnable {
    private final long rankNum;
    private final RankCallback callback;
    private final int rankingId;
    final LeaderboardExecutor client;

    LocationRankTask(LeaderboardExecutor mClient, final int rankingId, long rankNum, RankCallback callback) {
        client = mClient;
        this.rankingId = rankingId;
        this.rankNum = rankNum;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            Submit result = client.rankApi.submit(client.buildHeader(rankingId),rankNum,client.buildLocation());
            client.mainHandler.post(new DeliverLocationRank(this, callback, result));
        } catch (LeaderboardException e) {
            Logger.error("Mobieleee", "err=" + e.toString());
            client.deliverError(e, callback);
        } catch (RpcException e) {
            Logger.error("Mobieleee", "err=" + e.toString());
            client.deliverError(e, callback);
        }
    }
}
