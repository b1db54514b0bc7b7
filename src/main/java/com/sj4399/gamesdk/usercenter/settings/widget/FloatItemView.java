/*
 * Builds a horizontal strip of three tappable menu entries (person, forum, hide icon) inside a
 * container whose nine-patch background switches between a left and a right variant. The
 * constructor stores a FloatEventCallback and then builds the items. Each item is a vertical
 * layout with an icon and a label, and both children copy the item's pressed state. Clicking an
 * item sends a fixed negative event code to the callback and clears the static flag
 * FloatIconView.itemShown, state this class shares with FloatIconView.
 */
package com.sj4399.gamesdk.usercenter.settings.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sj4399.gamesdk.util.AppUtils;
import com.sj4399.gamesdk.internal.ResourceLookup;
import com.sj4399.gamesdk.usercenter.settings.SettingsCallbacks.FloatEventCallback;
import com.sj4399.gamesdk.usercenter.settings.util.DrawableUtils;
import com.sj4399.gamesdk.usercenter.settings.util.NinePatchUtils;

/**
 * 菜单悬浮项
 */
public class FloatItemView extends LinearLayout implements View.OnClickListener {

    /**
     * This is the only direct child of this view. It holds the three items and carries the
     * switchable background.
     */
    private LinearLayout container;
    /**
     * Both backgrounds load once in initViews, so switching sides only swaps which drawable is
     * set.
     */
    private NinePatchDrawable leftBackground;
    private NinePatchDrawable rightBackground;


    private LinearLayout bbsItem;
    private LinearLayout personItem;
    private LinearLayout hiddenItem;

    /**
     * May be null; onClick checks it before every call.
     */
    private FloatEventCallback listener;

    /**
     * 创建菜单悬浮项
     */
    public FloatItemView(Context context, FloatEventCallback listener) {
        super(context);
        this.listener = listener;
        initViews();
    }


    private void initViews() {
        container = new LinearLayout(getContext());
        float factor = AppUtils.getDensity(getContext());
        LayoutParams containerParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(container);

        leftBackground = NinePatchUtils.loadNinePatchResource(getResources(),
                ResourceLookup.getDrawableId("yj_float_left_bg"));
        rightBackground = NinePatchUtils.loadNinePatchResource(getResources(),
                ResourceLookup.getDrawableId("yj_float_right_bg"));
        // The right background is used until showLeftBackground is called.
        container.setBackgroundDrawable(rightBackground);


        container.setLayoutParams(containerParams);
        // Padding is on the left side only: 8dp, which is 16 px at density 2.
        container.setPadding((int) (8 * factor), 0, 0, 0);


        //个人
        personItem = createMenuItem("个人中心",
                DrawableUtils.loadBitmap("yj_person_normal"),
                DrawableUtils.loadBitmap("yj_person_pressed"));
        // Items go left to right as person, forum, hide, because container keeps LinearLayout's
        // default horizontal orientation. Being clickable with this listener makes the whole item
        // the tap target.
        personItem.setClickable(true);
        personItem.setOnClickListener(this);
        container.addView(personItem);


        //论坛
        bbsItem = createMenuItem("论坛",
                DrawableUtils.loadBitmap("yj_bbs_normal"),
                DrawableUtils.loadBitmap("yj_bbs_pressed"));
        bbsItem.setClickable(true);
        bbsItem.setOnClickListener(this);
        container.addView(bbsItem);



        //隐藏图标
        hiddenItem = createMenuItem("隐藏图标",
                DrawableUtils.loadBitmap("yj_hidden_normal"),
                DrawableUtils.loadBitmap("yj_hidden_press"));
        hiddenItem.setClickable(true);
        hiddenItem.setOnClickListener(this);
        container.addView(hiddenItem);

    }

