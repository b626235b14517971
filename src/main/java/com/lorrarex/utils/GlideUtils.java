/*
 * Return Glide's request manager for a Context or a View, cast to GlideRequestManager, which
 * throws if Glide builds another type.
 */
package com.lorrarex.utils;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;

public final class GlideUtils {

    public static GlideRequestManager getRequestManager(Context context) {
        return (GlideRequestManager) Glide.with(context);
    }

    public static GlideRequestManager getRequestManagerForView(View view) {
        return (GlideRequestManager) Glide.with(view);
    }

}
