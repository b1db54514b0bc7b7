package com.dataeye.account;

// The device's hardware ids; empty when none can be had (DataEye's collector that fills them is absent)
public class DeviceInfo
{
  public static Identity identity = new Identity();
  
  public static class Identity
  {
    public String primaryId = "";
    public String secondaryId = "";
  }
}
