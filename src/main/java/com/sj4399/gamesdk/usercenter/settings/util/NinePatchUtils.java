/*
 * Turns bitmaps that carry a nine-patch chunk into NinePatchDrawables. It reads the padding
 * rectangle out of the chunk bytes so the drawable keeps its content insets. Loading goes from
 * resource to bitmap, then a chunk check, then padding, then the drawable.
 */
package com.sj4399.gamesdk.usercenter.settings.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

/**
 * NinePatch drawable utils
 */
public class NinePatchUtils {
    public static final String TAG = NinePatchUtils.class.getSimpleName();
    /**
     * Reads four bytes at offset as a little-endian int. Masking each byte with 0xff stops
     * negative bytes from sign-extending. For example, bytes 0x10 0x00 0x00 0x00 give 16. Offset
     * plus 3 must lie inside the array.
     */
    public static int readInt(byte[] chunk, int offset) {
        //translate byte as a unsigned value
        return ((chunk[offset + 0] & 0xff) << 0)
                | ((chunk[offset + 1] & 0xff) << 8)
                | ((chunk[offset + 2] & 0xff) << 16)
                | ((chunk[offset + 3] & 0xff) << 24);
    }

    public static Rect getNinePatchPadding(byte[] chunk) {
        // Stays all zeros when the bytes are not a nine-patch chunk.
        Rect padding = new Rect();
        if (NinePatch.isNinePatchChunk(chunk)) {
            //the offsets of the four padding integers
            int left = 12;
            int right = 16;
            int top = 20;
            int bottom = 24;
            padding.left = readInt(chunk, left);
            padding.right = readInt(chunk, right);
            padding.top = readInt(chunk, top);
            padding.bottom = readInt(chunk, bottom);
        }
        return padding;
    }

    public static NinePatchDrawable loadNinePatchResource(Resources res, int resId) {
        // Null options make BitmapFactory decode with its defaults.
        return loadNinePatchResourceWithOptions(res, resId, null);
    }

    public static NinePatchDrawable loadNinePatchResourceWithOptions(Resources res, int resId, BitmapFactory.Options opts) {
        // If the decode fails and returns null, bitmapToNinePatch throws when it asks that bitmap
        // for its chunk.
        Bitmap bm = BitmapFactory.decodeResource(res, resId, opts);

        return bitmapToNinePatch(res, bm);
    }

    public static NinePatchDrawable bitmapToNinePatch(Resources res, Bitmap bm) {
        // Stays null when the bitmap has no nine-patch chunk, so callers must handle a null
        // result.
        NinePatchDrawable drawable = null;
        byte[] chunk = bm.getNinePatchChunk();
        if (NinePatch.isNinePatchChunk(chunk)) {
            Rect padding = NinePatchUtils.getNinePatchPadding(chunk);
            drawable = new NinePatchDrawable(res, bm, chunk, padding, null);
        }

        return drawable;
    }
}
