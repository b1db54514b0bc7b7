/*
 * Groups the callback interfaces: login completion with a code and user, logout, and a login-check
 * result.
 */
package com.sj4399.gamesdk.listeners;

import com.sj4399.gamesdk.usercenter.model.User;

public class UserInterface {

    public interface OnLoginListener {
        void onComplete(int code, User user);
    }

    public interface OnLogoutListener {
        void onLogout();
    }

    public interface OnCheckLoginListener {
        void onResult(int result);
    }
}
