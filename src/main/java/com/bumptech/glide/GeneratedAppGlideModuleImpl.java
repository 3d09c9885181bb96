package com.bumptech.glide;

import android.content.Context;
import com.bumptech.glide.manager.RequestManagerRetriever;

import app.core.AppGlideRequests;

/**
 * The app's Glide module as Glide's annotation processor generates it (Glide looks this class up by name): request
 * managers are the app's AppGlideRequests, which app.core.GlideAccess hands out.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return AppGlideRequests::new;
    }
}
