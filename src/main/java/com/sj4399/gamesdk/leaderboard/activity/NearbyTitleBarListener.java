/*
 * Title-bar action handler for the nearby screen: action code 0 closes the activity, and every
 * other code is ignored.
 */
package com.sj4399.gamesdk.leaderboard.activity;

import android.view.View;

import com.sj4399.gamesdk.widget.FtnnActionBar;

class NearbyTitleBarListener implements FtnnActionBar.OnActionListener {

    /**
     * Activity that is closed when action 0 arrives.
     */
    final NearbyActivity activity;

    NearbyTitleBarListener(NearbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(int action, View view) {
        switch (action) {
            case 0:
                activity.finish();
                break;
            default:
                break;
        }
    }
}
