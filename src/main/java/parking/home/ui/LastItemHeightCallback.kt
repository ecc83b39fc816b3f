/*
 * Copies a measured size into the state only when it comes from the last priced item in the list.
 */
package parking.home.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize
import parking3.ParkingLot

internal class LastItemHeightCallback(
    private val index: Int,
    private val items: List<ParkingLot.TotalPriced>,
    private val state: MutableState<IntSize>
) : (IntSize) -> Unit {
    override fun invoke(size: IntSize) {
        // An empty list has lastIndex -1, so no index ever matches.
        if (index == items.lastIndex) {
            state.value = size
        }
    }
}
