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

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public final class ImageCache {
    public static String cacheDir = null;
    public static String resDir = null;

    private static double density = 1.5D;
    private static final HashMap memoryCache = new HashMap();
    private static final HashMap loadingMap = new HashMap();

    public static double scale(double paramDouble1, double paramDouble2) {
        double d = paramDouble1;
        if (paramDouble2 > 0.0D)
            d = paramDouble1 * paramDouble2;
        return d;
    }

    public static int scaleDp(int paramInt) {
        return scaleDp(paramInt, density);
    }

    public static int scaleDp(int paramInt, double paramDouble) {
        return (int) scale(paramInt, paramDouble);
    }

    public static Bitmap applyBrightness(Bitmap paramBitmap, int paramInt) {
        Bitmap localBitmap = Bitmap.createBitmap(paramBitmap.getWidth(), paramBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas localCanvas = new Canvas(localBitmap);
        Paint localPaint = new Paint();
        localPaint.setAntiAlias(true);
        ColorMatrix localColorMatrix = new ColorMatrix();
        localColorMatrix.reset();
        localColorMatrix.setScale(paramInt / 255.0F, paramInt / 255.0F, paramInt / 255.0F, 1.0F);
        localPaint.setColorFilter(new ColorMatrixColorFilter(localColorMatrix));
        localCanvas.drawBitmap(paramBitmap, 0.0F, 0.0F, localPaint);
        return localBitmap;
    }

    public static Bitmap scaleBitmap(Bitmap paramBitmap, int paramInt1, int paramInt2, boolean paramBoolean) {
        int j = 0;
        int i = 0;
        int k = paramBitmap.getWidth();
        int m = paramBitmap.getHeight();
        float f1 = k * 1.0F / m;
        float f2 = paramInt1 * 1.0F / paramInt2;
        if (f2 > f1) {
            if (paramBoolean) {
                // crop top and bottom to the target aspect ratio
                j = (int) ((m - k / f2) / 2.0F);
            } else {
                paramInt1 = (int) (f1 * paramInt2);
            }
        } else if (paramBoolean) {
            // crop left and right to the target aspect ratio
            i = (int) ((k - f2 * m) / 2.0F);
        } else {
            paramInt2 = (int) (paramInt1 / f1);
        }
        int cropWidth = k - 2 * i;
        int cropHeight = m - 2 * j;
        float f3 = (float) paramInt1 / cropWidth;
        float f4 = (float) paramInt2 / cropHeight;
        Matrix localMatrix = new Matrix();
        localMatrix.postScale(f3, f4);
        return Bitmap.createBitmap(paramBitmap, i, j, cropWidth, cropHeight, localMatrix, false);
    }

    public static Drawable loadButtonDrawable(Context paramContext, String paramString) {
        Drawable localDrawable = loadResourceDrawable(paramContext, paramString);
        return buildStateList(localDrawable, toThumbnail(localDrawable));
    }

    public static Drawable toThumbnail(Drawable paramDrawable) {
        BitmapDrawable localObject = null;
        if ((paramDrawable != null) && ((paramDrawable instanceof BitmapDrawable))) {
            Bitmap localBitmap = applyBrightness(((BitmapDrawable) paramDrawable).getBitmap(), 120);
            localObject = new BitmapDrawable(localBitmap);
        }
        return localObject;
    }

    public static Drawable buildStateList(Drawable paramDrawable1, Drawable paramDrawable2) {
        StateListDrawable localStateListDrawable = new StateListDrawable();
        localStateListDrawable.addState(new int[]{16842919}, paramDrawable2);
        localStateListDrawable.addState(new int[]{-16842910}, paramDrawable1);
        return localStateListDrawable;
    }

    public static String md5(String paramString) {
        String str = null;
        if ((paramString != null) && (paramString.length() > 0))
            try {
                MessageDigest localMessageDigest = MessageDigest.getInstance("MD5");
                localMessageDigest.update(paramString.getBytes());
                str = String.format("%032X", new Object[]{new BigInteger(1, localMessageDigest.digest())});
            } catch (NoSuchAlgorithmException localNoSuchAlgorithmException) {
                str = paramString.substring(0, 32);
            }
        return str;
    }

    public static void init(Context paramContext) {
        readDensity(paramContext);
        initCacheDirs(paramContext);
    }

    public static void deleteRecursive(File paramFile) {
        if (paramFile.isFile()) {
            paramFile.delete();
        } else if (paramFile.isDirectory()) {
            File[] files = paramFile.listFiles();
            if ((files == null) || (files.length == 0)) {
                paramFile.delete();
            } else {
                for (File file : files)
                    deleteRecursive(file);
                paramFile.delete();
            }
        }
    }

    public static double readDensity(Context paramContext) {
        density = paramContext.getResources().getDisplayMetrics().density;
        return density;
    }

    public static Drawable loadResourceDrawable(Context paramContext, String paramString) {
        Drawable localDrawable = null;
        try {
            int i = paramContext.getResources().getIdentifier(paramString, "drawable", paramContext.getPackageName());
            if (i != 0) {
                localDrawable = paramContext.getResources().getDrawable(i);
            } else {
                Log.i("sdk", "### not found " + paramString + " in res/drawable");
            }
        } catch (Resources.NotFoundException localNotFoundException) {
            localNotFoundException.printStackTrace();
        }
        return localDrawable;
    }

    public static String cacheFileName(String paramString) {
        String str = paramString.substring(paramString.lastIndexOf("/") + 1);
        int i = str.indexOf("?");
        if (i > -1) {
            str = str.substring(0, i);
        }
        i = paramString.indexOf("&url=http://");
        if (i > 0) {
            paramString = paramString.substring(i);
        }
        return md5(paramString) + "_" + str + ".cache";
    }

    public static boolean isFullScreen(Context paramContext) {
        // 0x400 is WindowManager.LayoutParams.FLAG_FULLSCREEN
        return (paramContext instanceof Activity)
                && (((Activity) paramContext).getWindow().getAttributes().flags & 0x400) != 0;
    }

    public static boolean isBlank(String paramString) {
        return (paramString == null) || (paramString.trim().length() == 0) || ("null".equalsIgnoreCase(paramString));
    }

    private static void initCacheDirs(Context paramContext) {
        if ((cacheDir == null) && (paramContext != null)) {
            if (Environment.getExternalStorageState().equals("mounted"))
                cacheDir = Environment.getExternalStorageDirectory() + "/.examplesdk/imageCache/";
            else
                cacheDir = paramContext.getCacheDir().toString();
            resDir = cacheDir + "/res";
            File localFile = new File(cacheDir);
            if (!localFile.exists())
                localFile.mkdirs();
            localFile = new File(resDir);
            if (!localFile.exists())
                localFile.mkdirs();
        }
    }
}
