/*
 * Glide request options that keep their own type through every fluent call. Each override calls
 * the parent and casts the result back, so a chain such as override, then placeholder, then
 * diskCacheStrategy stays a CustomRequestOptions. AppGlideRequests relies on this when it copies
 * foreign options in through apply, and GlideRequestBuilder mirrors the same methods on the
 * builder side.
 */
package app.core;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Declared final, so the runtime class of every instance is exactly this one.
 */
public final class CustomRequestOptions extends RequestOptions {

    @Override
    public CustomRequestOptions sizeMultiplier(float sizeMultiplier) {
        // These casts assume the parent returns this instance or one of the same class; a plain
        // RequestOptions would throw ClassCastException.
        return (CustomRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public CustomRequestOptions skipMemoryCache(boolean flag) {
        return (CustomRequestOptions) super.skipMemoryCache(flag);
    }

    @Override
    public CustomRequestOptions transform(Transformation<Bitmap> transformation) {
        return (CustomRequestOptions) super.transform(transformation);
    }

    @Override
    public CustomRequestOptions useAnimationPool(boolean flag) {
        return (CustomRequestOptions) super.useAnimationPool(flag);
    }

    @Override
    public CustomRequestOptions apply(BaseRequestOptions<?> options) {
        // AppGlideRequests.setRequestOptions uses this to copy options of another type into a new instance.
        return (CustomRequestOptions) super.apply(options);
    }

    @Override
    public CustomRequestOptions autoClone() {
        return (CustomRequestOptions) super.autoClone();
    }

    /**
     * Object.clone keeps the runtime class, so the copy is still this type as long as the parent
     * copies that way.
     */
    @Override
    public CustomRequestOptions clone() {
        return (CustomRequestOptions) super.clone();
    }

    @Override
    public <Y> CustomRequestOptions set(Option<Y> option, Y value) {
        return (CustomRequestOptions) super.set(option, value);
    }

    @Override
    public CustomRequestOptions decode(Class<?> clazz) {
        return (CustomRequestOptions) super.decode(clazz);
    }

    /**
     * The signature becomes part of the cache key, so a different key makes earlier cached results
     * miss.
     */
    @Override
    public CustomRequestOptions signature(Key signature) {
        return (CustomRequestOptions) super.signature(signature);
    }

    @Override
    public CustomRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
        return (CustomRequestOptions) super.downsample(downsampleStrategy);
    }

    /**
     * The optional variants apply the transformation only where Glide supports it for the resource
     * type, instead of failing.
     */
    @Override
    public CustomRequestOptions optionalCenterCrop() {
        return (CustomRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public CustomRequestOptions optionalCenterInside() {
        return (CustomRequestOptions) super.optionalCenterInside();
    }

    @Override
    public CustomRequestOptions optionalCircleCrop() {
        return (CustomRequestOptions) super.optionalCircleCrop();
    }

    @Override
    public CustomRequestOptions optionalFitCenter() {
        return (CustomRequestOptions) super.optionalFitCenter();
    }

    /**
     * Target size in pixels for decoding; for example, override(200, 100) requests a 200 by 100
     * pixel resource regardless of the view size.
     */
    @Override
    public CustomRequestOptions override(int width, int height) {
        return (CustomRequestOptions) super.override(width, height);
    }

    /**
     * Takes an Android resource id that is shown while the load is in progress.
     */
    @Override
    public CustomRequestOptions placeholder(int resourceId) {
        return (CustomRequestOptions) super.placeholder(resourceId);
    }

    @Override
    public CustomRequestOptions priority(com.bumptech.glide.Priority priority) {
        return (CustomRequestOptions) super.priority(priority);
    }

    /**
     * Chooses which decoded or source data Glide keeps in its disk cache for this request.
     */
    @Override
    public CustomRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (CustomRequestOptions) super.diskCacheStrategy(strategy);
    }
}
