/*
 * Reads app facts from Android system services: the version code as text, a required app key from
 * manifest meta-data, and the screen height in pixels. getAppKey relies on readMetaData, which
 * returns null for any failed or missing lookup, and turns that null into an exception.
 * getScreenHeight fills a new DisplayMetrics on every call.
 */
package com.sj4399.autoupdate.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

public class AppInfoUtils {
	 /** 
     * 得到当前app的版本号(manifest文件中的android:versionCode)
     * @param context 
     * @return 
     */  
    public static String getVersionCode(Context context) {  
        // Stays empty if the package lookup throws; the exception is only logged and "" is
        // returned.
        String versionCode = "";  
        try {  
            // ---get the package info---  
            PackageManager pm = context.getPackageManager();  
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);  
            // The int code becomes decimal text, e.g. 42 gives "42".
            versionCode = pi.versionCode + "";  
            if (versionCode == null || versionCode.length() <= 0) {  
                return "";  
            }  
        } catch (Exception e) {  
            Log.e("VersionInfo", "Exception", e);  
        }  
        return versionCode;  
    }

    private static String readMetaData(Context context, String key) {
  		//从Manifest读取meta-data
  		ApplicationInfo appInfo = null;
  		try {
  			// GET_META_DATA is required, otherwise metaData is not filled in.
  			appInfo = context.getPackageManager().getApplicationInfo(
  					context.getPackageName(), PackageManager.GET_META_DATA);
  		} catch (PackageManager.NameNotFoundException e) {
  			Log.e("PhoneUtils", "Could not read the name in the manifest file.", e);
  		}

  		Object object = null;
  		if (appInfo != null && appInfo.metaData != null) {
              try {
                  object = appInfo.metaData.get(key);
              } catch (Exception e) {
                  Log.e("PhoneUtils", "检查Manifest文件中meta-data是否配置"+key);
              }

  		}
  		// Any stored type (number, boolean, string) comes back through toString; a failed lookup,
  		// absent meta-data or absent key all give null.
  		return object == null ? null : object.toString();
  	}
        
    /**
     * 获得当前屏幕的高度
     * 
     * @param context
     * @return
     */
	public static int getScreenHeight(Context context) {
		return getDisplayMetrics(context).heightPixels;
	}

	public static String getAppKey(final Context context) {
		String appkey = readMetaData(context, "YJ_APPKEY");
		// A blank or whitespace-only value counts as missing, so the host app must declare a
		// non-empty YJ_APPKEY meta-data entry.
		if(appkey == null || "".equals(appkey.trim())){
			throw new RuntimeException("manifest的meta为配置appkey");
		}
		return appkey;

	}

    private static DisplayMetrics getDisplayMetrics(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }
}