    /**
     * 创建菜单悬浮项
     */
    private LinearLayout createMenuItem(String label, Bitmap normal,
                                        Bitmap pressed) {
        float factor = AppUtils.getDensity(getContext());

        LinearLayout item = new LinearLayout(getContext());
        item.setGravity(Gravity.CENTER);
        item.setOrientation(LinearLayout.VERTICAL);
        // Each item is 50dp by 54dp with 4dp on each side, so it takes 58dp of row width. Three
        // items plus the 8dp padding make 182dp.
        LayoutParams containerParams = new LayoutParams((int) (50 * factor),
                (int) (54 * factor));
        containerParams.leftMargin = (int) (4 * factor);
        containerParams.rightMargin = (int) (4 * factor);
        containerParams.gravity = Gravity.CENTER;
        item.setLayoutParams(containerParams);

        ImageView icon = new ImageView(getContext());
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
                (int) (27 * factor), (int) (27 * factor));

        BitmapDrawable normalDrawable = new BitmapDrawable(getResources(),
                normal);
        BitmapDrawable pressedDrawable = new BitmapDrawable(getResources(),
                pressed);
        DrawableUtils.setButtonBackground(icon, normalDrawable, pressedDrawable,
                pressedDrawable);
        icon.setLayoutParams(imageParams);
        // The icon and label are neither clickable nor focusable, so touches reach the item.
        // Duplicate parent state makes them draw as pressed while the item is pressed.
        icon.setClickable(false);
        icon.setFocusable(false);
        icon.setDuplicateParentStateEnabled(true);
        item.addView(icon);

        TextView text = new TextView(getContext());

        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        text.setText(label);
        text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        text.setGravity(Gravity.CENTER_HORIZONTAL);
        text.setClickable(false);
        text.setFocusable(false);
        text.setDuplicateParentStateEnabled(true);

        // The label is white normally and orange 0xFFF06B10 when pressed or focused.
        setTextColors(text, 0xFFFFFFFF, 0xFFF06B10, 0xFFF06B10);

        item.addView(text);
        return item;
    }

    private void setTextColors(TextView text, int normalColor,
                               int disableColor, int selectColor) {
        // Colors are placed by position, not by parameter name: the first color, passed as
        // disableColor, is the one shown for pressed and enabled.
        int[] colors = new int[] {
                disableColor,
                selectColor,
                normalColor,
                selectColor,
                normalColor
        };
        // ColorStateList takes the first state set that matches, so order matters. Enabled and
        // pressed hits the first set, enabled and focused the second, and enabled alone the third.
        // The empty set at the end matches any state and is the fallback.
        int[][] states = new int[][] {
                new int[] { android.R.attr.state_pressed,
                        android.R.attr.state_enabled },
                new int[] { android.R.attr.state_enabled,
                        android.R.attr.state_focused }, new int[]{android.R.attr.state_enabled},
                new int[] {android.R.attr.state_focused},
                new int[] {

                }
        };
        ColorStateList colorlist = new ColorStateList(states, colors);
        text.setTextColor(colorlist);
    }

    /**
     * 使用左侧背景
     */
    public void showLeftBackground() {
        container.setBackgroundDrawable(leftBackground);
    }

    /**
     * 使用右侧背景
     */
    public void showRightBackground() {
        container.setBackgroundDrawable(rightBackground);
    }


    @Override
    public void onClick(View v) {
        // Items are matched by reference, and a click from any other view is ignored. The codes
        // are -200001 for forum, -200002 for person and -200003 for hide.
        if (v instanceof LinearLayout) {
            LinearLayout listItem = (LinearLayout) v;
            if (bbsItem == listItem) {
                Log.i(FloatItemView.class.getSimpleName(), "click bbs ");
                if (listener != null) {
                    listener.onFloatEvent(-200001);
                }
                // Each handled item click resets FloatIconView.itemShown to false, even when there
                // is no listener.
                FloatIconView.itemShown = false;
            } else if (personItem == listItem) {
                Log.i(FloatItemView.class.getSimpleName(), "click person ");
                if (listener != null) {
                    listener.onFloatEvent(-200002);
                }
                FloatIconView.itemShown = false;
            } else if (hiddenItem == listItem) {
                Log.i(FloatItemView.class.getSimpleName(), "click hidden ");
                if (listener != null) {
                    listener.onFloatEvent(-200003);
                }
                FloatIconView.itemShown = false;
            }
        }
    }
}
