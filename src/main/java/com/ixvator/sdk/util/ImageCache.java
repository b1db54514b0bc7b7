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
    public static String cacheDir = null;
    public static String resDir = null;

    private static double density = 1.5D;
    private static final HashMap memoryCache = new HashMap();
    private static final HashMap loadingMap = new HashMap();

    public static double scale(double value, double factor) {
        double scaled = value;
        if (factor > 0.0D)
            scaled = value * factor;
        return scaled;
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

    public static Drawable loadButtonDrawable(Context paramContext, String paramString) {
        Drawable localDrawable = loadResourceDrawable(paramContext, paramString);
        return buildStateList(localDrawable, toThumbnail(localDrawable));
    }

    public static Drawable toThumbnail(Drawable drawable) {
        BitmapDrawable dimmed = null;
        if ((drawable != null) && ((drawable instanceof BitmapDrawable))) {
            Bitmap bitmap = applyBrightness(((BitmapDrawable) drawable).getBitmap(), 120);
            dimmed = new BitmapDrawable(bitmap);
        }
        return dimmed;
    }

    public static Drawable buildStateList(Drawable paramDrawable1, Drawable paramDrawable2) {
        StateListDrawable localStateListDrawable = new StateListDrawable();
        localStateListDrawable.addState(new int[]{android.R.attr.state_pressed}, paramDrawable2);
        localStateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, paramDrawable1);
        return localStateListDrawable;
    }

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

    public static boolean isFullScreen(Context paramContext) {
        return (paramContext instanceof Activity)
                && (((Activity) paramContext).getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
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
