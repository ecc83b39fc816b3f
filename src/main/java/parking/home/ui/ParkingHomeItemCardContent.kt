/*
 * Renders one priced-item card of a lazy list for a single parking lot and passes the shared
 * filter and both handlers through unchanged. A size-change modifier sends each card's measured
 * size to a LastItemHeightCallback. That callback keeps only the last item's size in the shared
 * state.
 */
package parking.home.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize
import app.parking.filter.FilterState2
import parking3.ParkingLot

class ParkingHomeItemCardContent(
    private val items: List<ParkingLot.TotalPriced>,
    private val filter: FilterState2.Filter,
    private val lot: ParkingLot,
    private val onClick: (ParkingLot, ParkingLot.TotalPriced) -> Unit,
    private val onSelect: (ParkingLot.SeasonItem) -> Unit,
    private val sizeItems: List<ParkingLot.TotalPriced>,
    private val state: MutableState<IntSize>
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The item shown comes from items, while the last-item check runs against sizeItems.
        val item = this.items[index]
        ParkingHomeItemCard(
            modifier = Modifier.onSizeChanged(
                onSizeChanged = LastItemHeightCallback(index, this.sizeItems, this.state)
            ), filter = this.filter, parkingLot = this.lot, item = item, onClick = this.onClick, onClickSeasonItemWaiting = this.onSelect
        )
    }
}
