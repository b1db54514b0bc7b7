/*
 * Keeps a persistent user id with its activation time, plus the analytics account currently in
 * use. init creates four directories, then loads "uid|actTime" from ConfigStore or from a file,
 * falling back to a device-derived id, and then picks either an automatic account keyed by the uid
 * or the fixed default account. Each account is serialized with Tars and encoded by TextCodec. It
 * is stored in ConfigStore under "DC_ACCOUNT_" plus the hashed id and mirrored to a file of the
 * same hashed name; loading tries ConfigStore first. The setters change currentAccount and persist
 * it at once, so an account must already be set.
 */
package com.dataeye.account;

import android.content.Context;
import android.text.TextUtils;

import com.qq.tars.protocol.tars.TarsInputStream;
import com.dataeye.codec.TextCodec;
import com.dataeye.message.AccountInfo;

import java.io.File;
import java.util.Random;

public class AccountManager
{
  /**
   * All four directories are empty strings until init builds them, so the file helpers below
   * produce bare file names if called before init.
   */
  public static String systemDir = "";
  public static String deidDir = "";
  public static String accountDir = "";
  public static String dataDir = "";
  public static String uidFileName = "uid";
  public static String oidFileName = "oid";
  /**
   * Both values come from loadUidAndTime in init; actTime 0 means the uid has not been activated
   * yet.
   */
  public static String uidValue = "";
  public static int actTime = 0;
  
  /**
   * Set to 1 for an automatic or default account, otherwise to the number of ids in
   * DC_ACCOUNT_LIST.
   */
  public static int accountCount = 0;
  private static AccountInfo currentAccount = null;
  
  public static boolean hasAccount()
  {
    return currentAccount != null;
  }
  
  public static String getCurrentAccountId()
  {
    // With no account set, the uid stands in as the account id.
    return currentAccount != null ? currentAccount.accountId : getUid();
  }
  
  public static AccountInfo getCurrentAccount()
  {
    return currentAccount;
  }
  
  public static String getUid()
  {
    return uidValue;
  }
  
  public static boolean isActivated()
  {
    return actTime != 0;
  }
  
  public static void setActTime(int time)
  {
    // For example uid "abc" and time 1700 give "abc|1700"; the same string goes to ConfigStore and
    // to the file, so both sources stay in step.
    String str = uidValue + "|" + time;
    ConfigStore.putString("DC_UID_ActTime", str);
    saveUidToFile(str);
    actTime = time;
  }
  
  /**
   * Order matters here: the directories must exist before loadUidAndTime may write the uid file,
   * and the uid must be loaded before ensureAccount, which keys the account by getUid.
   */
  public static void init(Context context)
  {
    String packageName = context.getApplicationContext().getPackageName();
    
    systemDir = FileUtils.getRootDir(context) 
      + File.separator + ".SystemService" + File.separator;
    FileUtils.makeDirs(systemDir);
    
    deidDir = FileUtils.getRootDir(context) 
      + File.separator + ".SystemService" + 
      File.separator + "DEID" + File.separator;
    FileUtils.makeDirs(deidDir);
    
    accountDir = FileUtils.getRootDir(context) + 
      File.separator + packageName + File.separator + ".account" + 
      File.separator;
    FileUtils.makeDirs(accountDir);
    
    dataDir = context.getFilesDir().getAbsolutePath() + 
      File.separator + ".dataeye" + File.separator;
    FileUtils.makeDirs(dataDir);
    
    String[] uidAndTime = loadUidAndTime();
    uidValue = uidAndTime[0];
    // This relies on the stored text having a numeric second field; the fresh-id path always
    // writes "|0".
    actTime = Integer.parseInt(uidAndTime[1]);
    
    // Mode 1 gives an automatic account tied to the uid; any other mode logs in the fixed default
    // account id.
    if (ConfigStore.accountMode == 1) ensureAccount();else {
      login("_DESelf_DEFAULT_ACCOUNTID");
    }
    if (!isActivated()) ConfigStore.activate();
  }
  
  /**
   * Does nothing if an account is already set. Otherwise it loads the account saved under the uid,
   * or builds a non-custom one that is not saved.
   */
  public static void ensureAccount()
  {
    if (currentAccount != null) return;
    
    currentAccount = loadAccountFromCache(getUid());
    if (currentAccount == null) {
      currentAccount = new AccountInfo();
      currentAccount.accountId = getUid();
      currentAccount.customAccount = false;
      accountCount = 1;
    }
  }
  
  public static void clearAccount()
  {
    currentAccount = null;
  }
  
