/*
 * Renders the sheet's header row with the title, the current sort and the handlers. It records the
 * header's measured size under key 0 of the shared size map through FirstItemSizeRecorder.
 */
package parking.home.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntSize
import app.parking.filter.FilterState2
import parking3.ParkingLot

private class SheetFilterHeaderContent(
    private val filter: FilterState2.Filter,
    private val selectedIndex: State<Int>,
    private val title: String,
    private val onSelect: (ParkingLot) -> Unit,
    private val onDismiss: () -> Unit,
    private val sizes: LinkedHashMap<Int, IntSize>
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // The result count comes from the selected-index state, and the header's initial index is
        // fixed at 0.
        SheetHeaderFilter(
            modifier = Modifier,
            title = this.title,
            selectSort = this.filter.sort,
            resultCount = this.selectedIndex.value,
            initialIndex = 0,
            onSelect = this.onSelect,
            onDismiss = this.onDismiss,
            onPositioned = FirstItemSizeRecorder(this.sizes)
        )
    }
}
