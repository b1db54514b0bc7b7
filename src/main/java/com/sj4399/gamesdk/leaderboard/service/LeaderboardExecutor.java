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

    final Handler mainHandler = new Handler(Looper.getMainLooper());
    Client rankApi;
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    public LeaderboardExecutor() throws NetworkException {

        THttpClient config;
        try {
            config = new THttpClient(System.getProperty("yj.rank.url", "https://rank.api.example/v2/MobileScore"));
        } catch (TTransportException e) {
            throw new NetworkException(e);
        }
        config.setConnectTimeout(10000);
        config.setReadTimeout(10000);

        TBinaryProtocol transport = new TBinaryProtocol(config);
        rankApi = new Client(transport);


    }


    final ApiHeader buildHeader(int rankingId) {
        ApiHeader header = new ApiHeader();

        header.setUserId(UserManager.getInstance().getUser().getUid());
        header.setGameId(AppUtils.getAppKey(FtnnGameSDK.getContext()));
        header.setGameKey(AppUtils.getAppSecret(FtnnGameSDK.getContext()));
        header.setAccessToken(UserManager.getInstance().getUser().getAccessToken());
        header.setRankingId(rankingId);
        return header;
    }

    final LocationInfo buildLocation() {
        LocationInfo info = new LocationInfo();
        if (GlobalCache.get("location") != null) {
            BDLocation initBdLocation = (BDLocation) GlobalCache.get("location");

            if (initBdLocation != null) {
                info.setLatitude(initBdLocation.getLatitude());
                info.setLongitude(initBdLocation.getLongitude());
            }
        } else {
            info.setLatitude(0);
            info.setLongitude(0);
        }
        return info;
    }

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

    public void queryLocationRank(int rankingId, long rankNum, RankCallback callback) {
        executor.execute(new LocationRankTask(this, rankingId, rankNum, callback));
    }

    public void queryRank(int rankingId, RankCallback callback) {
        executor.execute(new RankTask(this, rankingId, callback));
    }

    public void deliverError(Object t, RankCallback callback) {
        mainHandler.post(new DeliverErrorTask(this, t, callback));
    }

    protected void queryLocationRange(final int rankingId, int page, int size, RankCallback callback) {
        executor.execute(new LocationRangeRankTask(this, rankingId, page, size, callback));
    }


}
