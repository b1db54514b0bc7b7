/*
 * Shows a full-screen translucent dialog with a WebView for the user-center pages. onCreate builds
 * a FrameLayout root holding a vertical layout with an optional title bar and the WebView, plus a
 * close button. The button sits in the title bar when there is one, and otherwise on top of the
 * web view. WebPageClient shows a loading dialog and arms a timeout when a page starts, then hides
 * the loading dialog, reveals the close button and cancels the timeout when it finishes. Load
 * errors, lost network and timeouts raise a network alert once per dialog. Page JavaScript reaches
 * JsBridge as "settingsObj", and its methods either record an action in jsAction or report an
 * event code to the SettingsEventCallback.
 */
package com.sj4399.gamesdk.usercenter.settings.widget;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sj4399.gamesdk.util.AppUtils;
import com.sj4399.gamesdk.internal.ResourceLookup;
import com.sj4399.autoupdate.widget.LoadingDialog;
import com.sj4399.gamesdk.usercenter.settings.SettingsCallbacks;

import java.util.Timer;
import java.util.TimerTask;

public class BaseDialog extends Dialog {
    protected Context context;
    protected WebView webView;
    /**
     * JsBridge's doChangePwd and doBoundPhone overwrite this default.
     */
    protected String jsAction = "changePwd";
    protected LoadingDialog loadingDialog;
    protected SettingsCallbacks.SettingsEventCallback callback;
    /**
     * Once true, showNetworkError does nothing more for this dialog; nothing in this class sets it
     * back to false.
     */
    protected boolean networkErrorShown = false;
    /**
     * Loaded in place of a failing page so that the WebView's own error page is not shown.
     */
    private String errorHtml = "<html><body></body></html>";
    private boolean showTitle = false;
    private Timer timeoutTimer;
    private TimerTask timeoutTask;
    /**
     * Delay in milliseconds from the first onPageStarted to the first run of the timeout task.
     */
    private long timeoutMillis = 20000;
    /**
     * Built when the dialog is constructed, on that thread's Looper; LoadTimeoutHandler acts on
     * message 1.
     */
    Handler handler = new LoadTimeoutHandler(this);
    private LinearLayout contentLayout;
    private FrameLayout rootLayout;
    private RelativeLayout closeButtonLayout;
    protected TextView closeButton;
    private View.OnClickListener closeListener = new CloseClickListener(this);

    public BaseDialog(Context context) {
        // The translucent, no-title theme lets the dialog cover the screen without a frame.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
    }

