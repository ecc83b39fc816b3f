/*
 * Draws a one-dp divider across the bottom of each visible RecyclerView child, with a paint whose
 * color is resolved once at construction. It only paints in onDraw and reserves no item offsets,
 * so each line covers the bottom pixels of its item's decorated area.
 */
package composite.review

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.navigation2.ColorResources
import app.util2.DeviceUtils

class BottomLineDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val dividerPaint: Paint
    /**
     * Reused for each child, so a frame draws with no new Rect.
     */
    private val bounds = Rect()

    init {
        dividerPaint = Paint()
        dividerPaint.isAntiAlias = true
        dividerPaint.color = ContextCompat.getColor(context, ColorResources.neutral6)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            parent.layoutManager?.getDecoratedBoundsWithMargins(child, bounds)
            // Draw a 1dp line along the bottom edge of each child
            bounds.top = bounds.bottom - DeviceUtils.dpToPx(parent.context, 1f)

            canvas.drawRect(bounds, dividerPaint)
        }
    }
}
