package app.core;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Narrows every chained call to GlideRequestBuilder, so callers keep the subclass type through a
 * whole chain without casting.
 */
public class GlideRequestBuilder<TranscodeType> extends com.bumptech.glide.RequestBuilder<TranscodeType> {
    /**
     * Package-private, so code outside app.core gets instances through AppGlideRequests.l.
     */
    GlideRequestBuilder(com.bumptech.glide.Glide glide, com.bumptech.glide.RequestManager requestManager,
                        Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }


    @Override
    public GlideRequestBuilder<TranscodeType> a(r1.a_2<?> options) {
        // Each cast here assumes the parent returns this builder or an instance of the same class;
        // any other class would throw ClassCastException at runtime.
        return (GlideRequestBuilder<TranscodeType>) super.a(options);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        // The cast depends on the parent clone keeping the runtime class of this builder.
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> d(Class<?> clazz) {
        return (GlideRequestBuilder<TranscodeType>) super.d(clazz);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> f(i1.n_2 downsampleStrategy) {
        return (GlideRequestBuilder<TranscodeType>) super.f(downsampleStrategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> v0(Object model) {
        // v0 and w0 are overridden only to narrow the return type; the parent does the work.
        return (GlideRequestBuilder<TranscodeType>) super.v0(model);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> w0(String string) {
        return (GlideRequestBuilder<TranscodeType>) super.w0(string);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> L() {
        return (GlideRequestBuilder<TranscodeType>) super.L();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> N() {
        return (GlideRequestBuilder<TranscodeType>) super.N();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> O() {
        return (GlideRequestBuilder<TranscodeType>) super.O();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> P() {
        return (GlideRequestBuilder<TranscodeType>) super.P();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> T(int width, int height) {
        return (GlideRequestBuilder<TranscodeType>) super.T(width, height);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> U(int resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.U(resourceId);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> V(com.bumptech.glide.Priority priority) {
        return (GlideRequestBuilder<TranscodeType>) super.V(priority);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> e(b1.j_2 strategy) {
        return (GlideRequestBuilder<TranscodeType>) super.e(strategy);
    }

    @Override
    public <Y> GlideRequestBuilder<TranscodeType> Z(z0.g_2<Y> option, Y value) {
        return (GlideRequestBuilder<TranscodeType>) super.Z(option, value);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> a0(z0.f_2 signature) {
        return (GlideRequestBuilder<TranscodeType>) super.a0(signature);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> b0(float sizeMultiplier) {
        return (GlideRequestBuilder<TranscodeType>) super.b0(sizeMultiplier);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> c0(boolean flag) {
        return (GlideRequestBuilder<TranscodeType>) super.c0(flag);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> f0(z0.l_2<Bitmap> transformation) {
        return (GlideRequestBuilder<TranscodeType>) super.f0(transformation);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> h0(boolean flag) {
        return (GlideRequestBuilder<TranscodeType>) super.h0(flag);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> i0(r1.e_2<TranscodeType> requestListener) {
        // The listener is typed by TranscodeType, so it must match this builder's resource type.
        return (GlideRequestBuilder<TranscodeType>) super.i0(requestListener);
    }
}
