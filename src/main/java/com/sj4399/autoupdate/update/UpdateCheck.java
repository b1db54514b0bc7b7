/*
 * Asks the update server whether a newer package exists and reports a result code with an optional
 * UpdateInfo to a ResultListener. checkUpdate POSTs the app key, version code and installed APK
 * md5, plus a test flag in debug builds, reads the body as UTF-8 and hands it to handleResponse.
 * handleResponse switches on the "code" field. On success, parseUpdateInfo fills an UpdateInfo,
 * clears stored prefs and download tasks that no longer match, and decides between the delta and
 * full package. All three methods share the static context, which only checkUpdate sets, so it
 * must run before the other two.
 */
package com.sj4399.autoupdate.update;

import android.content.Context;
import android.os.Bundle;

import com.sj4399.autoupdate.YjUpdateApi;
import com.sj4399.autoupdate.callback.ResultListener;
import com.sj4399.autoupdate.utils.AppInfoUtils;
import com.sj4399.autoupdate.utils.UpdatePrefs;
import com.sj4399.autoupdate.utils.UpdateUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateCheck {
	/**
	 * Overwritten on every checkUpdate call.
	 */
	private static Context context;

	@SuppressWarnings("deprecation")
	public static void checkUpdate(Context context, ResultListener resultListener) {
		UpdateCheck.context = context;
		Bundle requestParams = new Bundle();
		requestParams.putString("appkey", AppInfoUtils.getAppKey(context) );
		requestParams.putString("versionCode", AppInfoUtils.getVersionCode(context));
		requestParams.putString("md5", UpdateUtils.getApkMd5(context));
		UpdateUtils.logInfo("-UpdateCheck-checkUpdate-md5="+ UpdateUtils.getApkMd5(context));
		if(YjUpdateApi.isDebug()) {
		    requestParams.putString("test", "1");
		}
		try {
			// The endpoint can be overridden with the yj.update.url system property.
			URL url = new URL(System.getProperty("yj.update.url", "https://update.example/update/update"));
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(8 * 1000);
			conn.setReadTimeout(8 * 1000);
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			// This is a process-wide property, so it also affects other HttpURLConnection users.
			System.setProperty("http.keepAlive", "false");
			// The Bundle is turned into a form-style query string and sent as UTF-8 bytes.
			String httpParams = UpdateUtils.buildQueryString(requestParams,"UTF-8");
			byte[] buffer = httpParams.getBytes("UTF-8");
			OutputStream output = conn.getOutputStream();
			output.write(buffer);
			output.close();
			int responseCode = conn.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				InputStream is = conn.getInputStream();
				byte[] b = new byte[4096];
				int len = 0;
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				while ((len = is.read(b)) != -1) {
					body.write(b, 0, len);
				}
				// handleResponse catches only JSONException. A non-numeric code or delta size
				// instead reaches the catch below, which reports 90004.
				handleResponse(body.toString("UTF-8"),resultListener);
				UpdateUtils.logInfo("-UpdateCheck-checkUpdate-\n"+body.toString());
			} else {
				notifyResult(resultListener,90004,null);
			}
			conn.disconnect();
		} catch (Exception e) {
			notifyResult(resultListener,90004,null);
		}

	}

	private static void notifyResult(ResultListener resultListener,int resultCode, UpdateInfo updateInfo){
		if(resultListener != null){
			resultListener.onResult(resultCode, updateInfo);
		}
	}

	private static void parseUpdateInfo(UpdateInfo updateInfo,JSONObject responseObject,ResultListener resultListener) throws JSONException{
        // "data" holds a JSON string that is parsed again. Any missing key throws JSONException,
        // which handleResponse turns into 90004.
        JSONObject object = new JSONObject(responseObject.getString("data"));
        updateInfo.setMd5(object.getString("md5"));
        updateInfo.setPackageName(object.getString("package_name"));
        updateInfo.setVersion(object.getString("version"));
        updateInfo.setVersionCode(object.getString("versionCode"));
        updateInfo.setDescription(object.getString("update_desc"));
        updateInfo.setApkFullUrl(object.getString("apk_full"));
        updateInfo.setFullSize(object.getString("size_full"));
        updateInfo.setDeltaUrl(object.getString("apk_incremental"));
        updateInfo.setDeltaSize(object.getString("size_incremental"));
        
        // In a debug build, stored prefs and tasks are wiped whenever a saved file md5 exists. In
        // a release build, they are wiped only when the previous run was debug.
        if(YjUpdateApi.isDebug()){//开发版本
        	if(UpdatePrefs.getSaveFileMd5(context)!=null){
        		UpdatePrefs.clearPrefs(context);
        		DownloadDatabase.getInstance(context).clearTasks();
        	}
        	UpdatePrefs.setDebugMode(context, true);
        }else{//非调试版本
        	//之前是开发版
        	if(UpdatePrefs.isDebugMode(context)){
        		UpdatePrefs.clearPrefs(context);
        		DownloadDatabase.getInstance(context).clearTasks();
        	}
      	 
        	UpdatePrefs.setDebugMode(context, false);
        }
      
        // If the first stored task's md5 differs from the offered one, all saved state is cleared.
        // DownloadThread then finds no md5 and starts from zero.
        int count = DownloadDatabase.getInstance(context).countTasks();
        UpdateUtils.logInfo("UpdateCheck =count = "+count);
        String md5 = DownloadDatabase.getInstance(context).getFirstMd5();
        UpdateUtils.logInfo("UpdateCheck =md5 = "+md5);
        if (count > 0 && md5!= null) {
            if (!md5.equals(updateInfo.getMd5())) {
                UpdatePrefs.clearPrefs(context);
                DownloadDatabase.getInstance(context).clearTasks();
                
                UpdateUtils.clearPreferences(context);
                
            }
            
        }
        
       
        // For example, a size of "0" always chooses full. A size of "1024" with no stored type
        // chooses delta and stores it. With a stored "normal" left by DownloadThread's fallback,
        // it chooses full.
        if (Double.valueOf(updateInfo.getDeltaSize())>0
		 && UpdatePrefs.getUpdateType(context)==null) {
            updateInfo.setDelta(true);
            UpdatePrefs.setUpdateType(context, "delta");
        } else if (Double.valueOf(updateInfo.getDeltaSize())>0
		 && UpdatePrefs.getUpdateType(context).equals("delta")) {
            updateInfo.setDelta(true);
        } else {
            updateInfo.setDelta(false);
            UpdatePrefs.setUpdateType(context, "normal");
        }
        if(resultListener != null){
        	resultListener.onResult(90001,updateInfo);
        }
	}
	
	public static void handleResponse(String response,ResultListener resultListener) {
	    try {
	    	
	    	
			JSONObject object = new JSONObject(response);
			// "code" must be a JSON string holding a number, such as "10000". A numeric JSON value
			// fails the cast.
			String code = (String)object.get("code");
			switch(Integer.parseInt(code)){
			case 10000:
				parseUpdateInfo(new UpdateInfo(),object,resultListener);
				break;
			case 10001:
			case 10002:
			case 10003:
			    if(resultListener != null){
	                resultListener.onResult(90019,null);
	            }
			    break;
			case 10005:
			    // Saved prefs and download tasks are cleared before 90002 is reported.
			    UpdatePrefs.clearPrefs(context);
				DownloadDatabase.getInstance(context).clearTasks();
			    if(resultListener != null){
			        resultListener.onResult(90002,null);
			    }
			    break;
			default:
				notifyResult(resultListener,90004,null);
			}
            
		} catch (JSONException e) {
			e.printStackTrace();
			notifyResult(resultListener,90004,null);
		}
}


}
