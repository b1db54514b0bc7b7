/*
 * The single entry point games call for login, logout, leaderboard display and score submission.
 * init stores the Context in a static field and builds the login and leaderboard managers, so it
 * must run before any other call. Each public action checks that the context is set, then that the
 * network is up, and only then hands off to a manager. When no user is logged in, the leaderboard
 * and score calls start a login whose listener carries the original request forward.
 */
package com.sj4399.gamesdk;

import android.content.Context;

import com.sj4399.gamesdk.util.AppUtils;
import com.sj4399.gamesdk.util.Logger;
import com.sj4399.gamesdk.internal.ResourceIds;
import com.sj4399.gamesdk.internal.ResourceLookup;
import com.sj4399.gamesdk.leaderboard.LeaderboardManager;
import com.sj4399.gamesdk.listeners.LeaderboardInterface;
import com.sj4399.gamesdk.listeners.UserInterface;
import com.sj4399.gamesdk.usercenter.LoginManager;
import com.sj4399.gamesdk.usercenter.model.User;

/**
 * 单机平台SDK门面 (Facade OpenSDK,简称门面)
 */
public class FtnnGameSDK {

	/**
	 * Created lazily by getInstance. init fills the shared static context, but the two managers
	 * live on this instance.
	 */
	private static FtnnGameSDK instance = null;

	// Context对象,通过init(Context)进行初始化
	private static Context context;
	// 功能模块管理
	private LoginManager userCenter;
	/**
	 * Package-private so that SubmitScoreOnLogin can submit through it once login completes.
	 */
	LeaderboardManager leaderboard;

	private FtnnGameSDK() {
		// Constructor should not be called
	}
	
	/**
	 * Only the static context is checked, so the managers are assumed to exist whenever it is
	 * non-null. That holds when init ran on this singleton.
	 */
	private static boolean isInitialized() {
        if (context == null) {
            Logger.logError("请先通过FtnnGameSDK.init(Context context)初始化上下文！");
            return false;
        } else {
        	return true;
        }
    }
	
	/**
	 * 获取初始化时传入上下文所属的Application Context对象
	 * 
	 * @return Application Context
	 */
	public static Context getAppContext() {
		// Has no isInitialized guard, so calling it before init throws a NullPointerException.
		return context.getApplicationContext();
	}

	/**
	 * 获取初始化时传入的上下文对象.
	 * 
	 * @return 初始化时传入的Context
	 */
	public static Context getContext() {
		return context;
	}

	/**
	 * 获取单机平台SDK门面对象
	 * 
	 * @return FtnnGameSDK - 单机平台OpenSDK对象.
	 */
	public synchronized static FtnnGameSDK getInstance() {
		if (instance == null) {
			instance = new FtnnGameSDK();
		}
		return instance;
	}

	/**
	 * 进行登录操作
	 */
	public void doLogin(UserInterface.OnLoginListener listener) {
		if (!isInitialized()) return;

		// With no network the user sees a toast and the listener gets code 102 with a null user.
		// The login manager is not touched.
		if(!AppUtils.isNetworkAvailable(context)){
			AppUtils.showToast(context,context.getString(ResourceIds.StringIds.strNoNetwork));
			if (listener != null) {
				listener.onComplete(102, null);
			}
		} else {
			userCenter.login(listener);
		}
	}

	/**
	 * 进行注销操作
	 */
	public void doLogout(UserInterface.OnLogoutListener listener) {
		if (!isInitialized()) return;
		// 未登录,无需注销
		if(getUser() == null){
			// When no user is logged in, only an error is logged and the logout listener is never
			// called.
			Logger.logError("未登录,无需注销");
		}else{
			userCenter.logout(listener);
		}
	}
	
	public User getUser() {
		return isInitialized() ? userCenter.getCurrentUser() : null;
	}


	/**
	 * 使用OpenSDK时必须首先调用当前初始化方法。
	 * 
	 * @param context
	 */
	public void init(Context context) {
		// Overwrites the static context, so a later init replaces it for every caller.
		FtnnGameSDK.context = context;
		// 初始化工具类资源
		ResourceLookup.setCustomResources(context.getResources());

		// 初始化用户中心模块
		userCenter = new LoginManager(context);
		// 初始化排行榜模块
		leaderboard = new LeaderboardManager(context);
	}

	/**
	 * 显示排行榜
	 * 
	 * @param leaderboardListener
	 */
	public void showLeaderboard(int leaderboardId,LeaderboardInterface.OnLeaderboardListener leaderboardListener) {
		if (!isInitialized()) return;
		if(!AppUtils.isNetworkAvailable(context)){
			AppUtils.showToast(context,context.getString(ResourceIds.StringIds.strNoNetwork));
			if (leaderboardListener != null) {
				leaderboardListener.onComplete(102,context.getString(ResourceIds.StringIds.strNoNetwork));
			}
		} else {
			// 如果未登录,则进行登录
			if(getUser() == null){
				// The leaderboard id and listener are bundled into the login listener instead of
				// being shown now.
				doLogin(new ShowLeaderboardOnLogin(this, leaderboardId, leaderboardListener));
			}else{
				leaderboard.showLeaderboard(leaderboardId, leaderboardListener);// 显示排行榜
			}
		}
	}
	/**
	 * 提交分数
	 * @param leaderboardId
	 * @param score
	 * @param submitScoreListener
	 */
	public void submitScore(int leaderboardId, long score, boolean showScorePage, LeaderboardInterface.OnSubmitScoreListener submitScoreListener){
		if (!isInitialized()) return;
		if(!AppUtils.isNetworkAvailable(context)){
			AppUtils.showToast(context,context.getString(ResourceIds.StringIds.strNoNetwork));
			if (submitScoreListener != null) {
				// Unlike doLogin, this passes the no-network message string to the listener
				// instead of null.
				submitScoreListener.onComplete(102, context.getString(ResourceIds.StringIds.strNoNetwork));
			}
		} else {
			if(getUser() == null){
				doLogin(new SubmitScoreOnLogin(this, leaderboardId, score, showScorePage, submitScoreListener));
			}else{
				leaderboard.submitScore(leaderboardId, score,showScorePage, submitScoreListener);
			}
		}
	}
}
