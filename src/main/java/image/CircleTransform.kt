/*
 * Picasso transformation that center-crops a bitmap to a square and paints it as an anti-aliased
 * circle on a new bitmap of the same size.
 */
package image

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import com.squareup.picasso.Transformation

internal class CircleTransform : Transformation {

    /**
     * Picasso uses this key to tell cached results of this transformation apart.
     */
    override fun key(): String {
        return "circle"
    }

    override fun transform(source: Bitmap): Bitmap {
        // For a 300x200 source, size is 200, widthDiv is 50 and heightDiv is 0, so the middle
        // 200x200 square is kept and the radius is 100.
        val size = Math.min(source.width, source.height)
        val widthDiv = (source.width - size) / 2
        val heightDiv = (source.height - size) / 2
        val squaredBitmap = Bitmap.createBitmap(
            source,
            widthDiv,
            heightDiv,
            size,
            size
        )
        // Picasso requires the source to be recycled when a different bitmap is returned.
        if (squaredBitmap != source) {
            source.recycle()
        }
        val bitmap: Bitmap = Bitmap.createBitmap(size, size, source.config)
        val canvas = Canvas(bitmap)
        val paint = Paint().apply {
            shader = BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            isAntiAlias = true
        }
        val radius = size / 2f
        canvas.drawCircle(radius, radius, radius, paint)
        squaredBitmap.recycle()
        return bitmap
    }
}
