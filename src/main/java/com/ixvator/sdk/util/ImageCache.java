/*
 * Offers static bitmap and drawable helpers: dp scaling by display density, brightness dimming,
 * aspect-preserving scaling with optional centre crop, pressed-state button drawables, and
 * cache-file names built from an MD5 of a URL. init stores the density used by scaleDp, which is
 * 1.5 until then, and chooses and creates the directories held in cacheDir and resDir. Both fields
 * stay null until it runs. loadButtonDrawable chains loadResourceDrawable, toThumbnail and
 * buildStateList to turn a drawable name into a button background with a darker pressed look.
 */
package com.ixvator.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Environment;
import android.util.Log;
import android.view.WindowManager;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public final class ImageCache {
    /**
     * Null until initCacheDirs runs with a non-null Context.
     */
    public static String cacheDir = null;
    public static String resDir = null;

    private static double density = 1.5D;
    private static final HashMap memoryCache = new HashMap();
    private static final HashMap loadingMap = new HashMap();

    /**
     * A factor of zero or less leaves the value unchanged.
     */
    public static double scale(double value, double factor) {
        double scaled = value;
        if (factor > 0.0D)
            scaled = value * factor;
        return scaled;
    }

    public static int scaleDp(int dp) {
        return scaleDp(dp, density);
    }

    /**
     * Truncates toward zero, e.g. 3 dp at factor 1.5 gives 4.5 and then 4.
     */
    public static int scaleDp(int dp, double factor) {
        return (int) scale(dp, factor);
    }

    /**
     * Multiplies red, green and blue by brightness/255 and keeps alpha, e.g. 120 scales each
     * channel to about 47 percent while 255 keeps the colours.
     */
    public static Bitmap applyBrightness(Bitmap source, int brightness) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        ColorMatrix matrix = new ColorMatrix();
        matrix.reset();
        matrix.setScale(brightness / 255.0F, brightness / 255.0F, brightness / 255.0F, 1.0F);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        canvas.drawBitmap(source, 0.0F, 0.0F, paint);
        return result;
    }

    /**
     * With crop, the source is trimmed equally on both sides to the target aspect ratio and scaled
     * to exactly width by height; without crop, one target dimension shrinks so the image fits
     * inside the box. E.g. 200x100 to 100x100: crop gives cropLeft 50 and a 100x100 cut at scale
     * 1, and no crop gives height 50.
     */
    public static Bitmap scaleBitmap(Bitmap source, int width, int height, boolean crop) {
        int cropTop = 0;
        int cropLeft = 0;
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        float sourceRatio = sourceWidth * 1.0F / sourceHeight;
        float targetRatio = width * 1.0F / height;
        if (targetRatio > sourceRatio) {
            if (crop) {
                // crop top and bottom to the target aspect ratio
                cropTop = (int) ((sourceHeight - sourceWidth / targetRatio) / 2.0F);
            } else {
                width = (int) (sourceRatio * height);
            }
        } else if (crop) {
            // crop left and right to the target aspect ratio
            cropLeft = (int) ((sourceWidth - targetRatio * sourceHeight) / 2.0F);
        } else {
            height = (int) (width / sourceRatio);
        }
        int cropWidth = sourceWidth - 2 * cropLeft;
        int cropHeight = sourceHeight - 2 * cropTop;
        float scaleX = (float) width / cropWidth;
        float scaleY = (float) height / cropHeight;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        return Bitmap.createBitmap(source, cropLeft, cropTop, cropWidth, cropHeight, matrix, false);
    }

    public static Drawable loadButtonDrawable(Context context, String name) {
        Drawable drawable = loadResourceDrawable(context, name);
        return buildStateList(drawable, toThumbnail(drawable));
    }

    /**
     * Returns null for a null or non-bitmap drawable; otherwise a copy drawn at brightness 120.
     */
    public static Drawable toThumbnail(Drawable drawable) {
        BitmapDrawable dimmed = null;
        if ((drawable != null) && ((drawable instanceof BitmapDrawable))) {
            Bitmap bitmap = applyBrightness(((BitmapDrawable) drawable).getBitmap(), 120);
            dimmed = new BitmapDrawable(bitmap);
        }
        return dimmed;
    }

    /**
     * The first matching state wins, so pressed is checked before the entry for the not-enabled
     * state.
     */
    public static Drawable buildStateList(Drawable normal, Drawable pressed) {
        StateListDrawable stateList = new StateListDrawable();
        stateList.addState(new int[]{android.R.attr.state_pressed}, pressed);
        stateList.addState(new int[]{-android.R.attr.state_enabled}, normal);
        return stateList;
    }

    /**
     * Returns null for null or empty text; otherwise 32 uppercase, zero-padded hex digits of the
     * MD5 of the text's default-charset bytes.
     */
    public static String md5(String text) {
        String hash = null;
        if ((text != null) && (text.length() > 0))
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.update(text.getBytes());
                hash = String.format("%032X", new BigInteger(1, digest.digest()));
            } catch (NoSuchAlgorithmException e) {
                hash = text.substring(0, 32);
            }
        return hash;
    }

    /**
     * Reads the density first, then sets up directories, which is skipped once cacheDir is set.
     */
    public static void init(Context context) {
        readDensity(context);
        initCacheDirs(context);
    }

    /**
     * Children go first because File.delete only removes empty directories; a path that is neither
     * file nor directory is left alone.
     */
    public static void deleteRecursive(File target) {
        if (target.isFile()) {
            target.delete();
        } else if (target.isDirectory()) {
            File[] files = target.listFiles();
            if ((files == null) || (files.length == 0)) {
                target.delete();
            } else {
                for (File file : files)
                    deleteRecursive(file);
                target.delete();
            }
        }
    }

    /**
     * Overwrites the shared density that scaleDp(int) uses.
     */
    public static double readDensity(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        return density;
    }

    /**
     * Looks the name up among this package's drawable resources and returns null when it is
     * absent.
     */
    public static Drawable loadResourceDrawable(Context context, String name) {
        Drawable drawable = null;
        try {
            int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
            if (id != 0) {
                drawable = context.getResources().getDrawable(id);
            } else {
                Log.i("sdk", "### not found " + name + " in res/drawable");
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return drawable;
    }

    public static String cacheFileName(String url) {
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        int index = fileName.indexOf("?");
        if (index > -1) {
            fileName = fileName.substring(0, index);
        }
        index = url.indexOf("&url=http://");
        if (index > 0) {
            url = url.substring(index);
        }
        return md5(url) + "_" + fileName + ".cache";
    }

    /**
     * Only an Activity window can be checked; any other Context gives false.
     */
    public static boolean isFullScreen(Context context) {
        return (context instanceof Activity)
                && (((Activity) context).getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    public static boolean isBlank(String text) {
        // "null" is compared untrimmed, so " null" is not blank while "   " is.
        return (text == null) || (text.trim().length() == 0) || ("null".equalsIgnoreCase(text));
    }

    /**
     * Does its work once, since later calls see cacheDir set. Uses external storage when it is
     * mounted, otherwise the app's internal cache directory, and nests resDir inside it.
     */
    private static void initCacheDirs(Context context) {
        if ((cacheDir == null) && (context != null)) {
            if (Environment.getExternalStorageState().equals("mounted"))
                cacheDir = Environment.getExternalStorageDirectory() + "/.examplesdk/imageCache/";
            else
                cacheDir = context.getCacheDir().toString();
            resDir = cacheDir + "/res";
            File dir = new File(cacheDir);
            if (!dir.exists())
                dir.mkdirs();
            dir = new File(resDir);
            if (!dir.exists())
                dir.mkdirs();
        }
    }
}
