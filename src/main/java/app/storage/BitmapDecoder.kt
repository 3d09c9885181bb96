package app.storage

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.InputStream
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Decodes an image stream (and closes it) into a bitmap whose longer side is at most maxSide
 * pixels, keeping the aspect ratio; a smaller image is returned as it is. A stream that is not an
 * image throws IllegalArgumentException.
 */
object BitmapDecoder {

    fun decode(input: InputStream, maxSide: Int = 1000): Bitmap {
        val bytes = input.use { it.readBytes() }
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
        // Subsampling by powers of two first keeps the decoded bitmap small for large photos.
        var sample = 1
        while (max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= maxSide) sample *= 2
        val options = BitmapFactory.Options().apply { inSampleSize = sample }
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
            ?: throw IllegalArgumentException("The stream is not an image")
        val side = max(bitmap.width, bitmap.height)
        if (side <= maxSide) return bitmap
        val scale = maxSide.toFloat() / side
        val width = (bitmap.width * scale).roundToInt().coerceAtLeast(1)
        val height = (bitmap.height * scale).roundToInt().coerceAtLeast(1)
        return Bitmap.createScaledBitmap(bitmap, width, height, true)
    }
}
