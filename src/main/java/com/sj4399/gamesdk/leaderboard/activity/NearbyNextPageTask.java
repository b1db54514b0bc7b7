/*
 * Posted by onLoadMore after a delay. It advances the shared page counter, for example from 2 to
 * 3, then loads that page.
 */
package com.sj4399.gamesdk.leaderboard.activity;

class NearbyNextPageTask implements Runnable {


    final NearbyActivity activity;

    NearbyNextPageTask(NearbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.page++;
        activity.loadPage(activity.page);

    }
}
