package com.lorrarex.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.module.AppGlideModule;
import com.firebase.ui.storage.images.FirebaseImageLoader;
import com.google.firebase.storage.StorageReference;

import java.io.InputStream;

/**
 * Glide reads this module while building its singleton, so these options and registrations apply
 * to every request in the app.
 */
public final class MyAppGlideModule extends AppGlideModule {
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // Lets Glide load images directly from Firebase Storage references
        registry.append(StorageReference.class, InputStream.class, new FirebaseImageLoader.Factory());
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // One calculator feeds both the memory cache size and the value given to LruBitmapPool below, so
        // both come from the same device-based calculation.
        MemorySizeCalculator.Builder calculatorBuilder = new MemorySizeCalculator.Builder(context);
        calculatorBuilder.setMemoryCacheScreens(5f);
        calculatorBuilder.setBitmapPoolScreens(5f);
        final MemorySizeCalculator memory = calculatorBuilder.build();

        // Memory cache size in bytes
        final long memoryCacheSize = memory.getMemoryCacheSize();
        builder
                .setMemoryCache(new LruResourceCache(memoryCacheSize));

        builder.setBitmapPool(new LruBitmapPool(memory.getBitmapPoolSize()));

        // Disk cache size in bytes
        final int diskCacheSize = 1024 * 1024 * 100; // 100 MB
        builder.setDiskCache(new com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory(context, diskCacheSize));
    }
}
