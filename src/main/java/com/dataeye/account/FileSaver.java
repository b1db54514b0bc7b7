package com.dataeye.account;

// Keeps a copy of a saved value in external storage, when it is there
public class FileSaver
{
  public static void save(String arg0, String arg1)
  {
    if (FileUtils.isStorageAvailable()) FileUtils.writeFile(arg0, arg1);
  }
}
