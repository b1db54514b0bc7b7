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

    private static int retryTimeout(int paramInt) {
        return paramInt < 5 ? 3000 : paramInt * 3000;
    }

    public static Bundle parseQuery(String paramString) {
        Bundle bundle = new Bundle();
        if (paramString != null) {
            int i = paramString.indexOf("?");
            if (i >= 0)
                paramString = paramString.substring(i + 1);
            for (String str : paramString.split("&")) {
                String[] arrayOfString = str.split("=", 2);
                if (arrayOfString.length < 2 || arrayOfString[1].length() == 0)
                    continue;
                bundle.putString(URLDecoder.decode(arrayOfString[0]), URLDecoder.decode(arrayOfString[1]));
            }
        }
        return bundle;
    }

    public static String buildQuery(Bundle paramBundle) {
        if (paramBundle == null) {
            return "";
        }
        boolean bool = true;
        StringBuilder localStringBuilder = new StringBuilder();
        for (String str3 : paramBundle.keySet()) {
            if (bool) {
                bool = false;
            } else {
                localStringBuilder.append("&");
            }
            localStringBuilder.append(URLEncoder.encode(str3 + "") + "=" + URLEncoder.encode(paramBundle.getString(str3) + ""));
        }
        return localStringBuilder.toString();
    }

    public static String httpGet(String paramString1, String paramString2) {
        return httpRequest(paramString1, paramString2, 5000, 3000, true);
    }

    public static String httpRequest(String paramString1, String paramString2, int paramInt1, int paramInt2, boolean paramBoolean) {
        String str4 = null;
        int j = 0;
        while (true) {
            HttpURLConnection connection = null;
            BufferedReader localBufferedReader = null;
            try {
                String str1 = paramString1 + "?" + paramString2;
                if (paramString2 == null)
                    str1 = paramString1;
                str1 = str1.replaceAll(" ", "%20");
                connection = (HttpURLConnection) new URL(str1).openConnection();
                connection.setRequestMethod("GET");
                connection.setDoInput(true);
                connection.setRequestProperty("User-agent", "Example Client SDK 3.4.1.1");
                connection.setConnectTimeout(paramInt1);
                connection.setReadTimeout(paramInt2);
                if (paramBoolean) {
                    if (connection.getResponseCode() < 400) {
                        localBufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                        StringBuilder localStringBuilder = new StringBuilder(8192);
                        String line;
                        // stop reading once the body grows beyond 128 KB
                        while ((line = localBufferedReader.readLine()) != null) {
                            localStringBuilder.append(line);
                            if (localStringBuilder.length() > 131072)
                                break;
                        }
                        str4 = localStringBuilder.toString();
                    }
                } else if (connection.getResponseCode() < 400) {
                    localBufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    char[] arrayOfChar = new char[10];
                    localBufferedReader.read(arrayOfChar);
                    str4 = connection.getResponseCode() + ", " + new String(arrayOfChar);
                }
                return str4;
            } catch (Exception localException) {
                Log.w(TAG, "Exception, " + localException.getMessage());
                if (connection != null) {
                    connection.disconnect();
                    connection = null;
                }
                if (localBufferedReader != null) {
                    try {
                        localBufferedReader.close();
                        localBufferedReader = null;
                    } catch (IOException localIOException) {
                        localIOException.printStackTrace();
                    }
                }
                j++;
                if (j < 40) {
                    try {
                        Thread.sleep(3L);
                    } catch (InterruptedException localInterruptedException) {
                        return str4;
                    }
                }
                if (j >= 40)
                    return str4;
            } finally {
                if (connection != null)
                    connection.disconnect();
                if (localBufferedReader != null) {
                    try {
                        localBufferedReader.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }

    public static boolean downloadFile(String paramString1, String paramString2, DownloadListener paramDownloadListener) {
        boolean cancelled = false;
        boolean success = false;
        int attempt = 0;
        while (true) {
            try {
                DebugLog.logVerbose(TAG, "" + paramString1);
                if (new File(paramString2).exists()) {
                    if (paramDownloadListener != null)
                        paramDownloadListener.onComplete(paramString2);
                    return true;
                }
                String tmpPath = paramString2 + ".tmp";
                File tmpFile = new File(tmpPath);
                URL url = new URL(paramString1);
                HttpURLConnection lengthConnection = (HttpURLConnection) url.openConnection();
                int m = lengthConnection.getContentLength();
                lengthConnection.disconnect();
                DebugLog.logVerbose(TAG, "size: " + m);
                RandomAccessFile file = new RandomAccessFile(tmpFile, "rw");
                long l = file.length();
                if (l == m) {
                    file.close();
                    tmpFile.renameTo(new File(paramString2));
                    if (paramDownloadListener != null)
                        paramDownloadListener.onComplete(paramString2);
                    return true;
                }
                if (l > m) {
                    file.setLength(0L);
                    l = 0L;
                }
                DebugLog.logVerbose(TAG, "start pos: " + l);
                // resume from the already downloaded part
                file.seek(l);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(5000);
                connection.setRequestProperty("Referer", url.toString());
                connection.setRequestProperty("RANGE", "bytes=" + l + "-" + m);
                HttpURLConnection.setFollowRedirects(true);
                if (connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                    // the server ignored the range and sends the whole file
                    file.setLength(0L);
                    l = 0L;
                }
                String str = connection.getURL().toString();
                if (paramDownloadListener != null)
                    paramDownloadListener.onRedirect(str);
                InputStream inputStream = connection.getInputStream();
                byte[] arrayOfByte = new byte[8192];
                int k = -1;
                while (true) {
                    int read = inputStream.read(arrayOfByte);
                    l += (long) Math.max(read, 0);
                    int percent = (int) ((float) l / m * 100.0F);
                    if (k != percent && paramDownloadListener != null) {
                        paramDownloadListener.onProgress(percent, m);
                    } else {
                        percent = k;
                    }
                    if (read <= 0) {
                        tmpFile.renameTo(new File(paramString2));
                        success = true;
                        if (paramDownloadListener != null)
                            paramDownloadListener.onComplete(paramString2);
                        break;
                    }
                    file.write(arrayOfByte, 0, read);
                    if (paramDownloadListener != null)
                        cancelled = paramDownloadListener.isCancelled();
                    if (cancelled)
                        break;
                    k = percent;
                }
                if (file != null)
                    file.close();
                if (inputStream != null)
                    inputStream.close();
                if (cancelled && paramDownloadListener != null)
                    paramDownloadListener.onCancel();
                return success;
            } catch (MalformedURLException localMalformedURLException) {
                Log.w(TAG, "MalformedURLException, " + localMalformedURLException.getMessage());
            } catch (IOException localIOException) {
                Log.w(TAG, "IOException, " + localIOException.getMessage());
            } catch (Exception localException) {
                Log.w(TAG, "Exception, " + localException.getMessage());
            }
            attempt++;
            if (attempt < 40) {
                try {
                    Thread.sleep(retryTimeout(attempt));
                } catch (InterruptedException localInterruptedException) {
                    return success;
                }
            } else {
                if (paramDownloadListener != null)
                    paramDownloadListener.onFailed(0);
                return success;
            }
        }
    }

    public static String httpGetStrict(String paramString1, String paramString2) {
        return httpRequest(paramString1, paramString2, 5000, 3000, false);
    }
}
