/*
 * Defers a score submission until login finishes. The arguments of the request are held in final
 * fields. When login completes with a user, the submission goes straight to the SDK's leaderboard
 * manager.
 */
package com.sj4399.gamesdk;

import com.sj4399.gamesdk.listeners.LeaderboardInterface;
import com.sj4399.gamesdk.listeners.UserInterface;
import com.sj4399.gamesdk.usercenter.model.User;

/**
 * 排行榜需要登录后才能使用,登录成功后再提交分数
 */
class SubmitScoreOnLogin implements UserInterface.OnLoginListener {
	private final int leaderboardId;
	final FtnnGameSDK sdk;
	private final long score;
	private final LeaderboardInterface.OnSubmitScoreListener listener;
	private final boolean showScorePage;
	
	SubmitScoreOnLogin(FtnnGameSDK sdk,int leaderboardId, long score, boolean showScorePage, LeaderboardInterface.OnSubmitScoreListener listener) {
		this.sdk = sdk;
		this.leaderboardId = leaderboardId;
		this.score = score;
		this.showScorePage = showScorePage;
		this.listener = listener;
	}

	@Override
	public void onComplete(int code, User user) {
		// A null user drops the score, and the listener is never called.
		if(user != null){
			sdk.leaderboard.submitScore(leaderboardId, score, showScorePage, listener);
		}
	}
	
}
