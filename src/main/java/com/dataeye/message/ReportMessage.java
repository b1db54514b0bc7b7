/*
 * A Tars struct holding one analytics report: device and app header fields, plus lists of event,
 * session, error, crash, page and custom records. readFrom and writeTo pair each field with the
 * same numeric tag, in ascending tag order, and tags 0 to 3 are required on read. Tag numbers jump
 * from 15 to 20, so any new field must use a number both methods agree on and that no other field
 * uses. writeTo leaves out null reference fields, so on read those tags are missing and treated as
 * optional.
 */
package com.dataeye.message;

import com.qq.tars.protocol.tars.TarsStructBase;
import com.qq.tars.protocol.tars.TarsInputStream;
import com.qq.tars.protocol.tars.TarsOutputStream;

import java.util.ArrayList;

public final class ReportMessage extends TarsStructBase implements Cloneable
{
  
  /**
   * Written at tag 0 and required on read, so every serialized report carries it.
   */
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
  
  /**
   * The lists are raw ArrayLists; the element type of each is fixed only by the prototype that
   * readFrom passes in.
   */
  public ArrayList eventList = null;
  
  public ArrayList sessionList = null;
  
  public ArrayList errorList = null;
  
  public String userId = "";
  
  public ArrayList crashList = null;
  
  public String sessionId = "";
  
  public ArrayList pageList = null;
  
  public String referrer = "";
  
  public long timestamp = 0L;
  
  /**
   * This non-empty default is written out unless it is set to null.
   */
  public String productId = "100201001";
  
  public ExtraInfo extra = null;
  
  public ArrayList customList = null;
  
  @Override
  public void readFrom(TarsInputStream in)
  {
    // Tags 0 to 3 are read as required, so a stream without any of them makes the Tars reader
    // throw instead of returning a default.
    this.version = (
      in
      .read(this.version, 
      0, 
      true));
    this.deviceId = (
      in
      .readString(1, 
      true));
    this.appId = (
      in
      .readString(2, 
      true));
    this.packageName = (
      in
      .readString(3, 
      true));
    this.channel = (
      in
      .readString(4, 
      false));
    // For an optional primitive, the current field value is passed as the default, so a missing
    // tag keeps the value already in the field.
    this.osType = (
      in
      .read(this.osType, 
      5, 
      false));
    this.netType = (
      in
      .read(this.netType, 
      6, 
      false));
    this.screenType = (
      in
      .read(this.screenType, 
      7, 
      false));
    this.model = (
      in
      .readString(8, 
      false));
    this.brand = (
      in
      .readString(9, 
      false));
    this.osVersion = (
      in
      .readString(10, 
      false));
    this.sdkVersion = (
      in
      .readString(11, 
      false));
    this.channelType = (
      in
      .read(this.channelType, 
      12, 
      false));
    // A new LocationInfo serves as the prototype the reader fills when tag 13 is present.
    this.location = ((LocationInfo)in
      .read(new LocationInfo(), 
      13, 
      false));
    // Each list is read using a one-element prototype list that tells the reader the element type
    ArrayList localArrayList = new ArrayList();
    localArrayList.add(new EventInfo());
    this.eventList = ((ArrayList)in
      .read((Object)localArrayList, 
      14, 
      false));
    localArrayList = new ArrayList();
    localArrayList.add(new SessionInfo());
    this.sessionList = ((ArrayList)in
      .read((Object)localArrayList, 
      15, 
      false));
    localArrayList = new ArrayList();
    localArrayList.add(new ErrorInfo());
    // Error records sit at tag 20 in both methods; the numbers must match or the lists would be
    // read into the wrong fields.
    this.errorList = ((ArrayList)in
      .read((Object)localArrayList, 
      20, 
      false));
    this.userId = (
      in
      .readString(21, 
      false));
    localArrayList = new ArrayList();
    localArrayList.add(new CrashInfo());
    this.crashList = ((ArrayList)in
      .read((Object)localArrayList, 
      22, 
      false));
    this.sessionId = (
      in
      .readString(23, 
      false));
    localArrayList = new ArrayList();
    localArrayList.add(new PageInfo());
    this.pageList = ((ArrayList)in
      .read((Object)localArrayList, 
      24, 
      false));
    this.referrer = (
      in
      .readString(25, 
      false));
    this.timestamp = (
      in
      .read(this.timestamp, 
      26, 
      false));
    this.productId = (
      in
      .readString(27, 
      false));
    this.extra = ((ExtraInfo)in
      .read(new ExtraInfo(), 
      28, 
      false));
    localArrayList = new ArrayList();
    localArrayList.add(new CustomInfo());
    // The custom list at tag 29 is the last tag read, matching the last one written.
    this.customList = ((ArrayList)in
      .read((Object)localArrayList, 
      29, 
      false));
  }
  
  @Override
  public void writeTo(TarsOutputStream out)
  {
    // The required header strings at tags 1 to 3 are written without a null check, unlike the
    // optional strings that follow.
    out.write(this.version, 
      0);
    out.write(this.deviceId, 
      1);
    out.write(this.appId, 
      2);
    out.write(this.packageName, 
      3);
    if (this.channel != null) {
      out.write(this.channel, 
        4);
    }
    // Primitive fields are always written, since they cannot be null.
    out.write(this.osType, 
      5);
    out.write(this.netType, 
      6);
    out.write(this.screenType, 
      7);
    if (this.model != null) {
      out.write(this.model, 
        8);
    }
    if (this.brand != null) {
      out.write(this.brand, 
        9);
    }
    if (this.osVersion != null) {
      out.write(this.osVersion, 
        10);
    }
    if (this.sdkVersion != null) {
      out.write(this.sdkVersion, 
        11);
    }
    out.write(this.channelType, 
      12);
    if (this.location != null) {
      out.write(this.location, 
        13);
    }
    if (this.eventList != null) {
      out.write(this.eventList, 
        14);
    }
    if (this.sessionList != null) {
      out.write(this.sessionList, 
        15);
    }
    if (this.errorList != null) {
      out.write(this.errorList, 
        20);
    }
    if (this.userId != null) {
      out.write(this.userId, 
        21);
    }
    if (this.crashList != null) {
      out.write(this.crashList, 
        22);
    }
    if (this.sessionId != null) {
      out.write(this.sessionId, 
        23);
    }
    if (this.pageList != null) {
      out.write(this.pageList, 
        24);
    }
    if (this.referrer != null) {
      out.write(this.referrer, 
        25);
    }
    // The timestamp is always written, even when it is 0.
    out.write(this.timestamp, 
      26);
    if (this.productId != null) {
      out.write(this.productId, 
        27);
    }
    if (this.extra != null) {
      out.write(this.extra, 
        28);
    }
    if (this.customList != null) {
      out.write(this.customList, 
        29);
    }
  }
}
