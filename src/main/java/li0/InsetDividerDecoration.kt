/*
 * Draws a divider under every row except the adapter's last, inset on both sides by a margin
 * chosen by orientation. updateDrawableMargin builds the drawable, and init calls it; calling it
 * again rebuilds the drawable for the current orientation. getItemOffsets reserves the divider's
 * space, and onDraw paints the divider at each row's decorated bottom edge.
 */
package li0

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.view.View

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

class InsetDividerDecoration(val context: Context) : DividerItemDecoration(context, DividerItemDecoration.VERTICAL) {

    /**
     * lateinit relies on init having called updateDrawableMargin before any offset or draw call.
     */
    private lateinit var dividerDrawable: Drawable
    private val tempBounds = Rect()

    init {
        updateDrawableMargin()
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // With no adapter, the fallback -1 makes the target position -2, which no child matches,
        // so every row keeps the default offset.
        if (parent.getChildAdapterPosition(view) == (parent.adapter?.itemCount ?: -1) - 1) {
            outRect.set(0, 0, 0, 0) // 마지막 디바이더는 표시하지 않는다.
        } else {
            super.getItemOffsets(outRect, view, parent, state)
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        canvas.save()
        val left: Int
        val right: Int
        // When padding clips children, dividers are clipped to the padded area.
        if (parent.clipToPadding) {
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight
            canvas.clipRect(left, parent.paddingTop, right, parent.height - parent.paddingBottom)
        } else {
            left = 0
            right = parent.width
        }
        val childCount = parent.childCount
        val itemCount = parent.adapter?.itemCount ?: -1
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            if (parent.getChildAdapterPosition(child) != itemCount - 1) {
                parent.getDecoratedBoundsWithMargins(child, tempBounds)
                // Adding translationY keeps the divider attached to a row that is moving in an
                // animation.
                val bottom = tempBounds.bottom + Math.round(child.translationY)
                val top = bottom - dividerDrawable.intrinsicHeight
                dividerDrawable.setBounds(left, top, right, bottom)
                dividerDrawable.draw(canvas)
            }
        }
        canvas.restore()
    }

    fun updateDrawableMargin() {
        // In landscape each side is inset by dpToPx(20), in portrait by dpToPx(30).
        val margin = context.dpToPx(if (context.isLandscape()) 20f else 30f)
        dividerDrawable = ShapeDrawable(RectShape()).apply {
            paint.apply {
                color = Color.parseColor("#99000000")
            }
            intrinsicHeight = context.dpToPx(1f)
        }.let { InsetDrawable(it, margin, 0, margin, 0) }
        setDrawable(dividerDrawable)
    }
}
