package util

import android.content.Context
import android.util.Size
import android.util.TypedValue

object DimensionUtils {
    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)
}

/** A whole number of dp in whole pixels, rounded down. */
fun Context.dpToPx(dp: Int): Int = DimensionUtils.dpToPx(this, dp.toFloat()).toInt()

/**
 * The size of the display area the context's resources describe, in pixels.
 */
fun getScreenSize(context: Context): Size {
    val metrics = context.resources.displayMetrics
    return Size(metrics.widthPixels, metrics.heightPixels)
}
