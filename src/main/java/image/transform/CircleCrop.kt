/*
 * Crops a bitmap to a circle. It draws an anti-aliased disc into a square bitmap whose side is the
 * input's shorter edge, then draws the input centred over the disc with SRC_IN, so only pixels
 * inside the disc are kept. The size argument is never read.
 */
package image.transform

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import coil.size.Size
import image.util.BitmapUtils

class CircleCrop : Transformation {

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

        val minEdge = Math.min(input.width, input.height)
        val radius = minEdge / 2f

        val output = Bitmap.createBitmap(
            minEdge,
            minEdge,
            BitmapUtils.getSafeConfig(input),
        )

        Canvas(output).apply {
            drawCircle(radius, radius, radius, paint)
        }.apply {
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            // The offsets centre the input on the square: a 200x100 input gives radius 50, left
            // -50 and top 0, so 50 px are cut from each side.
            drawBitmap(input, radius - input.width / 2f, radius - input.height / 2f, paint)
        }
        return output
    }

    override val cacheKey: String = javaClass.name

    /**
     * Every instance is equal and shares one cacheKey, since the crop has no parameters.
     */
    override fun equals(other: Any?): Boolean = other is CircleCrop

    override fun hashCode(): Int = javaClass.hashCode()

}
