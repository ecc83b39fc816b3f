/*
 * Renders one parking-lot row of a lazy list as a thin divider followed by the lot's card. The
 * card's size reports go to an ItemHeightRecorder that shares the size map and the height state.
 * Its click goes to an ItemClickAction bound to that row's lot. The selected index is read from
 * state during composition, so a change recomposes the row.
 */
package parking.home.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.parking.filter.FilterState2
import parking3.ParkingLot

class ParkingHomeCardItem(
    private val lots: List<ParkingLot>,
    private val filter: FilterState2.Filter,
    private val selectedIndex: State<Int>,
    private val onSelect: (ParkingLot) -> Unit,
    private val sizes: LinkedHashMap<Int, IntSize>,
    private val sizeLots: List<ParkingLot>,
    private val state: MutableState<Int>,
    private val onClick: (ParkingLot) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val item = this.lots[index]
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.0.dp)
                .background(DesignColorPalette.neutral6)
        )
        // The card gets index + 1, the same shifted position the recorder uses as its map key, so
        // row 0 becomes position 1.
        ParkingHomeCard(
            filter = this.filter,
            parkingLot = item,
            selectedIndex = this.selectedIndex.value,
            index = index + 1,
            onFocusedItem = this.onSelect,
            onSizeChanged = ItemHeightRecorder(this.sizes, index, this.sizeLots, this.state),
            onClick = ItemClickAction(this.onClick, item)
        )
    }
}
