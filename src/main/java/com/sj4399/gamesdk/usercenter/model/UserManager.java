/*
 * Lazily created manager that keeps the current User in memory and hands storage, login checks and
 * history to a UserCache. init must run first, because every other call except setLogoutListener,
 * and getUser once a user is held, uses the cache that init creates.
 */
package com.sj4399.gamesdk.usercenter.model;

import android.content.Context;

import com.sj4399.gamesdk.listeners.UserInterface;

import java.util.List;

public class UserManager {
    private static UserManager instance;


    private UserManager() {

    }

    public static UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    private User currentUser;

    private UserCache cache;

    private UserInterface.OnLogoutListener logoutListener;

    /**
     * Only the first call creates the cache, so later contexts are ignored. A stored user who is
     * not logged in is wiped.
     */
    public void init(Context context){
        if(cache==null){
            cache = new UserCache(context);
        }
        if(!cache.isLoggedIn()){
            cache.clearUser();
        }
    }

    public void checkLogin(UserInterface.OnCheckLoginListener listener ) {
        cache.checkLogin(listener);
    }

    public void saveUser(User user){
        this.currentUser = user;
        cache.storeUser(user);
    }

    public User getUser(){
        // The user is loaded from the cache once; a null result is retried on the next call.
        if(currentUser==null){
            currentUser = cache.getUser();
        }
        return currentUser;
    }

    public List getHistory(){
        return cache.getHistoryUsers();
    }

    public void setLogoutListener(UserInterface.OnLogoutListener listener){
        this.logoutListener = listener;
    }

    public void logout(){
        cache.clearUser();
        currentUser = null;
        if(logoutListener!=null){
            logoutListener.onLogout();
        }
    }
}
