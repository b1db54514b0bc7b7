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
  public static String getRootDir(Context arg0)
  {
    return Environment.getExternalStorageDirectory().getAbsolutePath();
  }
  
  public static void makeDirs(String arg0)
  {
    new File(arg0).mkdirs();
  }
  
  public static boolean isStorageAvailable()
  {
    return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
  }
  
  public static void writeFile(String arg0, String arg1)
  {
    try {
      Files.write(new File(arg0).toPath(), arg1.getBytes(StandardCharsets.UTF_8));
    } catch (IOException localIOException) {
    }
  }
  
  // null when the file can't be read
  public static String readFile(String arg0)
  {
    try {
      return new String(Files.readAllBytes(new File(arg0).toPath()), StandardCharsets.UTF_8);
    } catch (IOException localIOException) {
      return null;
    }
  }
  
  // MD5, as 32 lower-case hex digits
  public static String hash(String arg0)
  {
    try {
      StringBuilder localStringBuilder = new StringBuilder();
      for (byte b : MessageDigest.getInstance("MD5").digest(arg0.getBytes(StandardCharsets.UTF_8))) {
        localStringBuilder.append(String.format("%02x", b & 0xff));
      }
      return localStringBuilder.toString();
    } catch (NoSuchAlgorithmException localNoSuchAlgorithmException) {
      throw new RuntimeException(localNoSuchAlgorithmException);
    }
  }
}
