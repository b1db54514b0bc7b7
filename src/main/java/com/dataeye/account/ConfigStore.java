package com.dataeye.account;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

// The SDK's settings, kept in a file under AccountManager.dataDir
public class ConfigStore
{
  public static int accountMode = 0;
  
  public static synchronized String getString(String arg0, String arg1)
  {
    return load().getProperty(arg0, arg1);
  }
  
  public static synchronized void putString(String arg0, String arg1)
  {
    Properties localProperties = load();
    localProperties.setProperty(arg0, arg1);
    try (FileOutputStream out = new FileOutputStream(AccountManager.dataDir + "config")) {
      localProperties.store(out, null);
    } catch (IOException localIOException) {
    }
  }
  
  public static void activate()
  {
    if (!AccountManager.isActivated()) AccountManager.setActTime((int)(System.currentTimeMillis() / 1000L));
    AccountManager.setAccountActivated(1);
  }
  
  private static Properties load()
  {
    Properties localProperties = new Properties();
    try (FileInputStream in = new FileInputStream(AccountManager.dataDir + "config")) {
      localProperties.load(in);
    } catch (IOException localIOException) {
    }
    return localProperties;
  }
}
