/*
 * Empty Tars struct: writeTo emits no tags and readFrom reads none, so every instance encodes
 * alike and only its type is carried.
 */
package com.dataeye.message;

import com.qq.tars.protocol.tars.TarsStructBase;
import com.qq.tars.protocol.tars.TarsInputStream;
import com.qq.tars.protocol.tars.TarsOutputStream;

// Nothing reads its fields: decoding skips them
public final class LocationInfo extends TarsStructBase
{
  @Override
  public void readFrom(TarsInputStream in)
  {
  }
  
  @Override
  public void writeTo(TarsOutputStream out)
  {
  }
}
