/*
 * Shows the current user's leaderboard entry (avatar, rank line and score line) inside a vertical
 * LinearLayout. The constructor inflates the row layout and caches its three child views.
 * setRankInfo then fills them from a GetRank reply. If the reply or its data is null, the views
 * keep whatever they showed before.
 */
package com.sj4399.gamesdk.leaderboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sj4399.gamesdk.internal.ResourceIds.LayoutIds;
import com.sj4399.gamesdk.internal.ResourceIds.ViewIds;
import com.sj4399.gamesdk.leaderboard.rpc.GetRank;
import com.sj4399.gamesdk.leaderboard.rpc.RankInfo;
import com.sj4399.gamesdk.usercenter.model.UserManager;
import com.sj4399.gamesdk.util.AppUtils;
import com.sj4399.gamesdk.util.Logger;
import com.sj4399.gamesdk.widget.CircleImageView;

public class MyRankView extends LinearLayout {
    private GetRank rankInfo;
    private CircleImageView avatarView;
    private TextView rankText;
    private TextView scoreText;

    public MyRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        // With a null parent, the inflated root's own layout parameters are not applied, and
        // addView then gives it default ones.
        View view = LayoutInflater.from(context).inflate(LayoutIds.myRank, null);
        addView(view);

        avatarView = (CircleImageView) view.findViewById(ViewIds.myImgUser);
        rankText = (TextView) view.findViewById(ViewIds.myTxtRank);
        scoreText = (TextView) view.findViewById(ViewIds.myTxtScore);
    }

    public void setRankInfo(GetRank rankInfo) {
        this.rankInfo = rankInfo;

        RankInfo info = (this.rankInfo != null) ? this.rankInfo.getData() : null;

        if (this.rankInfo != null && info != null) {
            Logger.logInfo("---", info.toString());
            // set user avatar.
            String uid = UserManager.getInstance().getUser().getUid();
            avatarView.setImageUrl(AppUtils.buildMiddleImageUrl(uid));

            // set rank info
            rankText.setText(info.getRank() == 0 ? "未上榜" : "当前排名: " + info.getRank());

            // set score info
            String score = AppUtils.formatNumber(info.getScore()) + " " +
                    ((this.rankInfo.getSettings() != null) ?
                            this.rankInfo.getSettings().getScoreName() : "");
            scoreText.setText(score);
        }
    }
}
