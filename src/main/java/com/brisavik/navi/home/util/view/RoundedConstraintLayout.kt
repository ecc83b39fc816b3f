/*
 * Rounds only the layout's top two corners, shrinking them from a 16dp radius to square as
 * progress goes from 0 to 1, by rewriting the corner radii of its GradientDrawable background.
 */
package com.brisavik.navi.home.util.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import util.DimensionUtils
import kotlin.math.min

class RoundedConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val cornerRadius = DimensionUtils.dpToPx(context, 16f)

    fun setTopRadiusPercent(progress: Float) {
        // With progress 0.25 the radius is 16dp × 0.75 = 12dp; if the background isn't a
        // GradientDrawable, nothing changes.
        val radius = when {
            progress == 1f -> 0f
            progress == 0f -> cornerRadius
            else -> cornerRadius * min(1f, 1f - progress)
        }

        (background as? GradientDrawable)?.cornerRadii =
            floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
    }
}
