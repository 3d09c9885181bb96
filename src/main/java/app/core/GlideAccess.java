package app.core;

import android.content.Context;

public final class GlideAccess {
    public static AppGlideRequests getGlide(Context context){
        // The cast throws ClassCastException unless Glide is set up to return AppGlideRequests.
        return (AppGlideRequests) com.bumptech.glide.Glide.t(context);
    }
    public static AppGlideRequests getGlide(androidx.fragment.app.e_2 fragment){
        return (AppGlideRequests)com.bumptech.glide.Glide.u(fragment);
    }
}
