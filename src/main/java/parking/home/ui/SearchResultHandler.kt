/*
 * Handles a search result by centring the parking lot search on the chosen destination.
 */
package parking.home.ui

import app.config.server.KatecPoint
import androidx.compose.runtime.State
import app.parking.filter.ParkingHomeUiState
import app.parking.filter.ParkingStateBase
import app.search.model.BizGroupSelection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SearchResultHandler(private val viewModel: ParkingHomeViewModel, private val scope: CoroutineScope, private val state: State<ParkingHomeUiState?>) : (BizGroupSelection?) -> Unit {
    override fun invoke(group: BizGroupSelection?) {
    // A closed sheet is opened to collapsed right away, even if the selection turns out to have no
    // coordinates.
    if (state.value?.sheetType is ParkingStateBase.Closed) {
        viewModel.setSheetType(ParkingStateBase.SheetTypeCollapsed)
    }
    scope.launch {
        val name = group?.keyword
        val x = group?.destX
        val y = group?.destY
        // A null group or a missing coordinate skips the fetch and the second collapse entirely.
        if (x != null && y != null) {
            viewModel.fetchParkingLotWithCenterMarker(
                KatecPoint(x, y),
                name
            )
            // Applied after the fetch completes, so the sheet is collapsed again even if it
            // changed during the suspend.
            viewModel.setSheetType(ParkingStateBase.SheetTypeCollapsed)
        }
    }
    }
}
