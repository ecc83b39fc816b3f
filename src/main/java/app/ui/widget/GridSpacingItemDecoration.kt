/*
 * Gives each grid cell left and right offsets that split the spacing evenly across spanCount
 * columns, and adds a top gap for every row after the first.
 */
package app.ui.widget

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration(
    private val spanCount: Int,
    private val spacing: Int,
) :
    RecyclerView.ItemDecoration() {

  override fun getItemOffsets(
      outRect: Rect,
      view: View, parent: RecyclerView, state: RecyclerView.State
  ) {
    super.getItemOffsets(outRect, view, parent, state)
    val position = parent.getChildAdapterPosition(view)
    val column = position % spanCount
    // Example with spanCount 3 and spacing 30: column 0 gets left 0 and right 20, column 1 gets 10
    // and 10, and column 2 gets 20 and 0.
    outRect.left = column * spacing / spanCount
    outRect.right = spacing - (column + 1) * spacing / spanCount
    if (position >= spanCount) {
      outRect.top = spacing
    }
  }
}
