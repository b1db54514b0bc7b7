package com.dataeye.codec;

import android.util.Base64;

// Text form of the encoded structs (Base64)
public class TextCodec
{
  public static String encode(byte[] arg0)
  {
    return Base64.encodeToString(arg0, Base64.NO_WRAP);
  }
  
  public static byte[] decode(String arg0)
  {
    return Base64.decode(arg0, Base64.NO_WRAP);
  }
}
