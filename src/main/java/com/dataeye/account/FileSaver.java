package com.dataeye.account;

// Keeps a copy of a saved value in external storage, when it is there
public class FileSaver
{
  public static void save(String path, String value)
  {
    // Nothing is written unless external storage is mounted.
    if (FileUtils.isStorageAvailable()) FileUtils.writeFile(path, value);
  }
}
