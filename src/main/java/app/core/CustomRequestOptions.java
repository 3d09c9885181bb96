package app.core;

import android.graphics.Bitmap;

/**
 * Each override calls the parent and only narrows the return type, so chained calls keep
 * CustomRequestOptions without casts at the call site.
 */
public final class CustomRequestOptions extends r1.f_2 {

    @Override
    public CustomRequestOptions b0(float sizeMultiplier) {
        // These casts assume the parent returns this instance or one of the same class; a plain
        // r1.f_2 would throw ClassCastException.
        return (CustomRequestOptions) super.b0(sizeMultiplier);
    }

    @Override
    public CustomRequestOptions c0(boolean flag) {
        return (CustomRequestOptions) super.c0(flag);
    }

    @Override
    public CustomRequestOptions f0(z0.l_2<Bitmap> transformation) {
        return (CustomRequestOptions) super.f0(transformation);
    }

    @Override
    public CustomRequestOptions h0(boolean flag) {
        return (CustomRequestOptions) super.h0(flag);
    }

    @Override
    public CustomRequestOptions a(r1.a_2<?> options) {
        // AppGlideRequests.y uses this to copy options of another type into a new instance.
        return (CustomRequestOptions) super.a(options);
    }

    @Override
    public CustomRequestOptions b() {
        return (CustomRequestOptions) super.b();
    }

    @Override
    public CustomRequestOptions clone() {
        // The cast holds only while the parent clone keeps the runtime class.
        return (CustomRequestOptions) super.clone();
    }

    @Override
    public <Y> CustomRequestOptions Z(z0.g_2<Y> option, Y value) {
        return (CustomRequestOptions) super.Z(option, value);
    }

    @Override
    public CustomRequestOptions d(Class<?> clazz) {
        return (CustomRequestOptions) super.d(clazz);
    }

    @Override
    public CustomRequestOptions a0(z0.f_2 signature) {
        return (CustomRequestOptions) super.a0(signature);
    }

    @Override
    public CustomRequestOptions f(i1.n_2 downsampleStrategy) {
        return (CustomRequestOptions) super.f(downsampleStrategy);
    }

    @Override
    public CustomRequestOptions L() {
        return (CustomRequestOptions) super.L();
    }

    @Override
    public CustomRequestOptions N() {
        return (CustomRequestOptions) super.N();
    }

    @Override
    public CustomRequestOptions O() {
        return (CustomRequestOptions) super.O();
    }

    @Override
    public CustomRequestOptions P() {
        return (CustomRequestOptions) super.P();
    }

    @Override
    public CustomRequestOptions T(int width, int height) {
        return (CustomRequestOptions) super.T(width, height);
    }

    @Override
    public CustomRequestOptions U(int resourceId) {
        return (CustomRequestOptions) super.U(resourceId);
    }

    @Override
    public CustomRequestOptions V(com.bumptech.glide.Priority priority) {
        return (CustomRequestOptions) super.V(priority);
    }

    @Override
    public CustomRequestOptions e(b1.j_2 strategy) {
        return (CustomRequestOptions) super.e(strategy);
    }
}
