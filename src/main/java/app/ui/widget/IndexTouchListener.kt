/*
 * Divides the view's height into addressFilterCount equal bands and reports the band under the
 * finger. A drag fires the callback again only when the finger enters a new band.
 */
package app.ui.widget

import android.view.MotionEvent
import android.view.View

class IndexTouchListener(
    addressFilterCount: Int,
    private val onClick: (Int) -> Unit
) : View.OnTouchListener {
  private val itemCount = addressFilterCount.toFloat()
  private var selectedIndex = -1

  /**
   * Example with height 500 and 5 items: each band is 100 px, so y 230 gives index 2, and y 500
   * gives 5, which is capped to 4.
   */
  private fun indexAt(viewHeight: Int, y: Float) =
      (y / (viewHeight / itemCount)).toInt().coerceAtMost(itemCount.toInt() - 1)

  override fun onTouch(v: View?, event: MotionEvent?): Boolean {
    if (v == null) return true

    when (event?.action) {
      MotionEvent.ACTION_DOWN -> {
        val index = indexAt(v.height, event.y)
        selectedIndex = index
        onClick(index)
      }

      MotionEvent.ACTION_MOVE -> {
        val index = indexAt(v.height, event.y)

        // This check skips repeat callbacks while the finger moves within one band.
        if (selectedIndex != index) {
          selectedIndex = index
          onClick(index)
        }
      }

      MotionEvent.ACTION_UP -> {
        selectedIndex = 0
      }
    }
    return true
  }
}
