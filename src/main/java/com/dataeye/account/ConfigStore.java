/*
 * Keeps string settings in a Properties file named config under AccountManager.dataDir. Each get
 * rereads the whole file and each put rewrites it, so no setting is cached in memory. Read and
 * write errors are swallowed: a missing file reads as empty, and a failed put is lost.
 */
package com.dataeye.account;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

// The SDK's settings, kept in a file under AccountManager.dataDir
public class ConfigStore
{
  public static int accountMode = 0;
  
  public static synchronized String getString(String key, String defaultValue)
  {
    return load().getProperty(key, defaultValue);
  }
  
  public static synchronized void putString(String key, String value)
  {
    // The two public accessors are synchronized on the class, so two puts cannot interleave their
    // read and rewrite and drop each other's key.
    Properties properties = load();
    properties.setProperty(key, value);
    try (FileOutputStream out = new FileOutputStream(AccountManager.dataDir + "config")) {
      properties.store(out, null);
    } catch (IOException ignored) {
    }
  }
  
  public static void activate()
  {
    // The time is set only while AccountManager.isActivated() is false, in whole seconds since the
    // epoch, cast to int.
    if (!AccountManager.isActivated()) AccountManager.setActTime((int)(System.currentTimeMillis() / 1000L));
    AccountManager.setAccountActivated(1);
  }
  
  private static Properties load()
  {
    Properties properties = new Properties();
    try (FileInputStream in = new FileInputStream(AccountManager.dataDir + "config")) {
      properties.load(in);
    } catch (IOException ignored) {
    }
    return properties;
  }
}
