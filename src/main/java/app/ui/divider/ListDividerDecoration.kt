/*
 * Draws a divider drawable under each visible RecyclerView child, spanning the parent's width
 * minus paddings. An optional start index skips the leading rows and the last row.
 */
package app.ui.divider

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.resources4.DrawableIds

class ListDividerDecoration @JvmOverloads constructor(
    context: Context?,
    private val paddingLeft: Int = 0,
    private val paddingRight: Int = 0,
    private val paddingBottom: Int = 0,
    private val startIndex: Int = 0
) : RecyclerView.ItemDecoration() {
    private var divider: Drawable? = null

    init {
        context?.let {
            divider = ContextCompat.getDrawable(it, DrawableIds.list_divider)
        }
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        divider?.let { drawable ->
            val sidePadding = paddingLeft

            // The left bound adds this decoration's left padding to the parent's padding, so
            // parent padding 16 and paddingLeft 8 give left 24.
            val left = parent.paddingLeft + sidePadding
            val right = parent.width - parent.paddingRight - paddingRight
            val childCount = parent.childCount

            for (i in 0 until childCount) {
                val child = parent.getChildAt(i)

                // With a start index, skip the leading items and the last item
                if (startIndex > 0) {
                    val position = parent.getChildAdapterPosition(child)
                    // Adapter positions are compared, not child indexes. With startIndex 2 and 10
                    // items, positions 0, 1 and 9 get no divider. This needs an attached adapter.
                    if (position < startIndex || position == parent.adapter!!.itemCount - 1) {
                        continue
                    }
                }

                val params = child.layoutParams as RecyclerView.LayoutParams
                // The divider starts just below the child's bottom margin and is as tall as the
                // drawable's intrinsic height.
                val top = child.bottom + params.bottomMargin
                val bottom = top + drawable.intrinsicHeight
                drawable.setBounds(left, top, right, bottom)
                drawable.draw(canvas)
            }
        }
    }
}
