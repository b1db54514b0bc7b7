/*
 * Waits for login to finish before opening a leaderboard: it keeps the SDK, leaderboard id and
 * callback, then shows that leaderboard when login returns a user.
 */
package com.sj4399.gamesdk;

import com.sj4399.gamesdk.listeners.LeaderboardInterface;
import com.sj4399.gamesdk.listeners.UserInterface;
import com.sj4399.gamesdk.usercenter.model.User;

/**
 * 排行榜需要登录后才能使用,登录成功后再显示排行榜
 */
class ShowLeaderboardOnLogin implements UserInterface.OnLoginListener {
	private final int leaderboardId;
	final FtnnGameSDK sdk;
	private final LeaderboardInterface.OnLeaderboardListener listener;
	
	ShowLeaderboardOnLogin(FtnnGameSDK sdk,int leaderboardId,LeaderboardInterface.OnLeaderboardListener listener) {
		this.sdk = sdk;
		this.leaderboardId = leaderboardId;
		this.listener = listener;
	}

	@Override
	public void onComplete(int code, User user) {
		// Only the user is checked, not the code; a null user skips the leaderboard, so the stored
		// listener is never called from here.
		if(user != null){
			sdk.leaderboard.showLeaderboard(leaderboardId, listener);
		}
	}
	
}
