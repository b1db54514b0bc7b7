/*
 * Singleton made on the first getInstance call; init only reads a position the system already
 * holds and never asks for a new fix.
 */
package com.sj4399.gamesdk.core;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.baidu.location.BDLocation;
import com.sj4399.gamesdk.common.GlobalCache;

public class GameSdk {
    private static GameSdk instance;

    public static synchronized GameSdk getInstance() {
        if (instance == null) {
            instance = new GameSdk();
        }
        return instance;
    }

    /**
     * 把最近一次定位放入GlobalCache("location"),附近玩家排行用
     */
    public void init(Context context) {
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // The network provider is tried first; GPS is read only when the network provider has
            // no cached fix.
            Location last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (last == null) {
                last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            // With no fix from either provider nothing is stored, and any location put by an
            // earlier call stays in the cache.
            if (last != null) {
                // Only latitude and longitude are copied; other Location fields, such as accuracy
                // or time, are dropped.
                BDLocation location = new BDLocation();
                location.setLatitude(last.getLatitude());
                location.setLongitude(last.getLongitude());
                GlobalCache.put("location", location);
            }
        } catch (SecurityException e) {
            // 没有定位权限时不提供位置
        } catch (IllegalArgumentException e) {
            // 设备没有该定位方式
        }
    }

}
