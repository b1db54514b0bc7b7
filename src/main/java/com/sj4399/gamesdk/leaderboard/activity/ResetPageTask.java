/*
 * Runnable that rewinds the activity's shared page counter to 1 and reloads that first page.
 */
package com.sj4399.gamesdk.leaderboard.activity;

class ResetPageTask implements Runnable {

    final LeaderboardActivity activity;

    ResetPageTask(LeaderboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.page = 1;
        activity.loadPage(activity.page);
    }

}
