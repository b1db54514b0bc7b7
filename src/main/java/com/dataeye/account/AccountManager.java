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
  public static String systemDir = "";
  public static String deidDir = "";
  public static String accountDir = "";
  public static String dataDir = "";
  public static String uidFileName = "uid";
  public static String oidFileName = "oid";
  public static String uidValue = "";
  public static int actTime = 0;
  
  public static int accountCount = 0;
  private static AccountInfo currentAccount = null;
  
  public static boolean hasAccount()
  {
    return currentAccount != null;
  }
  
  public static String getCurrentAccountId()
  {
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
  
  public static void setActTime(int arg1)
  {
    String str = uidValue + "|" + arg1;
    ConfigStore.putString("DC_UID_ActTime", str);
    saveUidToFile(str);
    actTime = arg1;
  }
  
  public static void init(Context arg2)
  {
    String str = arg2.getApplicationContext().getPackageName();
    
    systemDir = FileUtils.getRootDir(arg2) 
      + File.separator + ".SystemService" + File.separator;
    FileUtils.makeDirs(systemDir);
    
    deidDir = FileUtils.getRootDir(arg2) 
      + File.separator + ".SystemService" + 
      File.separator + "DEID" + File.separator;
    FileUtils.makeDirs(deidDir);
    
    accountDir = FileUtils.getRootDir(arg2) + 
      File.separator + str + File.separator + ".account" + 
      File.separator;
    FileUtils.makeDirs(accountDir);
    
    dataDir = arg2.getFilesDir().getAbsolutePath() + 
      File.separator + ".dataeye" + File.separator;
    FileUtils.makeDirs(dataDir);
    
    String[] arrayOfString = loadUidAndTime();
    uidValue = arrayOfString[0];
    actTime = Integer.valueOf(arrayOfString[1]).intValue();
    
    if (ConfigStore.accountMode == 1) ensureAccount();else {
      login("_DESelf_DEFAULT_ACCOUNTID");
    }
    if (!isActivated()) ConfigStore.activate();
  }
  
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
  
  private static void saveUidToFile(String arg2)
  {
    if (!FileUtils.isStorageAvailable()) return;
    
    String str = systemDir + uidFileName;
    FileUtils.writeFile(str, arg2);
  }
  
  private static AccountInfo loadAccountFile(String arg3)
  {
    if (!FileUtils.isStorageAvailable()) return null;
    
    String str = accountDir + hashAccountId(arg3);
    arg3 = FileUtils.readFile(str);
    
    if (TextUtils.isEmpty(arg3)) return null;
    try
    {
      byte[] arrayOfByte = TextCodec.decode(arg3);
      AccountInfo locala = new AccountInfo();
      TarsInputStream in = new TarsInputStream(arrayOfByte);
      in.setServerEncoding("UTF-8");
      locala.readFrom(in);
      return locala;
    } catch (Throwable localThrowable) {
    }
    return null;
  }
  
  public static String getDeviceId()
  {
    String str1 = DeviceInfo.identity.primaryId;
    
    String str2 = DeviceInfo.identity.secondaryId;
    String str3;
    // Without usable hardware ids, fall back to a stored random id
    if(TextUtils.isEmpty(str1) && (TextUtils.isEmpty(str2) || "0000000000000".equals(str2) || "0".equals(str2)))
    {
         str3 = createDeviceId();
    } else
    {
         str3 = FileUtils.hash((new StringBuilder()).append(str1).append(str2).toString());
    }
    return str3;
  }
  
  public static String createDeviceId()
  {
    String str1 = readDeviceIdFromFile();
    String str2;
    if (str1 == null) {
      str2 = String.valueOf(new Random().nextInt(1000));
      str1 = FileUtils.hash(System.currentTimeMillis() + str2);
      saveDeviceIdFile(str1);
    }
    return str1;
  }
  
  private static void saveDeviceIdFile(String arg2)
  {
    if (!FileUtils.isStorageAvailable()) return;
    
    String str = deidDir + oidFileName;
    FileUtils.writeFile(str, arg2);
  }
  
  private static String readDeviceIdFromFile()
  {
    if (!FileUtils.isStorageAvailable()) return null;
    
    return FileUtils.readFile(deidDir + oidFileName);
  }
  
  // The value is stored as "uid|actTime"
  private static String[] loadUidAndTime()
  {
    String str = ConfigStore.getString("DC_UID_ActTime", null);
    if (TextUtils.isEmpty(str)) {
      str = readUidFromFile();
      if (TextUtils.isEmpty(str)) {
        String str1 = getDeviceId();
        str = str1 + "|0";
        saveUidToFile(str);
      } else {
        ConfigStore.putString("DC_UID_ActTime", str);
      }
    } else {
      saveUidToFile(str);
    }
    return str.split("\\|");
  }
  
  private static String readUidFromFile() {
    if (!FileUtils.isStorageAvailable()) return null;
    return FileUtils.readFile(systemDir + uidFileName);
  }
  
  private static AccountInfo loadAccountFromCache(String arg2)
  {
    String str1 = "DC_ACCOUNT_" + hashAccountId(arg2);
    String str2 = ConfigStore.getString(str1, "");
    if (TextUtils.isEmpty(str2)) return loadAccountFile(arg2);
    AccountInfo localObject = null;
    try
    {
      byte[] arrayOfByte = TextCodec.decode(str2);
      localObject = new AccountInfo();
      TarsInputStream in = new TarsInputStream(arrayOfByte);
      in.setServerEncoding("UTF-8");
      localObject.readFrom(in);
    }
    catch (Throwable localThrowable) {
      localObject = null;
    }
    return localObject;
  }
  
  public static void login(String arg2)
  {
    if ((!TextUtils.isEmpty(arg2)) && 
      (arg2.equals("_DESelf_DEFAULT_ACCOUNTID"))) {
      AccountInfo localObject = new AccountInfo();
      localObject.accountId = arg2;
      localObject.customAccount = false;
      currentAccount = localObject;
      accountCount = 1;
      return;
    }
    
    AccountInfo localObject = loadAccountFromCache(arg2);
    if (localObject == null) {
      localObject = new AccountInfo();
      localObject.accountId = arg2;
      localObject.customAccount = true;
      saveAccount(localObject);
    }
    currentAccount = localObject;
    recordAccountList(arg2);
    if (!isAccountActivated()) ConfigStore.activate();
  }
  
  public static synchronized void saveAccount(AccountInfo arg2)
  {
    String str1 = hashAccountId(arg2.accountId);
    String str2 = TextCodec.encode(arg2.toByteArray());
    ConfigStore.putString("DC_ACCOUNT_" + str1, str2);
    FileSaver.save(accountDir + str1, str2);
  }
  
  private static void recordAccountList(String arg0)
  {
    String str = ConfigStore.getString("DC_ACCOUNT_LIST", "");
    if ((TextUtils.isEmpty(str)) || (("," + str).indexOf("," + arg0 + ",") < 0)) {
      str = str + arg0 + ",";
      ConfigStore.putString("DC_ACCOUNT_LIST", str);
    }
    
    accountCount = str.split(",").length;
  }
  
  public static void setAccountName(String arg1)
  {
    currentAccount.accountName = arg1;
    saveAccount(currentAccount);
  }
  
  public static void setAccountType(int arg1)
  {
    currentAccount.accountType = arg1;
    saveAccount(currentAccount);
  }
  
  public static void setAccountLevel(int arg1)
  {
    currentAccount.accountLevel = arg1;
    saveAccount(currentAccount);
  }
  
  public static void setAccountCategory(int arg1)
  {
    currentAccount.accountCategory = arg1;
    saveAccount(currentAccount);
  }
  
  public static void setAccountGrade(int arg1)
  {
    currentAccount.accountGrade = arg1;
    saveAccount(currentAccount);
  }
  
  public static void setAccountSource(String arg1)
  {
    currentAccount.accountSource = arg1;
    saveAccount(currentAccount);
  }
  
  public static void setAccountActivated(int arg1)
  {
    currentAccount.activated = arg1;
    saveAccount(currentAccount);
  }
  
  public static void setSecondaryFlag(int arg1)
  {
    currentAccount.secondaryFlag = arg1;
    saveAccount(currentAccount);
  }
  
  // Tags are kept as a comma-delimited string such as ",a,b,"
  public static void addTag(String arg2)
  {
    String str = currentAccount.tags;
    if (TextUtils.isEmpty(str)) {
      currentAccount.tags = ("," + arg2 + ",");
      saveAccount(currentAccount);
    }
    else if (str.indexOf("," + arg2 + ",") < 0) {
      str = str + arg2 + ",";
      currentAccount.tags = str;
      saveAccount(currentAccount);
    }
  }
  
  public static void removeTag(String arg2)
  {
    String str = currentAccount.tags;
    if ((TextUtils.isEmpty(str)) || (str.indexOf("," + arg2 + 
      ",") <= -1)) return;
    
    str = str.replace("," + arg2 + ",", ",");
    currentAccount.tags = str;
    saveAccount(currentAccount);
  }
  
  public static boolean isAccountActivated()
  {
    return currentAccount.activated != 0;
  }
  
  public static boolean hasSecondaryFlag()
  {
    return currentAccount.secondaryFlag != 0;
  }
  
  private static String hashAccountId(String arg0)
  {
    return FileUtils.hash(arg0);
  }
}
