/*
 * Hides the activity's tip layout on click and clears showTip, so the activity's flag matches the
 * hidden tip.
 */
package com.sj4399.gamesdk.leaderboard.activity;

import android.view.View;

class TipCloseListener implements View.OnClickListener {


    final LeaderboardActivity activity;

    TipCloseListener(LeaderboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.tipLayout.setVisibility(View.GONE);
        activity.showTip = false;
    }

}
