/*
 * Bundles every sub-state of the parking home screen into one immutable value, so updates replace
 * or copy it as a whole.
 */
package app.parking.filter

data class ParkingHomeUiState(
    val recommend: RecommendResult,
    val local: LocalParkingResult,
    val parkingLot: ParkingSelection,
    val searchFilter: FilterOption,
    val car: BookingState,
    val ticketSuggest: TicketSuggestState,
    val sheetType: ParkingStateBase,
) {
    companion object {
        /**
         * Starting value: nothing loaded or selected, NoFilter, ticket suggestion hidden, sheet
         * collapsed, car in LoadingState.
         */
        fun none(): ParkingHomeUiState = ParkingHomeUiState(
            recommend = RecommendResult.Empty,
            local = LocalParkingResult.Empty,
            parkingLot = ParkingSelection.NoSelection,
            searchFilter = FilterOption.NoFilter,
            car = BookingState.LoadingState,
            ticketSuggest = TicketSuggestState.Hidden,
            sheetType = ParkingStateBase.SheetTypeCollapsed,
        )
    }
}
