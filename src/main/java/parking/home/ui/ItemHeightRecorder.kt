/*
 * Records each card's measured size in the shared map and copies the height of the final card into
 * a state.
 */
package parking.home.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize
import parking3.ParkingLot

internal class ItemHeightRecorder(
    private val sizes: LinkedHashMap<Int, IntSize>,
    private val index: Int,
    private val lots: List<ParkingLot>,
    private val state: MutableState<Int>
) : (IntSize) -> Unit {
    override fun invoke(size: IntSize) {
        val itemSize = size
        val sizeMap = this.sizes
        // Key 0 holds the header, so cards are stored one past their list index.
        val position = index + 1
        sizeMap[position] = itemSize
        // Only the last card matches: with three lots, index 2 gives position 3, which equals the
        // list size.
        if (position == this.lots.size) {
            this.state.value = itemSize.height
            return
        }
    }
}
