/*
 * Drives the user-centre flows under Robolectric: passport login, cached-login checks, logout, the
 * floating icon and its menu, and the user-centre page's script bridge. setUp gives each test a
 * fresh Activity and a new SignInServer, whose token-check address goes into the yj.api.url system
 * property. It then re-initialises the SDK with no UserManager in memory. Helpers act for the
 * player: signInAs completes the passport page, menu taps the icon, and navigate reports page
 * loads. idle and await pump the main looper while background token checks finish. Outcomes are
 * read from the codes the shared listener records, the shown dialogs, SharedPreferences, the cache
 * file and the static float window.
 */
package com.sj4399.gamesdk.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sj4399.autoupdate.YjUpdateApi;
import com.sj4399.gamesdk.FtnnGameSDK;
import com.sj4399.gamesdk.listeners.UserInterface;
import com.sj4399.gamesdk.usercenter.model.User;
import com.sj4399.gamesdk.usercenter.model.UserManager;
import com.sj4399.gamesdk.usercenter.settings.FloatSettingsManager;
import com.sj4399.gamesdk.usercenter.settings.util.SettingsPrefs;
import com.sj4399.gamesdk.usercenter.settings.widget.BaseDialog;
import com.sj4399.gamesdk.usercenter.settings.widget.FloatItemView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** The user-centre jobs as the game drives them through FtnnGameSDK, with the sign-in stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
    /**
     * Address that navigate loads after a bridge action to make the page report success, so the
     * SDK's reaction can be checked.
     */
    private static final String SUCCESS = "http://www.portal.example/?result=success";
    private Activity activity;
    private SignInServer signIn;
    /**
     * Every code the shared listener received, oldest first, so a test can assert a whole sequence
     * such as [101, 102, 102]; loggedIn keeps only the user from the most recent call.
     */
    private final List<Integer> codes = new ArrayList<Integer>();
    private User loggedIn;
    private final UserInterface.OnLoginListener listener = (code, user) -> {
        codes.add(code);
        loggedIn = user;
    };

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Makes the Activity the top of the only running task, for any SDK code that asks
        // ActivityManager which task is in front.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = activity.getComponentName();
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        // Published before restart below initialises the SDK.
        useNewSignInServer();
        YjUpdateApi.getInstance().init(activity);
        restart();
    }

    @After
    public void tearDown() {
        // FloatSettingsManager.floatWindow is static, so it must be taken down here or iconShown
        // would still see it in the next test.
        FloatSettingsManager.getInstance(activity).destroyFloatWindow();
        FloatSettingsManager.getInstance(activity).release();
        signIn.stop();
        System.clearProperty("yj.api.url");
    }

    private void useNewSignInServer() throws Exception {
        // A fresh server does not know tokens issued by an earlier one, which is how tests produce
        // an invalid token.
        signIn = new SignInServer();
        // Token checks run after a mid-test swap reach the new server, so the property is read
        // when a check runs.
        System.setProperty("yj.api.url", signIn.checkTokenUrl());
    }

    /** A new process: in-memory user state is gone, prefs and files stay. */
    private void restart() throws Exception {
        // Clearing the private static instance makes the next getInstance build a new manager, so
        // user state can only come back from what was stored.
        Field instance = UserManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        FtnnGameSDK.getInstance().init(activity);
    }

    private static void idle() {
        // Runs the tasks already queued on the main looper; work posted later by background
        // threads needs another call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 10 ms, about 5 s. It returns without failing either way, so
        // callers assert the outcome themselves.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        // A last pass delivers anything posted just as the condition turned true.
        idle();
    }

    private static View find(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View text(Dialog dialog, String text) {
        // Matches the whole text exactly.
        return find(dialog.getWindow().getDecorView(),
                v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    private static WebView web() {
        // Searches only the most recently created dialog, so call it right after the step that
        // opened the page.
        return (WebView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof WebView);
    }

    /** The user signs in as {@code name} on the passport page the login dialog shows. */
    private void signInAs(String name) throws Exception {
        WebView webView = web();
        // The server reads the authorize URL the login page loaded and answers with the redirect a
        // successful sign-in would produce.
        String redirect = signIn.authorize(shadowOf(webView).getLastLoadedUrl(), name);
        // The SDK's WebViewClient learns the result through shouldOverrideUrlLoading.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, redirect);
        // After this idle the listener has already been called, so callers can assert codes at
        // once.
        idle();
    }

    /** The page navigates to {@code url}, as the WebView reports it. */
    private static void navigate(WebView webView, String url) {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Loading first makes getLastLoadedUrl show this page, so any reload the callbacks trigger
        // replaces it.
        webView.loadUrl(url);
        // Robolectric's WebView does not call its client on loadUrl, so the start and finish
        // callbacks are made here.
        client.onPageStarted(webView, url, null);
        client.onPageFinished(webView, url);
        idle();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Tap the floating icon and pick menu item 0 个人中心, 1 论坛 or 2 隐藏图标. */
    private void menu(int item) {
        View icon = FloatSettingsManager.floatWindow.getChildAt(0);
        // Down and up at the same point with no move between them, so the icon takes it as a tap,
        // not a drag.
        touch(icon, MotionEvent.ACTION_DOWN, 10, 10);
        touch(icon, MotionEvent.ACTION_UP, 10, 10);
        // The menu is added to the application's WindowManager, so it is looked up among that
        // manager's views.
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
        // item indexes the entries inside the menu's first child, in the order the method comment
        // gives; get() throws if no FloatItemView was added.
        View menu = windows.getViews().stream().filter(v -> v instanceof FloatItemView).findFirst().get();
        ((ViewGroup) ((ViewGroup) menu).getChildAt(0)).getChildAt(item).performClick();
        idle();
    }

    private static boolean iconShown() {
        // A window that exists but has no parent counts as hidden.
        return FloatSettingsManager.floatWindow != null && FloatSettingsManager.floatWindow.getParent() != null;
    }

    @Test
    public void loginThroughPassportSavesUserAndShowsIcon() throws Exception {
        FtnnGameSDK.getInstance().doLogin(listener);
        String url = shadowOf(web()).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://ptlogin.gameportal.example/oauth2/authorize.do?"));
        // No earlier user on this device, so the page is not prefilled.
        assertFalse(url, url.contains("username_history"));
        signInAs("alice");

        assertEquals(Arrays.asList(100), codes);
        assertEquals("alice", loggedIn.getUserName());
        assertNotNull(loggedIn.getAccessToken());
        assertSame(loggedIn, FtnnGameSDK.getInstance().getUser());
        // The user is stored twice: under user_info in SharedPreferences and in the cache file
        // udata.
        assertTrue(activity.getSharedPreferences("pref_4399_score", 0).contains("user_info"));
        assertTrue(new File(activity.getCacheDir(), "udata").exists());
        assertTrue(iconShown());

        // the next login page offers the earlier user
        FtnnGameSDK.getInstance().doLogout(null);
        FtnnGameSDK.getInstance().doLogin(listener);
        // The earlier name outlives the logout, which deletes both stores, and is passed in
        // username_history.
        assertTrue(shadowOf(web()).getLastLoadedUrl().contains("username_history=alice&"));
    }

    @Test
    public void closedOrFailedLoginReports101Or102() throws Exception {
        // The close control, the first child of the WebView's first child, dismisses the page and
        // reports 101.
        FtnnGameSDK.getInstance().doLogin(listener);
        ((ViewGroup) web().getChildAt(0)).getChildAt(0).performClick();

        FtnnGameSDK.getInstance().doLogin(listener);
        Dialog login = ShadowDialog.getLatestDialog();
        WebView webView = web();
        // -2 is WebViewClient.ERROR_HOST_LOOKUP, the error for a host that cannot be resolved.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "host lookup", "https://ptlogin.gameportal.example/");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("返回游戏", alert.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(login.isShowing());

        // With no active network, doLogin opens no page: it shows only a toast and reports 102
        // again.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Dialog last = ShadowDialog.getLatestDialog();
        FtnnGameSDK.getInstance().doLogin(listener);
        assertEquals("网络未连接，请检查网络设置", ShadowToast.getTextOfLatestToast());
        assertSame(last, ShadowDialog.getLatestDialog());
        // 101 for the close, 102 for the load error, 102 for the missing network.
        assertEquals(Arrays.asList(101, 102, 102), codes);
        assertNull(FtnnGameSDK.getInstance().getUser());
        assertFalse(iconShown());
    }

    @Test
    public void cachedUserWithValidTokenLogsInWithoutDialogAfterRestart() throws Exception {
        FtnnGameSDK.getInstance().doLogin(listener);
        signInAs("bob");
        Dialog loginDialog = ShadowDialog.getLatestDialog();
        restart();
        // With user_info removed and udata kept, the login can only be recovered from the cache
        // file.
        activity.getSharedPreferences("pref_4399_score", 0).edit().remove("user_info").commit();
        FtnnGameSDK.getInstance().doLogin(listener);
        // The token check runs off the main thread, so wait for the second callback.
        await(() -> codes.size() == 2);

        assertEquals(Arrays.asList(100, 100), codes);
        assertEquals("bob", loggedIn.getUserName());
        // The latest dialog is still bob's login page, so no new dialog was opened.
        assertSame(loginDialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void relaunchedGameHearsItsCachedLogin() throws Exception {
        FtnnGameSDK.getInstance().doLogin(listener);
        signInAs("erin");
        FtnnGameSDK.getInstance().doLogin(listener);
        await(() -> codes.size() == 2);
        // the Activity is made anew in the same process: the SDK starts again, the cached user stays
        List<Integer> relaunched = new ArrayList<Integer>();
        // init without restart keeps UserManager and its cached user.
        FtnnGameSDK.getInstance().init(activity);
        FtnnGameSDK.getInstance().doLogin((code, user) -> relaunched.add(code));
        await(() -> !relaunched.isEmpty());
        assertEquals(Arrays.asList(100), relaunched);
        // The first listener heard nothing more: a new doLogin answers only the listener passed to
        // it.
        assertEquals(Arrays.asList(100, 100), codes);
    }

    @Test
    public void cachedUserWithInvalidOrExpiredTokenGetsTheDialog() throws Exception {
        FtnnGameSDK.getInstance().doLogin(listener);
        signInAs("carol");
        // a token the check server never issued, then a check server that cannot be reached
        for (int i = 0; i < 2; i++) {
            signIn.stop();
            if (i == 0) {
                useNewSignInServer();
            }
            Dialog last = ShadowDialog.getLatestDialog();
            FtnnGameSDK.getInstance().doLogin(listener);
            // The dialog appears only after the asynchronous check fails.
            await(() -> ShadowDialog.getLatestDialog() != last);
            assertNotSame(last, ShadowDialog.getLatestDialog());
        }
        useNewSignInServer();
        // With lifetime 0, dave's token is already expired when issued, yet the sign-in itself
        // succeeds.
        signIn.lifetime = 0;
        signInAs("dave");
        // Only carol and dave produced codes; the failed checks opened dialogs without calling the
        // listener.
        assertEquals(Arrays.asList(100, 100), codes);

        // expired: dropped when the SDK starts, so the dialog shows at once
        restart();
        // The expired user is dropped at init, before any doLogin or token check.
        assertNull(FtnnGameSDK.getInstance().getUser());
        Dialog last = ShadowDialog.getLatestDialog();
        FtnnGameSDK.getInstance().doLogin(listener);
        // With no user, the dialog appears without waiting.
        assertNotSame(last, ShadowDialog.getLatestDialog());
    }

    @Test
    public void tokenCheckAnswersEachCallerAndTellsInvalidTokenFromServerFailure() throws Exception {
        FtnnGameSDK.getInstance().doLogin(listener);
        signInAs("kim");
        List<Integer> first = new ArrayList<Integer>();
        List<Integer> second = new ArrayList<Integer>();
        // The issuing server is replaced, so kim's token is unknown to the one listening now.
        signIn.stop();
        useNewSignInServer();
        // a token this check server never issued, then a check server that cannot be reached
        UserManager.getInstance().checkLogin(first::add);
        await(() -> !first.isEmpty());
        signIn.stop();
        UserManager.getInstance().checkLogin(second::add);
        await(() -> !second.isEmpty());
        // 3: the server answered that the token is invalid; 2: the server could not be reached.
        assertEquals(Arrays.asList(3), first);
        assertEquals(Arrays.asList(2), second);
    }

    @Test
    public void logoutClearsUserAndTellsTheGame() throws Exception {
        int[] logouts = new int[1];
        // With nobody logged in, doLogout does not call its callback.
        FtnnGameSDK.getInstance().doLogout(() -> logouts[0]++);
        assertEquals(0, logouts[0]);

        FtnnGameSDK.getInstance().doLogin(listener);
        signInAs("erin");
        FtnnGameSDK.getInstance().doLogout(() -> logouts[0]++);
        assertEquals(1, logouts[0]);
        assertNull(FtnnGameSDK.getInstance().getUser());
        assertFalse(activity.getSharedPreferences("pref_4399_score", 0).contains("user_info"));
        assertFalse(new File(activity.getCacheDir(), "udata").exists());
        assertFalse(iconShown());
    }

    @Test
    public void floatIconMovesAndOpensForumAndUserCentre() throws Exception {
        FtnnGameSDK.getInstance().doLogin(listener);
        signInAs("frank");
        View icon = FloatSettingsManager.floatWindow.getChildAt(0);
        // Down at (10,10), up at (200,300): the stored values equal the drop point less the down
        // point, 200 - 10 = 190 and 300 - 10 = 290, kept as strings.
        touch(icon, MotionEvent.ACTION_DOWN, 10, 10);
        touch(icon, MotionEvent.ACTION_MOVE, 200, 300);
        touch(icon, MotionEvent.ACTION_UP, 200, 300);
        assertEquals("190", SettingsPrefs.getString(activity, SettingsPrefs.KEY_POS_X));
        assertEquals("290", SettingsPrefs.getString(activity, SettingsPrefs.KEY_POS_Y));

        // Item 1 opens the forum in a dialog and takes the icon down while it is open; back brings
        // it back.
        menu(1);
        assertFalse(iconShown());
        Dialog forum = ShadowDialog.getLatestDialog();
        assertNotNull(text(forum, "4399游戏论坛"));
        assertTrue(shadowOf(web()).getLastLoadedUrl().startsWith("https://forum-api.example/forums?"));
        forum.onBackPressed();
        idle();
        assertTrue(iconShown());

        // Item 0 opens the user centre with the user's uid, access token and app key 10001 in the
        // URL.
        menu(0);
        User user = FtnnGameSDK.getInstance().getUser();
        String url = shadowOf(web()).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://dev.usercenter.example/userCenter/home?"));
        assertTrue(url, url.contains("uid=" + user.getUid()) && url.contains("access_token=" + user.getAccessToken())
                && url.contains("app_key=10001"));
    }

    @Test
    public void userCentrePageCloseReturnsToGame() throws Exception {
        FtnnGameSDK.getInstance().doLogin(listener);
        signInAs("ivy");
        menu(0);
        Dialog centre = ShadowDialog.getLatestDialog();
        // settingsObj is the name under which the page's script reaches the bridge.
        BaseDialog.JsBridge js = (BaseDialog.JsBridge) shadowOf(web()).getJavascriptInterface("settingsObj");
        assertFalse(iconShown());
        // the page calls settingsObj.close() on a WebView thread
        Thread page = new Thread(js::close);
        // join, then idle: the bridge's work has to reach the main looper before the dialog is
        // checked.
        page.start();
        page.join();
        idle();
        assertFalse(centre.isShowing());
        assertTrue(iconShown());
    }

    @Test
    public void hiddenIconStaysClosedUntilNextLogin() throws Exception {
        FtnnGameSDK.getInstance().doLogin(listener);
        signInAs("gina");
        menu(2);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(text(confirm, "是否关闭悬浮图标?"));
        // Cancel leaves the icon shown.
        text(confirm, "取消").performClick();
        idle();
        assertTrue(iconShown());

        menu(2);
        text(ShadowDialog.getLatestDialog(), "确定").performClick();
        // Confirming stores KEY_CLOSED, which keeps the icon hidden beyond this menu.
        assertTrue(SettingsPrefs.getBoolean(activity, SettingsPrefs.KEY_CLOSED));
        // around a leaderboard screen: the icon is taken down, then the login check runs
        SessionHelper.hideFloatWindow(activity);
        SessionHelper.scheduleLoginCheck(activity);
        // 700 ms of real time with the looper running gives the scheduled check time to run; the
        // icon must still stay hidden.
        long end = System.currentTimeMillis() + 700;
        await(() -> System.currentTimeMillis() > end);
        assertFalse(iconShown());

        FtnnGameSDK.getInstance().doLogout(null);
        FtnnGameSDK.getInstance().doLogin(listener);
        signInAs("gina");
        // A new login resets KEY_CLOSED, so the icon shows again.
        assertFalse(SettingsPrefs.getBoolean(activity, SettingsPrefs.KEY_CLOSED));
        assertTrue(iconShown());
    }

    @Test
    public void userCentreBindsPhoneDeletesAccountAndChangesPassword() throws Exception {
        FtnnGameSDK.getInstance().doLogin(listener);
        signInAs("hank");
        menu(0);
        WebView webView = web();
        String home = shadowOf(webView).getLastLoadedUrl();
        BaseDialog.JsBridge js = (BaseDialog.JsBridge) shadowOf(webView).getJavascriptInterface("settingsObj");
        js.doBoundPhone();
        navigate(webView, SUCCESS);
        // The success landing made the centre load its home page again.
        assertEquals(home, shadowOf(webView).getLastLoadedUrl());

        js.doDestoryUser();
        idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(text(confirm, "您确定注销当前账号吗?"));
        // Confirming logs the user out and kills the process. Robolectric only records the kill,
        // so the test continues and can log in again.
        text(confirm, "确定").performClick();
        assertNull(FtnnGameSDK.getInstance().getUser());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        FtnnGameSDK.getInstance().doLogin(listener);
        signInAs("hank");
        menu(0);
        webView = web();
        ((BaseDialog.JsBridge) shadowOf(webView).getJavascriptInterface("settingsObj")).doChangePwd();
        // Success after a password change logs the user out and shows the exit notice.
        navigate(webView, SUCCESS);
        assertNull(FtnnGameSDK.getInstance().getUser());
        assertNotNull(text(ShadowDialog.getLatestDialog(), "密码修改成功，将退出游戏"));
    }
}
