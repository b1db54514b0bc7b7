/*
 * Drives YjUpdateApi end to end under Robolectric. Each test starts an update check against an
 * UpdateServer that offers a longer, byte-altered copy of the installed APK, then clicks through
 * the dialogs and waits for the listener codes recorded in events. setUp clears static state that
 * survives between tests, sets free storage, Wi-Fi and a package installer, and registers the
 * three listeners before init, so every test begins from the same offer. Progress is observed by
 * polling: waitFor and await idle the paused main looper between checks, and assertInstalled reads
 * the install intent that the download path started.
 */
package com.sj4399.autoupdate;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sj4399.autoupdate.update.DownloadDatabase;
import com.sj4399.autoupdate.utils.ResourceUtils;
import com.sj4399.autoupdate.utils.UpdateUtils;
import com.sj4399.autoupdate.widget.UpdateDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The auto-update jobs, run through YjUpdateApi as the game calls it, against the stand-in UpdateServer. */
@RunWith(RobolectricTestRunner.class)
public class YjUpdateApiTest {
    private Application app;
    private UpdateServer server;
    private File installed;
    private byte[] newApk;
    /**
     * Registered as the APK viewer in setUp through installer(). assertInstalled compares only the
     * started intent's class name with it, so the test that uses the same class under another
     * package still passes that check.
     */
    private static final ComponentName INSTALLER = new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.PackageInstallerActivity");
    /**
     * Every listener callback appends a line here, such as "check 20001" or "prog 100". await
     * compares its leading entries in order, and waitFor polls it for one entry. The synchronized
     * wrapper makes each add and read atomic.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // These static fields would otherwise keep values set during an earlier test in the same
        // class loader, so reset() nulls them before init runs again.
        for (String f : new String[] {"appResources", "packageName"}) reset(ResourceUtils.class, f);
        reset(DownloadDatabase.class, "instance");
        // Both flags are static, so a test that stopped mid-download would otherwise leave them
        // set for the next test.
        UpdateUtils.setUpdateInProgress(false);
        UpdateUtils.setDownloadInProgress(false);
        // Gives the cache directory plenty of free blocks; lowStorageAndFailedDownload drops these
        // to 100 to get the storage-full dialog.
        ShadowStatFs.registerStats(app.getCacheDir(), 100000, 100000, 100000);
        // Wi-Fi is connected and mobile data is off, so no mobile-data warning appears unless a
        // test calls network(false, true).
        network(true, false);
        installer(INSTALLER);
        // The running app's own APK. The check sends its md5, and the delta tests build patches
        // from it.
        installed = new File(app.getApplicationInfo().sourceDir);
        byte[] old = Files.readAllBytes(installed.toPath());
        // The offered APK is the installed one plus 3000 trailing zero bytes, with every 97th byte
        // XORed by the low byte of its index, so its length and md5 differ from the installed
        // file. Index 0 is XORed with 0 and stays unchanged; index 97 is XORed with 97.
        newApk = new byte[old.length + 3000];
        System.arraycopy(old, 0, newApk, 0, old.length);
        for (int i = 0; i < newApk.length; i += 97) newApk[i] ^= (byte) i;
        server = new UpdateServer("10001");
        // Version code 2 is above the 1 that the check reports for the installed app, so the check
        // finds an update, and the download is expected as game-2.apk in the cache directory.
        server.offer(newApk, 2, "1.1", "修复若干问题");
        YjUpdateApi.setUpdateCheckListener(code -> events.add("check " + code));
        YjUpdateApi.setDialogButtonListener(code -> events.add("btn " + code));
        YjUpdateApi.setDownloadListener(new YjDownloadListener() {
            public void onDownloadStart() { events.add("start"); }
            public void onDownloadProgress(int percent) { events.add("prog " + percent); }
            public void onDownloadFinished(String path) { events.add("fin " + path); }
            public void onDownloadError(int code) { events.add("err " + code); }
        });
        // Debug is off before init so the check carries no test flag;
        // debugSendsTestFlagAndSkipsTheMd5Check turns it on after init.
        YjUpdateApi.getInstance().setDebug(false);
        YjUpdateApi.getInstance().init(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void checkWithUpdateOnOfferShowsUpdateDialog() {
        YjUpdateApi.getInstance().update(true);
        // await fails unless the first recorded event is exactly this one.
        await("check 20001");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpdateDialog && dialog.isShowing());
        String text = texts(dialog.getWindow().getDecorView());
        // The dialog text is gathered from every TextView under the decor view, and the size is
        // compared with UpdateServer.mb of the offered length.
        assertTrue(text, text.contains("最新版本:1.1") && text.contains("文件包：" + UpdateServer.mb(newApk.length) + "M") && text.contains("修复若干问题"));
        // These are the query parameters of the last check: the installed version code, the md5 of
        // the installed APK, and no test key while debug is off.
        assertEquals("1", server.lastCheck.get("versionCode"));
        assertEquals(UpdateServer.md5(bytes(installed)), server.lastCheck.get("md5"));
        assertFalse(server.lastCheck.containsKey("test"));
    }

    @Test
    public void checkWithoutUpdate() {
        // Offering version code 1, the same as the installed one, makes the check report 20002,
        // and forceUpdate then shows the up-to-date message.
        server.offer(newApk, 1, "1.0", "");
        YjUpdateApi.getInstance().forceUpdate(false);
        await("check 20002");
        assertEquals("当前为最新版本", message(ShadowDialog.getLatestDialog()));
        // With both networks off, the 20003 result is read straight after update() returns,
        // without any waiting.
        network(false, false);
        YjUpdateApi.getInstance().update(true);
        assertEquals("check 20003", events.get(1));
    }

    @Test
    public void checkFailures() throws Exception {
        String url = System.getProperty("yj.update.url");
        // Points the check at the /missing path instead of /update/update, which leads to 20004
        // below.
        System.setProperty("yj.update.url", url.replace("/update/update", "/missing"));
        YjUpdateApi.getInstance().update(true);
        await("check 20004");
        UpdateServer other = new UpdateServer("other");
        YjUpdateApi.getInstance().forceUpdate(false);
        // Each further failing check adds one more 20004, so the whole expected prefix is passed
        // to await.
        await("check 20004", "check 20004");
        assertEquals("暂无法获取最新版本信息", message(ShadowDialog.getLatestDialog()));
        other.stop();
        YjUpdateApi.getInstance().update(true);
        await("check 20004", "check 20004", "check 20004");
    }

    @Test
    public void unreadableCheckRepliesReportFailure() {
        // A non-JSON body, and then a JSON body holding only a code field, both end in 20004.
        server.replies.put("/update/update", "<html>busy</html>");
        YjUpdateApi.getInstance().update(true);
        await("check 20004");
        server.replies.put("/update/update", "{\"code\":\"10000\"}");
        YjUpdateApi.getInstance().update(true);
        await("check 20004", "check 20004");
    }

    @Test
    public void downloadCountReplyWithNewlineOrTextIsRead() {
        // AsyncTask work runs at once on the posting thread, so both reports are done before the
        // looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        server.replies.put("/update/downloadCount", "busy");
        UpdateUtils.reportDownloadCount(app);
        server.replies.put("/update/downloadCount", "1\n");
        UpdateUtils.reportDownloadCount(app);
        shadowOf(getMainLooper()).idle();
        // After the plain-text reply and the newline-ended reply, the count saved under key c in
        // preferences yj_update_c is 1.
        assertEquals(1, app.getSharedPreferences("yj_update_c", Context.MODE_PRIVATE).getInt("c", 0));
    }

    @Test
    public void updateNowOnMobileDataDownloadsWithNotificationAndInstalls() throws Exception {
        // Only mobile data is up, so confirming the update first raises the mobile-data warning
        // that states the package size.
        network(false, true);
        // The server stops sending after half the file, which keeps the download in flight while
        // the notification is checked.
        server.holdAt(newApk.length / 2);
        YjUpdateApi.getInstance().update(true);
        await("check 20001");
        click("yj_dlg_sure");
        assertTrue(message(ShadowDialog.getLatestDialog()).startsWith("更新包大小为" + UpdateServer.mb(newApk.length) + "M,下载将会消耗你的移动流量"));
        click("yj_update_dlg_btn_confirm");
        File apk = new File(app.getCacheDir(), "game-2.apk");
        // Half the bytes are on disk and the server has counted one download before the
        // notification count is read.
        waitFor(() -> apk.length() == newApk.length / 2 && server.count() == 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).size());
        server.release();
        waitFor(() -> events.contains("fin " + apk));
        // Each of the two clicks reports 20006 before the download starts.
        assertEquals(List.of("check 20001", "btn 20006", "btn 20006", "start"), events.subList(0, 4));
        assertTrue(events.contains("prog 100"));
        // The progress notification is gone once the download has finished.
        assertEquals(0, shadowOf(nm).size());
        assertArrayEquals(newApk, bytes(apk));
        assertInstalled(apk);
    }

    @Test
    public void partialDownloadResumesWithRangeInDialogMode() throws Exception {
        String url = System.getProperty("yj.update.url").replace("/update/update", "/files/game-2.apk");
        File apk = new File(app.getCacheDir(), "game-2.apk");
        // A 20000-byte partial file plus a task row whose total is the full length makes the
        // download continue from the saved bytes.
        Files.write(apk.toPath(), java.util.Arrays.copyOf(newApk, 20000));
        DownloadDatabase.getInstance(app).insertTask("normal", url, UpdateServer.md5(newApk), 2, newApk.length, 0);
        // update(false) is dialog mode, so progress goes to the dialog's bar rather than a
        // notification.
        YjUpdateApi.getInstance().update(false);
        await("check 20001");
        UpdateDialog dialog = (UpdateDialog) ShadowDialog.getLatestDialog();
        click("yj_dlg_sure");
        waitFor(() -> events.contains("fin " + apk));
        // A single request was made, and it asked for the rest of the file from the saved offset.
        assertEquals(List.of("bytes=20000-"), server.ranges);
        ProgressBar bar = dialog.findViewById(ResourceUtils.getIdResId("yj_dlg_progressBar"));
        // In dialog mode the bar's maximum and final progress are byte counts, here both equal to
        // the full length.
        assertEquals(newApk.length, bar.getMax());
        assertEquals(newApk.length, bar.getProgress());
        assertFalse(dialog.isShowing());
        assertArrayEquals(newApk, bytes(apk));
        assertInstalled(apk);
    }

    @Test
    public void resumeAnsweredInFullIsWrittenFromTheStart() throws Exception {
        // Status 200 answers the range request with the whole body, and the file must still equal
        // newApk, so the 20000 saved bytes must not stay in front.
        server.status = 200;
        File apk = resume(newApk.length);
        waitFor(() -> events.contains("fin " + apk));
        assertArrayEquals(newApk, bytes(apk));
    }

    @Test
    public void resumeCutShortReportsFailure() throws Exception {
        // The saved total is one byte more than the server sends, so the resumed download ends
        // short and reports 20012.
        resume(newApk.length + 1);
        waitFor(() -> events.contains("err 20012"));
    }

    @Test
    public void downloadAnsweredWithAnErrorOrNoLengthFails() {
        // An error status on the APK request ends in 20012.
        server.status = 500;
        YjUpdateApi.getInstance().update(true);
        await("check 20001");
        click("yj_dlg_sure");
        waitFor(() -> events.contains("err 20012"));
        // The second run restores status 0 but sends the body chunked, without a Content-Length,
        // and must also end in 20012. events is cleared so await starts again from the second
        // check.
        server.status = 0;
        server.chunked = true;
        events.clear();
        YjUpdateApi.getInstance().update(true);
        await("check 20001");
        click("yj_dlg_sure");
        waitFor(() -> events.contains("err 20012"));
    }

    @Test
    public void apkUrlWithSlashInItsQueryIsSavedUnderItsFileName() {
        // The APK URL gets a query containing a slash, and the saved name is still game-2.apk,
        // taken from the path.
        server.query = "?from=a/b";
        YjUpdateApi.getInstance().update(true);
        await("check 20001");
        click("yj_dlg_sure");
        File apk = new File(app.getCacheDir(), "game-2.apk");
        waitFor(() -> events.contains("fin " + apk));
        assertArrayEquals(newApk, bytes(apk));
    }

    @Test
    public void deviceWithAnotherInstallerInstallsThroughIt() throws Exception {
        // The default installer is removed and one with the same class in another package is
        // added. checkActivities(true) makes startActivity fail unless some activity resolves the
        // intent.
        shadowOf(app.getPackageManager()).removeActivity(INSTALLER);
        ComponentName other = new ComponentName("com.google.android.packageinstaller", INSTALLER.getClassName());
        installer(other);
        shadowOf(app).checkActivities(true);
        YjUpdateApi.getInstance().update(true);
        await("check 20001");
        click("yj_dlg_sure");
        File apk = new File(app.getCacheDir(), "game-2.apk");
        waitFor(() -> events.contains("fin " + apk));
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The install intent resolves to the replacement installer.
        assertEquals(other, intent.resolveActivity(app.getPackageManager()));
        assertEquals(apk.getPath(), intent.getData().getPath());
    }

    @Test
    public void networkLossWaitsThenResumesAndCountsTheDownloadOnce() throws Exception {
        // count tasks run as posted, so the resumed one reads the saved count before the quick finish clears it
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The server stops at 30000 bytes so the network can be cut while the first request is
        // still open.
        server.holdAt(30000);
        YjUpdateApi.getInstance().update(true);
        await("check 20001");
        click("yj_dlg_sure");
        File apk = new File(app.getCacheDir(), "game-2.apk");
        waitFor(() -> apk.length() == 30000 && server.count() == 1);
        // The network goes off before release, so the stalled request ends with 20011 instead of
        // finishing.
        network(false, false);
        server.release();
        waitFor(() -> events.contains("err 20011"));
        // While the download waits, exactly one connectivity receiver is registered.
        assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).size());
        network(true, false);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> events.contains("fin " + apk));
        // The first request asked for no range, recorded as an empty string, and the resumed one
        // asked from byte 30000. Afterwards the receiver is gone and the server's count is still
        // 1.
        assertEquals(List.of("", "bytes=30000-"), server.ranges);
        assertEquals(0, shadowOf(app).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).size());
        assertArrayEquals(newApk, bytes(apk));
        assertInstalled(apk);
        assertEquals(1, server.count());
    }

    @Test
    public void deltaPatchIsMergedCheckedAndInstalled() throws Exception {
        // The offer becomes a patch against the installed APK, so the merged file must equal
        // newApk and is named after the md5 of newApk.
        server.offerDelta(installed);
        YjUpdateApi.getInstance().update(true);
        await("check 20001");
        click("yj_dlg_sure");
        File merged = new File(app.getCacheDir(), UpdateServer.md5(newApk) + ".apk");
        waitFor(() -> events.contains("fin " + merged));
        assertArrayEquals(newApk, bytes(merged));
        // The downloaded patch file is removed once it has been merged.
        assertFalse(new File(app.getCacheDir(), "game-2.xd3").exists());
        assertInstalled(merged);
    }

    @Test
    public void badPatchOffersRetryThenFullDownload() throws Exception {
        // A patch made from a different base cannot produce newApk, so the check on the merged
        // file fails with 20010 and a retry dialog is shown.
        server.offerDelta(otherApk());
        YjUpdateApi.getInstance().update(true);
        await("check 20001");
        click("yj_dlg_sure");
        waitFor(() -> events.contains("err 20010"));
        assertEquals("版本更新失败,是否重新下载?", message(ShadowDialog.getLatestDialog()));
        // Confirming the retry reports 20008 and downloads the full APK instead.
        click("yj_update_dlg_btn_confirm");
        File apk = new File(app.getCacheDir(), "game-2.apk");
        waitFor(() -> events.contains("fin " + apk));
        assertTrue(events.contains("btn 20008"));
        assertArrayEquals(newApk, bytes(apk));
        assertInstalled(apk);
    }

    @Test
    public void lowStorageAndFailedDownload() {
        // 100 free blocks is too little for the package, so confirming the update shows the
        // storage dialog rather than downloading.
        ShadowStatFs.registerStats(app.getCacheDir(), 100, 100, 100);
        YjUpdateApi.getInstance().update(false);
        await("check 20001");
        click("yj_dlg_sure");
        assertEquals("存储空间不足，无法更新下载", message(ShadowDialog.getLatestDialog()));
        click("yj_update_dlg_btn_confirm");
        // Index 2 comes after check 20001 and btn 20006.
        assertEquals("btn 20007", events.get(2));
        ShadowStatFs.registerStats(app.getCacheDir(), 100000, 100000, 100000);
        YjUpdateApi.getInstance().update(false);
        // The second check's event follows the first three, hence the four-entry prefix.
        await("check 20001", "btn 20006", "btn 20007", "check 20001");
        // The server now offers version code 3 while the dialog on screen was built for version
        // code 2, and the download this click confirms ends in 20012 with a failure dialog.
        server.offer(newApk, 3, "1.2", "");
        click("yj_dlg_sure");
        waitFor(() -> events.contains("err 20012"));
        assertEquals("版本下载失败,暂无法更新。", message(ShadowDialog.getLatestDialog()));
        click("yj_update_dlg_btn_confirm");
        assertTrue(events.contains("btn 20009"));
        // Confirming the failure dialog reports 20009, and no install activity is started.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void debugSendsTestFlagAndSkipsTheMd5Check() throws Exception {
        // Debug is turned on after init, so the check carries test=1 and the dialog shows the size
        // as **.*M.
        YjUpdateApi.getInstance().setDebug(true);
        server.offerDelta(otherApk());
        YjUpdateApi.getInstance().update(true);
        await("check 20001");
        assertEquals("1", server.lastCheck.get("test"));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("文件包：**.*M"));
        click("yj_dlg_sure");
        File patch = new File(app.getCacheDir(), "game-2.xd3");
        // With the md5 check skipped, the bad patch is not rejected: the finish callback gets
        // null, and the patch file itself is handed to the installer.
        waitFor(() -> events.contains("fin null"));
        assertFalse(events.contains("err 20010"));
        assertInstalled(patch);
    }

    /** Saves the first 20000 bytes with {@code savedTotal} as the task's size, then updates in notification mode. */
    private File resume(long savedTotal) throws Exception {
        // The file URL is derived from the check URL by replacing its path with /files/game-2.apk.
        String url = System.getProperty("yj.update.url").replace("/update/update", "/files/game-2.apk");
        File apk = new File(app.getCacheDir(), "game-2.apk");
        Files.write(apk.toPath(), java.util.Arrays.copyOf(newApk, 20000));
        DownloadDatabase.getInstance(app).insertTask("normal", url, UpdateServer.md5(newApk), 2, savedTotal, 0);
        YjUpdateApi.getInstance().update(true);
        await("check 20001");
        click("yj_dlg_sure");
        return apk;
    }

