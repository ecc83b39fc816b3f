package app.ui.decoration

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A line of the given height and colour under every item but the last, inset by padding on both
 * sides. Sizes are in pixels.
 */
class DividerDecoration(
    private val height: Int,
    private val padding: Int,
    color: Int
) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val last = (parent.adapter?.itemCount ?: 0) - 1
        outRect.set(0, 0, 0, if (position != RecyclerView.NO_POSITION && position < last) height else 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val last = (parent.adapter?.itemCount ?: 0) - 1
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION || position >= last) continue
            val top = child.bottom.toFloat() + child.translationY
            c.drawRect(
                (parent.paddingLeft + padding).toFloat(),
                top,
                (parent.width - parent.paddingRight - padding).toFloat(),
                top + height,
                paint
            )
        }
    }
}
