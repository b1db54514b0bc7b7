/*
 * Applies a nearby-players page to a NearbyActivity. It ends the loading indicators, replaces or
 * appends adapter rows depending on the page counter, and enables load-more only for full pages.
 * On failure, error or empty data it steps the page counter back, so the next load-more retries
 * the same page.
 */
package com.sj4399.gamesdk.leaderboard.activity;

import com.sj4399.gamesdk.leaderboard.service.RankCallback;
import com.sj4399.gamesdk.leaderboard.rpc.GetRankingNearby;
import com.sj4399.gamesdk.net.exception.NetworkException;

class NearbyCallback extends RankCallback<GetRankingNearby> {


    final NearbyActivity activity;

    NearbyCallback(NearbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        // Rolls back the page advanced by NearbyNextPageTask. Page 1 is never lowered.
        if (activity.page > 1) {
            activity.page--;
        }
        activity.finishLoading();
    }

    @Override
    public void onSuccess(GetRankingNearby result) {
        activity.finishLoading();
        if (result == null) {
            return;
        }
        activity.settings = result.getSettings();

        // With null data on a later page, the page is stepped back and the existing rows stay. On
        // page 1 the list is cleared. Either way load-more is turned off, and showState(0) shows
        // the no-data view only if the adapter is now empty.
        if (result.getData() == null) {
            if (activity.page > 1) {
                activity.page--;
            } else {
                activity.adapter.clearItems();
            }

            activity.listView.setPullLoadEnable(false);

            activity.showState(0);
            return;

        } else {
            // Fewer than 20 rows marks the last page. For example, 20 rows keep load-more on,
            // while 13 rows turn it off. Page 1 replaces the rows and later pages append to them.
            if (result.getData().size() < 20) {
                activity.listView.setPullLoadEnable(false);
            } else {
                activity.listView.setPullLoadEnable(true);
            }
            activity.adapter.setSettings(activity.settings);
            if (activity.page == 1) {
                activity.adapter.setItems(result.getData());
            } else {
                activity.adapter.appendItems(result.getData());
            }
        }
    }

    @Override
    public void onError(Exception e) {

        if (activity.page > 1) {
            activity.page--;
        }
        activity.finishLoading();
        if (e instanceof NetworkException) {
            activity.showState(1);
        }

    }

}