  private static void saveUidToFile(String uidAndTime)
  {
    if (!FileUtils.isStorageAvailable()) return;
    
    String path = systemDir + uidFileName;
    FileUtils.writeFile(path, uidAndTime);
  }
  
  private static AccountInfo loadAccountFile(String accountId)
  {
    if (!FileUtils.isStorageAvailable()) return null;
    
    // The file name is the same hash that forms the ConfigStore key suffix, so the two stores line
    // up per account.
    String path = accountDir + hashAccountId(accountId);
    String content = FileUtils.readFile(path);
    
    if (TextUtils.isEmpty(content)) return null;
    // Any decode or Tars parse failure falls through to null, which callers treat as "no saved
    // account".
    try
    {
      byte[] bytes = TextCodec.decode(content);
      AccountInfo account = new AccountInfo();
      TarsInputStream in = new TarsInputStream(bytes);
      in.setServerEncoding("UTF-8");
      account.readFrom(in);
      return account;
    } catch (Throwable ignored) {
    }
    return null;
  }
  
  public static String getDeviceId()
  {
    String primaryId = DeviceInfo.identity.primaryId;
    
    String secondaryId = DeviceInfo.identity.secondaryId;
    String deviceId;
    // Without usable hardware ids, fall back to a stored random id
    if(TextUtils.isEmpty(primaryId) && (TextUtils.isEmpty(secondaryId) || "0000000000000".equals(secondaryId) || "0".equals(secondaryId)))
    {
         deviceId = createDeviceId();
    } else
    {
         // Both ids are concatenated before hashing, so the result is the same for a device for as
         // long as its ids stay the same.
         deviceId = FileUtils.hash(primaryId + secondaryId);
    }
    return deviceId;
  }
  
  /**
   * Reuses the id stored in the DEID directory. Otherwise it hashes the current time in
   * milliseconds joined with a random number from 0 to 999 and stores the result. When storage is
   * unavailable, the read returns null and the save is skipped, so every call yields a new id.
   */
  public static String createDeviceId()
  {
    String deviceId = readDeviceIdFromFile();
    String randomPart;
    if (deviceId == null) {
      randomPart = String.valueOf(new Random().nextInt(1000));
      deviceId = FileUtils.hash(System.currentTimeMillis() + randomPart);
      saveDeviceIdFile(deviceId);
    }
    return deviceId;
  }
  
  private static void saveDeviceIdFile(String deviceId)
  {
    if (!FileUtils.isStorageAvailable()) return;
    
    String path = deidDir + oidFileName;
    FileUtils.writeFile(path, deviceId);
  }
  
  private static String readDeviceIdFromFile()
  {
    if (!FileUtils.isStorageAvailable()) return null;
    
    return FileUtils.readFile(deidDir + oidFileName);
  }
  
  // The value is stored as "uid|actTime"
  private static String[] loadUidAndTime()
  {
    // ConfigStore is checked first, then the uid file, then a new id. Each value found is copied
    // to the other store so both stay in step. For example, with nothing stored and device id
    // "d1", the result is "d1|0", split into ["d1", "0"], so actTime is 0 and init activates.
    String str = ConfigStore.getString("DC_UID_ActTime", null);
    if (TextUtils.isEmpty(str)) {
      str = readUidFromFile();
      if (TextUtils.isEmpty(str)) {
        String deviceId = getDeviceId();
        str = deviceId + "|0";
        saveUidToFile(str);
      } else {
        ConfigStore.putString("DC_UID_ActTime", str);
      }
    } else {
      saveUidToFile(str);
    }
    // The pipe is escaped because split takes a regular expression.
    return str.split("\\|");
  }
  
  private static String readUidFromFile() {
    if (!FileUtils.isStorageAvailable()) return null;
    return FileUtils.readFile(systemDir + uidFileName);
  }
  
  private static AccountInfo loadAccountFromCache(String accountId)
  {
    String key = "DC_ACCOUNT_" + hashAccountId(accountId);
    String encoded = ConfigStore.getString(key, "");
    // The file is read only when the cache entry is empty; a cache entry that fails to decode
    // returns null without trying the file.
    if (TextUtils.isEmpty(encoded)) return loadAccountFile(accountId);
    AccountInfo account = null;
    try
    {
      byte[] bytes = TextCodec.decode(encoded);
      account = new AccountInfo();
      TarsInputStream in = new TarsInputStream(bytes);
      in.setServerEncoding("UTF-8");
      account.readFrom(in);
    }
    catch (Throwable ignored) {
      account = null;
    }
    return account;
  }
  
