/*
 * Robolectric tests of AccountManager's persistence: the device id and activation time across
 * re-init, the account list and per-account fields saved through ConfigStore, a corrupt cache
 * entry, and restoring from external storage after dataDir is wiped. reset clears only in-memory
 * state, so calling reset and then init acts like an app restart with the files kept.
 */
package com.dataeye.account;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.Environment;

import com.dataeye.message.AccountInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        AccountManager.clearAccount();
        AccountManager.uidValue = "";
        AccountManager.actTime = 0;
    }

    @Test
    public void initMakesDeviceIdAndKeepsIt() {
        AccountManager.init(context);
        String uid = AccountManager.getUid();
        int actTime = AccountManager.actTime;
        assertEquals(32, uid.length());
        assertTrue(AccountManager.isActivated());

        reset();
        AccountManager.init(context);
        assertEquals(uid, AccountManager.getUid());
        assertEquals(actTime, AccountManager.actTime);
    }

    @Test
    public void loginRecordsAccountsAndKeepsTheirFields() {
        AccountManager.init(context);
        AccountManager.login("123");
        AccountManager.login("12");
        // Each login appends its id and a comma in first-login order, so 123 then 12 gives
        // "123,12,". Logging in to 12 again later adds no entry.
        assertEquals("123,12,", ConfigStore.getString("DC_ACCOUNT_LIST", ""));
        assertEquals(2, AccountManager.accountCount);

        // These setters act on the current account, 12, the one logged in last.
        AccountManager.setAccountName("Neo");
        AccountManager.setAccountType(2);
        AccountManager.setAccountLevel(30);
        AccountManager.setAccountCategory(4);
        AccountManager.setAccountGrade(5);
        AccountManager.setAccountSource("4399");
        AccountManager.setAccountActivated(1);
        AccountManager.setSecondaryFlag(1);
        AccountManager.addTag("a");
        AccountManager.addTag("b");
        // Tags are kept as a comma-wrapped string. Adding a, b, a and then removing b leaves
        // ",a,", so a repeated add is not stored twice.
        AccountManager.addTag("a");
        AccountManager.removeTag("b");

        // Clearing and logging in again forces the fields to be read back from the stored
        // settings.
        AccountManager.clearAccount();
        AccountManager.login("12");
        AccountInfo a = AccountManager.getCurrentAccount();
        assertEquals("12", a.accountId);
        assertTrue(a.customAccount);
        assertEquals("Neo", a.accountName);
        assertEquals("4399", a.accountSource);
        assertEquals(",a,", a.tags);
        assertArrayEquals(new int[] {2, 30, 4, 5, 1, 1}, new int[] {a.accountType, a.accountLevel,
                a.accountCategory, a.accountGrade, a.activated, a.secondaryFlag});
        assertEquals("123,12,", ConfigStore.getString("DC_ACCOUNT_LIST", ""));
    }

    @Test
    public void chineseAccountComesBackExactAfterRestart() {
        AccountManager.init(context);
        // Non-ASCII ids, names and tags must come back exactly after a restart.
        AccountManager.login("玩家7");
        AccountManager.setAccountName("张三");
        AccountManager.addTag("高级");

        reset();
        AccountManager.init(context);
        AccountManager.login("玩家7");
        // A change made after the restart must keep the name and tag saved earlier, not overwrite
        // them.
        AccountManager.setAccountLevel(5);
        reset();
        AccountManager.init(context);
        AccountManager.login("玩家7");
        AccountInfo a = AccountManager.getCurrentAccount();
        assertEquals("玩家7", a.accountId);
        assertEquals("张三", a.accountName);
        assertEquals(",高级,", a.tags);
        assertEquals(5, a.accountLevel);
    }

    @Test
    public void activationTimeIsSetOnceAndAccountsActivateOnce() {
        AccountManager.init(context);
        AccountManager.setActTime(1000);
        AccountManager.login("7");
        assertEquals(1, AccountManager.getCurrentAccount().activated);
        reset();
        AccountManager.init(context);
        AccountManager.login("7");
        AccountManager.login("8");
        assertEquals(1000, AccountManager.actTime);
        // The activation time 1000 must survive a restart and later logins, and it is stored next
        // to the uid as "uid|1000".
        assertEquals(AccountManager.getUid() + "|1000", ConfigStore.getString("DC_UID_ActTime", null));
    }

    @Test
    public void damagedCacheEntryGivesFreshAccount() {
        AccountManager.init(context);
        // The cache key is DC_ACCOUNT_ plus the MD5 of the id. A value that is not Base64 must
        // give a fresh account with empty fields, not an error.
        ConfigStore.putString("DC_ACCOUNT_" + FileUtils.hash("7"), "not base64!");
        AccountManager.login("7");
        assertEquals("7", AccountManager.getCurrentAccount().accountId);
        assertEquals("", AccountManager.getCurrentAccount().accountName);
    }

    @Test
    public void lostSettingsAreReadBackFromStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AccountManager.init(context);
        String uid = AccountManager.getUid();
        AccountManager.login("7");
        AccountManager.setAccountName("Neo");

        // Wiping dataDir leaves the external copy, and the uid and account name must be restored
        // from it.
        for (File f : new File(AccountManager.dataDir).listFiles()) f.delete();
        reset();
        AccountManager.init(context);
        assertEquals(uid, AccountManager.getUid());
        AccountManager.login("7");
        assertEquals("Neo", AccountManager.getCurrentAccount().accountName);

        // settings and uid file lost: the stored device id comes back
        for (File f : new File(AccountManager.dataDir).listFiles()) f.delete();
        new File(AccountManager.systemDir, AccountManager.uidFileName).delete();
        reset();
        AccountManager.init(context);
        assertEquals(uid, AccountManager.getUid());
    }
}
