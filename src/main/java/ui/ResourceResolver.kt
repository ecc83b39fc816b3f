package ui

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import androidx.core.content.ContextCompat
import java.lang.ref.WeakReference

/**
 * Reads resources in a context that may be gone: colour ids to colours, dp and sp to pixels, and
 * theme attributes to the resources they point at. With no context left, every value is 0.
 */
interface ResourceResolver {
    val context: Context?

    /** The colour of this colour resource id. */
    val Int.colorValue: Int

    /** This many dp, in pixels. */
    val Int.dp: Int

    /** This many sp, in pixels. */
    val Int.sp: Int

    /** The resource id that this theme attribute points at. */
    fun Int.resolve(): Int
}

/**
 * A [ResourceResolver] over an activity, held weakly so that a web view client does not keep a
 * finished activity alive.
 */
class ActivityResources(activity: Activity) : ResourceResolver {
    private val activityRef = WeakReference(activity)

    override val context: Context? get() = activityRef.get()

    override val Int.colorValue: Int
        get() = context?.let { ContextCompat.getColor(it, this) } ?: 0

    override val Int.dp: Int
        get() = context?.let { toPixels(TypedValue.COMPLEX_UNIT_DIP, this, it) } ?: 0

    override val Int.sp: Int
        get() = context?.let { toPixels(TypedValue.COMPLEX_UNIT_SP, this, it) } ?: 0

    override fun Int.resolve(): Int {
        val theme = context?.theme ?: return 0
        val value = TypedValue()
        return if (theme.resolveAttribute(this, value, true)) value.resourceId else 0
    }

    private fun toPixels(unit: Int, value: Int, context: Context): Int =
        TypedValue.applyDimension(unit, value.toFloat(), context.resources.displayMetrics).toInt()
}
