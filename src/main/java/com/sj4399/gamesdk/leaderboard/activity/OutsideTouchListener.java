/*
 * Touch listener that dismisses the activity's popup window when a touch lands outside it, and
 * reports such events as consumed.
 */
package com.sj4399.gamesdk.leaderboard.activity;

import android.view.MotionEvent;
import android.view.View;

class OutsideTouchListener implements View.OnTouchListener {


    final LeaderboardActivity activity;

    OutsideTouchListener(LeaderboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean consumed = false;
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            activity.popupWindow.dismiss();
            consumed = true;
        }

        // Other actions return false, so they stay unconsumed.
        return consumed;
    }
}
