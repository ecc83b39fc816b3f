/*
 * Expands the sheet state carried by a SheetStateChange event.
 */
package parking.home.ui

private suspend fun expandSheetSuspend(event: ParkingHomeViewModel.UiEvent) {
    (event as ParkingHomeViewModel.UiEvent.SheetStateChange).sheetState.expand()
}
