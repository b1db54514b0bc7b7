/*
 * Keeps the logged-in user and a short list of recent user names, storing each in both shared
 * preferences and a file in the app's storage directory. Reads try preferences first and fall back
 * to the file, so either copy alone is enough to restore the data. storeUser is called after a
 * login; if the user lacks a token or a uid, the saved user is cleared instead. checkLogin sends
 * the saved credentials to a token-check endpoint on a background task and passes one of four
 * status codes to the listener on the main thread.
 */
package com.sj4399.gamesdk.usercenter.model;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.sj4399.gamesdk.internal.ObjectCodec;
import com.sj4399.gamesdk.listeners.UserInterface;
import com.sj4399.gamesdk.util.AppUtils;
import com.sj4399.gamesdk.util.PrefsHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCache {
    private static final String TAG = UserCache.class.getSimpleName();
    /**
     * Recent names kept in memory, at most five, oldest first; addHistory fills the list from
     * storage when it is empty.
     */
    private List history = new ArrayList();
    private Context context;
    /**
     * Set by checkLogin; each TokenCheckTask copies it once, when the task is created.
     */
    private UserInterface.OnCheckLoginListener checkLoginListener;

    protected UserCache(Context context) {
        this.context = context;
    }

    private void saveUser(User user) {
        PrefsHelper.putObject(context, "user_info", user);
    }


    /**
     * Overwrites hdata.txt with the joined history string; a failure is printed and otherwise
     * ignored.
     */
    private void saveHistory(String history) {
        try {
            File dir = AppUtils.getStorageDir(context);
            File file = new File(dir, "hdata.txt");
            if (!file.exists()) {
                file.createNewFile();
            }
            try (FileOutputStream fos = new FileOutputStream(file);
                 BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fos))) {
                bw.write(history);
                bw.flush();
            }
        } catch (IOException e) {
            System.out.println("save history to sdcard error" + e.getMessage());
        }
    }

    private void saveUserFile(User user) {
        try {
            File dir = AppUtils.getStorageDir(context);
            File file = new File(dir, "udata");
            FileOutputStream fos = new FileOutputStream(file);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            // readUserFile reads this object back as a String and decodes it with ObjectCodec.
            oos.writeObject(ObjectCodec.encode(user));
            fos.flush();
            oos.flush();
            fos.close();
            oos.close();
        } catch (IOException e) {

        }
    }

    /**
     * Returns only the first line of hdata.txt, or null if the file is missing or can't be read.
     */
    private String readHistory() {
        File file;
        String history = null;
        try {
            File dir = AppUtils.getStorageDir(context);
            file = new File(dir, "hdata.txt");
            FileInputStream fis = new FileInputStream(file);
            BufferedReader br = new BufferedReader(new InputStreamReader(fis));
            history = br.readLine();
            br.close();
            fis.close();
        } catch (IOException e) {

        }
        return history;
    }

    private User readUserFromPrefs() {
        return (User) PrefsHelper.getObject(context, "user_info");
    }

    /**
     * Returns null on any read or decode failure. A ClassNotFoundException also deletes udata so
     * the file isn't read again, while other errors are only printed.
     */
    private User readUserFile() {
        File file;
        File dir = AppUtils.getStorageDir(context);
        file = new File(dir, "udata");
        User user = null;
        try (FileInputStream fis = new FileInputStream(file);
             ObjectInputStream ois = new ObjectInputStream(fis)) {
            String encoded = (String) ois.readObject();
            user = (User) ObjectCodec.decode(encoded);
        } catch (Exception e) {
            if (e instanceof ClassNotFoundException) {
                if (file.exists()) {
                    file.delete();
                }
            } else {
                System.out.println("userDao read from sdcard=" + e.toString());
            }
        }
        return user;
    }

    /**
     * The string is split on "|", so "a|b|c" gives [a, b, c]. Returns null when neither copy
     * exists, and the returned list has a fixed size.
     */
    protected List getHistoryUsers() {
        String history = PrefsHelper.getString(context, "history_user");
        if (history == null) {
            history = readHistory();
        }
        if (history != null) {
            String[] array = history.split("\\|");
            return Arrays.asList(array);
        }
        return null;
    }

    /**
     * The listener is stored before the task is built, because the task copies it in its field
     * initializer.
     */
    public void checkLogin(UserInterface.OnCheckLoginListener listener) {
        this.checkLoginListener = listener;
        new TokenCheckTask().execute();
    }

    protected void storeUser(User user) {
        // The user is saved only if both token and uid are present; otherwise the saved user is
        // erased, but the name history is kept.
        if (user.getAccessToken() != null && user.getUid() != null) {
            addHistory(user.getUserName());
            saveUser(user);
            saveUserFile(user);
        } else {
            clearUser();
        }
    }

    protected void addHistory(String name) {
        // Reads the stored history only while the in-memory list is empty.
        if (history.isEmpty() && getHistoryUsers() != null) {
            history.addAll(getHistoryUsers());
        }
        // A name already in the list is ignored and is not moved to the end.
        if (history.contains(name)) {
            return;
        } else {
            // Keeps at most five names: if [a, b, c, d, e] is stored, adding f drops a and leaves
            // [b, c, d, e, f].
            if (history.size() < 5) {
                history.add(name);
            } else {
                history.remove(0);
                history.add(name);
            }
            PrefsHelper.putString(context, "history_user", AppUtils.joinList(history));
            saveHistory(AppUtils.joinList(history));
        }
    }

    protected User getUser() {
        User user = readUserFromPrefs();
        if (user == null) {
            user = readUserFile();
        }
        return user;
    }

    protected void clearUser() {
        // Removes both stored copies of the user; the name history is left unchanged.
        PrefsHelper.removeKey(context, "user_info");
        File dir = AppUtils.getStorageDir(context);
        File file = new File(dir, "udata");
        if (file.exists()) {
            file.delete();
        }
    }

    protected boolean isLoggedIn() {
        boolean isLoggedIn = false;
        if (getUser() != null) {
            User user = getUser();
            long current = System.currentTimeMillis();
            // getExpiredAt is in seconds and is scaled to milliseconds to compare with the clock,
            // so 100 becomes 100000. A user with a null token, or an expiry at or before now, is
            // not logged in.
            long expiredAt = user.getExpiredAt() * 1000;
            if (user.getAccessToken() != null && current < expiredAt) {
                isLoggedIn = true;
            }
        }
        return isLoggedIn;
    }

    private class TokenCheckTask extends AsyncTask<Void, Integer, Integer> {
        //network is not available ,or can't connect to server
        private final int NET_ERROR = 1;
        private final int SERVER_ERROR = 2;
        private final int TOKEN_VALID = 0;
        private final int TOKEN_INVALID = 3;
        /**
         * Copied when the task is created, so a later checkLogin with a different listener does
         * not change where this task's result goes.
         */
        private final UserInterface.OnCheckLoginListener listener = checkLoginListener;

        /**
         * Returns 0 if the text is null, is not valid JSON or has no code field. A code that isn't
         * a number throws NumberFormatException, which checkToken turns into SERVER_ERROR.
         */
        private int parseResultCode(String jsonString) {
            int code = 0;
            if (jsonString != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    code = Integer.parseInt(jsonObject.getString("code"));
                } catch (JSONException e) {
                    System.out.println("JSONException=" + e.getMessage());
                }
            }
            return code;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return checkToken();
        }

        @Override
        protected void onPostExecute(Integer result) {
            deliverResult(result);
        }

        /**
         * Runs on the main thread through onPostExecute; listener must be non-null here.
         */
        protected void deliverResult(Integer result) {
            listener.onResult(result);
        }

        protected Integer checkToken() {
            // The result stays NET_ERROR if the server answers with any status other than 200.
            Integer result = NET_ERROR;
            // If no user is saved there is nothing to check, so SERVER_ERROR is returned without
            // sending a request.
            if (getUser() == null) {
                return SERVER_ERROR;
            } else {
                Bundle parameters = new Bundle();
                parameters.putString("uid", getUser().getUid());
                parameters.putString("access_token", getUser().getAccessToken());
                parameters.putString("app_key", AppUtils.getAppKey(context));
                parameters.putString("app_secret", AppUtils.getAppSecret(context));
                HttpURLConnection connection = null;
                try {
                    URL url = new URL(System.getProperty("yj.api.url", "https://api.example/Rest?ac=checkToken"));
                    connection = (HttpURLConnection) url.openConnection();
                    // The connect timeout is 6 s and the read timeout is 5 s; if either runs out,
                    // a SocketTimeoutException is thrown and the result is NET_ERROR.
                    connection.setConnectTimeout(6000);
                    connection.setReadTimeout(5000);
                    connection.setDoOutput(true);
                    connection.setDoInput(true);
                    connection.setUseCaches(false);
                    connection.setRequestMethod("POST");
                    // The body is a form-encoded UTF-8 POST carrying uid, access_token, app_key
                    // and app_secret.
                    String params = AppUtils.toEncodedQueryString(parameters, "UTF-8");
                    byte[] data = params.getBytes("UTF-8");
                    OutputStream outputStream = connection.getOutputStream();
                    outputStream.write(data);
                    outputStream.close();
                    if (connection.getResponseCode() == 200) {
                        InputStream inputStream = connection.getInputStream();
                        byte[] bytes = new byte[1024];
                        StringBuffer response = new StringBuffer();
                        int length = 0;
                        do {
                            length = inputStream.read(bytes);
                            // Reading stops at the end of the stream, or as soon as the device
                            // reports no network.
                            if (length == -1 || !(AppUtils.isNetworkAvailable(context))) {
                                break;
                            }
                            response.append(new String(bytes, 0, length));

                        } while (true);
                        connection.disconnect();
                        // If the loop ended before the end of the stream (length is not -1), the
                        // network dropped and the result is NET_ERROR. Otherwise a code of 10000
                        // gives TOKEN_VALID, and any other code, including 0 from text that
                        // couldn't be parsed, gives TOKEN_INVALID.
                        result = length != -1 ? NET_ERROR : parseResultCode(response.toString()) == 10000 ? TOKEN_VALID : TOKEN_INVALID;
                    }
                } catch (SocketTimeoutException | UnknownHostException e) {
                    result = NET_ERROR;
                } catch (Exception e) {
                    result = SERVER_ERROR;
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
            return result;
        }
    }

}