  /**
   * The default id gets a non-custom account that is neither saved nor added to the account list.
   * Any other id is loaded, or created as custom and saved, then recorded in the list, and
   * activated if its own flag is 0.
   */
  public static void login(String accountId)
  {
    if ((!TextUtils.isEmpty(accountId)) && 
      (accountId.equals("_DESelf_DEFAULT_ACCOUNTID"))) {
      AccountInfo account = new AccountInfo();
      account.accountId = accountId;
      account.customAccount = false;
      currentAccount = account;
      accountCount = 1;
      return;
    }
    
    AccountInfo account = loadAccountFromCache(accountId);
    if (account == null) {
      account = new AccountInfo();
      account.accountId = accountId;
      account.customAccount = true;
      saveAccount(account);
    }
    currentAccount = account;
    recordAccountList(accountId);
    // This tests the account's activated field, not the uid's actTime.
    if (!isAccountActivated()) ConfigStore.activate();
  }
  
  /**
   * Synchronized so that the ConfigStore write and the file write for one account are not
   * interleaved with another save.
   */
  public static synchronized void saveAccount(AccountInfo account)
  {
    String hashedId = hashAccountId(account.accountId);
    String encoded = TextCodec.encode(account.toByteArray());
    ConfigStore.putString("DC_ACCOUNT_" + hashedId, encoded);
    FileSaver.save(accountDir + hashedId, encoded);
  }
  
  private static void recordAccountList(String accountId)
  {
    String str = ConfigStore.getString("DC_ACCOUNT_LIST", "");
    // The list looks like "a,b,". Prefixing a comma lets every id be matched as ",id,". For "b"
    // the check ",a,b," finds ",b," and leaves the list unchanged; "c" makes it "a,b,c,".
    if ((TextUtils.isEmpty(str)) || (("," + str).indexOf("," + accountId + ",") < 0)) {
      str = str + accountId + ",";
      ConfigStore.putString("DC_ACCOUNT_LIST", str);
    }
    
    // split drops the trailing empty entry, so "a,b,c," counts 3.
    accountCount = str.split(",").length;
  }
  
  /**
   * Like every setter below, this needs currentAccount set by init, login or ensureAccount; with
   * it null, the field access throws.
   */
  public static void setAccountName(String name)
  {
    currentAccount.accountName = name;
    saveAccount(currentAccount);
  }
  
  public static void setAccountType(int type)
  {
    currentAccount.accountType = type;
    saveAccount(currentAccount);
  }
  
  public static void setAccountLevel(int level)
  {
    currentAccount.accountLevel = level;
    saveAccount(currentAccount);
  }
  
  public static void setAccountCategory(int category)
  {
    currentAccount.accountCategory = category;
    saveAccount(currentAccount);
  }
  
  public static void setAccountGrade(int grade)
  {
    currentAccount.accountGrade = grade;
    saveAccount(currentAccount);
  }
  
  public static void setAccountSource(String source)
  {
    currentAccount.accountSource = source;
    saveAccount(currentAccount);
  }
  
  public static void setAccountActivated(int activated)
  {
    currentAccount.activated = activated;
    saveAccount(currentAccount);
  }
  
  public static void setSecondaryFlag(int flag)
  {
    currentAccount.secondaryFlag = flag;
    saveAccount(currentAccount);
  }
  
  // Tags are kept as a comma-delimited string such as ",a,b,"
  public static void addTag(String tag)
  {
    // An empty tag string becomes ",x,"; adding "y" then gives ",x,y,". A tag already present
    // changes nothing and saves nothing.
    String str = currentAccount.tags;
    if (TextUtils.isEmpty(str)) {
      currentAccount.tags = ("," + tag + ",");
      saveAccount(currentAccount);
    }
    else if (str.indexOf("," + tag + ",") < 0) {
      str = str + tag + ",";
      currentAccount.tags = str;
      saveAccount(currentAccount);
    }
  }
  
  public static void removeTag(String tag)
  {
    String str = currentAccount.tags;
    if ((TextUtils.isEmpty(str)) || (str.indexOf("," + tag + 
      ",") <= -1)) return;
    
    // Replacing ",x," with "," turns ",x,y," into ",y,". Removing the last tag leaves ",", which
    // later adds extend as ",z,".
    str = str.replace("," + tag + ",", ",");
    currentAccount.tags = str;
    saveAccount(currentAccount);
  }
  
  public static boolean isAccountActivated()
  {
    // This reads currentAccount directly, so it also needs an account to be set.
    return currentAccount.activated != 0;
  }
  
  public static boolean hasSecondaryFlag()
  {
    return currentAccount.secondaryFlag != 0;
  }
  
  private static String hashAccountId(String accountId)
  {
    return FileUtils.hash(accountId);
  }
}
