/*
 * Loads the login URL from AppUtils, takes the expected redirect_uri from its query, and watches
 * page loads through RedirectWebViewClient. A URL that starts with that prefix goes to
 * handleRedirect, which parses the token parameters, saves a User through UserManager and reports
 * 100. Missing fields, the close button or back report 101. The completed flag lets the listener
 * hear only one result.
 */
package com.sj4399.gamesdk.usercenter.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.sj4399.gamesdk.listeners.UserInterface;
import com.sj4399.gamesdk.usercenter.model.User;
import com.sj4399.gamesdk.usercenter.model.UserManager;
import com.sj4399.gamesdk.util.AppUtils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 登录页(OAuth2 implicit grant): 加载授权页, 从跳转到 redirect_uri 的地址中取出 token
 */
public class WebLoginDialog extends LoginDialog {
    private String loginUrl;
    private String redirectUri;
    /**
     * Set by the first finish call; any later one, such as for a redirect seen by both client
     * hooks, returns at once.
     */
    private boolean completed = false;

    public WebLoginDialog(Context context, UserInterface.OnLoginListener loginListener) {
        super(context, loginListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginUrl = AppUtils.buildLoginUrl(context);
        // Null when the login URL has no redirect_uri; isRedirect then never matches and no page
        // can end the login.
        redirectUri = Uri.parse(loginUrl).getQueryParameter("redirect_uri");
        webView.setWebViewClient(new RedirectWebViewClient());
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelLogin();
            }
        });
        webView.loadUrl(loginUrl);
    }

    @Override
    public void onBackPressed() {
        cancelLogin();
    }

    private void cancelLogin() {
        cancelTimeout();
        webView.stopLoading();
        dismiss();
        // Code 101 means cancelled or failed; handleRedirect reports 100 on success.
        finish(101, null);
    }

    private void finish(int code, User user) {
        if (completed) {
            return;
        }
        completed = true;
        if (loginListener != null) {
            loginListener.onComplete(code, user);
        }
    }

    /**
     * redirect_uri#access_token=..&expires_in=..&uid=..&username=..&nickname=.. (也接受 query 形式)
     */
    void handleRedirect(String url) {
        cancelTimeout();
        webView.stopLoading();
        Uri uri = Uri.parse(url);
        // The fragment wins over the query: for cb?x=1#a=2 only a=2 is parsed, and for cb?a=1 the
        // query is parsed.
        String params = uri.getEncodedFragment() != null ? uri.getEncodedFragment() : uri.getEncodedQuery();
        Map<String, String> values = new HashMap<String, String>();
        if (params != null) {
            for (String pair : params.split("&")) {
                int index = pair.indexOf('=');
                // index > 0 skips pairs with no '=' or with an empty key; a repeated key keeps its
                // last value, and only values are URL-decoded.
                if (index > 0) {
                    values.put(pair.substring(0, index), URLDecoder.decode(pair.substring(index + 1)));
                }
            }
        }
        String token = values.get("access_token");
        String uid = values.get("uid");
        dismiss();
        // Both access_token and uid are required; if either is missing, 101 is reported with no
        // user.
        if (token == null || uid == null) {
            finish(101, null);
            return;
        }
        long expiresIn = 0;
        try {
            // A missing or non-numeric expires_in gives 0, so the token's expiry becomes the
            // current second.
            expiresIn = Long.parseLong(values.get("expires_in"));
        } catch (NumberFormatException e) {
            expiresIn = 0;
        }
        // Expiry is in absolute seconds: a login at 1000000 s with expires_in=7200 gives 1007200.
        User user = new User(uid, values.get("username"), values.get("nickname"),
                System.currentTimeMillis() / 1000 + expiresIn, token);
        UserManager.getInstance().saveUser(user);
        finish(100, user);
    }

    private boolean isRedirect(String url) {
        return redirectUri != null && url != null && url.startsWith(redirectUri);
    }

    private class RedirectWebViewClient extends LoginWebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (isRedirect(url)) {
                handleRedirect(url);
                return true;
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (isRedirect(url)) {
                handleRedirect(url);
                return;
            }
            super.onPageStarted(view, url, favicon);
        }
    }
}
