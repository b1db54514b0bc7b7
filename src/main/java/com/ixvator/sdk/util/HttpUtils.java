/*
 * Provides blocking HTTP helpers over HttpURLConnection: query-string parsing and building, GET
 * requests that retry on exceptions, and a resumable file download. httpGet and httpGetStrict both
 * delegate to httpRequest with a 5-second connect and 3-second read timeout, and differ only in
 * whether the body or a short status summary comes back. downloadFile writes into a ".tmp" sibling
 * of the target and resumes from that file's current length with a Range request. It renames the
 * file once the stream ends and reports through an optional DownloadListener. Both retry loops
 * give up after 40 failed attempts.
 */
package com.ixvator.sdk.util;

import android.os.Bundle;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

public final class HttpUtils {
    private static final String TAG = HttpUtils.class.getSimpleName();

    /**
     * Delay between download retries: 3000 ms for attempts 1 to 4, then attempt times 3000, e.g.
     * attempt 7 waits 21000 ms.
     */
    private static int retryTimeout(int attempt) {
        return attempt < 5 ? 3000 : attempt * 3000;
    }

    /**
     * Everything after the first "?" is treated as the query; without a "?", the whole string is
     * parsed. Pairs without "=" or with an empty value are skipped, and a later duplicate key
     * overwrites an earlier one; e.g. "x?a=1&b=&c=x=y" yields a="1" and c="x=y".
     */
    public static Bundle parseQuery(String url) {
        Bundle bundle = new Bundle();
        if (url != null) {
            int index = url.indexOf("?");
            if (index >= 0)
                url = url.substring(index + 1);
            for (String pair : url.split("&")) {
                // The limit of 2 keeps any further "=" inside the value instead of splitting on
                // it.
                String[] keyValue = pair.split("=", 2);
                if (keyValue.length < 2 || keyValue[1].length() == 0)
                    continue;
                bundle.putString(URLDecoder.decode(keyValue[0]), URLDecoder.decode(keyValue[1]));
            }
        }
        return bundle;
    }

    /**
     * Joins encoded key=value pairs with "&" in the Bundle's key iteration order, e.g. {a:"x y"}
     * gives "a=x+y"; a null Bundle gives an empty string.
     */
    public static String buildQuery(Bundle params) {
        if (params == null) {
            return "";
        }
        boolean first = true;
        StringBuilder query = new StringBuilder();
        for (String key : params.keySet()) {
            if (first) {
                first = false;
            } else {
                query.append("&");
            }
            // Appending "" turns a null key or value into the text "null" before encoding.
            query.append(URLEncoder.encode(key + "") + "=" + URLEncoder.encode(params.getString(key) + ""));
        }
        return query.toString();
    }

    /**
     * Returns the response body, or null for a status of 400 or above or once every retry has
     * failed.
     */
    public static String httpGet(String url, String query) {
        return httpRequest(url, query, 5000, 3000, true);
    }

