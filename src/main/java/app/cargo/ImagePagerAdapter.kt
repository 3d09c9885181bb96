/*
 * Supplies a ViewPager with one page per image in the list. Each page is a new image view, which
 * is also returned as the page key, and destroyItem and isViewFromObject depend on that. The image
 * is fetched over HTTP on an IO coroutine with a bearer token taken from preferences. The decoded
 * bitmap is then set on the main thread.
 */
package app.cargo

import android.content.Context
import android.graphics.BitmapFactory
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.PagerAdapter

import app.storage.DebugLog
import app.storage.PrefsHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException

import ru.ixdavia.lidertrans.App
import ru.ixdavia.lidertrans.data.models.DtoImage

class ImagePagerAdapter(
    private val context: Context,
    private val images: List<DtoImage>
) : PagerAdapter() {

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // This cast holds because instantiateItem returns the image view itself as the page key.
        container.removeView(`object` as AppCompatImageView)
    }

    override fun getCount(): Int {
        return images.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val currentView = AppCompatImageView(context)
        currentView.scaleType = ImageView.ScaleType.CENTER_CROP

        val image = images[position]
        // Errors raised while building the request are caught here; the fetch catches its own.
        try {
            loadImage(image.url, currentView)
        } catch (e: Exception) {
            DebugLog.logDebug(this::class.java.simpleName, e.message)
        }

        // The page shows immediately. Its bitmap appears later, when the download finishes.
        container.addView(currentView, 0)
        return currentView
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    private fun loadImage(url: String, view: AppCompatImageView) {
        // The token is read from preferences again on every image load, so it reflects the current
        // stored value.
        val authKey = PrefsHelper.getString(App.appContext, "lidertrans_settings", "delivery_token")
        val request = Request.Builder().url(url)
            .addHeader("Authorization", "Bearer $authKey").get().build()

        GlobalScope.launch(Dispatchers.IO) {
            try {
                OkHttpClient().newCall(request).execute().use { response ->
                    if (response.isSuccessful) {
                        response.body?.byteStream()?.let {
                            // If the bytes cannot be decoded, decodeStream returns null, and
                            // setting null leaves the view without an image.
                            val image = BitmapFactory.decodeStream(it)
                            // Views may only be changed on the main thread, so the bitmap is
                            // handed back there.
                            withContext(Dispatchers.Main) { view.setImageBitmap(image) }
                        }
                    }
                }
            } catch (e: IOException) {
                // So does a failed fetch (no connection).
                DebugLog.logDebug(ImagePagerAdapter::class.java.simpleName, e.message)
            }
        }
    }

}
