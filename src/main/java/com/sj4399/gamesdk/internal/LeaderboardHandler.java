/*
 * Turns leaderboard result codes into listener callbacks on this Handler's looper thread. dispatch
 * posts a message whose what field is the result code and whose arg1 is the operation type.
 * handleMessage maps each known code to a Chinese message text and passes it to notifyResult.
 * notifyResult uses the type that handleMessage stored in a field to pick either the submit-score
 * listener or the leaderboard listener.
 */
package com.sj4399.gamesdk.internal;

import android.os.Handler;
import android.os.Message;

import com.sj4399.gamesdk.FtnnGameSDK;
import com.sj4399.gamesdk.listeners.LeaderboardInterface;
import com.sj4399.gamesdk.usercenter.SessionHelper;
import com.sj4399.gamesdk.util.Logger;

public class LeaderboardHandler extends Handler {
    private static final String logTag = LeaderboardHandler.class.getSimpleName();

    private LeaderboardInterface.OnLeaderboardListener leaderboardListener;
    private LeaderboardInterface.OnSubmitScoreListener submitScoreListener;

    // 0 routes results to the submit-score listener, anything else to the leaderboard listener
    private int resultType;

    private void notifyResult(int code, String message) {
        // This runs before any listener is called, for every handled code, success codes included.
        SessionHelper.scheduleLoginCheck(FtnnGameSDK.getContext());
        if (resultType == 0) {
            // If the chosen listener was never set, the result is dropped, but the login check
            // above has already been scheduled.
            if (submitScoreListener != null) {
                submitScoreListener.onComplete(code, message);
            }
        } else {
            if (leaderboardListener != null) {
                leaderboardListener.onComplete(code, message);
            }
        }
    }

    public void dispatch(int type, int what) {
        Logger.logInfo(logTag, "type=" + type + "-what" + what);
        // For example, dispatch(0, 200) leads to submitScoreListener.onComplete(200, "分数提交成功").
        this.sendMessage(obtainMessage(what, type, 0));
    }

    public void setLeaderboardListener(LeaderboardInterface.OnLeaderboardListener listener) {
        this.leaderboardListener = listener;
    }

    public void setSubmitScoreListener(LeaderboardInterface.OnSubmitScoreListener listener) {
        this.submitScoreListener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        // notifyResult reads this field later in the same call, so it must be set before the
        // switch.
        resultType = msg.arg1;
        switch (msg.what) {
            case 600://用户信息不正确或过期
                notifyResult(600, "用户信息不正确或过期,请重新登录");
                break;
            case 102://网络异常
                notifyResult(102, "网络异常,请稍后重试");
                break;
            case 103://提交失败
                notifyResult(103, "分数提交失败");
                break;
            case 200://提交成功
                notifyResult(200, "分数提交成功");
                break;
            case 201://提交失败
                notifyResult(201, "分数提交失败");
                break;
            case 202://提交的分数不在指定范围内
                notifyResult(202, "所提交的分数不在指定范围内");
                break;
            case 300://继续游戏
                Logger.logInfo(logTag, "call continue game");
                notifyResult(300, "继续游戏");
                break;
            case 400://该排行榜ID不存在
                notifyResult(400, "该排行榜ID不存在");
                break;
            case 500://AppKey或AppSecret不正确
                notifyResult(500, "AppKey或AppSecret不正确");
                break;
            // Unlisted codes reach no listener and also skip the login check.
            default:
                break;
        }
    }

}
