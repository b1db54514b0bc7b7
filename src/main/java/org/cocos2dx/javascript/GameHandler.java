/*
 * Routes integer message codes to a game SDK's login, logout, leaderboard and score calls, to an
 * update check and to a pause-screen ad, running each on this handler's thread. Callers post a
 * Message whose what picks the action. The login listener travels in obj, and the score and
 * leaderboard id travel in arg1 and arg2. setActivity must be called before ShowAds or dip2px,
 * since both read sContext.
 */
package org.cocos2dx.javascript;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sj4399.autoupdate.YjUpdateApi;
import com.sj4399.gamesdk.FtnnGameSDK;
import com.sj4399.gamesdk.listeners.LeaderboardInterface;
import com.sj4399.gamesdk.listeners.UserInterface;
import com.ixvator.sdk.OnSsjjAdsListener;
import com.ixvator.sdk.SsjjPauseScreenManager;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GameHandler extends Handler{
	static int leaderboardId = 1089;
	Cocos2dxActivity sContext;
	boolean isShow = false;
	boolean isUpdata = false;
	static int width;
	static int height;
	public static final int HANDLER_LOGIN = 1001;
	public static final int HANDLER_LOGOUT = 1002;
	public static final int HANDLER_SUBMIT_SCORE = 2001;
	public static final int HANDLER_GET_LEADERBOARD = 2002;
	public static final int HANDLER_DESTORY_SDK = 3002;
	public static final int HANDLER_SHOW_ADVIEW = 3003;
	public static final int HANDLER_UPDATA = 4001;
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what)
		{
		case HANDLER_LOGIN:
			login((UserInterface.OnLoginListener)msg.obj);
			break;
		case HANDLER_LOGOUT:
			logout();
			break;
		case HANDLER_GET_LEADERBOARD:
			getLeaderboard();
			break;
		case HANDLER_SUBMIT_SCORE:
			// arg1 carries the score and arg2 the leaderboard id, matching submitScore's parameter
			// order.
			submitScore(msg.arg1 ,msg.arg2, true);
			break;
		case HANDLER_DESTORY_SDK:
			destorySdk();
			break;
		case HANDLER_SHOW_ADVIEW:
			ShowAds();
			break;
		case HANDLER_UPDATA:
			Update();
			break;
		}
	}
	
	public void setSize(int wd,int ht)
	{
		this.width = wd;
		this.height = ht;

	}
	
	public void login(UserInterface.OnLoginListener cb){
		Log.i("abcd", "denglelelelel");
		FtnnGameSDK.getInstance().doLogin(cb);
	}
	
	
	public void logout(){
		// The pause-screen ad is shown first, then the SDK is asked to log out with no listener.
		ShowAds();
		FtnnGameSDK.getInstance().doLogout(null);
	}
	
	public void submitScore(int score,int LeaderBoardId,boolean isShow){
		Log.i("ss", "bb1234567");
		// The SDK takes the leaderboard id before the score, so the arguments swap places relative
		// to this method's own order.
		FtnnGameSDK.getInstance().submitScore(LeaderBoardId, score, true, scoreListener);
	}
	
	/**
	 * Only logs the returned status code, and codes not listed do nothing; one listener serves
	 * every submission.
	 */
	private LeaderboardInterface.OnSubmitScoreListener scoreListener = new LeaderboardInterface.OnSubmitScoreListener() {
		public void onComplete(int statusCode, String desc) {
			switch (statusCode) {
			case 200:
				Log.i("ss", "a1234567");
				
				break;
			case 201:
				Log.i("ss", "b1234567");
				break;
			case 202:
				Log.i("ss", "c1234567");
				break;
			case 300:
				Log.i("ss", "d1234567");
				break;
			case 400:
				Log.i("ss", "e1234567");
				break;
			case 500:
				Log.i("ss", "f1234567");
				break;
			case 600:
				Log.i("ss", "g1234567");
				break;
			case 102:
				Log.i("ss", "h1234567");
				break;
			}
		}
	};
	
	public void Update(){
		
		// The flag makes the update check run at most once per handler instance, so later update
		// messages do nothing.
		if(!isUpdata)
		{
			YjUpdateApi.getInstance().update(true);
			isUpdata = true;
		}

	}
	
	public void getLeaderboard(){
		// Opens the fixed board held in the static leaderboardId rather than one passed by a
		// message.
		FtnnGameSDK.getInstance().showLeaderboard(leaderboardId, null);
	}
	
	public void destorySdk(){
		Log.i("a", "endds");
	}
	
	public void ShowAds(){ 
		SsjjPauseScreenManager.show(sContext,new OnSsjjAdsListener() {
		    @Override
		    public void onShow() {
		        // 广告展示回调
		    }
		    @Override
		    public void onShowFailed() {
		        // 广告加载失败回调
		    }
		    @Override
		    public void onDismiss() {
		        // 广告关闭回调
		    }
		});	


	}
		
	
	public int dip2px(float dpValue) {
		float scale = this.sContext.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel, so 10 dp at density 2.75 gives
		// 27.5 + 0.5, which becomes 28.
		return (int) (dpValue * scale + 0.5f);
	}
	
	public void setActivity(AppActivity context)
	{
		sContext = context;
	}
}
