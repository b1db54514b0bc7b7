/*
 * Handles clicks in LeaderboardActivity's popup and branches on the clicked view's id. The
 * game-center entry launches the installed app through its launch intent, or otherwise opens a web
 * page. The nearby entry checks the network, then opens NearbyActivity with the current settings
 * or leaderboard id, using the same extra keys that NearbyActivity.onCreate reads. Each handled
 * branch dismisses the popup, and clicks on other views are ignored.
 */
package com.sj4399.gamesdk.leaderboard.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.sj4399.gamesdk.internal.ResourceIds.ViewIds;
import com.sj4399.gamesdk.internal.ResourceLookup;
import com.sj4399.gamesdk.util.AppUtils;

class PopupClickListener implements
        View.OnClickListener {

    final LeaderboardActivity activity;

    PopupClickListener(LeaderboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == ViewIds.popTxtGamecenter){
            // When the package is installed its launcher intent is started. Otherwise the web
            // address is opened with ACTION_VIEW.
            if (AppUtils.isPackageInstalled(activity,
                    "com.m4399.gamecenter")) {
                Intent gameCenterIntent = activity.getPackageManager()
                        .getLaunchIntentForPackage("com.m4399.gamecenter");
                activity.startActivity(gameCenterIntent);
            } else {
                Uri uri = Uri.parse("http://gamecenter.example");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
            }
            activity.popupWindow.dismiss();

        }else if(v.getId() == ViewIds.popTxtNearby){
            if (!AppUtils.isNetworkAvailable(activity)) {
                activity.popupWindow.dismiss();
                AppUtils.showToast(activity,
                        activity.getString(ResourceLookup.getStringId("yj_str_network_error")));
            } else {
                Bundle extra = new Bundle();
                // Settings are sent when available because NearbyActivity takes the leaderboard id
                // from them. The bare id is the fallback while activity.settings is still null,
                // since it is only filled in by the rank callbacks.
                if (activity.settings != null){
                    extra.putSerializable("extra_leaderboard_settings",activity.settings);
                }else{
                    extra.putInt(
                            "extra_leaderboard_id", activity.leaderboardId);
                }

                AppUtils.startActivityWithExtras(activity,NearbyActivity.class,"extra_leaderboard",extra);
                activity.popupWindow.dismiss();
            }
        }
    }

}
