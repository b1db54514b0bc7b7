/*
 * Static helpers for external storage and files: the storage root path and mount check, directory
 * creation, whole-file UTF-8 write and read, and an MD5 hex digest of text. Write errors are
 * ignored, and a read error gives null instead of an exception.
 */
package com.dataeye.account;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtils
{
  public static String getRootDir(Context context)
  {
    return Environment.getExternalStorageDirectory().getAbsolutePath();
  }
  
  public static void makeDirs(String path)
  {
    new File(path).mkdirs();
  }
  
  public static boolean isStorageAvailable()
  {
    return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
  }
  
  public static void writeFile(String path, String content)
  {
    try {
      Files.write(new File(path).toPath(), content.getBytes(StandardCharsets.UTF_8));
    } catch (IOException ignored) {
    }
  }
  
  // null when the file can't be read
  public static String readFile(String path)
  {
    try {
      return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    } catch (IOException ignored) {
      return null;
    }
  }
  
  // MD5, as 32 lower-case hex digits
  public static String hash(String text)
  {
    try {
      StringBuilder hex = new StringBuilder();
      for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
        // The & 0xff turns the signed byte into 0..255, so a byte of -1 prints as ff instead of a
        // sign-extended value.
        hex.append(String.format("%02x", b & 0xff));
      }
      return hex.toString();
    } catch (NoSuchAlgorithmException e) {
      throw new RuntimeException(e);
    }
  }
}
