/*
 * Public entry point for leaderboard requests, delegating each call to one LeaderboardExecutor
 * created in the constructor. Each method only queues work and returns, and results arrive later
 * through the RankCallback on the main thread. Construction throws NetworkException when the HTTP
 * transport cannot be set up.
 */
package com.sj4399.gamesdk.leaderboard.service;

import com.sj4399.gamesdk.net.exception.NetworkException;

public class LeaderboardService {

    /**
     * Owns the Thrift client and main-thread handler used by every request from this service.
     */
    private LeaderboardExecutor client;

    public LeaderboardService() throws NetworkException  {
        client = new LeaderboardExecutor();
    }

    public void queryRange(int rankingId, int page, int size, RankCallback callback) {
        client.queryRange(rankingId, page, size, callback);
    }

    public void submitScore(int rankingId, long score, RankCallback callback) {
        client.submitScore(rankingId, score, callback);
    }

    public void queryRank(int rankingId, RankCallback callback) {
        client.queryRank(rankingId, callback);
    }

    public void queryLocationRange(final int rankingId, int page, int size, RankCallback callback) {
        client.queryLocationRange(rankingId, page, size, callback);
    }


}
