/*
 * Builds a Thrift binary-protocol client over HTTP and runs each leaderboard request as a task on
 * one background thread. Every task uses the shared rankApi together with the build* helpers, then
 * posts its result, or an error through deliverError, to mainHandler. As a result, network calls
 * stay off the main thread while callbacks run on it.
 */
package com.sj4399.gamesdk.leaderboard.service;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.sj4399.gamesdk.FtnnGameSDK;
import com.sj4399.gamesdk.common.GlobalCache;
import com.sj4399.gamesdk.leaderboard.rpc.ApiHeader;
import com.sj4399.gamesdk.leaderboard.rpc.LocationInfo;
import com.sj4399.gamesdk.leaderboard.rpc.RangeLimit;
import com.sj4399.gamesdk.leaderboard.rpc.LeaderboardService.Client;
import com.sj4399.gamesdk.net.exception.NetworkException;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.THttpClient;
import org.apache.thrift.transport.TTransportException;
import com.sj4399.gamesdk.usercenter.model.UserManager;
import com.sj4399.gamesdk.util.AppUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class LeaderboardExecutor {

    /**
     * Bound to the main looper, so every callback runs on the UI thread whichever thread posts to
     * it.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    Client rankApi;
    /**
     * Static and single-threaded, so requests from all instances run one at a time in submission
     * order, and no Client is ever used by two requests at once.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    public LeaderboardExecutor() throws NetworkException {

        THttpClient transport;
        try {
            // The endpoint can be overridden with the yj.rank.url system property. If the
            // transport rejects the address, construction fails with a NetworkException.
            transport = new THttpClient(System.getProperty("yj.rank.url", "https://rank.api.example/v2/MobileScore"));
        } catch (TTransportException e) {
            throw new NetworkException(e);
        }
        // Both timeouts are in milliseconds, so connecting and reading each give up after 10
        // seconds.
        transport.setConnectTimeout(10000);
        transport.setReadTimeout(10000);

        TBinaryProtocol protocol = new TBinaryProtocol(transport);
        rankApi = new Client(protocol);


    }


    /**
     * Reads the current user and app credentials at call time, so a request carries whoever is
     * logged in when its task runs, not when it was queued.
     */
    final ApiHeader buildHeader(int rankingId) {
        ApiHeader header = new ApiHeader();

        header.setUserId(UserManager.getInstance().getUser().getUid());
        header.setGameId(AppUtils.getAppKey(FtnnGameSDK.getContext()));
        header.setGameKey(AppUtils.getAppSecret(FtnnGameSDK.getContext()));
        header.setAccessToken(UserManager.getInstance().getUser().getAccessToken());
        header.setRankingId(rankingId);
        return header;
    }

    /**
     * Uses the location cached under the key "location" when one exists; otherwise it sends
     * latitude and longitude 0.
     */
    final LocationInfo buildLocation() {
        LocationInfo info = new LocationInfo();
        if (GlobalCache.get("location") != null) {
            BDLocation location = (BDLocation) GlobalCache.get("location");

            if (location != null) {
                info.setLatitude(location.getLatitude());
                info.setLongitude(location.getLongitude());
            }
        } else {
            info.setLatitude(0);
            info.setLongitude(0);
        }
        return info;
    }

    /**
     * Turns a 1-based page into an offset. For example, page 3 with size 20 gives start 40 and
     * length 20, while page 0 or 1 both give start 0.
     */
    RangeLimit buildRangeLimit(int page, int size ) {
        RangeLimit limit = new RangeLimit();
        page = page - 1 < 0 ? 0 : page - 1;
        limit.setStart(page * size);
        limit.setLength(size);

        return limit;
    }


    public void queryRange(final int rankingId, int page, int size, RankCallback callback) {
      executor.execute(new RangeRankTask(this, rankingId, page, size, callback));
    }

    public void submitScore(int rankingId, long score, RankCallback callback) {
        executor.execute(new SubmitScoreTask(this, rankingId, score, callback));
    }

    public void queryRank(int rankingId, RankCallback callback) {
        executor.execute(new RankTask(this, rankingId, callback));
    }

    /**
     * Errors are posted to the main thread like results, so callbacks never run on the executor
     * thread.
     */
    public void deliverError(Object error, RankCallback callback) {
        mainHandler.post(new DeliverErrorTask(this, error, callback));
    }

    protected void queryLocationRange(final int rankingId, int page, int size, RankCallback callback) {
        executor.execute(new LocationRangeRankTask(this, rankingId, page, size, callback));
    }


}
