/*
 * Drives user-center login. When a user is already cached, it asks UserManager to check the token
 * and continues from the result; otherwise it opens the web login dialog. Both paths end in
 * onLoginComplete, which on code 100 clears the float-closed setting and shows the float icon,
 * then calls the caller's listener. The check callback is one shared static object, so it always
 * acts on the manager that last started a check, through the static checking field.
 */
package com.sj4399.gamesdk.usercenter;

import android.content.Context;

import com.sj4399.gamesdk.listeners.UserInterface;
import com.sj4399.gamesdk.usercenter.dialog.WebLoginDialog;
import com.sj4399.gamesdk.usercenter.model.User;
import com.sj4399.gamesdk.usercenter.model.UserManager;
import com.sj4399.gamesdk.usercenter.settings.FloatSettingsManager;
import com.sj4399.gamesdk.usercenter.settings.util.SettingsPrefs;

/**
 * 用户中心: 登录 / 注销 / 当前用户
 */
public class LoginManager {
    private final Context context;
    private UserInterface.OnLoginListener pendingListener;
    // 正在校验token的LoginManager (Activity重建后是新的那个)
    private static LoginManager checking;
    // 校验结果交给正在校验的LoginManager
    private static final UserInterface.OnCheckLoginListener checkLoginListener = new UserInterface.OnCheckLoginListener() {
        @Override
        public void onResult(int result) {
            // A result of 0 with a user still cached completes as code 100 without the dialog. Any
            // other result falls back to the login dialog with the same pending listener.
            if (result == 0 && checking.getCurrentUser() != null) {
                checking.onLoginComplete(checking.pendingListener, 100, checking.getCurrentUser());
            } else {
                checking.showLoginDialog(checking.pendingListener);
            }
        }
    };

    public LoginManager(Context context) {
        this.context = context;
        UserManager.getInstance().init(context);
    }

    public void login(UserInterface.OnLoginListener listener) {
        if (getCurrentUser() != null) {
            // 已有缓存用户, 先校验token
            pendingListener = listener;
            // These two fields must be set before checkLogin, because the shared callback reads
            // both of them.
            checking = this;
            UserManager.getInstance().checkLogin(checkLoginListener);
        } else {
            showLoginDialog(listener);
        }
    }

    private void showLoginDialog(final UserInterface.OnLoginListener listener) {
        new WebLoginDialog(context, new UserInterface.OnLoginListener() {
            @Override
            public void onComplete(int code, User user) {
                onLoginComplete(listener, code, user);
            }
        }).show();
    }

    void onLoginComplete(UserInterface.OnLoginListener listener, int code, User user) {
        if (code == 100) {
            // 关闭悬浮图标的选择到下次登录为止
            SettingsPrefs.putBoolean(context, SettingsPrefs.KEY_CLOSED, false);
            FloatSettingsManager.getInstance(context).showFloat();
        }
        if (listener != null) {
            listener.onComplete(code, user);
        }
    }

    public void logout(UserInterface.OnLogoutListener listener) {
        SessionHelper.hideFloatWindow(context);
        UserManager.getInstance().setLogoutListener(listener);
        UserManager.getInstance().logout();
    }

    public User getCurrentUser() {
        return UserManager.getInstance().getUser();
    }
}
