/*
 * Reads and replaces single compound drawables of a TextView through the relative array, whose
 * order is start, top, end, bottom. setDrawableTop reads the other three first and writes all four
 * back, so only the top changes.
 */
package com.lorrarex.utils.extensions;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public final class DrawablesKt {

    public static final Drawable drawable(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }

    public static final Drawable getDrawableEnd(TextView view) {
        return getRelativeDrawables(view)[2];
    }

    public static final Drawable getDrawableStart(TextView view) {
        return getRelativeDrawables(view)[0];
    }

    private static final Drawable[] getRelativeDrawables(TextView view) {
        return view.getCompoundDrawablesRelative();
    }

    public static final void setDrawableTop(TextView view, Drawable value) {
        setRelativeDrawables(view, getDrawableStart(view), value, getDrawableEnd(view), getDrawableBottom(view));
    }

    public static final Drawable getDrawableBottom(TextView view) {
        return getRelativeDrawables(view)[3];
    }

    private static final void setRelativeDrawables(TextView view, Drawable start, Drawable top, Drawable end,
            Drawable bottom) {
        // Intrinsic bounds size each drawable to its own dimensions, so no setBounds call is
        // needed.
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom);
    }
}
