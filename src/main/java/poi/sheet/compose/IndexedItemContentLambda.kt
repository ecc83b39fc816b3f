/*
 * Draws the free parking item at index i and, below it, a neutral6 divider unless i equals
 * referenceItems.lastIndex, so when both lists match the last row gets no divider.
 */
package poi.sheet.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import app.design.typography.DesignColorPalette
import app.operating.ParkingInfo

class IndexedItemContentLambda(
    private val items: List<ParkingInfo.FreeParkingItem>,
    private val referenceItems: List<ParkingInfo.FreeParkingItem>,
) {
    @Composable
    operator fun LazyItemScope.invoke(i: Int) {
        val item = items[i]
        FreeParkingItem(item)
        if (i != referenceItems.lastIndex) Divider(color = DesignColorPalette.neutral6)
    }
}
