/*
 * Shows and hides a floating icon over this app and opens the settings, forum and confirm dialogs
 * from it. startLoginCheck runs a timer that checks every 500 ms whether the foreground task's top
 * activity belongs to this app's package. It posts message 1 to the main-thread handler to show
 * the icon and message 2 to remove it, so view work never runs on the timer thread. Each dialog
 * method first calls closeFloatWindow, which hides the icon and stops the timer. The state is kept
 * in static fields and reached through one lazily built instance, and getInstance must get a
 * context before any other call.
 */
package com.sj4399.gamesdk.usercenter.settings;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.sj4399.gamesdk.usercenter.settings.util.SettingsPrefs;
import com.sj4399.gamesdk.usercenter.settings.widget.ConfirmDialog;
import com.sj4399.gamesdk.usercenter.settings.widget.FloatIconView;
import com.sj4399.gamesdk.usercenter.settings.widget.ForumDialog;
import com.sj4399.gamesdk.usercenter.settings.widget.UserCenterDialog;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 悬浮窗管理类
 */
public class FloatSettingsManager {

    /**
     * Null until showFloat builds it; destroyFloatWindow sets it back to null, and LoginCheckTask
     * uses that null check to choose between showing and removing the icon.
     */
    public static FloatIconView floatWindow;
    /**
     * Set only while it is null, so the first context passed to getInstance wins until release
     * clears it.
     */
    public static Context appContext;
    /**
     * True from the moment the icon is shown until it is closed or destroyed; it stops showFloat
     * from calling show twice.
     */
    private static boolean floatShowing = false;
    /**
     * At most one polling timer exists at a time: startLoginCheck creates it only when this is
     * null, and closeFloatWindow cancels it and sets it to null.
     */
    private static Timer loginTimer;
    UserCenterDialog settingsDialog;
    /**
     * Built when the instance is created on the first getInstance call, and bound to that thread's
     * Looper, so that call must come from a thread that has one.
     */
    Handler handler = new MessageHandler();
    /**
     * Set true when the logout confirm opens; while it is true, message -101 does nothing, so a
     * second confirm cannot stack on the first.
     */
    boolean logoutInProgress = false;
    Runnable resetFloatTask = new FloatResetTask(this);
    private SettingsCallbacks.FloatEventCallback floatEventCallback = new FloatEventHandler(this);
    private SettingsCallbacks.SettingsEventCallback settingsEventCallback = new SettingsEventHandler(this);

    private FloatSettingsManager() {
    }

    /**
     * InstanceHolder is loaded on first use, so the single instance is created lazily and only
     * once.
     */
    public static FloatSettingsManager getInstance(Context context) {
        if (FloatSettingsManager.appContext == null) {
            FloatSettingsManager.appContext = context;
        }
        return InstanceHolder.instance;
    }

    public static void log(String msg) {
    }

    /**
     * Hiding the icon first also stops the polling timer, so the icon cannot reappear over the
     * open dialog.
     */
    private void showForumDialog() {
        closeFloatWindow();
        ForumDialog forumDialog = new ForumDialog(appContext);
        forumDialog.setCallback(settingsEventCallback);
        forumDialog.show();
    }


    private void showSettingsView() {
        closeFloatWindow();
        // A new dialog is built on every call and the previous reference is dropped.
        settingsDialog = null;
        settingsDialog = new UserCenterDialog(appContext);
        settingsDialog.setCallback(settingsEventCallback);
        settingsDialog.show();
    }

    private void showCloseFloatConfirm() {
        closeFloatWindow();
        ConfirmDialog dialog = new ConfirmDialog(appContext);
        dialog.showMessages("是否关闭悬浮图标?", "关闭后下次登录重新启动");
        dialog.setListener(new CloseFloatConfirmHandler(this));
        dialog.show();
    }

    private void showLogoutConfirm() {
        if (!logoutInProgress) {
            logoutInProgress = true;
        }
        closeFloatWindow();
        ConfirmDialog dialog = new ConfirmDialog(appContext);
        dialog.showMessages("您确定注销当前账号吗?", "注销后会退出游戏");
        dialog.setListener(new LogoutConfirmHandler(this));
        dialog.show();
    }

