package com.dataeye.codec;

import android.util.Base64;

// Text form of the encoded structs (Base64)
public class TextCodec
{
  public static String encode(byte[] bytes)
  {
    // NO_WRAP keeps the text on one line, with no line breaks.
    return Base64.encodeToString(bytes, Base64.NO_WRAP);
  }
  
  public static byte[] decode(String text)
  {
    // Input that isn't valid Base64 throws IllegalArgumentException.
    return Base64.decode(text, Base64.NO_WRAP);
  }
}
