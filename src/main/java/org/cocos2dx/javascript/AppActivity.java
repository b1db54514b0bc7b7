/*
 * Game activity that starts the update and game SDKs and a GameHandler sized to the screen, and
 * keeps the activity and handler in statics. The static entry points only post messages to that
 * handler; login also passes a listener that relays the code and token to native code through
 * runOnGLThread. Back opens the exit screen, and only confirming the exit notifies native code.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;
import android.util.DisplayMetrics;

import com.ixvator.sdk.OnExitScreenListener;
import com.ixvator.sdk.SsjjExitScreenManager;
import com.sj4399.autoupdate.YjUpdateApi;
import com.sj4399.gamesdk.FtnnGameSDK;
import com.sj4399.gamesdk.listeners.UserInterface;
import com.sj4399.gamesdk.usercenter.model.User;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 游戏主Activity: JS通过静态方法发消息给GameHandler, 结果经JniCallback回到JS
 */
public class AppActivity extends Cocos2dxActivity {
	/**
	 * Set in onCreate; the static methods use these with no null checks, so they must not run
	 * before onCreate.
	 */
	static AppActivity instance;
	static GameHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		YjUpdateApi.getInstance().init(this);
		FtnnGameSDK.getInstance().init(this);
		handler = new GameHandler();
		handler.setActivity(this);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		handler.setSize(dm.widthPixels, dm.heightPixels);
	}

	public static void login() {
		handler.obtainMessage(GameHandler.HANDLER_LOGIN, new UserInterface.OnLoginListener() {
			public void onComplete(final int code, User user) {
				// A null user, as on a failed login, sends an empty token.
				final String token = user == null ? "" : user.getAccessToken();
				instance.runOnGLThread(new Runnable() {
					public void run() {
						JniCallback.nativeUserLoginCallback(code, token);
					}
				});
			}
		}).sendToTarget();
	}

	public static void logout() {
		handler.sendEmptyMessage(GameHandler.HANDLER_LOGOUT);
	}

	public static void submitScore(int score, int leaderboardId) {
		// score and leaderboardId travel as the message's arg1 and arg2.
		handler.obtainMessage(GameHandler.HANDLER_SUBMIT_SCORE, score, leaderboardId).sendToTarget();
	}

	public static void getLeaderboard() {
		handler.sendEmptyMessage(GameHandler.HANDLER_GET_LEADERBOARD);
	}

	public static void destorySdk() {
		handler.sendEmptyMessage(GameHandler.HANDLER_DESTORY_SDK);
	}

	public static void ShowAds() {
		handler.sendEmptyMessage(GameHandler.HANDLER_SHOW_ADVIEW);
	}

	public static void Update() {
		handler.sendEmptyMessage(GameHandler.HANDLER_UPDATA);
	}

	@Override
	public void onBackPressed() {
		SsjjExitScreenManager.show(this, new OnExitScreenListener() {
			public void onExit() {
				runOnGLThread(new Runnable() {
					public void run() {
						JniCallback.nativeExitCallback();
					}
				});
			}

			// Cancelling the exit screen does nothing, and the game keeps running.
			public void onCancel() {
			}
		});
	}
}