    public BaseDialog(Context context, boolean showTitle) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        this.showTitle = showTitle;
    }

    /**
     * Converts dp to pixels and truncates the result; at density 2.0, scale(42) gives 84.
     */
    private int scale(int value) {
        return (int) (value * AppUtils.getDensity(context));
    }

    /**
     * Only one timer can exist at a time, so the pages loaded after a redirect share the deadline
     * of the first start. The task first runs 20000 ms later and then every 1 ms until
     * cancelTimeoutTimer stops it.
     */
    private void startTimeoutTimer(String startUrl) {
        if (timeoutTimer == null) {
            timeoutTimer = new Timer();
            timeoutTask = new LoadTimeoutTask(this, startUrl);
            timeoutTimer.schedule(timeoutTask, timeoutMillis, 1);
        }
    }

    /**
     * The close button must be built first, because both the title bar and the no-title branch add
     * closeButtonLayout. rootLayout must already exist, which onCreate ensures.
     */
    @SuppressLint("NewApi")
    private void initWebView() {
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        contentLayout.setLayoutParams(params);
        initCloseButton();
        if (showTitle) {
            // add title bar
            addTitleBar();
        }
        webView = new WebView(context);
        contentLayout.addView(webView);
        webView.setLayoutParams(params);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // Only methods marked @JavascriptInterface can be called from page script, such as
        // settingsObj.close().
        JsBridge jsInterface = new JsBridge();
        webView.addJavascriptInterface(jsInterface, "settingsObj");
        // Without a title bar, the close row is added as a child of the WebView so it floats over
        // the top of the page.
        if (!showTitle) {
            webView.addView(closeButtonLayout);
        }

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(true);
        // Pages are always fetched from the network, never from the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setSavePassword(false);
        rootLayout.addView(contentLayout);
    }

    private void addTitleBar() {
        RelativeLayout titleBar = new RelativeLayout(getContext());
        // The title bar is 42 dp tall, the same height as the close button, which it holds at its
        // right edge.
        titleBar.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, scale(42)));
        titleBar.setBackgroundColor(0xff499de6);
        TextView title = new TextView(getContext());
        title.setText("4399游戏论坛");
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        title.setTextColor(Color.WHITE);
        title.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        title.setPadding(scale(14), 0, 0, 0);
        title.setLayoutParams(layoutParams);
        titleBar.addView(title);
        titleBar.addView(closeButtonLayout);
        contentLayout.addView(titleBar);
    }

    /**
     * Builds a 48 by 42 dp button aligned to the right. It stays invisible until the first page
     * finishes, so it cannot be tapped during the first load.
     */
    private void initCloseButton() {
        closeButtonLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        closeButtonLayout.setLayoutParams(relativeParams);
        closeButton = new TextView(getContext());
        closeButton.setBackgroundResource(ResourceLookup.getDrawableId("yj_dlg_close_normal"));
        closeButton.setText("关闭");
        closeButton.setTextColor(Color.WHITE);
        closeButton.setGravity(Gravity.CENTER);
        closeButton.setVisibility(View.INVISIBLE);
        closeButton.setOnClickListener(closeListener);
        int width = (int) (48 * AppUtils.getDensity(context));
        int height = (int) (42 * AppUtils.getDensity(context));
        RelativeLayout.LayoutParams buttonParam = new RelativeLayout.LayoutParams(width, height);
        buttonParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        closeButtonLayout.addView(closeButton, buttonParam);
    }

    /**
     * The loading dialog cannot be cancelled by a tap outside it or through the cancel path.
     */
    private void initLoadingDialog() {
        loadingDialog = new BackKeyLoadingDialog(this, getContext());
        loadingDialog.setMessage("正在处理...");
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Nulling both fields lets the next startTimeoutTimer call arm a new deadline.
     */
    protected void cancelTimeoutTimer() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer.purge();
            timeoutTask = null;
            timeoutTimer = null;
        }
    }

    /**
     * The dialog passed in is handed to ReturnToGameListener for its "返回游戏" button. The alert
     * cannot be cancelled, so that button is the only way to close it.
     */
    public void showNetworkError(final Dialog dialog) {
        if (!networkErrorShown) {
            networkErrorShown = true;
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                    .setMessage("网络异常,请检查网络!")
                    .setCancelable(false)
                    .setPositiveButton("返回游戏", new ReturnToGameListener(this, dialog));
            builder.create();
            builder.show();
        }
    }

    public void setCallback(SettingsCallbacks.SettingsEventCallback callback) {
        this.callback = callback;
    }

    /**
     * Needs onCreate to have run, because loadingDialog is created there; closing it first keeps
     * it from staying on screen after this dialog.
     */
    @Override
    public void dismiss() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.dismiss();
    }

    /**
     * Steps back through the WebView history. At the first page it stops loading, dismisses and
     * reports -300005, so a callback must be set before back is pressed.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            webView.stopLoading();
            dismiss();
            // 返回游戏
            callback.onSettingsEvent(-300005);
        }
    }

    /**
     * rootLayout and the loading dialog are created before initWebView, because initWebView adds
     * to the root and page callbacks use the loading dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        rootLayout = new FrameLayout(getContext());
        initLoadingDialog();
        initWebView();
        addContentView(rootLayout, new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //点击search键是返回true，表示不再向后传递事件，屏蔽点击search键
        if (KeyEvent.KEYCODE_SEARCH == keyCode) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * These hooks run only once an instance has been set as webView's client.
     */
    protected class WebPageClient extends WebViewClient {
        @Override
        public void onLoadResource(WebView view, String url) {
            // The network is checked on every resource the page loads, so a connection lost
            // partway through a page also stops it.
            if (!AppUtils.isNetworkAvailable(getContext())) {
                if (webView != null) {
                    webView.stopLoading();
                }
                showNetworkError(BaseDialog.this);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // The close button becomes visible on the first finished page and stays visible after
            // that.
            if (!closeButton.isShown()) {
                closeButton.setVisibility(View.VISIBLE);
            }
            cancelTimeoutTimer();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
            // The url is passed to the timeout task; a timer that is already pending is left as it
            // is.
            startTimeoutTimer(url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // The blank page replaces the failing one before the alert opens.
            webView.loadDataWithBaseURL(null, errorHtml, "text/html", "UTF-8", null);
            showNetworkError(BaseDialog.this);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Cancelling on any SSL error means a page with an invalid certificate is never shown.
            handler.cancel();// 证书无效时取消加载
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    public class JsBridge {

        @JavascriptInterface
        public void close() {
            dismiss();
            if (callback != null) {
                callback.onSettingsEvent(-300005);
            }
        }

        @JavascriptInterface
        public void doChangePwd() {
            jsAction = "doChangePwd";
        }

        @JavascriptInterface
        public void doBoundPhone() {
            jsAction = "doBoundPhone";
        }

        @JavascriptInterface
        public void doDestoryUser() {     // 注销
            if (callback != null) {
                callback.onSettingsEvent(-300003);
            }
        }

        @JavascriptInterface
        public void alreadyBound() {      // 已绑定
            if (callback != null) {
                callback.onSettingsEvent(-300004);
            }
        }
    }
}
