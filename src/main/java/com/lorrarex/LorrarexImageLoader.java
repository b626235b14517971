/*
 * Connects the drawer library's image hooks to Glide. set loads the URI into the view and shows
 * the given drawable until the load arrives, cancel clears any request pending for that view, and
 * placeholder returns the drawer library's own default image.
 */
package com.lorrarex;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lorrarex.utils.GlideUtils;
import com.mikepenz.materialdrawer.util.AbstractDrawerImageLoader;
import com.mikepenz.materialdrawer.util.DrawerUIUtils;

import kotlin.jvm.internal.Intrinsics;

/**
 * Loads images through Glide for the library that registers it in LorrarexApplication.
 */
public final class LorrarexImageLoader extends AbstractDrawerImageLoader {
    /**
     * Package-private, so only code in com.lorrarex, such as LorrarexApplication, creates it.
     */
    LorrarexImageLoader() {
    }

    @Override
    public void set(ImageView imageView, Uri uri, Drawable drawable, String tag) {
        Intrinsics.checkParameterIsNotNull(imageView, "imageView");
        Intrinsics.checkParameterIsNotNull(uri, "uri");
        // The tag argument is neither checked nor used; of the other arguments, only the
        // placeholder drawable is required to be non-null.
        Intrinsics.checkParameterIsNotNull(drawable, "placeholder");
        GlideUtils.getRequestManager(imageView.getContext()).loadUri(uri).placeholder(drawable).into(imageView);
    }

    @Override
    public void cancel(ImageView imageView) {
        Intrinsics.checkParameterIsNotNull(imageView, "imageView");
        Glide.with(imageView.getContext()).clear(imageView);
    }

    @Override
    public Drawable placeholder(Context context, String tag) {
        // The context must be non-null; the tag is ignored and the same default placeholder is
        // returned for every tag.
        Intrinsics.checkParameterIsNotNull(context, "ctx");
        return DrawerUIUtils.INSTANCE.getPlaceHolder(context);
    }
}
