/*
 * Backs a ranking list view with a list of RankingItem entries, one row per entry. The caller
 * fills the list through setItems or appendItems and may supply RankingSettings for the score
 * label. getView reuses recycled rows through a ScoreViewHolder kept in the row's tag. Each row
 * shows the rank on a medal-style background for the top three, the avatar, the name and the
 * score, and the logged-in user's own row gets a highlighted background.
 */
package com.sj4399.gamesdk.leaderboard.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sj4399.gamesdk.util.AppUtils;
import com.sj4399.gamesdk.internal.ResourceIds;
import com.sj4399.gamesdk.leaderboard.rpc.RankingItem;
import com.sj4399.gamesdk.leaderboard.rpc.RankingSettings;
import com.sj4399.gamesdk.usercenter.model.UserManager;
import com.sj4399.gamesdk.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ScoreAdapter extends BaseAdapter {
    private static final String TAG = ScoreAdapter.class.getSimpleName();

    private LayoutInflater inflater;
    /**
     * Raw list, but getView casts each element to RankingItem, so any other element type throws
     * ClassCastException when its row is drawn.
     */
    private List items = new ArrayList();
    private Context context;
    /**
     * May be null, in which case the score label gets no unit name.
     */
    private RankingSettings settings;

    public ScoreAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    public void clearItems() {
        this.items.clear();
        notifyDataSetChanged();
    }

    public void setSettings(RankingSettings settings) {
        this.settings = settings;
    }

    /**
     * A null list is ignored, so the current rows stay and no refresh happens; otherwise the
     * contents are copied, not referenced.
     */
    public void setItems(List items) {
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }


    /**
     * Adds after the existing rows without clearing them, for loading further pages.
     */
    public void appendItems(List items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across clearItems or setItems.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ScoreViewHolder holder = null;

        // The holder is stored as the tag on first inflate, so findViewById runs only once per row
        // view.
        if (convertView == null) {
            convertView = inflater.inflate(ResourceIds.LayoutIds.rankingListItem, null);
            holder = new ScoreViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ScoreViewHolder) convertView.getTag();
        }

        RankingItem rankingItem = (RankingItem) items.get(position);

        // Both branches set a background because a recycled row may still carry the highlight from
        // another user's row.
        if (rankingItem.getUserId().equals(UserManager.getInstance().getUser().getUid())) {
            //如果是当前用户本人,则更改背景
            convertView.setBackgroundResource(ResourceIds.DrawableIds.rankingListItemBgPressed);
        } else {
            convertView.setBackgroundResource(ResourceIds.DrawableIds.rankingListItemBgNormal);
        }

        int rank = rankingItem.getRank();
        // Each case sets both text colour and background so a reused row never keeps the previous
        // rank's look; for example rank 2 gets white text on rankingItemSecond, while rank 10 gets
        // dark text on rankingItemDefault.
        switch (rank) {
            case 1:
                holder.rankText.setTextColor(Color.parseColor("#ffffff"));
                holder.rankLayout.setBackgroundResource(ResourceIds.DrawableIds.rankingItemFirst);
                break;
            case 2:
                holder.rankText.setTextColor(Color.parseColor("#ffffff"));
                holder.rankLayout.setBackgroundResource(ResourceIds.DrawableIds.rankingItemSecond);
                break;
            case 3:
                holder.rankText.setTextColor(Color.parseColor("#ffffff"));
                holder.rankLayout.setBackgroundResource(ResourceIds.DrawableIds.rankingItemThird);
                break;
            default:
                holder.rankText.setTextColor(Color.parseColor("#333333"));
                holder.rankLayout.setBackgroundResource(ResourceIds.DrawableIds.rankingItemDefault);
                break;
        }

        // The public uid lets code that reads the row's tag find which user the row shows.
        holder.uid = rankingItem.getUserId();
        holder.rankText.setText(String.valueOf(rankingItem.getRank()));
        holder.avatar.setImageUrl(AppUtils.buildSmallImageUrl(rankingItem.getUserId()));
        // The text is the formatted score, a space, then the score name; without settings it ends
        // in a trailing space.
        String score = new StringBuilder(String.valueOf(AppUtils.formatNumber(rankingItem.getScore())))
                .append(" ").append(settings != null ? settings.getScoreName() : "")
                .toString();
        holder.scoreText.setText(score);
        holder.nameText.setText(rankingItem.getUserName());
        return convertView;
    }


    /**
     * Holds the child views of one row so a recycled row can be filled without looking them up
     * again.
     */
    public static class ScoreViewHolder {
        RelativeLayout rankLayout;
        TextView rankText;
        CircleImageView avatar;
        TextView nameText;
        TextView scoreText;
        public String uid;

        public ScoreViewHolder(View convertView) {
            rankLayout = (RelativeLayout) convertView.findViewById(ResourceIds.ViewIds.rankingListLlRank);
            rankText = (TextView) convertView.findViewById(ResourceIds.ViewIds.rankingListTxtRank);
            avatar = (CircleImageView) convertView.findViewById(ResourceIds.ViewIds.rankingImgUser);
            nameText = (TextView) convertView.findViewById(ResourceIds.ViewIds.rankingListTxtUsername);
            scoreText = (TextView) convertView.findViewById(ResourceIds.ViewIds.rankingListTxtScore);
        }
    }
}
