/*
 * Draws a tinted divider along one edge of each visible RecyclerView child after the items are
 * drawn, so it lies over item content and takes no layout space. Spec chooses the edge, the
 * thickness, the margin, an optional color, and whether the adapter's first item is skipped.
 * onDrawOver loads and tints the drawable and converts the dp values again on every pass, then
 * sets the drawable's bounds for each child in turn and draws it.
 */
package ui.decoration

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import design.R
import util.dpToPx
import appinfo.R as AppInfoR

class DividerItemDecoration(val spec: Spec) : RecyclerView.ItemDecoration() {

    enum class Position2 { TOP, BOTTOM, START, END }

    data class Spec(
            val position: Position2,
            val skipFirst: Boolean = false,
            val thicknessInDp: Int = 1,
            val marginInDp: Int = 0,
            val colorInt: Int? = null
    )

    /**
     * setTint acts on the wrapper returned by wrap, so the wrapper, not the drawable passed in,
     * must be returned and drawn.
     */
    private fun tintDrawable(drawable: Drawable, colorInt: Int): Drawable {
        val wrapped = DrawableCompat.wrap(drawable)
        DrawableCompat.setTint(wrapped, colorInt)
        return wrapped
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val context = parent.context
        // A null colorInt in the spec falls back to R.color.bg.
        val colorInt = spec.colorInt ?: context.getColor(R.color.bg)
        // If the drawable can't be loaded, the whole pass draws nothing.
        val divider = ContextCompat.getDrawable(context, R.drawable.list_divider)
                ?.let { tintDrawable(it, colorInt) } ?: return
        val thickness = context.dpToPx(spec.thicknessInDp)
        val margin = context.dpToPx(spec.marginInDp)
        (parent.children).forEach { child ->
            if (child.getTag(AppInfoR.id.lib_core_divider_skip_tag) == true) return@forEach
            val position = parent.getChildAdapterPosition(child)
            // Adapter position 0 is the adapter's first item, so skipFirst has no effect while
            // that item is scrolled off screen.
            if (position == 0 && spec.skipFirst) return@forEach
            val width = parent.right - parent.left
            val height = parent.bottom - parent.top
            val paddingStart = parent.paddingTop
            val paddingTop = parent.paddingStart
            val paddingBottom = height - parent.paddingBottom
            val paddingEnd = width - parent.paddingEnd
            // Left and right insets come from parent.paddingStart and parent.paddingEnd plus
            // margin, and top and bottom insets from parent.paddingTop and parent.paddingBottom
            // plus margin; e.g. thickness 2 px and child.bottom 100 give a BOTTOM rect from y 98
            // to 100, inside the child.
            val bounds = when (spec.position) {
                Position2.TOP -> Rect(paddingTop + margin, child.top, paddingEnd - margin, child.top + thickness)
                Position2.BOTTOM -> Rect(
                        paddingTop + margin,
                        child.bottom - thickness,
                        paddingEnd - margin,
                        child.bottom)
                Position2.START -> Rect(child.left, paddingStart + margin, child.left + thickness, paddingBottom - margin)
                Position2.END -> Rect(child.right - thickness, paddingStart + margin, child.right, paddingBottom - margin)
            }
            divider.bounds = bounds
            divider.draw(canvas)
        }
    }

}