    /**
     * Asks ActivityManager for the single most recent task and compares the package of its top
     * activity with this app's package. It returns false when appContext is null.
     */
    private boolean isTopActivityOurs() {
        boolean result = false;
        if (appContext != null) {
            ActivityManager activityManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> infoList = activityManager.getRunningTasks(1);
            String packageName = infoList.get(0).topActivity.getPackageName();
            String name = infoList.get(0).topActivity.getClassName();
            result = packageName.equals(getAppPackageName());
        }
        return result;
    }

    /**
     * Reads PackageInfo for the context's own package name and returns its packageName, or null
     * when appContext is null.
     */
    private static String getAppPackageName() {
        String packageName = null;
        if (appContext != null) {
            PackageManager packageManager = appContext.getPackageManager();
            PackageInfo packInfo = null;
            try {
                packInfo = packageManager.getPackageInfo(appContext.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            packageName = packInfo.packageName;
        }
        return packageName;
    }

    /**
     * Builds the view once with the application context and shows it only if it is not already
     * showing. resetFloatTask is posted to run 4000 ms later, and polling starts if it is not
     * already running.
     */
    public void showFloat() {
        if (floatWindow == null) {
            floatWindow = new FloatIconView(appContext.getApplicationContext(),
                    floatEventCallback);
        }
        if (floatWindow != null && !floatShowing) {
            floatWindow.show();
            floatShowing = true;
        }
        handler.postDelayed(resetFloatTask, 4000);
        startLoginCheck();
    }

    /**
     * Hides the view but keeps the object, so floatWindow stays non-null. Because the timer is
     * cancelled too, the icon comes back only when showFloat or startLoginCheck is called again.
     */
    public void closeFloatWindow() {
        log("-destory closeFloatWindow-");
        if (loginTimer != null) {
            loginTimer.cancel();
            loginTimer = null;
        }
        if (floatWindow != null){
            floatWindow.hide();
        }
        floatShowing = false;
        handler.removeCallbacks(resetFloatTask);
    }

    /**
     * Unlike closeFloatWindow, this nulls the view and leaves the polling timer running, so the
     * next message 1 builds a fresh icon once this app is in front again.
     */
    public void destroyFloatWindow() {
        log("-destory settingsView-");
        floatShowing = false;
        if (floatWindow != null) {
            floatWindow.hide();
            floatWindow = null;
        }
        handler.removeCallbacks(resetFloatTask);
    }

    /**
     * Clearing appContext lets the next getInstance call store a new context; the static view and
     * flags outlive this call.
     */
    public void release() {
        closeFloatWindow();
        floatShowing = false;
        appContext = null;
    }

    /**
     * The task runs at once and then every 500 ms on the Timer's own thread.
     */
    public void startLoginCheck() {
        if (loginTimer == null) {
            loginTimer = new Timer();
            loginTimer.scheduleAtFixedRate(new LoginCheckTask(), 0, 500);
        }
    }

    static class InstanceHolder {
        static FloatSettingsManager instance = new FloatSettingsManager();
    }

    class LoginCheckTask extends TimerTask {

        @Override
        public void run() {
            // Show only when this app is in front, no view exists, none is showing and the
            // KEY_CLOSED preference is false. Remove when another app is in front and a view still
            // exists.
            if (isTopActivityOurs() && floatWindow == null && !floatShowing && !SettingsPrefs.getBoolean(appContext, SettingsPrefs.KEY_CLOSED)) {
                // 显示悬浮图标
                handler.sendEmptyMessage(1);
            } else if (!isTopActivityOurs() && floatWindow != null) {
                // 移除悬浮图标
                handler.sendEmptyMessage(2);
            }
        }
    }

    /**
     * Runs on the handler's Looper thread, so every view and dialog change goes through here.
     * Codes 1 and 2 come from LoginCheckTask.
     */
    private class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2: {
                    destroyFloatWindow();
                    break;
                }
                case 1:
                    showFloat();
                    break;
                case 0: {
                    // The fade is skipped once destroyFloatWindow has set the view to null.
                    if (floatWindow != null) {
                        floatWindow.fadeIcon();
                    }
                    break;
                }
                case 3:
                    showForumDialog();
                    break;
                case 4: {
                    showSettingsView();
                    break;
                }
                case 5: {
                    showCloseFloatConfirm();
                    break;
                }
                case -101: {
                    if (!logoutInProgress) {
                        showLogoutConfirm();
                    }
                    break;
                }
                case -102: {
                    Toast.makeText(appContext, "您已绑定过手机", Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    }
}
