/*
 * Extends Glide's RequestBuilder so each chained option call returns a GlideRequestBuilder instead
 * of the base type. This lets a chain started from GlideRequestManager keep that type to the end.
 * Each override calls the matching inherited method and casts the result to the raw class, so at
 * run time only the class is checked, never the type argument. Instances come from
 * GlideRequestManager.as, which passes its own Glide, itself and its Context, so every builder is
 * tied to the manager that made it.
 */
package com.lorrarex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Package-private, so only code in this package, such as GlideRequestManager.as, can create a
     * builder; the transcode class fixes what the request delivers, e.g. Bitmap.class gives a
     * GlideRequestBuilder<Bitmap>.
     */
    GlideRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> centerCrop() {
        // As in every cast override here, if super returned a builder of some other class this
        // line would throw ClassCastException instead of narrowing.
        return (GlideRequestBuilder) super.centerCrop();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> fitCenter() {
        return (GlideRequestBuilder) super.fitCenter();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> centerInside() {
        return (GlideRequestBuilder) super.centerInside();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
        return (GlideRequestBuilder) super.skipMemoryCache(skipMemoryCache);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> timeout(int timeout) {
        return (GlideRequestBuilder) super.timeout(timeout);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        // The cast relies on super.clone returning an object of this builder's own class; the copy
        // can then be changed without altering the receiver.
        return (GlideRequestBuilder) super.clone();
    }

    /**
     * Not an override. It forwards to the inherited addListener(RequestListener), a separate call from the
     * listener(RequestListener) override further down, so the two are not interchangeable.
     */
    public GlideRequestBuilder<TranscodeType> requestListener(RequestListener<TranscodeType> targetListener) {

        return (GlideRequestBuilder) super.addListener(targetListener);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        return (GlideRequestBuilder) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideRequestBuilder) super.diskCacheStrategy(strategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> priority(Priority priority) {
        return(GlideRequestBuilder) super.priority(priority);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> placeholder(Drawable drawable) {
        return (GlideRequestBuilder) super.placeholder(drawable);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> placeholder(int resourceId) {
        return (GlideRequestBuilder) super.placeholder(resourceId);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> useAnimationPool(boolean useAnimationPool) {
        return (GlideRequestBuilder) super.useAnimationPool(useAnimationPool);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> override(int width, int height) {
        // Width and height are target pixel sizes used in place of the target's own size, e.g.
        // override(200, 100) asks for a 200 by 100 result.
        return (GlideRequestBuilder) super.override(width, height);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> format(com.bumptech.glide.load.DecodeFormat decodeFormat) {
        return (GlideRequestBuilder) super.format(decodeFormat);
    }

    /**
     * The type parameter Y ties the value to the option, so a Boolean option accepts only a
     * Boolean value at compile time.
     */
    @Override
    public <Y> GlideRequestBuilder<TranscodeType> set(Option<Y> option, Y value) {

        return (GlideRequestBuilder) super.set(option, value);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> decode(Class<?> resourceClass) {

        return (GlideRequestBuilder) super.decode(resourceClass);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> downsample(DownsampleStrategy strategy) {

        return (GlideRequestBuilder) super.downsample(strategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation) {
        return (GlideRequestBuilder) super.transform(transformation);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> options) {

        return (GlideRequestBuilder) super.apply(options);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> transitionOptions) {

        // This method, listener(RequestListener), load(Object) and load(Uri) return the receiver instead
        // of super's result, so callers keep chaining on the same builder.
        super.transition(transitionOptions);
        return (GlideRequestBuilder) this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> requestListener) {
        // Unlike requestListener, this goes through the inherited listener, which in Glide
        // replaces any listeners set earlier instead of adding to them.
        super.listener(requestListener);
        return (GlideRequestBuilder) this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Object model) {
        // Any model object is accepted here; whether it can actually be loaded depends on the
        // loaders registered with Glide, not on this method.
        super.load(model);
        return (GlideRequestBuilder) this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Uri model) {
        super.load(model);
        return (GlideRequestBuilder) this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Integer resourceId) {
        // Unlike load(Uri) above, this returns super's result cast, so it depends on super
        // returning a GlideRequestBuilder.
        return (GlideRequestBuilder) super.load(resourceId);
    }
}
