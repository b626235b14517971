/*
 * Loads images into an ImageView with Glide. loadImageResource cross-fades in a drawable resource.
 * loadWithPalette loads any model as a Bitmap and runs Palette on it. It hands three derived
 * colours to a callback and then shows the bitmap. On a failed load the callback gets colorPrimary
 * three times, so the caller always receives colours for a failure or a non-null bitmap.
 */
package com.lorrarex.utils.extensions;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lorrarex.utils.GlideUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public final class ImageViewExtensionsKt {
	public static final void loadImageResource(ImageView imageView, int res) {
		Intrinsics.checkParameterIsNotNull(imageView, "$this$load");
		// Boxing res to Integer makes Glide treat it as a resource id model rather than a URL or
		// file.
		com.bumptech.glide.Glide.with(imageView).load(Integer.valueOf(res)).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).into(imageView);
	}

	public static final void loadWithPalette(final ImageView imageView, Object imageUrl,
											 final Function3<? super Integer, ? super Integer, ? super Integer, Unit> palette) {
		Intrinsics.checkParameterIsNotNull(imageView, "$this$loadWithPalette");
		Intrinsics.checkParameterIsNotNull(imageUrl, "imageUrl");
		Intrinsics.checkParameterIsNotNull(palette, "palette");

		// Requests a Bitmap rather than a Drawable so Palette can read its pixels.
		// DiskCacheStrategy.ALL keeps both the source and the decoded data on disk.
		GlideUtils.getRequestManagerForView(imageView).asBitmap().load(imageUrl)
			.placeholder(com.lorrarex.R.drawable.placeholder)
			.error(com.lorrarex.R.drawable.error)
			.listener(new com.bumptech.glide.request.RequestListener<Bitmap>() {

				@Override
				public boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException e, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFirstResource) {
					// Failure still reports colours so callers that tint UI from the palette get a
					// consistent fallback.
					int fallbackColor = androidx.core.content.ContextCompat.getColor(imageView.getContext(), com.lorrarex.R.color.colorPrimary);
					palette.invoke(fallbackColor, fallbackColor, fallbackColor);
					// Returning false leaves Glide to show the error drawable as usual.
					return false;
				}

				@Override
				public boolean onResourceReady(Bitmap bitmap, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
					// A null bitmap throws NullPointerException here rather than reaching Palette.
					if (bitmap == null) {
						Intrinsics.throwNpe();
						throw null;
					}

					// Palette generation runs synchronously here, before the bitmap is shown, so
					// the callback sees colours first.
					applyPalette(androidx.palette.graphics.Palette.from(bitmap).generate());
					imageView.setImageBitmap(bitmap);
					// Returning false lets Glide also deliver the bitmap to the ImageView target.
					return false;
				}

				private void applyPalette(androidx.palette.graphics.Palette generated) {

					// A null palette skips the callback entirely, unlike the failure path.
					if (generated != null) {
						androidx.palette.graphics.Palette.Swatch mutedSwatch = generated.getSwatchForTarget(androidx.palette.graphics.Target.MUTED);
						androidx.palette.graphics.Palette.Swatch vibrantSwatch = generated.getSwatchForTarget(androidx.palette.graphics.Target.VIBRANT);

						androidx.palette.graphics.Palette.Swatch darkMutedSwatch = generated.getSwatchForTarget(androidx.palette.graphics.Target.DARK_MUTED);
						androidx.palette.graphics.Palette.Swatch darkVibrantSwatch = generated.getSwatchForTarget(androidx.palette.graphics.Target.DARK_VIBRANT);

						androidx.palette.graphics.Palette.Swatch lightMutedSwatch = generated.getSwatchForTarget(androidx.palette.graphics.Target.LIGHT_MUTED);
						androidx.palette.graphics.Palette.Swatch lightVibrantSwatch = generated.getSwatchForTarget(androidx.palette.graphics.Target.LIGHT_VIBRANT);

						// Each colour walks its own swatch chain and ends at colorPrimary.
						// Secondary tries the vibrant swatch before the default, so it can equal primary.
						int primaryColor = vibrantSwatch != null ? vibrantSwatch.getRgb() :
							(mutedSwatch != null ? mutedSwatch.getRgb() : androidx.core.content.ContextCompat.getColor(imageView.getContext(), com.lorrarex.R.color.colorPrimary));
						// Example: an image with only a muted swatch yields primary = muted rgb.
						// Secondary finds no dark or vibrant swatch and gives colorPrimary, and
						// tertiary finds neither light swatch and also gives colorPrimary.
						int secondaryColor = darkVibrantSwatch != null ? darkVibrantSwatch.getRgb() :
							(darkMutedSwatch != null ? darkMutedSwatch.getRgb() : (vibrantSwatch != null ? vibrantSwatch.getRgb() :
								androidx.core.content.ContextCompat.getColor(imageView.getContext(), com.lorrarex.R.color.colorPrimary)));

						int tertiaryColor = lightVibrantSwatch != null ? lightVibrantSwatch.getRgb() :
							(lightMutedSwatch != null ? lightMutedSwatch.getRgb() : androidx.core.content.ContextCompat.getColor(imageView.getContext(), com.lorrarex.R.color.colorPrimary));

						// Arguments go to the callback in primary, secondary, tertiary order.
						palette.invoke(primaryColor, secondaryColor, tertiaryColor);
					}

				}
			}).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(imageView);
	}
}
