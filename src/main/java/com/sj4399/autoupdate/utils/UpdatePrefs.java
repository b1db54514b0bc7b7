/*
 * Gives typed access to the "yjupdate_pref" SharedPreferences file, which holds the update type,
 * the debug flag, the saved download path and that file's MD5. Every setter opens an editor and
 * calls commit(), returning whether the write succeeded. String getters default to null and
 * isPrefTrue defaults to false.
 */
package com.sj4399.autoupdate.utils;

import android.content.Context;
import android.content.SharedPreferences;

 /**
 * 简单的工具类
 *
 */
public class UpdatePrefs {

	/**
	 * These names are public and not final. Reassigning one changes the file or key used by every
	 * later read and write.
	 */
	public static String prefName = "yjupdate_pref";
	public static String keyUpdateType = "updateType";
	public static String keyDebugMode = "debugMode";
	public static String keyVersionCode = "versionCode";
	public static String keySaveFile = "saveFile";
	public static String keySaveFileMd5 = "saveFileMd5";

	public static boolean isDebugMode(Context context) {
		return isPrefTrue(context, keyDebugMode);
	}

	public static boolean setUpdateType(Context context, String updateType) {
		return putString(context, keyUpdateType, updateType);
	}

	/**
	 * commit() writes synchronously, and its boolean result is passed back to callers of every
	 * setter here.
	 */
	public static boolean setBoolean(Context context, String key, boolean flag) {
		SharedPreferences.Editor editor = context.getSharedPreferences(prefName,
				Context.MODE_PRIVATE).edit();
		editor.putBoolean(key, flag);
		return editor.commit();

	}

	public static boolean setDebugMode(Context context, boolean flag) {
		return setBoolean(context, keyDebugMode, flag);
	}

	public static String getUpdateType(Context context) {
		return getStringOrNull(context, keyUpdateType);
	}
	/**
	 * sdcard保留的路径
	 * @param context
	 * @param path
	 * @return
	 */
	public static boolean setSaveFile(Context context, String path) {
		return putString(context, keySaveFile, path);
	}

	private static boolean putString(Context context, String key, String value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				prefName, Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		return editor.commit();
	}

	public static String getString(Context context, String key,
									 String defaultValue) {
		SharedPreferences prefs = context.getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
		// Returns defaultValue when the key is absent.
		return prefs.getString(key, defaultValue);
	}

	public static boolean getBoolean(Context context, String key,
									  boolean defaultValue) {
		SharedPreferences prefs = context.getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
		return prefs.getBoolean(key, defaultValue);
	}

	public static String getSaveFile(Context context) {
		return getStringOrNull(context, keySaveFile);
	}

	public static boolean setSaveFileMd5(Context context, String md5) {
		return putString(context, keySaveFileMd5, md5);
	}

	public static String getSaveFileMd5(Context context) {
		return getStringOrNull(context, keySaveFileMd5);
	}

	/**
	 * An absent key counts as false, so debug mode is off until setDebugMode(context, true) is
	 * called.
	 */
	public static boolean isPrefTrue(Context context, String key) {
		return getBoolean(context, key, false);
	}
	private static String getStringOrNull(Context context, String key) {
		return getString(context, key, null);
	}

	/**
	 * Removes every key in "yjupdate_pref" only. The download-count flag lives in "yj_update_c"
	 * and is cleared by UpdateUtils.clearPreferences.
	 */
	public static boolean clearPrefs(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				prefName, Context.MODE_PRIVATE).edit();
		editor.clear();
		return editor.commit();
	}

}
