/*
 * Sends one score, with the current user's header and cached location, to a leaderboard on the
 * executor thread. The returned result is posted to the main thread as a DeliverSubmitResult.
 */
package com.sj4399.gamesdk.leaderboard.service;

import com.sj4399.gamesdk.leaderboard.rpc.LeaderboardException;
import com.sj4399.gamesdk.leaderboard.rpc.Submit;
import org.apache.thrift.TException;
import com.sj4399.gamesdk.util.Logger;

class SubmitScoreTask implements Runnable {
    private final long score;
    private final RankCallback callback;
    private final int rankingId;
    final LeaderboardExecutor client;

    SubmitScoreTask(LeaderboardExecutor client, final int rankingId, long score, RankCallback callback) {
        this.client = client;
        this.rankingId = rankingId;
        this.score = score;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // Location comes from buildLocation, so a submission made before any location is
            // cached carries latitude and longitude 0.
            Submit result = client.rankApi.submit(client.buildHeader(rankingId),score,client.buildLocation());
            client.mainHandler.post(new DeliverSubmitResult(this, callback, result));
        } catch (LeaderboardException e) {
            Logger.logErrorDetail("Mobieleee", "err=" + e.toString());
            client.deliverError(e, callback);
        } catch (TException e) {
            Logger.logErrorDetail("Mobieleee", "err=" + e.toString());
            client.deliverError(e, callback);
        }
    }
}
