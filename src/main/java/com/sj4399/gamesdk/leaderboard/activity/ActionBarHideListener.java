package com.sj4399.gamesdk.leaderboard.activity;

import android.view.View;

class ActionBarHideListener implements View.OnClickListener {


    final LeaderboardActivity activity;

    ActionBarHideListener(LeaderboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.tipLayout.setVisibility(View.GONE);
        activity.showTip = false;
    }

}
