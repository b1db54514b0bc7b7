/*
 * Sends a one-time download report. Before posting, the background step checks the "c" flag in the
 * "yj_update_c" preferences and skips the request if it is already 1. Otherwise it posts the app
 * key as a form field and parses the trimmed response body as an integer. onPostExecute then
 * stores the flag, but only when the server answered 1. UpdateUtils.clearPreferences clears the
 * same file, which lets the report be sent again.
 */
package com.sj4399.autoupdate.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

class DownloadCountTask extends AsyncTask<Void, Void, Integer> {

	private Context context;
	private SharedPreferences prefs;
	/**
	 * The URL comes from the "yj.update.count.url" system property, with the literal as the
	 * fallback when the property is unset.
	 */
	private String downloadCountUrl = System.getProperty("yj.update.count.url", "https://dev.update-api.example/update/downloadCount");

	public DownloadCountTask(Context context) {
		this.context = context;
		this.prefs = context.getSharedPreferences("yj_update_c", Context.MODE_PRIVATE);
	}

	@Override
	protected void onPreExecute() {
		prefs = context.getSharedPreferences("yj_update_c", Context.MODE_PRIVATE);
	}

  @Override
  protected Integer doInBackground(Void... params) {
    return sendCount(params);
  }

	protected Integer sendCount(Void... params) {
		Integer result = 0;

		// A stored 1 means an earlier report was accepted. No request is sent and 0 is returned,
		// which saveCount ignores.
		int counted = prefs.getInt("c", 0);
		if (counted == 1) {
			return 0;
		}

		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(downloadCountUrl);
		List<NameValuePair> formParams = new ArrayList<NameValuePair>();
        formParams.add(new BasicNameValuePair("appkey", AppInfoUtils.getAppKey(context)));

		try {
			httpPost.setEntity(new UrlEncodedFormEntity(formParams, "UTF-8"));
			HttpResponse httpResponse = httpClient.execute(httpPost);

			// Any status other than 200 leaves result at 0, so the flag stays unset and the next
			// run tries again.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String response = EntityUtils.toString(httpResponse.getEntity());
				if(response == null || response.trim().length() ==0){
					 result = 0;
				}else{
					// A body of " 1 " yields 1. A non-numeric body throws NumberFormatException,
					// which is caught below and leaves result at the value set before the failure.
					result = Integer.valueOf(response.trim());
				}
				
				System.out.println("result=" + result);
			} else {
				System.out.println("error---to send count");
			}

		} catch (ClientProtocolException e) {
			System.out.println("读取链接时异常:" + downloadCountUrl);
		} catch (IOException e) {
			System.out.println("IO异常:" + downloadCountUrl);
		} catch (NumberFormatException e) {
			System.out.println("返回值异常:" + downloadCountUrl);
		}
		// This is also reached after each of the three caught exceptions, so the connection
		// manager is shut down on those paths too.
		httpClient.getConnectionManager().shutdown();
		return result;
	}

	@Override
	protected void onPostExecute(Integer result) {
		saveCount(result);
	}

	protected void saveCount(Integer result ){
		// Only exactly 1 is persisted. A result of 0 or any other count leaves the preference
		// untouched.
		if(result == 1){
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("c", result);
			editor.commit();
		}
	}
}
