/*
 * Runnable that advances the activity's shared page counter by one and then loads the new page.
 */
package com.sj4399.gamesdk.leaderboard.activity;

class NextPageTask implements Runnable {


    final LeaderboardActivity activity;

    NextPageTask(LeaderboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.page++;
        activity.loadPage(activity.page);

    }
}
