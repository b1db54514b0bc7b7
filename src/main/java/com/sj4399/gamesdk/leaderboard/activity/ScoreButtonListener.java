/*
 * Score-screen click handler: the close button finishes the activity with its animation, and any
 * other clicked view opens the leaderboard.
 */
package com.sj4399.gamesdk.leaderboard.activity;

import android.view.View;

class ScoreButtonListener implements View.OnClickListener {

    final ScoreActivity activity;

    ScoreButtonListener(ScoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Compared by identity against the activity's close button.
        if (v == activity.closeButton) {
            activity.finishWithAnimation();
        } else {
            activity.openLeaderboard();
        }
    }
}
