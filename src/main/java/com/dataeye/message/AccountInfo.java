/*
 * Tars struct holding one account's fields, each under a fixed tag from 0 to 10. readFrom and
 * writeTo use the same tag for each field, so a written struct reads back field for field. Only
 * tag 0, the account id, is required on read. The number and flag reads pass the field's current
 * value as the default for an absent tag.
 */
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
  public void readFrom(TarsInputStream in)
  {
    this.accountId = in.readString(0, true);
    this.accountName = in.readString(1, false);
    this.accountType = in.read(this.accountType, 2, false);
    this.accountLevel = in.read(this.accountLevel, 3, false);
    this.accountCategory = in.read(this.accountCategory, 4, false);
    this.accountGrade = in.read(this.accountGrade, 5, false);
    this.accountSource = in.readString(6, false);
    this.tags = in.readString(7, false);
    this.customAccount = in.read(this.customAccount, 8, false);
    this.activated = in.read(this.activated, 9, false);
    this.secondaryFlag = in.read(this.secondaryFlag, 10, false);
  }
  
  @Override
  public void writeTo(TarsOutputStream out)
  {
    out.write(this.accountId, 0);
    // String fields other than the id are written only when non-null, so a null leaves its tag out
    // of the output.
    if (this.accountName != null) {
      out.write(this.accountName, 1);
    }
    out.write(this.accountType, 2);
    out.write(this.accountLevel, 3);
    out.write(this.accountCategory, 4);
    out.write(this.accountGrade, 5);
    if (this.accountSource != null) {
      out.write(this.accountSource, 6);
    }
    if (this.tags != null) {
      out.write(this.tags, 7);
    }
    out.write(this.customAccount, 8);
    out.write(this.activated, 9);
    out.write(this.secondaryFlag, 10);
  }
}
