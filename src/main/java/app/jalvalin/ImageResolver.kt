package app.jalvalin

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.core.content.ContextCompat

/**
 * Looks up drawables by name and draws drawables and views into bitmaps for the car screens.
 */
object ImageResolver {
    /**
     * The id of the drawable named [name], or 0 when there is none.
     */
    fun getImageResourceId(context: Context, name: String): Int =
        context.resources.getIdentifier(name, "drawable", context.packageName)

    /**
     * Draws the (vector) drawable [resId] into a bitmap of [width] x [height] pixels.
     */
    fun getVectorResBitmap(context: Context, resId: Int, width: Int, height: Int): Bitmap {
        val drawable = requireNotNull(ContextCompat.getDrawable(context, resId))
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * Measures and lays out a view that is not attached to a window at its own size, then draws
     * it into a bitmap.
     */
    fun getBitmapWithView(view: View): Bitmap {
        val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        view.measure(spec, spec)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        val bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }
}
