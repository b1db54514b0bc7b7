/*
 * Shows the leaderboard's custom long toasts from inflated layouts. One shows the current user's
 * avatar next to HTML-formatted text, and the other shows plain text in a separate layout. Both do
 * nothing when the context is null.
 */
package com.sj4399.gamesdk.leaderboard.widget;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sj4399.gamesdk.internal.ResourceIds.LayoutIds;
import com.sj4399.gamesdk.internal.ResourceIds.ViewIds;
import com.sj4399.gamesdk.usercenter.model.UserManager;
import com.sj4399.gamesdk.util.AppUtils;
import com.sj4399.gamesdk.widget.CircleImageView;

public class ToastHelper {
    /**
     * Shows a long toast with the current user's avatar and the given HTML text.
     */
    public static void showAvatarToast(Context ctx, String score) {
        if (ctx != null) {
            // A null parent is used because the toast owns the view and no container exists.
            View view = LayoutInflater.from(ctx).inflate(LayoutIds.scoreToast, null);
            CircleImageView userAvatar = (CircleImageView) view.findViewById(ViewIds.scoreImgUserContainer);
            // The avatar URL comes from the uid of the user held by UserManager. getUser() is
            // dereferenced directly, so a null user would throw here.
            userAvatar.setImageUrl(AppUtils.buildMiddleImageUrl(UserManager.getInstance().getUser().getUid()));
            TextView rankView = (TextView) view.findViewById(ViewIds.scoreTxtRank);
            // The text is parsed as HTML, so tags inside it style the rank line.
            rankView.setText(Html.fromHtml(score));

            // A bare Toast with setView is used instead of makeText so the custom layout is shown,
            // and the duration is then set explicitly.
            Toast toast = new Toast(ctx);
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.show();
        }
    }

    /**
     * Shows a long toast with plain text.
     */
    public static void showTextToast(Context ctx, String text) {
        if (ctx != null) {
            View view = LayoutInflater.from(ctx).inflate(LayoutIds.scoreToastError, null);
            TextView textView = (TextView) view.findViewById(ViewIds.scoreTxtMsg);
            textView.setText(text);

            Toast toast = new Toast(ctx);
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.show();
        }
    }
}
