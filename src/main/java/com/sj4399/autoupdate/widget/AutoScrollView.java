/*
 * Sizes a ScrollView to wrap its content up to half the screen height, then scrolls. onMeasure
 * lets the superclass measure the child first, then measureHeight reads that height and fitHeight
 * caps it.
 */
package com.sj4399.autoupdate.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.sj4399.autoupdate.utils.AppInfoUtils;

/**
 * 自定义控件来控制滚动区域高度
 *
 */

public class AutoScrollView extends ScrollView {

    public AutoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //测量
    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int size = 0;
        if (getChildCount() > 0) {
            // The first child must be a LinearLayout or this cast throws; with no child the
            // content height stays 0.
            size = ((LinearLayout) (getChildAt(0))).getMeasuredHeight();
        }
        if (specMode == MeasureSpec.EXACTLY) {
            size = specSize;
        } else {
            // Example: a 1920px screen gives a 960px cap. Content 500 with 20px top and bottom
            // padding totals 540, which fits, so 500 is kept. Content 1000 totals 1040 and becomes
            // 960.
            size = fitHeight(size, AppInfoUtils.getScreenHeight(getContext()) / 2);
            if (specMode == MeasureSpec.AT_MOST) {
                size = Math.min(size, specSize);
            }
        }
        return size;
    }


    public int fitHeight(int contentHeight, int maxHeight) {
        return (getPaddingTop() + contentHeight + getPaddingBottom()) <= maxHeight ? contentHeight : maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(measuredWidth, measureHeight(heightMeasureSpec));
    }
}
