/*
 * Groups two callback types, each reporting a leaderboard request's result as a code and a
 * message.
 */
package com.sj4399.gamesdk.listeners;

public class LeaderboardInterface {

    public interface OnLeaderboardListener {
        void onComplete(int code, String message);
    }

    public interface OnSubmitScoreListener {
        void onComplete(int code, String message);
    }
}
