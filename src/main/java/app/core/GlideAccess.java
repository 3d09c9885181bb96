/*
 * Hands out the app's Glide request manager for a context or an activity, casting Glide's result
 * to AppGlideRequests so callers get the narrowed builders.
 */
package app.core;

import android.content.Context;

public final class GlideAccess {
    public static AppGlideRequests getGlide(Context context){
        // Glide returns AppGlideRequests through the app's generated module (com.bumptech.glide.GeneratedAppGlideModuleImpl).
        return (AppGlideRequests) com.bumptech.glide.Glide.with(context);
    }
    public static AppGlideRequests getGlide(androidx.fragment.app.FragmentActivity activity){
        return (AppGlideRequests)com.bumptech.glide.Glide.with(activity);
    }
}
