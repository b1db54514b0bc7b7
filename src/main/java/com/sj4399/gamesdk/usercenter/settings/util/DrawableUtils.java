/*
 * Builds drawables for the settings UI. It decodes bitmaps by resource name, makes solid opaque
 * color drawables, and combines three drawables into a state-dependent button background.
 */
package com.sj4399.gamesdk.usercenter.settings.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import com.sj4399.gamesdk.FtnnGameSDK;
import com.sj4399.gamesdk.internal.ResourceLookup;

/**
 * Helpers for bitmaps, color drawables and state list backgrounds
 */
public class DrawableUtils {

    /**
     * Resolves the name to an id through ResourceLookup and decodes it with the SDK context's
     * resources. BitmapFactory returns null if the image cannot be decoded.
     */
    public static Bitmap loadBitmap(String resName) {
        return BitmapFactory.decodeResource(FtnnGameSDK.getContext().getResources(), ResourceLookup.getDrawableId(resName));
    }

    /**
     * Creates a light gray color drawable
     *
     * @return light gray color drawable
     */
    public static ColorDrawable createGrayDrawable() {
        // The value is ARGB with alpha 0xff, so the color is fully opaque.
        int grayColor = 0xfff9f9f9;
        return new ColorDrawable(grayColor);
    }

    public static void setButtonBackground(View button, Drawable drawable, Drawable pressedDrawable, Drawable selectedDrawable) {
        StateListDrawable bg = new StateListDrawable();
        // StateListDrawable uses the first entry whose states all match. So both
        // pressed-and-enabled and enabled-and-focused show pressedDrawable before the selected
        // state is checked.
        bg.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressedDrawable);
        bg.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, pressedDrawable);
        bg.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
        // The empty state set matches any state, so this fallback must stay last or it would hide
        // every entry above it.
        bg.addState(new int[]{}, drawable);

        button.setBackgroundDrawable(bg);
    }

    public static ColorDrawable createWhiteDrawable() {
        return new ColorDrawable(0xffffffff);
    }
}
