/*
 * Renders one lazy-list row by index. It looks the item up, draws a 1 dp black divider above every
 * row except the first, and then shows the portrait or landscape item composable fixed at
 * construction. It passes along the expanded flag and whether this is the first row.
 */
package app.drive.highway

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.navigation.model.HighwayRgData

class IndexedItemLambda(
  private val items: List<HighwayRgData>,
  private val isPortrait: Boolean,
  private val isExpanded: Boolean,
) {
  @Composable
  operator fun invoke(lazyItemScope: LazyItemScope, index: Int) {
    // index must lie within items; an index out of range throws IndexOutOfBoundsException.
    val item = items[index]
    // Example: three rows get two dividers, one above row 1 and one above row 2.
    if (index > 0) {
      Spacer(modifier = Modifier.fillMaxWidth().height(1.dp).background(Color.Black))
    }
    if (isPortrait) {
      HighwayPortraitItem(
        modifier = Modifier.fillMaxWidth(),
        item = item,
        isExpanded = isExpanded,
        isFirstItem = index == 0
      )
    } else {
      HighwayLandscapeItem(
        modifier = Modifier.fillMaxWidth(),
        item = item,
        isExpanded = isExpanded,
        isFirstItem = index == 0
      )
    }
  }
}
