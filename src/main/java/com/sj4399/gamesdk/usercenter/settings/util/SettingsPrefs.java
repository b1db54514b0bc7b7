/*
 * Wraps one private SharedPreferences file for the settings code. Static key strings name the
 * stored values. Each helper reopens the file by PREFS_NAME on every call, so no handle is kept
 * between calls.
 */
package com.sj4399.gamesdk.usercenter.settings.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 配置文件
 */
public class SettingsPrefs {

    public static String PREFS_NAME = "yj_settings_pref";

    public static String KEY_CLOSED = "isclose";// 用户是否选择关闭悬浮图标
    public static String KEY_POS_X = "pref_pos_x";// 浮窗X坐标
    public static String KEY_POS_Y = "pref_pos_Y";// 浮窗Y坐标

    public static String KEY_ICON_ALPHA = "pref_icon_alpha";// 图标透明度

    public static boolean getBoolean(Context context, String key) {
        SharedPreferences shared = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        // A key that was never saved reads as false.
        return shared.getBoolean(key, false);
    }

    public static boolean putString(Context context, String key, String value) {
        SharedPreferences shared = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = shared.edit();
        edit.putString(key, value);
        // commit writes synchronously and returns whether the write reached storage, and that
        // result is passed back to the caller.
        return edit.commit();

    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        SharedPreferences shared = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = shared.edit();
        edit.putBoolean(key, value);
        return edit.commit();

    }

    public static String getString(Context context, String key) {
        SharedPreferences shared = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        // Returns null for a key that was never stored.
        return shared.getString(key, null);

    }
}
