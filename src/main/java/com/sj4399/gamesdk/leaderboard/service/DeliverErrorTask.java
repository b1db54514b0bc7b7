/*
 * Reports a failed leaderboard request to the caller's callback and is posted to the main thread
 * by LeaderboardExecutor.deliverError. A LeaderboardException goes to onFailure with its code and
 * message. Any other TException goes to onError, with transport failures wrapped in
 * NetworkException, and anything else is dropped.
 */
package com.sj4399.gamesdk.leaderboard.service;

import com.sj4399.gamesdk.leaderboard.rpc.LeaderboardException;
import com.sj4399.gamesdk.net.exception.NetworkException;
import org.apache.thrift.TException;
import org.apache.thrift.transport.TTransportException;

class DeliverErrorTask implements Runnable {
    private final Object error;
    private final RankCallback callback;
    final LeaderboardExecutor client;

    DeliverErrorTask(LeaderboardExecutor client, Object error, RankCallback callback) {
        this.client = client;
        this.error = error;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (error instanceof LeaderboardException) {
            LeaderboardException e = (LeaderboardException) error;
            // A null callback means the caller asked for no result, so the error is discarded.
            if (null != callback) {
                callback.onFailure(e.getCode(), e.getMessage());

            }
        } else if (error instanceof TException) {
            TException e = (TException) error;
            if (null != callback) {
                callback.onError(e instanceof TTransportException ? new NetworkException(e) : e);
            }
        }
    }
}
