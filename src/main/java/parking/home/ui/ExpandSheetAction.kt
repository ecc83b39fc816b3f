/*
 * Half-expands the sheet held by a SheetStateChange event and must run in a coroutine.
 */
package parking.home.ui

import parking.home.ui.ParkingHomeViewModel.UiEvent

internal class ExpandSheetAction(
    private val event: ParkingHomeViewModel.UiEvent,
) {

    suspend operator fun invoke() {
        (event as UiEvent.SheetStateChange).sheetState.halfExpand()
    }
}
