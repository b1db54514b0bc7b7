/*
 * Posted by onRefresh after a delay. It resets the shared page counter to 1 and reloads the first
 * page, which replaces the list rows.
 */
package com.sj4399.gamesdk.leaderboard.activity;

class NearbyResetPageTask implements Runnable {

    final NearbyActivity activity;

    NearbyResetPageTask(NearbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.page = 1;
        activity.loadPage(activity.page);
    }
}
