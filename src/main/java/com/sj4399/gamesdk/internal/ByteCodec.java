/*
 * Thin wrappers over android.util.Base64 with NO_WRAP, so the text is one line; decode throws
 * IllegalArgumentException on malformed input.
 */
package com.sj4399.gamesdk.internal;

import android.util.Base64;

/**
 * Base64 编解码(不换行)
 */
public class ByteCodec {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
