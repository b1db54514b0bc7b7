/*
 * Base activity for the leaderboard screens. It hides the title bar and builds a
 * LeaderboardService for subclasses to use.
 */
package com.sj4399.gamesdk.leaderboard.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.sj4399.gamesdk.base.exception.SdkException;
import com.sj4399.gamesdk.util.Logger;
import com.sj4399.gamesdk.leaderboard.service.LeaderboardService;

/**
 * Activity基类
 *
 */
public class BaseActivity extends Activity {
    private static final String TAG = BaseActivity.class.getSimpleName();

    protected LeaderboardService api = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before any content view is set, since subclasses set their layout after calling
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        try {
            api = new LeaderboardService();
        } catch (SdkException e) {
            Logger.logInfo(TAG, e.getMessage());
            api = null;
        }
    }

}
