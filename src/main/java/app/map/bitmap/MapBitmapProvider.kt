/*
 * Turns views and drawable resources into ARGB_8888 bitmaps for map markers and info windows.
 * Implementers supply the context and a concurrent cache. Resource bitmaps are cached under their
 * resource id as a string, so a PNG lookup and a vector lookup with the same id share one entry
 * until clear empties the cache. Views rendered for the map and vector drawables are rescaled
 * against the display's vertical dpi. Decoded PNGs and plain view renders keep their pixel size.
 */
package app.map.bitmap

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.view.View
import androidx.core.content.ContextCompat
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.roundToInt
import mapitem.MapItem
import map.layer2.MapPlaceItem

interface MapBitmapProvider {
    val bitmapCacheMap: ConcurrentHashMap<String, Bitmap>
    val context: Context
    suspend fun getMarkerBitmap(markerItem: MapPlaceItem): Bitmap?
    fun getInfoWindowBitmap(infoWindowItem: MapItem): Bitmap?

    fun clear() {
        bitmapCacheMap.clear()
    }

    /* Rescales to a 320 dpi baseline and clears the density so the bitmap is drawn unscaled */
    private fun scaleBitmap(bitmap: Bitmap, context: Context): Bitmap {
        val displayMetrics = context.resources.displayMetrics
        // On a 480 dpi display the scale is 320/480, so a 96 px wide bitmap becomes 64 px; at 160
        // dpi it doubles in size.
        val scale = 320.0 / displayMetrics.ydpi
        val scaledBitmap = Bitmap.createScaledBitmap(
            bitmap,
            (bitmap.width * scale).roundToInt(),
            (bitmap.height * scale).roundToInt(),
            true
        )
        scaledBitmap.density = 0
        return scaledBitmap
    }

    /**
     * UNSPECIFIED lets the view take its preferred size, and it is laid out at the origin; a view
     * that measures zero wide or high makes createBitmap throw.
     */
    fun View.getBitmap(): Bitmap {
        measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        layout(0, 0, measuredWidth, measuredHeight)

        val returnedBitmap = Bitmap.createBitmap(
            measuredWidth, measuredHeight,
            Bitmap.Config.ARGB_8888
        )

        val c = Canvas(returnedBitmap)
        draw(c)

        return returnedBitmap
    }

    /**
     * Renders the same way as getBitmap, but then rescales using the view's own context instead of
     * the provider's.
     */
    fun getBitmapForKakaoMap(view: View): Bitmap = with(view) {
        measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        layout(0, 0, measuredWidth, measuredHeight)
        val returnedBitmap = Bitmap.createBitmap(
            measuredWidth,
            measuredHeight,
            Bitmap.Config.ARGB_8888,
        )
        val canvas = Canvas(returnedBitmap)
        draw(canvas)
        return scaleBitmap(returnedBitmap, this.context)
    }

    fun getBitmapFromPNGDrawable(resId: Int): Bitmap? {
        return try {
            var bitmap = bitmapCacheMap[resId.toString()]
            if (bitmap == null) {
                val options = BitmapFactory.Options().apply {
                    inPreferredConfig = Bitmap.Config.ARGB_8888
                    // Unpremultiplied colours, and no density scaling, so the bitmap keeps the
                    // file's exact pixel size whatever resource folder it came from.
                    inPremultiplied = false
                    inScaled = false
                }
                bitmap = BitmapFactory.decodeResource(context.resources, resId, options)
                bitmap.setHasAlpha(true)
                bitmapCacheMap[resId.toString()] = bitmap
            }
            bitmap
        } catch (e: Exception) {
            null
        }
    }

    fun getBitmapFromVectorDrawable(resId: Int): Bitmap? {
        return try {
            var bitmap: Bitmap? = bitmapCacheMap[resId.toString()]

            if (bitmap == null) {
                val drawable = ContextCompat.getDrawable(context, resId) ?: return null
                // Uses the drawable's intrinsic size; a drawable without one makes createBitmap
                // throw, and the catch returns null.
                bitmap = Bitmap.createBitmap(
                    drawable.intrinsicWidth,
                    drawable.intrinsicHeight,
                    Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(bitmap)
                drawable.setBounds(0, 0, canvas.width, canvas.height)
                drawable.draw(canvas)
                // Scaled before caching, so later cache hits return the already scaled bitmap.
                bitmap = scaleBitmap(bitmap, context)
                bitmapCacheMap[resId.toString()] = bitmap
            }
            bitmap
        } catch (e: Exception) {
            null
        }
    }
}
