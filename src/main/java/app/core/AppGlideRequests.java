/*
 * Glide request manager whose builders and options use the app's own subclasses. Builders come
 * from as, so asBitmap, asDrawable and the two load helpers can return GlideRequestBuilder with
 * its narrowed fluent methods. setRequestOptions turns any options it receives into
 * CustomRequestOptions.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class AppGlideRequests extends com.bumptech.glide.RequestManager {
    /**
     * Hands all four arguments unchanged to Glide's RequestManager.
     */
    public AppGlideRequests(com.bumptech.glide.Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        // Every builder this manager creates through as is a GlideRequestBuilder; the casts in
        // asBitmap, asDrawable, loadObject and loadString assume the parent builds through here.
        return new GlideRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    public GlideRequestBuilder<Bitmap> asBitmap() {
        return (GlideRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.asDrawable();
    }

    /**
     * Drawable request for an arbitrary model, typed as GlideRequestBuilder so callers can keep
     * chaining without casts.
     */
    public GlideRequestBuilder<Drawable> loadObject(Object model) {
        return (GlideRequestBuilder<Drawable>) super.load(model);
    }

    public GlideRequestBuilder<Drawable> loadString(String string) {
        return (GlideRequestBuilder<Drawable>) super.load(string);
    }

    @Override
    protected void setRequestOptions(RequestOptions requestOptions) {
        // Options already of the app type pass through. Any other options are copied onto a fresh
        // CustomRequestOptions, so a plain RequestOptions with a placeholder set arrives as a
        // CustomRequestOptions holding that placeholder.
        if (requestOptions instanceof CustomRequestOptions)
            super.setRequestOptions(requestOptions);
        else
            super.setRequestOptions(new CustomRequestOptions().apply(requestOptions));
    }

}
