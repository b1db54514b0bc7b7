/*
 * Static helpers for the update flow: wifi and mobile connectivity checks, two process-wide
 * in-progress flags, size formatting, file MD5 digests, the download directory and its free space,
 * file names from URLs, and the APK install intent. reportDownloadCount starts a
 * DownloadCountTask. clearPreferences clears that task's "yj_update_c" file, so the count can be
 * sent again.
 */
package com.sj4399.autoupdate.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.sj4399.autoupdate.YjUpdateApi;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.DecimalFormat;

public class UpdateUtils {

	/**
	 * These flags are read and written only through the static accessors below, and both start as
	 * false.
	 */
	private static boolean updateInProgress;
	private static boolean downloadInProgress;

	static {
		updateInProgress = false;
		downloadInProgress = false;
	}
	
	private static NetworkInfo getNetworkInfo(final Context context, final int type) {
		ConnectivityManager connectivityManager =
				(ConnectivityManager) context.getApplicationContext().getSystemService(Context
						.CONNECTIVITY_SERVICE);

		// If the connectivity service is unavailable, null is returned, and the isXConnected
		// checks then report false.
		return connectivityManager != null ? connectivityManager.getNetworkInfo(type) : null;
	}
	
	/**
	 * Converts bytes to megabytes with at most two decimals and no unit. For example, 1572864
	 * gives 1.5, shown as "1.5", and 0 gives "0".
	 */
	public static String formatSize(final long size) {
		final float MBSize = 1024 * 1024f;
		DecimalFormat df = new DecimalFormat("#.##");
		return df.format(size / MBSize) + "";
	}

	
	/**
	 * Joins each bundle key as key=value, both URL-encoded in the given charset, with & between
	 * pairs. A null string value becomes empty, so {a:"x y", b:null} gives a=x+y&b=. A null bundle
	 * returns "", and pair order follows keySet iteration.
	 */
	public static String buildQueryString(final Bundle params, final String encoding) {

		if (params != null) {
			StringBuilder buf = new StringBuilder();
			boolean isFirst = true;

            for (String key : params.keySet()) {
                if (isFirst) isFirst = false; else buf.append("&");
                try {
                    buf.append(URLEncoder.encode(key, encoding)).append("=")
                            .append(URLEncoder.encode(params.getString(key) == null?"":params.getString(key), encoding));
                } catch (UnsupportedEncodingException e) {
                }
            }

			return buf.toString();

		}

		return "";
	}
	
	 /**
	  * 获取文件的md5值
	  * @param file
	  * @return
	  */
	  public static String getFileMd5(File file) {
	    MessageDigest messageDigest = null;
	    try {
	      // Anything that is not a regular file, such as a missing path or a directory, returns
	      // "". A null result instead means the digest could not be created or the read failed.
	      if(!file.isFile()){
	    	return "";
	      }
	      messageDigest = MessageDigest.getInstance("MD5");
	    } catch (Exception e) {
	      e.printStackTrace();
	      return null;
	    }
	    
	    FileInputStream in = null;
	    byte buffer[] = new byte[1024];
	    int len;
	    try {
	        in = new FileInputStream(file);
	        while ((len = in.read(buffer, 0, 1024)) != -1) {
	            messageDigest.update(buffer, 0, len);
	        }
	        in.close();
	       
	    } catch (Exception e) {
	      e.printStackTrace();
	      return null;
	    }
	    
	    // Signum 1 makes the digest positive. %032x then zero-pads, so a digest with leading zero
	    // bytes still gives 32 hex digits.
	    BigInteger bigInt = new BigInteger(1, messageDigest.digest());
	    
	    return String.format("%1$032x", bigInt);
	  }
	  
	  /**
	   * 打开系统安装界面安装apk
	   * @param file
	   */
	  public static void installApk(Context context, File file){
		  Intent intent = new Intent();
		  // This flag is required to start an activity from a context that is not an Activity.
		  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		  intent.setAction(Intent.ACTION_VIEW); 
		  intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive"); 
		  // Names the stock installer activity explicitly. resolveActivity below checks whether
		  // that activity exists on this device.
		  intent.setClassName("com.android.packageinstaller", "com.android.packageinstaller.PackageInstallerActivity"); 
		  if (context.getPackageManager().resolveActivity(intent, 0) == null) {
			  intent.setComponent(null);//安装程序包名不同时由系统选择
		  }
		  context.startActivity(intent);
	  }


	public static void setUpdateInProgress(boolean updateInProgress) {
		UpdateUtils.updateInProgress = updateInProgress;
	}

	public static void logInfo(String message) {
	}
	/**
	 * 是否正在升级
	 * @return
	 */
	public static boolean isUpdateInProgress() {
		return updateInProgress;
	}

