/*
 * hideFloatWindow both closes and destroys the float window through FloatSettingsManager, and
 * LoginManager.logout uses it too. scheduleLoginCheck only starts that manager's login check.
 */
package com.sj4399.gamesdk.usercenter;

import android.content.Context;

import com.sj4399.gamesdk.usercenter.settings.FloatSettingsManager;

/**
 * 排行榜界面期间隐藏悬浮图标, 结束后由登录检查重新显示
 */
public class SessionHelper {

    public static void hideFloatWindow(Context context) {
        FloatSettingsManager manager = FloatSettingsManager.getInstance(context);
        manager.closeFloatWindow();
        manager.destroyFloatWindow();
    }

    public static void scheduleLoginCheck(Context context) {
        FloatSettingsManager.getInstance(context).startLoginCheck();
    }
}
