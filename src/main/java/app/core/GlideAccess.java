package app.core;

import android.content.Context;

public final class GlideAccess {
    public static AppGlideRequests getGlide(Context context){
        // The cast throws ClassCastException unless Glide is set up to return AppGlideRequests.
        return (AppGlideRequests) com.bumptech.glide.Glide.with(context);
    }
    public static AppGlideRequests getGlide(androidx.fragment.app.FragmentActivity fragment){
        return (AppGlideRequests)com.bumptech.glide.Glide.with(fragment);
    }
}