    /**
     * Copies the installed APK with every 13th byte, from index 0, XORed with 0x5a, so a patch
     * built against it does not fit the installed file.
     */
    private File otherApk() throws Exception {
        File other = new File(app.getCacheDir(), "other.apk");
        byte[] b = bytes(installed);
        for (int i = 0; i < b.length; i += 13) b[i] ^= 0x5a;
        Files.write(other.toPath(), b);
        return other;
    }

    private void assertInstalled(File apk) {
        // Takes the next started activity off the queue, so each install can be asserted only
        // once.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // Only the class name is compared, so this also passes for an installer under another
        // package.
        assertEquals("com.android.packageinstaller.PackageInstallerActivity", intent.getComponent().getClassName());
        assertEquals(apk.getPath(), intent.getData().getPath());
    }

    /** The device's package installer: an activity that views APK files. */
    private void installer(ComponentName activity) throws Exception {
        // Matches ACTION_VIEW with the default category on file: URIs of the APK MIME type, the
        // shape of intent that assertInstalled checks.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("file");
        filter.addDataType("application/vnd.android.package-archive");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // addActivityIfNotPresent lets a test call this again for another component; the filter is
        // then attached to the given activity.
        pm.addActivityIfNotPresent(activity);
        pm.addIntentFilterForActivity(activity, filter);
    }

