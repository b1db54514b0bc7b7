/*
 * Avatar view that shows placeholder drawables, downloads the image at a URL on a shared
 * two-thread pool and posts the decoded bitmap back to the main thread. The view's tag holds the
 * last requested URL; a bitmap is applied only if the tag still matches, and a request for the URL
 * already held is skipped. onDraw clips everything to the largest centred circle.
 */
package com.sj4399.gamesdk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sj4399.gamesdk.internal.ResourceIds.DrawableIds;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 圆形头像: 从网络地址后台加载, 加载失败时保留默认头像
 */
public class CircleImageView extends ImageView {
    private static final ExecutorService loader = Executors.newFixedThreadPool(2);
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Path clipPath = new Path();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        showPlaceholder();
    }

    private void showPlaceholder() {
        setBackgroundResource(DrawableIds.icDefaultUserBg);
        setImageResource(DrawableIds.icDefaultUserImg);
    }

    public void setImageUrl(final String url) {
        // The same URL as the one already requested: no new download and no placeholder flash.
        if (url != null && url.equals(getTag())) {
            return;
        }
        // The tag is updated even for null, so a download still running for an earlier URL will
        // not be shown.
        setTag(url);
        showPlaceholder();
        if (url == null) {
            return;
        }
        loader.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url);
                if (bitmap == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 列表行被复用时只显示最后一次请求的头像
                        if (url.equals(getTag())) {
                            // Clears the placeholder background so that it doesn't show around the
                            // bitmap.
                            setBackgroundDrawable(null);
                            setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    static Bitmap download(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Only a 200 response is decoded; any other status returns null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Any exception, such as a malformed URL or a timeout, ends in null and leaves the
            // placeholder in place.
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the shorter side: a 120x80 view clips to a circle of radius 40
        // centred at (60, 40).
        float radius = Math.min(getWidth(), getHeight()) / 2F;
        clipPath.reset();
        clipPath.addCircle(getWidth() / 2F, getHeight() / 2F, radius, Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
