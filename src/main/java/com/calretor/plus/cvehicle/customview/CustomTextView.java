/*
 * Forces every compound drawable passed through setCompoundDrawablesWithIntrinsicBounds to a fixed
 * 25 by 25 pixel square instead of its intrinsic size.
 */
package com.calretor.plus.cvehicle.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.Log;

/**
 * 描述: 设置textview drawable的大小
 */

public class CustomTextView extends AppCompatTextView {

    /**
     * The side length is in raw pixels and is not scaled by density, so these drawables look
     * smaller on denser screens.
     */
    public static final float DEFAULT_DRAWABLESIZE = 25f;

    private int DrawableSize;

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * Each non-null drawable gets the bounds 0,0,25,25. The result then goes to
     * setCompoundDrawables, which uses bounds exactly as given.
     */
    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(@Nullable Drawable left, @Nullable Drawable top, @Nullable Drawable right, @Nullable Drawable bottom) {
        Log.i("123","jjhh0");
        int size = (int) DEFAULT_DRAWABLESIZE;
        if (left != null) {
            left.setBounds(0,0,size,size);
        }
        if (right != null) {
            right.setBounds(0,0,size,size);
        }
        if (top != null) {
            top.setBounds(0,0,size,size);
        }
        if (bottom != null) {
            bottom.setBounds(0,0,size,size);
        }
        setCompoundDrawables(left, top, right, bottom);
    }

}