    private void network(boolean wifi, boolean mobile) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Passing null clears that network type, so it reads as disconnected.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi ? info(ConnectivityManager.TYPE_WIFI) : null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile ? info(ConnectivityManager.TYPE_MOBILE) : null);
    }

    private static NetworkInfo info(int type) {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
    }

    /**
     * Looks the id up in the latest dialog only, then idles the main looper so work posted by the
     * click runs before the next assertion.
     */
    private void click(String id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(ResourceUtils.getIdResId(id)).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(ResourceUtils.getIdResId("yj_update_dlg_message"))).getText().toString();
    }

    /**
     * A depth-first walk that ends each TextView's text with a newline. A TextView is not searched
     * further, and any other view that is not a group adds nothing.
     */
    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    private static byte[] bytes(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (Exception e) {
            // Read failures become assertion errors, so callers need no throws clause.
            throw new AssertionError(e);
        }
    }

    /**
     * Waits until at least as many events as expected exist, then requires the first ones to match
     * in order. Later events are ignored, so a caller waiting for more must pass the whole prefix
     * again.
     */
    private void await(String... expected) {
        waitFor(() -> events.size() >= expected.length);
        assertEquals(List.of(expected), events.subList(0, expected.length));
    }

    private void waitFor(BooleanSupplier condition) {
        // Sets a 20-second deadline. Each round idles the paused main looper so posted callbacks
        // run, then sleeps 20 ms for background threads.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out; events " + events);
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle after the condition holds, so work posted alongside the awaited event runs
        // before the caller asserts.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Sets a static field to null through reflection. getDeclaredField throws if the field is not
     * declared on that class itself.
     */
    private static void reset(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
