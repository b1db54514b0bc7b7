package com.dataeye.message;

import com.qq.tars.protocol.tars.TarsStructBase;
import com.qq.tars.protocol.tars.TarsInputStream;
import com.qq.tars.protocol.tars.TarsOutputStream;

public final class AccountInfo extends TarsStructBase
{
  
  public String accountId = "";
  
  public String accountName = "";
  
  public int accountType = 0;
  
  public int accountLevel = 0;
  
  public int accountCategory = 0;
  
  public int accountGrade = 0;
  
  public String accountSource = "";
  
  public String tags = "";
  
  public boolean customAccount = false;
  
  public int activated = 0;
  
  public int secondaryFlag = 0;
  
  @Override
  public void readFrom(TarsInputStream arg2)
  {
    this.accountId = arg2.readString(0, true);
    this.accountName = arg2.readString(1, false);
    this.accountType = arg2.read(this.accountType, 2, false);
    this.accountLevel = arg2.read(this.accountLevel, 3, false);
    this.accountCategory = arg2.read(this.accountCategory, 4, false);
    this.accountGrade = arg2.read(this.accountGrade, 5, false);
    this.accountSource = arg2.readString(6, false);
    this.tags = arg2.readString(7, false);
    this.customAccount = arg2.read(this.customAccount, 8, false);
    this.activated = arg2.read(this.activated, 9, false);
    this.secondaryFlag = arg2.read(this.secondaryFlag, 10, false);
  }
  
  @Override
  public void writeTo(TarsOutputStream arg3)
  {
    arg3.write(this.accountId, 0);
    if (this.accountName != null) {
      arg3.write(this.accountName, 1);
    }
    arg3.write(this.accountType, 2);
    arg3.write(this.accountLevel, 3);
    arg3.write(this.accountCategory, 4);
    arg3.write(this.accountGrade, 5);
    if (this.accountSource != null) {
      arg3.write(this.accountSource, 6);
    }
    if (this.tags != null) {
      arg3.write(this.tags, 7);
    }
    arg3.write(this.customAccount, 8);
    arg3.write(this.activated, 9);
    arg3.write(this.secondaryFlag, 10);
  }
}