	public static boolean hasNetwork(Context context) {
		// True if either wifi or mobile reports connected. No other network types are checked.
		return (isWifiConnected(context) || isMobileConnected(context));
	}

	public static void logError(String message){
	}
	
	/**
	 * 下载过程中
	 */
	public static void setDownloadInProgress(boolean flag){
		downloadInProgress = flag;
	}
	public static boolean isDownloadInProgress(){
		return downloadInProgress;
	}
	
	public static boolean isWifiConnected(Context context) {
		NetworkInfo networkInfo = getNetworkInfo(context, ConnectivityManager.TYPE_WIFI);
		return (networkInfo != null && networkInfo.isConnected());
	}

	public static boolean deleteRecursively(File file) {
		boolean result = true;
		
		if(file.exists()) {

			// listFiles() can return null, for example on an I/O error, so it is checked before
			// iterating.
			if(file.isDirectory() && file.listFiles() != null) {
				for(File childFile : file.listFiles()) {
					// &= does not short-circuit, so every child is still attempted after a
					// failure, and a single false makes the whole result false.
					result &= deleteRecursively(childFile); 
				}
			}
			
			if(file.isFile()) {
				result &= file.delete();
			}
			
			if(result != true ) {
				Log.e(null, "Delete failed;");
			}
		
		}else {
			Log.e(null, "File does not exist.");
			// A path that does not exist counts as a failure.
			result = false;
		}
		return result;
	}

	public static String getFileNameFromUrl(String url) {
		int queryStart = url.indexOf('?');
		String filename = null;
		if (queryStart > 1) {
			filename = url.substring(url.lastIndexOf('/', queryStart) + 1, queryStart);
		} else {
			filename = url.substring(url.lastIndexOf('/') + 1);
		}
		if (filename == null || "".equals(filename.trim())) {
			String packageName = YjUpdateApi.getContext().getPackageName();
			return (new StringBuilder(String.valueOf(packageName))).append(".apk").toString();
		} else {
			return filename;
		}
	}
	  
	public static boolean isSdCardMounted() {
		String state = Environment.getExternalStorageState();
		return state.equals(Environment.MEDIA_MOUNTED); 
	}

	public static boolean isMobileConnected(Context context) {
		NetworkInfo networkInfo = getNetworkInfo(context, ConnectivityManager.TYPE_MOBILE);
		return (networkInfo != null && networkInfo.isConnected());
	}

	public static String getDownloadDir(Context context) {
		String dir = null;
				   
		try {
			// When storage is mounted, the result is <external>/yj4399/<package>/ with a trailing
			// separator. Otherwise it is the canonical cache dir without one. If getCanonicalPath
			// throws, null is returned.
			if(isSdCardMounted())
				dir = (new StringBuilder()).append(Environment.getExternalStorageDirectory().getCanonicalPath())
						.append(File.separator).append("yj4399")
				        .append(File.separator).append(context.getPackageName()).append(File.separator).toString();
			else
				dir = context.getCacheDir().getCanonicalPath();
		} catch (IOException e) {  
		}
						    
						return dir;
	}
	
	public static long getAvailableSize(Context context) {
		long remains;
		String path = null;
		remains = 0l;
		   
		try { 
			if(isSdCardMounted())
				path = Environment.getExternalStorageDirectory().toString();
			else
				path = context.getCacheDir().getCanonicalPath();
			    
			// Free bytes are available blocks times block size, so 1000 blocks of 4096 bytes give
			// 4096000. The result stays 0 if the canonical path lookup throws.
			StatFs statfs = new StatFs(path);
			long availableBlocks = statfs.getAvailableBlocks(); 
			long blockSize = statfs.getBlockSize();
			remains = availableBlocks * blockSize;
		} catch (IOException ie) {
		
		} 
			return remains;
	}

	public static String getApkSourcePath(Context context)  {

		return(context.getApplicationInfo().sourceDir);
	}

	/**
	 * Returns the MD5 of the installed APK at sourceDir: "" if the file is missing, or
	 * getFileMd5's null if reading fails.
	 */
	public static String getApkMd5(Context context){
		String apkPath = getApkSourcePath(context);
		String md5 = "";
				
		File apkFile = new File(apkPath);
		if(!apkFile.exists()){
			return md5;
		}
				
		return getFileMd5(apkFile);
	}

	public static void clearPreferences(Context context) {
		// Clears the file where DownloadCountTask keeps its sent flag, so the next
		// reportDownloadCount posts again.
		SharedPreferences.Editor editor = context.getSharedPreferences("yj_update_c", Context.MODE_PRIVATE).edit();
		editor.clear();
		editor.commit();
	}

	public static void reportDownloadCount(Context context) {
		// AsyncTask requires execute() to be called on the main thread. The task's onPostExecute
		// then saves the flag on that thread.
		new DownloadCountTask(context).execute();
	}

}