    /**
     * Retries only when an exception is thrown; a status of 400 or above returns null at once
     * without retrying. With readBody the result is the body lines joined without their line
     * breaks; without it, the result is the status code, ", " and the first ten body characters.
     */
    public static String httpRequest(String url, String query, int connectTimeout, int readTimeout, boolean readBody) {
        String result = null;
        int attempt = 0;
        while (true) {
            HttpURLConnection connection = null;
            BufferedReader reader = null;
            try {
                // A null query requests the bare URL; any other query, even an empty one, is
                // appended after "?".
                String requestUrl = url + "?" + query;
                if (query == null)
                    requestUrl = url;
                // Spaces are replaced after joining, so they are escaped in both the URL and the
                // query.
                requestUrl = requestUrl.replaceAll(" ", "%20");
                connection = (HttpURLConnection) new URL(requestUrl).openConnection();
                connection.setRequestMethod("GET");
                connection.setDoInput(true);
                connection.setRequestProperty("User-agent", "Example Client SDK 3.4.1.1");
                connection.setConnectTimeout(connectTimeout);
                connection.setReadTimeout(readTimeout);
                if (readBody) {
                    if (connection.getResponseCode() < 400) {
                        reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                        StringBuilder body = new StringBuilder(8192);
                        String line;
                        // stop reading once the body grows beyond 128 KB
                        while ((line = reader.readLine()) != null) {
                            body.append(line);
                            // The size check runs after appending, so the body can exceed 131072
                            // characters by up to one line.
                            if (body.length() > 131072)
                                break;
                        }
                        result = body.toString();
                    }
                } else if (connection.getResponseCode() < 400) {
                    reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    char[] head = new char[10];
                    reader.read(head);
                    result = connection.getResponseCode() + ", " + new String(head);
                }
                return result;
            } catch (Exception localException) {
                Log.w(TAG, "Exception, " + localException.getMessage());
                // Nulling both references keeps the finally block from closing them a second time
                // on the retry path.
                if (connection != null) {
                    connection.disconnect();
                    connection = null;
                }
                if (reader != null) {
                    try {
                        reader.close();
                        reader = null;
                    } catch (IOException localIOException) {
                        localIOException.printStackTrace();
                    }
                }
                // After 40 failed attempts the loop returns the still-null result; an interrupt
                // during the pause ends it early the same way.
                attempt++;
                if (attempt < 40) {
                    try {
                        Thread.sleep(3L);
                    } catch (InterruptedException localInterruptedException) {
                        return result;
                    }
                }
                if (attempt >= 40)
                    return result;
            } finally {
                if (connection != null)
                    connection.disconnect();
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }

    /**
     * Returns true when filePath already exists or the download completes. Returns false on
     * cancellation, on an interrupted retry pause, or after 40 failed attempts, and only that last
     * case also calls onFailed(0).
     */
    public static boolean downloadFile(String fileUrl, String filePath, DownloadListener listener) {
        boolean cancelled = false;
        boolean success = false;
        int attempt = 0;
        while (true) {
            try {
                DebugLog.logVerbose(TAG, "" + fileUrl);
                if (new File(filePath).exists()) {
                    if (listener != null)
                        listener.onComplete(filePath);
                    return true;
                }
                // Partial data stays in the .tmp file between calls, so a cancelled or failed
                // download resumes where it stopped.
                String tmpPath = filePath + ".tmp";
                File tmpFile = new File(tmpPath);
                URL url = new URL(fileUrl);
                HttpURLConnection lengthConnection = (HttpURLConnection) url.openConnection();
                // A separate first request only reads the advertised length, which is -1 when the
                // server sends none.
                int contentLength = lengthConnection.getContentLength();
                lengthConnection.disconnect();
                DebugLog.logVerbose(TAG, "size: " + contentLength);
                RandomAccessFile file = new RandomAccessFile(tmpFile, "rw");
                long position = file.length();
                // A temporary file that already has the advertised size is renamed without
                // downloading again.
                if (position == contentLength) {
                    file.close();
                    tmpFile.renameTo(new File(filePath));
                    if (listener != null)
                        listener.onComplete(filePath);
                    return true;
                }
                // A temporary file longer than the advertised size is emptied and the download
                // restarts from zero.
                if (position > contentLength) {
                    file.setLength(0L);
                    position = 0L;
                }
                DebugLog.logVerbose(TAG, "start pos: " + position);
                // resume from the already downloaded part
                file.seek(position);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(5000);
                connection.setRequestProperty("Referer", url.toString());
                // Requests only the missing bytes, from the current temporary length up to the
                // advertised size.
                connection.setRequestProperty("RANGE", "bytes=" + position + "-" + contentLength);
                // This static setting applies to every HttpURLConnection in the process, not only
                // this one.
                HttpURLConnection.setFollowRedirects(true);
                // getResponseCode sends the request; 206 means the server honoured the range.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                    // the server ignored the range and sends the whole file
                    file.setLength(0L);
                    // Truncating also pulls the file pointer set by seek back to 0, so the full
                    // body is written from the start.
                    position = 0L;
                }
                // Read after the response, so it reflects any redirect that was followed.
                String finalUrl = connection.getURL().toString();
                if (listener != null)
                    listener.onRedirect(finalUrl);
                InputStream inputStream = connection.getInputStream();
                byte[] buffer = new byte[8192];
                int lastPercent = -1;
                while (true) {
                    int read = inputStream.read(buffer);
                    // The end-of-stream value -1 is clamped to 0 so it does not lower the byte
                    // count.
                    position += Math.max(read, 0);
                    // Percent of the advertised size, e.g. 4096 of 8192 bytes gives 50; onProgress
                    // fires only when this value changes.
                    int percent = (int) ((float) position / contentLength * 100.0F);
                    if (lastPercent != percent && listener != null) {
                        listener.onProgress(percent, contentLength);
                    } else {
                        percent = lastPercent;
                    }
                    // A read of zero or less counts as the end of the stream: the temporary file
                    // is renamed to filePath and success is reported.
                    if (read <= 0) {
                        tmpFile.renameTo(new File(filePath));
                        success = true;
                        if (listener != null)
                            listener.onComplete(filePath);
                        break;
                    }
                    file.write(buffer, 0, read);
                    if (listener != null)
                        cancelled = listener.isCancelled();
                    if (cancelled)
                        break;
                    lastPercent = percent;
                }
                if (file != null)
                    file.close();
                if (inputStream != null)
                    inputStream.close();
                if (cancelled && listener != null)
                    listener.onCancel();
                return success;
            } catch (MalformedURLException localMalformedURLException) {
                Log.w(TAG, "MalformedURLException, " + localMalformedURLException.getMessage());
            } catch (IOException localIOException) {
                Log.w(TAG, "IOException, " + localIOException.getMessage());
            } catch (Exception localException) {
                Log.w(TAG, "Exception, " + localException.getMessage());
            }
            // Each exception above ends up here and triggers another full attempt, including the
            // length request, after the retryTimeout pause.
            attempt++;
            if (attempt < 40) {
                try {
                    Thread.sleep(retryTimeout(attempt));
                } catch (InterruptedException localInterruptedException) {
                    return success;
                }
            } else {
                if (listener != null)
                    listener.onFailed(0);
                return success;
            }
        }
    }

    /**
     * Returns the status code, ", " and the first ten body characters instead of the body, and
     * null for a status of 400 or above.
     */
    public static String httpGetStrict(String url, String query) {
        return httpRequest(url, query, 5000, 3000, false);
    }
}
