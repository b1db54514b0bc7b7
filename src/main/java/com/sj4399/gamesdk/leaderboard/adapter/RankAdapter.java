/*
 * Adapter for nearby-style ranking rows, each showing an avatar, the score with the board's score
 * name, the user name, and a "time ago | distance" line. Callers replace the rows with setItems,
 * add pages with appendItems, or empty the list with clearItems, and each call notifies the list.
 * getView reuses row views through a holder kept in the view tag. The score name comes from
 * settings when setSettings has been called.
 */
package com.sj4399.gamesdk.leaderboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sj4399.gamesdk.util.AppUtils;
import com.sj4399.gamesdk.util.TimeUtils;
import com.sj4399.gamesdk.internal.ResourceIds;
import com.sj4399.gamesdk.leaderboard.rpc.RankingItem;
import com.sj4399.gamesdk.leaderboard.rpc.RankingSettings;
import com.sj4399.gamesdk.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class RankAdapter extends BaseAdapter {
    private static final String TAG = RankAdapter.class.getSimpleName();

    private LayoutInflater inflater;
    /**
     * Untyped list holding RankingItem objects; getView casts each entry.
     */
    private List items = new ArrayList();
    private Context context;
    private RankingSettings settings;

    public RankAdapter(Context context) {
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
     * A null list is ignored and keeps the current rows; otherwise the contents are fully
     * replaced.
     */
    public void setItems(List items) {
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Adds rows after the existing ones, so earlier pages stay in place.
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
        // The id is simply the position, so ids shift when rows change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RankViewHolder holder = null;
        // Inflates and tags a holder only for new views; recycled views reuse their cached
        // children.
        if (convertView == null) {
            convertView = inflater.inflate(ResourceIds.LayoutIds.nearbyListItem, null);
            holder = new RankViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RankViewHolder) convertView.getTag();
        }

        RankingItem rankingItem = (RankingItem) items.get(position);

        holder.avatar.setImageUrl(AppUtils.buildSmallImageUrl(rankingItem.getUserId()));

        // The formatted score, a space, then the score name. Without settings the name is empty,
        // leaving a trailing space.
        String score = new StringBuilder(String.valueOf(AppUtils.formatNumber(rankingItem.getScore())))
                .append(" ")
                .append(settings != null ? settings.getScoreName() : "")
                .toString();
        holder.scoreText.setText(score);
        holder.nameText.setText(rankingItem.getUserName());
        // Time is stored as text and parsed as an int; a non-numeric value throws
        // NumberFormatException.
        String info = new StringBuilder(String.valueOf(TimeUtils.timeAgo(Integer.parseInt(rankingItem.getTime()))))
                .append(" | ")
                .append(AppUtils.distanceText(rankingItem.getDistance()))
                .toString();
        holder.infoText.setText(info);
        return convertView;
    }

    /**
     * Caches the row's four child views so findViewById runs once per inflated row.
     */
    static class RankViewHolder {
        TextView infoText;
        CircleImageView avatar;
        TextView nameText;
        TextView scoreText;

        public RankViewHolder(View convertView) {
            infoText = (TextView) convertView.findViewById(ResourceIds.ViewIds.nearbyTxtDistance);
            avatar = (CircleImageView) convertView.findViewById(ResourceIds.ViewIds.nearbyImgUser);
            nameText = (TextView) convertView.findViewById(ResourceIds.ViewIds.nearbyTxtUsername);
            scoreText = (TextView) convertView.findViewById(ResourceIds.ViewIds.nearbyTxtScore);
        }
    }
}
