/*
 * Tests ImageCache helpers: upper-case MD5 hex with null for empty input, cache file names built
 * from URLs, drawable lookup by resource name, and bitmap scaling by crop or fit.
 */
package com.ixvator.sdk.util;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {
    @Test
    public void md5AndCacheFileName() {
        assertEquals("900150983CD24FB0D6963F7D28E17F72", ImageCache.md5("abc"));
        assertNull(ImageCache.md5(""));
        String url = "http://h/img/pic.png?x=1";
        // The name is the URL's MD5, an underscore, and the last path segment without its query,
        // plus .cache. When the URL holds &url=, both the hash and the name come from that part
        // onward.
        assertEquals(ImageCache.md5(url) + "_pic.png.cache", ImageCache.cacheFileName(url));
        assertEquals(ImageCache.md5("&url=http://c/a.png") + "_a.png.cache",
                ImageCache.cacheFileName("http://h/r?id=1&url=http://c/a.png"));
    }

    @Test
    public void loadResourceDrawableByName() {
        Context context = RuntimeEnvironment.getApplication();
        assertNotNull(ImageCache.loadResourceDrawable(context, "icon"));
        assertNull(ImageCache.loadResourceDrawable(context, "no_such_drawable"));
    }

    @Test
    public void scaleBitmapCropsOrFits() {
        // Crop fills 50x50 from a 200x100 bitmap. Fit keeps the 1:2 shape inside 100x100, giving
        // 50x100.
        Bitmap cropped = ImageCache.scaleBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888), 50, 50, true);
        assertEquals(50, cropped.getWidth());
        assertEquals(50, cropped.getHeight());
        Bitmap fitted = ImageCache.scaleBitmap(Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888), 100, 100, false);
        assertEquals(50, fitted.getWidth());
        assertEquals(100, fitted.getHeight());
    }
}
