/*
 * Shows a full-screen translucent dialog that holds a WebView, with a close button drawn over the
 * page and a separate loading dialog on top. LoginWebViewClient connects these parts. When a page
 * starts it shows the loading dialog and starts a timeout timer. When the page finishes it hides
 * the loading dialog, shows the close button and stops the timer. A load error or a lost
 * connection opens a single network-error alert, whose button reports to loginListener and closes
 * everything. onCreate must run before any client callback or dismiss(), because it builds the
 * loading dialog, the WebView and the button they use.
 */
package com.sj4399.gamesdk.usercenter.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sj4399.autoupdate.widget.LoadingDialog;
import com.sj4399.gamesdk.internal.ResourceLookup;
import com.sj4399.gamesdk.listeners.UserInterface;
import com.sj4399.gamesdk.util.AppUtils;

import java.util.Timer;
import java.util.TimerTask;

public class LoginDialog extends Dialog {
    private static final String TAG = LoginDialog.class.getSimpleName();

    protected WebView webView;
    protected LoadingDialog loadingDialog;
    protected Context context;
    private FrameLayout container;
    protected TextView closeButton;
    /**
     * Blank document that takes the place of a page that failed to load.
     */
    private String errorHtml = "<html><body></body></html>";
    UserInterface.OnLoginListener loginListener;

    private Timer timeoutTimer;
    private TimerTask timeoutTask;
    /**
     * Ensures only one network-error alert is open at a time; it is set in showNetworkError and
     * cleared only by BackToGameClickListener after the alert's button is pressed.
     */
    protected boolean errorDialogShown = false;

    private long timeoutMillis = 25000;

    Handler handler = new LoadTimeoutHandler(this);

    /**
     * show the network error dialog
     */
    public void showNetworkError(Dialog dialog) {
        // Several callbacks can report failure during one load (every resource request, then the
        // error callback), so this flag stops repeat calls from stacking alerts.
        if (!errorDialogShown) {
            errorDialogShown = true;
            // The alert can't be cancelled, so its button is the only way out, and that button
            // closes both the given dialog and this one.
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                    .setMessage("网络异常,请检查网络!")
                    .setCancelable(false)
                    .setPositiveButton("返回游戏", new BackToGameClickListener(this, dialog));
            builder.create();
            builder.show();
        }
    }

    protected class LoginWebViewClient extends WebViewClient {

        @Override
        public void onLoadResource(WebView view, String url) {
            // Connectivity is checked on every resource request, so a connection lost partway
            // through a load stops the WebView before the alert is shown.
            if (!AppUtils.isNetworkAvailable(getContext())){
                if(webView!=null){
                    webView.stopLoading();
                }
                showNetworkError(LoginDialog.this);
            }
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            // The close button stays invisible until the first page finishes loading.
            if (!closeButton.isShown()) {
                closeButton.setVisibility(View.VISIBLE);
            }
            // Stops the timer so the timeout task never fires for a page that has already loaded.
            cancelTimeout();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // Swaps the failed page for the blank errorHtml document before the alert appears.
            webView.loadDataWithBaseURL(null, errorHtml, "text/html",
                    "UTF-8", null);
            showNetworkError(LoginDialog.this);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
            // Starts the timer only if none is running, so redirects within one load keep the
            // original 25 s deadline.
            startTimeout(url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Any certificate error ends the load instead of letting it continue.
            handler.cancel();
        }
    }

    /**
     * Cancels and purges the timer, then clears both fields. A cancelled Timer can't be scheduled
     * again, so startTimeout must see null before it builds a new one.
     */
    void cancelTimeout() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer.purge();
            timeoutTask = null;
            timeoutTimer = null;
        }
    }

    private void startTimeout(String url) {
        if (timeoutTimer == null) {
            timeoutTimer = new Timer();
            timeoutTask = new UrlCheckTask(this, url);
            // UrlCheckTask first runs timeoutMillis after the page starts, then repeats every 1 ms
            // until cancelTimeout stops the timer.
            timeoutTimer.schedule(timeoutTask, timeoutMillis, 1);
        }
    }

    private void initWebView() {
        LinearLayout.LayoutParams webViewParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        webView = new WebView(context);
        webView.setLayoutParams(webViewParams);
        container.addView(webView);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        WebSettings webSettings = webView.getSettings();
        // JavaScript is enabled and caching is off, so every load goes to the network; pinch zoom
        // works but the on-screen zoom controls stay hidden.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setDefaultTextEncodingName("UTF-8");

    }

    private void addCloseButton() {
        closeButton = new TextView(getContext());
        closeButton.setBackgroundResource(ResourceLookup.getDrawableId("yj_dlg_close_normal"));
        closeButton.setText("关闭");
        closeButton.setTextColor(0xFFFFFFFF);
        closeButton.setGravity(Gravity.CENTER);
        closeButton.setVisibility(View.INVISIBLE);
        // The size is 48 x 42 density-independent units, so at a density of 2.0 the button is 96 x
        // 84 pixels.
        final int buttonWidth = (int) (48 * AppUtils.getDensity(context));
        final int buttonHeight = (int) (42 * AppUtils.getDensity(context));

        RelativeLayout buttonLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams buttonLayoutParamsFill
                = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonLayout.setLayoutParams(buttonLayoutParamsFill);

        RelativeLayout.LayoutParams buttonLayoutParams
                = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
        buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The button sits at the right end of a full-width row, and that row is added to the
        // WebView itself so the button is drawn over the page.
        buttonLayout.addView(closeButton, buttonLayoutParams);

        webView.addView(buttonLayout);
    }

    private void createLoadingDialog() {
        loadingDialog = new LoginLoadingDialog(this, getContext());
        loadingDialog.setMessage("正在处理...");
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    protected LoginDialog(Context context, UserInterface.OnLoginListener loginListener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        this.loginListener = loginListener;
    }

    @Override
    public void dismiss() {
        // Stops the timer and closes the loading dialog before the window closes; loadingDialog
        // exists only after onCreate has run.
        cancelTimeout();
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before addContentView, which is why the views are
        // attached last.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        container = new FrameLayout(getContext());
        // addCloseButton adds the button into the WebView, so initWebView must run before it.
        createLoadingDialog();
        initWebView();
        addCloseButton();
        addContentView(container,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_SEARCH:
                // The Search key is consumed here; every other key gets the default dialog
                // handling.
                return true;

            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
