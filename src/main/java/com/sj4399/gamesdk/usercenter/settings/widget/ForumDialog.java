/*
 * Opens a dialog whose WebView, once the base dialog is created, loads the forum page with the
 * current user's uid and access token and the app key and secret as query parameters.
 */
package com.sj4399.gamesdk.usercenter.settings.widget;

import android.content.Context;
import android.os.Bundle;

import com.sj4399.gamesdk.util.AppUtils;
import com.sj4399.gamesdk.usercenter.model.User;
import com.sj4399.gamesdk.usercenter.model.UserManager;

/**
 * 论坛弹框，WebView打开
 */
public class ForumDialog extends BaseDialog {

    public ForumDialog(Context context) {
        super(context, true);
    }

    /**
     * 构建论坛地址
     */
    private String buildForumUrl() {
        Bundle bundle = new Bundle();
        // Assumes UserManager holds a logged-in user, as the returned user is used directly.
        User user = UserManager.getInstance().getUser();
        bundle.putString("uid", user.getUid());
        bundle.putString("access_token", user.getAccessToken());
        bundle.putString("app_key", AppUtils.getAppKey(context));
        bundle.putString("app_secret", AppUtils.getAppSecret(context));

        return "https://forum-api.example/forums" + "?"
                + AppUtils.toQueryString(bundle);
    }


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        webView.setWebViewClient(new WebPageClient());
        webView.loadUrl(buildForumUrl());
    }
}
