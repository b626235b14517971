package com.lorrarex;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.c_2;
import com.lorrarex.utils.GlideUtils;

import i.u.d.i_2;

/**
 * Loads images through Glide for the library that registers it in LorrarexApplication.
 */
public final class LorrarexImageLoader extends d.d.b.u.a {
    LorrarexImageLoader() {
    }

    @Override
    public void a(ImageView imageView, Uri uri, Drawable drawable, String str) {
        i_2.b(imageView, "imageView");
        i_2.b(uri, "uri");
        i_2.b(drawable, "placeholder");
        // The placeholder is shown until the image from the URI finishes loading.
        GlideUtils.getRequestManager(imageView.getContext()).a_5(uri).a(drawable).a(imageView);
    }

    @Override
    public void a(ImageView imageView) {
        i_2.b(imageView, "imageView");
        // Clears any pending or finished Glide request tied to this view.
        c_2.d(imageView.getContext()).a(imageView);
    }

    @Override
    public Drawable a(Context context, String str) {
        i_2.b(context, "ctx");
        // The same placeholder drawable is returned for every request.
        return d.d.b.u.c_2.a_4.b(context);
    }
}
