/*
 * Leaderboard title-bar handler: action 0 finishes the activity and calls its handler, and action
 * 1 drops the popup window below the tapped view.
 */
package com.sj4399.gamesdk.leaderboard.activity;

import android.view.View;

import com.sj4399.gamesdk.util.AppUtils;
import com.sj4399.gamesdk.widget.FtnnActionBar;

class TitleBarListener implements FtnnActionBar.OnActionListener {

    final LeaderboardActivity activity;

    TitleBarListener(LeaderboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(int action, View view) {
        switch (action) {
            case 0:
                activity.finish();
                activity.handler.dispatch(1,
                        300);
                break;
            case 1:
                // Checking first keeps a popup that is already showing from being shown again.
                if (!activity.popupWindow.isShowing()) {
                    // The x offset is minus 100 dip in pixels, which shifts the popup to the left.
                    activity.popupWindow.showAsDropDown(view, AppUtils.dipToPx(activity, 100.0F) * -1, 0);
                }
                break;
            default:
                break;
        }
    }
}
