/*
 * Process-wide bitmap store keyed by string; the androidx LruCache counts entries, so past 1000
 * the least recently used entry is evicted.
 */
package app.drive.common

import android.graphics.Bitmap
import androidx.collection.LruCache

object BitmapCache {
    private val bitmaps = LruCache<String, Bitmap>(1000)

    @JvmStatic
    fun getBitmap(key: String): Bitmap? {
        return bitmaps[key]
    }

    @JvmStatic
    fun putBitmap(key: String, bitmap: Bitmap) {
        bitmaps.put(key, bitmap)
    }

    @JvmStatic
    fun removeBitmap(key: String) {
        bitmaps.remove(key)
    }
}
