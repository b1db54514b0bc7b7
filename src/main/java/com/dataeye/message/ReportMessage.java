package com.dataeye.message;

import com.qq.tars.protocol.tars.TarsStructBase;
import com.qq.tars.protocol.tars.TarsInputStream;
import com.qq.tars.protocol.tars.TarsOutputStream;

import java.util.ArrayList;

public final class ReportMessage extends TarsStructBase implements Cloneable
{
  
  public byte version = 8;
  
  public String deviceId = "";
  
  public String appId = "";
  
  public String packageName = "";
  
  public String channel = "";
  
  public int osType = 0;
  
  public int netType = 0;
  
  public int screenType = 0;
  
  public String model = "";
  
  public String brand = "";
  
  public String osVersion = "";
  
  public String sdkVersion = "";
  
  public int channelType = 0;
  
  public LocationInfo location = null;
  
  public ArrayList eventList = null;
  
  public ArrayList sessionList = null;
  
  public ArrayList errorList = null;
  
  public String userId = "";
  
  public ArrayList crashList = null;
  
  public String sessionId = "";
  
  public ArrayList pageList = null;
  
  public String referrer = "";
  
  public long timestamp = 0L;
  
  public String productId = "100201001";
  
  public ExtraInfo extra = null;
  
  public ArrayList customList = null;
  
  @Override
  public void readFrom(TarsInputStream arg2)
  {
    this.version = (
      arg2
      .read(this.version, 
      0, 
      true));
    this.deviceId = (
      arg2
      .readString(1, 
      true));
    this.appId = (
      arg2
      .readString(2, 
      true));
    this.packageName = (
      arg2
      .readString(3, 
      true));
    this.channel = (
      arg2
      .readString(4, 
      false));
    this.osType = (
      arg2
      .read(this.osType, 
      5, 
      false));
    this.netType = (
      arg2
      .read(this.netType, 
      6, 
      false));
    this.screenType = (
      arg2
      .read(this.screenType, 
      7, 
      false));
    this.model = (
      arg2
      .readString(8, 
      false));
    this.brand = (
      arg2
      .readString(9, 
      false));
    this.osVersion = (
      arg2
      .readString(10, 
      false));
    this.sdkVersion = (
      arg2
      .readString(11, 
      false));
    this.channelType = (
      arg2
      .read(this.channelType, 
      12, 
      false));
    this.location = ((LocationInfo)arg2
      .read(new LocationInfo(), 
      13, 
      false));
    // Each list is read using a one-element prototype list that tells the reader the element type
    ArrayList localArrayList = new ArrayList();
    localArrayList.add(new EventInfo());
    this.eventList = ((ArrayList)arg2
      .read((Object)localArrayList, 
      14, 
      false));
    localArrayList = new ArrayList();
    localArrayList.add(new SessionInfo());
    this.sessionList = ((ArrayList)arg2
      .read((Object)localArrayList, 
      15, 
      false));
    localArrayList = new ArrayList();
    localArrayList.add(new ErrorInfo());
    this.errorList = ((ArrayList)arg2
      .read((Object)localArrayList, 
      20, 
      false));
    this.userId = (
      arg2
      .readString(21, 
      false));
    localArrayList = new ArrayList();
    localArrayList.add(new CrashInfo());
    this.crashList = ((ArrayList)arg2
      .read((Object)localArrayList, 
      22, 
      false));
    this.sessionId = (
      arg2
      .readString(23, 
      false));
    localArrayList = new ArrayList();
    localArrayList.add(new PageInfo());
    this.pageList = ((ArrayList)arg2
      .read((Object)localArrayList, 
      24, 
      false));
    this.referrer = (
      arg2
      .readString(25, 
      false));
    this.timestamp = (
      arg2
      .read(this.timestamp, 
      26, 
      false));
    this.productId = (
      arg2
      .readString(27, 
      false));
    this.extra = ((ExtraInfo)arg2
      .read(new ExtraInfo(), 
      28, 
      false));
    localArrayList = new ArrayList();
    localArrayList.add(new CustomInfo());
    this.customList = ((ArrayList)arg2
      .read((Object)localArrayList, 
      29, 
      false));
  }
  
  @Override
  public void writeTo(TarsOutputStream arg3)
  {
    arg3.write(this.version, 
      0);
    arg3.write(this.deviceId, 
      1);
    arg3.write(this.appId, 
      2);
    arg3.write(this.packageName, 
      3);
    if (this.channel != null) {
      arg3.write(this.channel, 
        4);
    }
    arg3.write(this.osType, 
      5);
    arg3.write(this.netType, 
      6);
    arg3.write(this.screenType, 
      7);
    if (this.model != null) {
      arg3.write(this.model, 
        8);
    }
    if (this.brand != null) {
      arg3.write(this.brand, 
        9);
    }
    if (this.osVersion != null) {
      arg3.write(this.osVersion, 
        10);
    }
    if (this.sdkVersion != null) {
      arg3.write(this.sdkVersion, 
        11);
    }
    arg3.write(this.channelType, 
      12);
    if (this.location != null) {
      arg3.write(this.location, 
        13);
    }
    if (this.eventList != null) {
      arg3.write(this.eventList, 
        14);
    }
    if (this.sessionList != null) {
      arg3.write(this.sessionList, 
        15);
    }
    if (this.errorList != null) {
      arg3.write(this.errorList, 
        20);
    }
    if (this.userId != null) {
      arg3.write(this.userId, 
        21);
    }
    if (this.crashList != null) {
      arg3.write(this.crashList, 
        22);
    }
    if (this.sessionId != null) {
      arg3.write(this.sessionId, 
        23);
    }
    if (this.pageList != null) {
      arg3.write(this.pageList, 
        24);
    }
    if (this.referrer != null) {
      arg3.write(this.referrer, 
        25);
    }
    arg3.write(this.timestamp, 
      26);
    if (this.productId != null) {
      arg3.write(this.productId, 
        27);
    }
    if (this.extra != null) {
      arg3.write(this.extra, 
        28);
    }
    if (this.customList != null) {
      arg3.write(this.customList, 
        29);
    }
  }
}
