/*
 * Shows the outcome of a score submission, read from a Submit object in the launching intent's
 * extras: the current score, best score, rank and a new-record badge. Both buttons share one
 * ScoreButtonListener. Leaving through finishWithAnimation or the back key dispatches (0, 300) on
 * the shared LeaderboardHandler. openLeaderboard instead forwards the settings to
 * LeaderboardActivity and finishes.
 */
package com.sj4399.gamesdk.leaderboard.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sj4399.gamesdk.internal.LeaderboardHandler;
import com.sj4399.gamesdk.internal.ResourceIds.LayoutIds;
import com.sj4399.gamesdk.internal.ResourceIds.ViewIds;
import com.sj4399.gamesdk.leaderboard.LeaderboardManager;
import com.sj4399.gamesdk.leaderboard.rpc.RankInfo;
import com.sj4399.gamesdk.leaderboard.rpc.RankingSettings;
import com.sj4399.gamesdk.leaderboard.rpc.Submit;
import com.sj4399.gamesdk.leaderboard.rpc.SubmitItem;
import com.sj4399.gamesdk.util.AppUtils;

public class ScoreActivity extends BaseActivity  {


    private static final String TAG = ScoreActivity.class.getSimpleName();

    private View.OnClickListener clickListener = new ScoreButtonListener(
            this);


    private ImageView badgeView;
    private TextView scoreView;
    private TextView titleView;
    private TextView bestScoreView;
    private TextView rankView;
    Button closeButton;
    private Button leaderboardButton;
    private LeaderboardHandler handler;
    /**
     * Taken from the Submit extra. It stays null when no Submit was sent, and openLeaderboard then
     * forwards null.
     */
    private RankingSettings settings;

    private void initViews() {
        badgeView = (ImageView) findViewById(ViewIds.scoreIvNewRecord);
        scoreView = (TextView) findViewById(ViewIds.scoreTxtCurrent);
        titleView = (TextView) findViewById(ViewIds.scoreTxtScorename);
        bestScoreView = (TextView) findViewById(ViewIds.scoreTxtHistory);
        rankView = (TextView) findViewById(ViewIds.scoreTxtRank);
        closeButton = (Button) findViewById(ViewIds.scoreBtnContinue);
        leaderboardButton = (Button) findViewById(ViewIds.scoreBtnRanking);
        closeButton.setOnClickListener(clickListener);
        leaderboardButton.setOnClickListener(clickListener);
    }

    final void finishWithAnimation() {
        finish();
        // Uses the same dispatch arguments as onBackPressed, so closing by button and closing by
        // back key notify the handler in the same way.
        handler.dispatch(0, 300);
    }

    final void openLeaderboard() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_leaderboard_settings", settings);
        AppUtils.startActivityWithExtras(ScoreActivity.this,LeaderboardActivity.class,"extra_leaderboard",bundle);
        // Finishing after the start keeps this screen off the back stack. This path does not
        // dispatch to the handler.
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        handler.dispatch(0, 300);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutIds.scoreLayout);
        handler = LeaderboardManager.getHandler();
        initViews();
        // The extras must exist. Once a Submit is present, its settings, data and current RankInfo
        // are used without null checks. Only the previous RankInfo may be null.
        Bundle bundle = this.getIntent().getExtras();
        Submit submit = (Submit) bundle
                .getSerializable("extra_submit_score");
        if (submit != null) {
            settings = submit.getSettings();
            SubmitItem item = submit.getData();
            RankInfo now = item.getNow();
            RankInfo last = item.getLast();
            long nowScore = now.getScore();
            scoreView.setText(AppUtils.formatNumber(nowScore));
            titleView.setText(settings.getScoreName());

            // A missing previous record leaves best score 0 and rank 0, which the code below
            // treats as no history.
            long bestScore = 0;
            int bestRank = 0;
            if (last != null) {
                bestScore = last.getScore();
                bestRank = last.getRank();
            }
            int nowRank = now.getRank();

            // With overwrite 0 the best result is kept by comparison. With any other value the
            // current result is simply shown as the best and the history line is hidden.
            int overwrite = settings.getSubmitOverwrite();
            if (overwrite == 0) {
                // With no history, the current result becomes the best. The badge is shown unless
                // the player scored without a rank. For example, now 1500 with rank 0 becomes best
                // 1500 with rank 0, no badge, and the not-ranked text below.
                if (bestScore == 0 && bestRank == 0) {
                    if (nowScore != 0 && nowRank == 0) { //历史无记录且当前有分无排名，不显示新纪录
                        bestScore = nowScore;
                        bestRank = nowRank;
                    } else {
                        badgeView.setVisibility(View.VISIBLE);
                        bestScore = nowScore;
                        bestRank = nowRank;
                    }
                } else if (nowScore != 0 && nowRank == 0) {
                    //有分无排名，保留历史最佳
                } else if (settings.getSort() == 0) {
                    // Sort 0 treats higher as better. For example, best 800 and now 950 shows the
                    // badge and makes 950 the best.
                    if (nowScore > bestScore) {
                        badgeView.setVisibility(View.VISIBLE);
                        bestScore = nowScore;
                        bestRank = nowRank;
                    }

                } else if (settings.getSort() == 1) {
                    // Sort 1 treats lower as better. For example, best 62 and now 58 shows the
                    // badge and makes 58 the best. Any other sort value leaves the best unchanged.
                    if (nowScore < bestScore) {
                        badgeView.setVisibility(View.VISIBLE);
                        bestScore = nowScore;
                        bestRank = nowRank;
                    }

                }
            } else {
                bestScore = now.getScore();
                bestRank = now.getRank();
                bestScoreView.setVisibility(View.GONE);
            }
            badgeView.invalidate();
            String currentRank = null;
            // Rank 0 means not ranked: it shows "未上榜" (not ranked) and hides the best-score line.
            // Otherwise the rank is wrapped in a colored font tag that Html.fromHtml renders. For
            // example, rank 7 reads "当前排行第 7 名" with the 7 colored.
            if (bestRank == 0) {
                currentRank = "未上榜";
                bestScoreView.setVisibility(View.GONE);
            } else {
                currentRank = "当前排行第" + " <font color=\"#38b6ff\">"
                        + bestRank + "</font>" + " 名";
            }
            String bestScoreText = "历史最佳: " + AppUtils.formatNumber(bestScore)
                    + " " + settings.getScoreName();
            bestScoreView.setText(bestScoreText);
            rankView.setText(Html.fromHtml(currentRank));
        }
    }
}
