package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import o1.q_2;

public class AppGlideRequests extends com.bumptech.glide.RequestManager {
    public AppGlideRequests(com.bumptech.glide.Glide glide, o1.l_2 lifecycle, q_2 treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> l(Class<ResourceType> resourceClass) {
        // Every builder this manager creates through l is a GlideRequestBuilder; the casts in m,
        // n, loadObject and loadString assume the parent builds through here.
        return new GlideRequestBuilder<>(e, this, resourceClass, l);
    }

    @Override
    public GlideRequestBuilder<Bitmap> m() {
        return (GlideRequestBuilder<Bitmap>) super.m();
    }

    @Override
    public GlideRequestBuilder<Drawable> n() {
        return (GlideRequestBuilder<Drawable>) super.n();
    }

    public GlideRequestBuilder<Drawable> loadObject(Object model) {
        return (GlideRequestBuilder<Drawable>) super.s(model);
    }

    public GlideRequestBuilder<Drawable> loadString(String string) {
        return (GlideRequestBuilder<Drawable>) super.t(string);
    }

    @Override
    protected void y(r1.f_2 requestOptions) {
        // Options of any other type are copied into a new CustomRequestOptions, so every value
        // passed on from here is that subclass.
        if (requestOptions instanceof CustomRequestOptions)
            super.y(requestOptions);
        else
            super.y(new CustomRequestOptions().a(requestOptions));
    }

}
